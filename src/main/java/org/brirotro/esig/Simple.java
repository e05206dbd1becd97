/*
 * Computes a simple e-liquid mix from five inputs: base nicotine strength, target nicotine
 * strength, total volume, water percentage and flavour percentage. onCreate wires the input
 * fields, prefills three of them and the drops-per-ml ratio from default SharedPreferences, and
 * loads a banner ad. Calcola is the button handler. It reads the inputs, rejects a target nicotine
 * higher than the base, then writes millilitres and drops for base liquid, flavour, water and
 * glycerin into the result fields. It clears every result through azzera_risultati when a check
 * fails.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class Simple extends AppCompatActivity {

	/**
	 * Set by Calcola on every run before it is read, so its value only reflects the latest
	 * calculation.
	 */
	boolean erroreDiNico = false;
	boolean erroreDiLiquido = false;
	/**
	 * Result and input values as Double objects, reassigned on each Calcola call; Glicerina is
	 * whatever volume is left after base, flavour and water.
	 */
	Double Glicerina;
	Double NicoBase;
	Double NicoFinale;
	Double LiqBase;
	Double LiqBaseMl;
	Double LiqBaseGocce;
	Double Acqua;
	Double Aroma;
	/**
	 * Drops per millilitre; every drop count is the ml value times this, rounded to a whole
	 * number.
	 */
	Integer Ratio_Goc_Ml;
	TextView nicBaseTxt;
	TextView nicFinaleTxt;
	TextView mlLiquidoTxt;
	TextView percAcquaTxt;
	TextView percAromiTxt;
	TextView LiqBaseMlTxt;
	TextView LiqBaseGocceTxt;
	TextView GlicerinaMlTxt;
	TextView GlicerinaGocceTxt;
	TextView AcquaMlTxt;
	TextView AcquaGocceTxt;
	TextView AromiMlTxt;
	TextView AromiGocceTxt;

	public String MY_AD_UNIT_ID 		= "";
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

        // Loaded here, but the banner below is configured from its layout view, not from this
        // field.
        MY_AD_UNIT_ID 				= getString(R.string.MY_AD_UNIT_ID_BANNER);

        // Initiate a generic request to load it with an ad
        AdView adView = new AdView(this);
        AdView mAdView = (AdView) findViewById(R.id.adsViewGoogle);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

		//nascondo la tastiera alla partenza
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Leggo i dati salvati nelle preferenze
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to 25 drops per ml when the preference was never saved.
		Ratio_Goc_Ml = settings.getInt("ratio_goc_ml", 25);
		
		nicBaseTxt = (TextView)findViewById(R.id.NicotinaBase);
		nicFinaleTxt = (TextView)findViewById(R.id.NicotinaDaOttenere);
		mlLiquidoTxt = (TextView)findViewById(R.id.QuantitaFinale);
		percAcquaTxt = (TextView)findViewById(R.id.PercentualeAcqua);
		percAromiTxt = (TextView)findViewById(R.id.PercentualeAromi);
		//leggo i dati salvati nelle preferenze				
		 nicBaseTxt.setText(Integer.toString(settings.getInt("nico_base", 18)));
		 nicFinaleTxt.setText(Integer.toString(settings.getInt("nico_fin", 9)));
		 percAcquaTxt.setText(Integer.toString(settings.getInt("h2o_fin", 10)));
	}
	
	//pulsante del calcolo
	public void Calcola (View view) {
		// Result views are looked up on each click; azzera_risultati relies on this having run at
		// least once.
		LiqBaseMlTxt = (TextView)findViewById(R.id.LiqBaseMl);
		LiqBaseGocceTxt = (TextView)findViewById(R.id.LiqBaseGocce);
		GlicerinaMlTxt = (TextView)findViewById(R.id.GlicerinaMl);
		GlicerinaGocceTxt = (TextView)findViewById(R.id.GlicerinaGocce);
		AcquaMlTxt = (TextView)findViewById(R.id.AcquaMl);
		AcquaGocceTxt = (TextView)findViewById(R.id.AcquaGocce);
		AromiMlTxt = (TextView)findViewById(R.id.AromiMl);
		AromiGocceTxt = (TextView)findViewById(R.id.AromiGocce);

		// Empty fields become "0" both on screen and for parsing, so new Double below gets a
		// number instead of failing on blank input.
		if (nicBaseTxt.getText().toString().equalsIgnoreCase("")) {
			nicBaseTxt.setText("0");
		}

		if (nicFinaleTxt.getText().toString().equalsIgnoreCase("")) {
			nicFinaleTxt.setText("0");
		}
		if (mlLiquidoTxt.getText().toString().equalsIgnoreCase("")) {
			mlLiquidoTxt.setText("0");
		}
		if (percAcquaTxt.getText().toString().equalsIgnoreCase("")) {
			percAcquaTxt.setText("0");
		}
		if (percAromiTxt.getText().toString().equalsIgnoreCase("")) {
			percAromiTxt.setText("0");
		}
		
		//mi serve per controllare l'errore di nico
		NicoBase = new Double(nicBaseTxt.getText().toString());
		NicoFinale  = new Double(nicFinaleTxt.getText().toString());
	
		LiqBase = new Double(mlLiquidoTxt.getText().toString());
		//controllo che la nic finale sia <= di quella base altrimenti ritorno errore
		if (NicoFinale > NicoBase) {
			erroreDiNico = true;
		} else {
			erroreDiNico = false;
		}
        DecimalFormat df;
        // With at least two fraction digits, 50 is shown as "50.00"; the decimal separator follows
        // the default locale.
        df=new DecimalFormat("##.##");
        df .setMinimumFractionDigits(2);
		
        if (erroreDiNico) {
			this.azzera_risultati();
			Toast toast = Toast.makeText(this, getString(R.string.ErroreDiNico), Toast.LENGTH_LONG);
			toast.show();

		} else {
			//operazioni su liquido base
			double liqBaseMl = LiqBase/(NicoBase/NicoFinale);
			LiqBaseMlTxt.setText(df.format(arrotonda(liqBaseMl,2)));
			LiqBaseGocceTxt.setText(Integer.toString((int)arrotonda(liqBaseMl*Ratio_Goc_Ml,0)));
			//Operazioni su aromi
			Aroma = new Double(percAromiTxt.getText().toString())*LiqBase/100;
			AromiMlTxt.setText(df.format(arrotonda(Aroma,2)));
			AromiGocceTxt.setText(Integer.toString((int)arrotonda(Aroma*Ratio_Goc_Ml,0)));
			//Operazioni su acqua
			Acqua = new Double(percAcquaTxt.getText().toString())*LiqBase/100;
			AcquaMlTxt.setText(df.format(arrotonda(Acqua,2)));
			AcquaGocceTxt.setText(Integer.toString((int)arrotonda(Acqua*Ratio_Goc_Ml,0)));
			//Operazioni su glicerina
			Glicerina = LiqBase - (arrotonda(LiqBase/(NicoBase/NicoFinale),2)) - arrotonda(Aroma,2) - arrotonda(Acqua,2);
			// A negative remainder means base, flavour and water together exceed the total volume.
			if (Glicerina < 0) {
				erroreDiLiquido = true;
			} else {
				erroreDiLiquido = false;
			}
			if (erroreDiLiquido) {
				this.azzera_risultati();
				Toast toast = Toast.makeText(this, getString(R.string.ErroreDiLiquido), Toast.LENGTH_LONG);
				toast.show();
			} else {
				GlicerinaMlTxt.setText(df.format(arrotonda(Glicerina,2)));
				GlicerinaGocceTxt.setText(Integer.toString((int)arrotonda(Glicerina*Ratio_Goc_Ml,0)));
			}	
			
		}		
	
	}
	
	/**
	 * Blanks all eight result fields so no stale numbers remain after an error.
	 */
	public void azzera_risultati() {
		LiqBaseMlTxt.setText("");
		LiqBaseGocceTxt.setText("");
		GlicerinaMlTxt.setText("");
		GlicerinaGocceTxt.setText("");
		AcquaMlTxt.setText("");
		AcquaGocceTxt.setText("");
		AromiMlTxt.setText("");
		AromiGocceTxt.setText("");				
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bar_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	//premo pulsante torna indietro	
	    		finish();
	        	return true;
	        // Shows a help dialog built from two concatenated HTML strings. The OK button only
	        // dismisses it, and the case falls through to default to return true.
	        case R.id.aiuto:
	    		final Dialog dialogAiuto = new Dialog(Simple.this);
	        	dialogAiuto.setContentView(R.layout.dialog_help);
	        	dialogAiuto.setTitle(R.string.aiuto);
	    		Button bottoneOK = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
	        	TextView etDialogHelpTextView = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);
	        	etDialogHelpTextView.setText(Html.fromHtml(getResources().getString(R.string.HelpSemplice)+getResources().getString(R.string.HelpHintSemplice)));

	        	dialogAiuto.show();
				bottoneOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogAiuto.dismiss();
					}
			    });
	  	    default:
	            return true;
	    }

	}	

	//funzione per arrotondare di numeri il risultato dei calcoli
	public static double arrotonda(double numero, int cifra)
	{
	    // Scales by 10^cifra, rounds to the nearest whole number and scales back:
	    // arrotonda(1.2345, 2) rounds 123.45 to 123 and returns 1.23. With cifra 0 it is plain
	    // rounding, used for drop counts.
	    return Math.round(numero * Math.pow(10, cifra)) / Math.pow(10, cifra);
	}

	public static float arrotonda(float numero, int cifra)
	{
	    // The product is computed in double, so Math.round returns a long, which is divided and
	    // cast back to float.
	    return (float)(Math.round(numero * Math.pow(10, cifra)) / Math.pow(10, cifra));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The lifecycle overrides only log the callback name under the class's simple name.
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
	
}
