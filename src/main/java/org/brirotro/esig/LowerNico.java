/*
 * Works out how much liquid to add to a starting quantity to bring its nicotine strength down to a
 * requested value. Each of the three input fields has a text watcher that calls Calcola after
 * every edit. Calcola parses the fields, shows an error instead of a result when the input is out
 * of range, and writes both results rounded to two decimals. onCreate also loads an ad banner and
 * keeps the screen on when the "timeout_pref" preference is set.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LowerNico extends AppCompatActivity implements View.OnFocusChangeListener {

    TextView quantitaInizialeView;
    TextView nicoInizialeView;
    TextView nicoRichiestaView;

    TextView risQuantitaTotaleView;
    TextView risQuantitaAdditivoView;

    TextView textErrorView;

    /**
     * Parsed input values, read again from the fields on every recalculation.
     */
    Double quantitaIniziale;
    Double nicoIniziale;
    Double nicoRichiesta;
    public String MY_AD_UNIT_ID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lower_nico);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        AdView adView = new AdView(this);
        adView = (AdView) findViewById(R.id.adsViewGoogle);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);

        SharedPreferences myPreferencesKeepAlive    = PreferenceManager.getDefaultSharedPreferences(this);
        // With "timeout_pref" on, the window keeps the screen awake while this screen is shown.
        if ( myPreferencesKeepAlive.getBoolean("timeout_pref", false) )
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        quantitaInizialeView    =   (TextView)findViewById(R.id.mlQuantitaStarter);
        nicoInizialeView        =   (TextView)findViewById(R.id.NicStarter);
        nicoRichiestaView       =   (TextView)findViewById(R.id.nicoRichiesta);

        risQuantitaAdditivoView =   (TextView)findViewById(R.id.DeviAggiungereDato);
        risQuantitaTotaleView   =   (TextView)findViewById(R.id.TuOttieniDato);
        textErrorView           =   (TextView)findViewById(R.id.TextErrorView);

        // The activity is registered as focus listener, but its onFocusChange is empty, so results
        // depend only on the text watchers.
        quantitaInizialeView.setOnFocusChangeListener(this);
        nicoInizialeView.setOnFocusChangeListener(this);
        nicoRichiestaView.setOnFocusChangeListener(this);

        // Every edit of any field recomputes at once, so the results follow the user's typing.
        quantitaInizialeView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Calcola();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        nicoInizialeView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Calcola();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        nicoRichiestaView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Calcola();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    private void Calcola() {

        // Empty fields read as 0, so a partly filled form goes into the error branches and not the
        // formula.
        quantitaIniziale = GetDoubleFromView(quantitaInizialeView);
        nicoIniziale = GetDoubleFromView(nicoInizialeView);
        nicoRichiesta = GetDoubleFromView(nicoRichiestaView);

        Double da_aggiungere = 0d;
        Double finale = 0d;
        // On invalid input both results show 0 and the error view explains why. A requested
        // strength of 0 also stops here, which keeps the division below from dividing by zero.
        if(quantitaIniziale <= 0) {
            textErrorView.setVisibility(View.VISIBLE);
            textErrorView.setText(getString(R.string.msgErrQuantIniziale));
        } else if(nicoRichiesta >= nicoIniziale || nicoRichiesta <= 0) {
            textErrorView.setVisibility(View.VISIBLE);
            textErrorView.setText(getString(R.string.msgErrNicoInizEDes));
        } else {
            textErrorView.setVisibility(View.GONE);
            // The formula treats the added liquid as having zero strength. Mixing q ml at N with x
            // ml gives N·q/(q+x), and setting this to R gives x = q(N−R)/R. For example, 10 ml at
            // 18 mg/ml brought to 6 needs 10·12/6 = 20 ml added, for 30 ml in total.
            da_aggiungere = (quantitaIniziale * (nicoIniziale - nicoRichiesta)) / nicoRichiesta;
            finale = quantitaIniziale + da_aggiungere;
        }
        // Both results show 0 when an error branch was taken, because the two values keep their
        // starting value.
        risQuantitaAdditivoView.setText(String.valueOf(arrotonda(da_aggiungere,2)));
        risQuantitaTotaleView.setText(String.valueOf(arrotonda(finale,2)));


    }

    private Double GetDoubleFromView(TextView view) {
        Double result = 0d;
        String strValue = view.getText().toString();
        // An empty field and a lone "." both read as 0, so the field can hold just the start of a
        // decimal number.
        if(strValue != null && !strValue.isEmpty() && ! strValue.equals(".")) {
            result = new Double(Double.parseDouble(strValue));
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar_vuoto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.aiuto:
                final Dialog dialogAiuto = new Dialog(this);
                dialogAiuto.setContentView(R.layout.dialog_help);
                dialogAiuto.setTitle(R.string.aiuto);


                final Button button    = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
                TextView Helpview      = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);


                Helpview.setText(Html.fromHtml(
                        getResources().getString(R.string.HelpIniziale) +
                                getResources().getString(R.string.HelpHintIniziale)
                ));

                dialogAiuto.show();

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAiuto.dismiss();

                    }
                });
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Required by View.OnFocusChangeListener and left empty, so focus changes do nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    public static double arrotonda(double numero, int decimali) {
        // Scales, rounds and scales back. With 1.23456 and 2 decimals, Math.round(123.456) is 123,
        // which gives 1.23. Math.round rounds halves up, so 0.125 becomes 0.13.
        return Math.round(numero * Math.pow(10, decimali)) / Math.pow(10, decimali);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(getClass().getSimpleName(), "onStart()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(getClass().getSimpleName(), "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getClass().getSimpleName(), "onResume()");
    }


    @Override
    public void onPause() {
        Log.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(getClass().getSimpleName(), "onDestroy()");
        super.onDestroy();
    }




}  // FINE CLASSE
