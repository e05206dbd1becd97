/*
 * Shows one stored liquid recipe and rescales every ingredient amount to a quantity picked on a
 * slider, in millilitres, drops or grams. onCreate reads the recipe row once, caches the original
 * quantity and the per-ingredient millilitre amounts, and then renders in millilitres. Each later
 * redraw queries the row again only for names, percentages and base composition. One SeekBar
 * listener serves both bars: moving the quantity bar redraws in the current MODE, and releasing
 * the unit selector snaps it to one of three positions and switches MODE through GoMl, GoDrops or
 * GoPesi. All three renderers share one scaling helper, so every figure is the cached amount times
 * the chosen quantity over the original quantity, rounded to two decimals. The screen also loads a
 * banner ad, sometimes an interstitial, and offers a help dialog from the menu.
 */
package org.brirotro.esig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import org.brirotro.esig.database.EsigDatabaseHelper;

/**
 * Registers itself as the change listener of both SeekBarQuantita and SeekBarSelettore, so each
 * callback must check or ignore which bar fired.
 */
public class VisualizzaSingolaRicetta extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private AlertDialog alterDialog;
    /**
     * Created lazily, and opened and closed around every single query, so no cursor or open
     * connection outlives the method that made it.
     */
    private EsigDatabaseHelper myDBHelper;
    /**
     * Recipe key taken from the launching intent; the query methods read the first row it matches.
     */
    Integer IDRicetta;
    TextView NomeTxt;
    TextView ComposizoneLiquidoInizialeLabel;
    TextView ComposizoneLiquidoFinaleLabel;
    TextView LabelLiquidoIniziale;
    TextView LiquidoBaseTxt;
    TextView PGFinTxt;
    TextView VGFinTxt;
    TextView AcqFinTxt;
    TextView NoteTxt;
    TextView Aroma1NomeTxt;
    TextView Aroma2NomeTxt;
    TextView Aroma3NomeTxt;
    TextView Aroma4NomeTxt;
    TextView Aroma5NomeTxt;
    TextView Aroma6NomeTxt;
    TextView Aroma7NomeTxt;
    TextView Aroma8NomeTxt;

    TextView Aroma1Txt;
    TextView Aroma2Txt;
    TextView Aroma3Txt;
    TextView Aroma4Txt;
    TextView Aroma5Txt;
    TextView Aroma6Txt;
    TextView Aroma7Txt;
    TextView Aroma8Txt;


    /**
     * Quantity stored with the recipe; it is the divisor in every rescaling, so the cached amounts
     * below always refer to this quantity.
     */
    Integer QuantitaIniziale;
    Integer QuantitaRichiesta;
    /**
     * Drops per millilitre, read as a whole number; GoDrops multiplies scaled millilitres by it.
     */
    Double Ratio_Goc_Ml;
    /**
     * One of "ML", "DROPS" or "GRAMS", set by the Go methods; onProgressChanged sends any value
     * other than the first two to the grams renderer.
     */
    String MODE = "ML";

    /**
     * Multiplied by millilitres to get grams in GoPesi; water has no factor and counts one gram
     * per millilitre.
     */
    Double PesoSpecificoPG = 1.036;
    Double PesoSpecificoVG = 1.261;
    Double PesoSpecificoNico = 1.010;

    /**
     * Quantity bar (0 to 100) and three-position unit selector (snapped to 0, 50 or 100).
     */
    SeekBar SeekBarQuantita;
    SeekBar SeekBarSelettore;
    TextView QuantitaBarTXT;

    //Valori Iniziali per calcolo delle proporzioni
    Double LiquidoBaseINI;
    /**
     * Loaded once in onCreate and never reassigned, so each redraw scales from the stored figures
     * rather than from the previous result, and repeated slider moves don't pile up rounding.
     */
    Double PGFinINI;
    Double VGFinINI;
    Double AcqFinINI;
    Double Aroma1INI;
    Double Aroma2INI;
    Double Aroma3INI;
    Double Aroma4INI;
    Double Aroma5INI;
    Double Aroma6INI;
    Double Aroma7INI;
    Double Aroma8INI;


    // START ADS GOOGLE
    public String MY_AD_UNIT_ID = "";
    /**
     * Built in onCreate; its listener shows it whenever a load finishes.
     */
    private InterstitialAd interstatialADS;
    // END ADS


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ricetta_singola);

        // Ensures the helper exists before the row is read at the end of onCreate; each Go method
        // repeats the same check.
        if (myDBHelper == null){
            myDBHelper = new EsigDatabaseHelper(this);
        }

        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme supplies an action bar; the up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // START ADS GOOGLE INTERSTATIAL
        //Carico ad ID
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_INTER);

        //Istazio la variabile globale
        interstatialADS = new InterstitialAd(this);
        //Assegno l'ad ID all'interstitial
        interstatialADS.setAdUnitId(MY_AD_UNIT_ID);

        //recupero l'ad Request
        AdRequest adRequest = new AdRequest.Builder().build();


        // setto l'Adlistener
        interstatialADS.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Showing from the load callback covers loads that finish after onCreate has
                // returned.
                interstatialADS.show();//display.. not add it if u dont want to display.

            }

            @Override
            public void onAdFailedToLoad(int error) {
                // A failed load is only printed with its error code; no retry is made.
                System.out.println("[onAdFailed] : "+error);
            }
        });

        // Math.random() times 10 lies in [0, 10) and the cast truncates, so i is 0 to 9 and the i
        // > 7 test below passes only for 8 or 9, two values out of ten.
        int i = (int)(Math.random()*10);
        System.out.println("[NUMERO GENERATO] "+i);

        //Se viene estratto un numero maggiore di 7 allora mostro la pubblicita'
        if (i > 7) {
            //If everything is set then load intersitial ad
            interstatialADS.loadAd(adRequest);
            //Check if Interstial has been loaded.
            if (interstatialADS.isLoaded()) {
                //If loaded then show
                interstatialADS.show();
            }
        }

        // END ADS GOOGLE INTERSTATIAL


        //START ADS GOOGLE BANNER
        //Carico ad ID
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);

        //creo oggetto adView
        AdView adView = new AdView(this);



        // The banner comes from the layout, not from the AdView built just above; it is made
        // visible and given its own request.
        AdView mAdView = (AdView) findViewById(R.id.adsViewGoogle);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequestAdView = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestAdView);



        //END ADS GOOGLE BANNER


        //Simulo la pressione e il rilascio del tasto indietro
        KeyEvent dow = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(dow);

        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dispatchKeyEvent(up);

        //Controllo le preferenze per disattivare il time out Blocco dello schermo del device quando l'app e Visibile
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the preference was never saved, so the screen stays on only after
        // the user turned it on.
        boolean preferenzaTimeOut = prefs.getBoolean("timeout_pref", false);
        if (preferenzaTimeOut) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        Intent intent = getIntent();

        // Falls back to 0 when the extra is missing; the id must match a stored recipe, because
        // the reads below take values from the first row of the result.
        IDRicetta = intent.getIntExtra("IDRicetta", 0);

        //Ingredienti Base
        ComposizoneLiquidoInizialeLabel = (TextView) this.findViewById(R.id.CompoLiquidoIniziale);
        ComposizoneLiquidoFinaleLabel = (TextView) this.findViewById(R.id.CompoLiquidoFinale);
        NomeTxt = (TextView) this.findViewById(R.id.Nome);
        LiquidoBaseTxt = (TextView) this.findViewById(R.id.LiquidoBase);
        PGFinTxt = (TextView) this.findViewById(R.id.PGFin);
        VGFinTxt = (TextView) this.findViewById(R.id.VGFin);
        AcqFinTxt = (TextView) this.findViewById(R.id.AcqFin);

        Aroma1NomeTxt = (TextView) this.findViewById(R.id.Aroma1Nome);
        Aroma2NomeTxt = (TextView) this.findViewById(R.id.Aroma2Nome);
        Aroma3NomeTxt = (TextView) this.findViewById(R.id.Aroma3Nome);
        Aroma4NomeTxt = (TextView) this.findViewById(R.id.Aroma4Nome);
        Aroma5NomeTxt = (TextView) this.findViewById(R.id.Aroma5Nome);
        Aroma6NomeTxt = (TextView) this.findViewById(R.id.Aroma6Nome);
        Aroma7NomeTxt = (TextView) this.findViewById(R.id.Aroma7Nome);
        Aroma8NomeTxt = (TextView) this.findViewById(R.id.Aroma8Nome);

        Aroma1Txt = (TextView) this.findViewById(R.id.Aroma1);
        Aroma2Txt = (TextView) this.findViewById(R.id.Aroma2);
        Aroma3Txt = (TextView) this.findViewById(R.id.Aroma3);
        Aroma4Txt = (TextView) this.findViewById(R.id.Aroma4);
        Aroma5Txt = (TextView) this.findViewById(R.id.Aroma5);
        Aroma6Txt = (TextView) this.findViewById(R.id.Aroma6);
        Aroma7Txt = (TextView) this.findViewById(R.id.Aroma7);
        Aroma8Txt = (TextView) this.findViewById(R.id.Aroma8);

        NoteTxt = (TextView) this.findViewById(R.id.Note);

        //Barra Scelta Quantita
        SeekBarQuantita = (SeekBar) findViewById(R.id.BarQuantita);
        //Selettore GR/ML/Goc
        SeekBarSelettore = (SeekBar) findViewById(R.id.BarSelettore);


        QuantitaBarTXT = (TextView) this.findViewById(R.id.QuantitaNumero);
        // Opened for the initial read only; GoMl, called at the end, opens the helper again for
        // its own query.
        myDBHelper.open();
        Cursor c = myDBHelper.getRicettabyID(IDRicetta);
        c.moveToFirst();

        // Every read below works on the first row; moveToFirst has to run before any getString or
        // getDouble.
        NomeTxt.setText(c.getString(c.getColumnIndex("nome")));

        // Builds a label like "( 50/50/0@18 mg/ml )" from PG, VG and water shares and nicotine
        // strength of the starting base.
        ComposizoneLiquidoInizialeLabel.setText("( " + c.getString(c.getColumnIndex("pg_base")) + "/" + c.getString(c.getColumnIndex("vg_base")) + "/" + c.getString(c.getColumnIndex("h2o_base")) + "@" + c.getString(c.getColumnIndex("nico_base")) + " mg/ml )");
        // Same format for the final composition columns.
        ComposizoneLiquidoFinaleLabel.setText("( " + c.getString(c.getColumnIndex("pg_comp_f")) + "/" + c.getString(c.getColumnIndex("vg_comp_f")) + "/" + c.getString(c.getColumnIndex("h2o_comp_f")) + "@" + c.getString(c.getColumnIndex("nico_finale")) + " mg/ml )");

        //Istatnzio la quantita iniziale della barra di scelta
        QuantitaIniziale = c.getInt(c.getColumnIndex("quantita"));

        //Assegno il testo alla variabile View come se fosse una TextView al quantita di ml (prededentemente richiesta dall'utente)
        QuantitaBarTXT.setText(Integer.toString(QuantitaIniziale));

        SeekBarQuantita.setMax(100);
        // Progress is held to the bar's 0..100 range, so a stored quantity above 100 shows at the
        // end of the bar. The listener is attached only after this call, so the initial
        // setProgress doesn't start a redraw before the cached values exist.
        SeekBarQuantita.setProgress(QuantitaIniziale);
        SeekBarQuantita.setOnSeekBarChangeListener(this);

        //Selettore
        SeekBarSelettore.setMax(100);
        // Position 0 matches millilitres, which is the unit GoMl draws at the end of onCreate.
        SeekBarSelettore.setProgress(0); //Di Default mostra ML
        SeekBarSelettore.setOnSeekBarChangeListener(this);

        // Read as an int and then boxed, so the ratio is always a whole number of drops per
        // millilitre.
        Ratio_Goc_Ml = new Double(c.getInt(c.getColumnIndex("rap_gocce_ml")));

        String x = c.getString(c.getColumnIndex("note"));
        // Stored notes mark line breaks as "<br />"; they are turned into newlines because the
        // text is set as plain text, not parsed HTML.
        String parsedNote = x.replace("<br />", "\n");
        // Math.round on the Double gives a long, so a ratio of 20.0 appears as "20" in the
        // appended sentence.
        String ratioGocceAsInt = Long.toString(Math.round(Ratio_Goc_Ml)); // converting as int
        String ratioNotes = getString(R.string.based_gocce_ml, ratioGocceAsInt);
        // The ratio sentence is appended directly after the notes, with no separator added here.
        NoteTxt.setText(parsedNote + ratioNotes);

        //Salvo i vaori iniziali
        LiquidoBaseINI = c.getDouble(c.getColumnIndex("base_finale_ml"));
        // The cached values are per-ingredient millilitres for QuantitaIniziale; they must be set
        // before GoMl runs below, which scales them.
        PGFinINI = c.getDouble(c.getColumnIndex("pg_finale_ml"));
        VGFinINI = c.getDouble(c.getColumnIndex("vg_finale_ml"));
        AcqFinINI = c.getDouble(c.getColumnIndex("h2o_finale_ml"));
        Aroma1INI = c.getDouble(c.getColumnIndex("aroma1_ml"));
        Aroma2INI = c.getDouble(c.getColumnIndex("aroma2_ml"));
        Aroma3INI = c.getDouble(c.getColumnIndex("aroma3_ml"));
        Aroma4INI = c.getDouble(c.getColumnIndex("aroma4_ml"));
        Aroma5INI = c.getDouble(c.getColumnIndex("aroma5_ml"));
        Aroma6INI = c.getDouble(c.getColumnIndex("aroma6_ml"));
        Aroma7INI = c.getDouble(c.getColumnIndex("aroma7_ml"));
        Aroma8INI = c.getDouble(c.getColumnIndex("aroma8_ml"));



        // Cursor and helper are closed before rendering because GoMl runs its own query.
        c.close();
        myDBHelper.close();

        //Mostro il liquido base in ml e il resto delle info con lo stesso metodo
        GoMl();

    }

    /**
     * Draws every amount in millilitres for the current quantity-bar value and hides the rows of
     * unused aromas. It sets MODE first so later quantity changes come back here. It queries the
     * row again only for aroma names, percentages and emptiness; the amounts come from the cached
     * fields.
     */
    private void GoMl() {
        String unitaML = "";
        MODE = "ML";

        // The bar value is the requested quantity. Example: a recipe stored for 30 ml with the bar
        // at 60 doubles every amount.
        Integer PerNumero = SeekBarQuantita.getProgress();

        if (myDBHelper == null){
            myDBHelper = new EsigDatabaseHelper(this);
        }

        myDBHelper.open();
        Cursor c = myDBHelper.getRicettabyID(IDRicetta);
        c.moveToFirst();

        // The two unit labels are shared by all rows; the trailing spaces keep a gap before the
        // value.
        TextView Unita1Txt = (TextView) this.findViewById(R.id.Unita1);
        TextView Unita2Txt = (TextView) this.findViewById(R.id.Unita2);
        unitaML = getString(R.string.ml);
        Unita1Txt.setText(unitaML + "  ");
        Unita2Txt.setText(unitaML + "  ");


        // Uses the default locale's separators and at least two fraction digits, so an amount of 5
        // shows as "5.00"; the values are already rounded to two places.
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);

        // Example: 27 ml of base stored for 30 ml, with the bar at 60, gives 27 * 60 / 30 = 54.00.
        LiquidoBaseTxt.setText(df.format(CalcolaNewValoreDouble(LiquidoBaseINI, QuantitaIniziale, PerNumero)));
        PGFinTxt.setText(df.format(CalcolaNewValoreDouble(PGFinINI, QuantitaIniziale, PerNumero)));
        VGFinTxt.setText(df.format(CalcolaNewValoreDouble(VGFinINI, QuantitaIniziale, PerNumero)));
        AcqFinTxt.setText(df.format(CalcolaNewValoreDouble(AcqFinINI, QuantitaIniziale, PerNumero)));


        //Aroma1
        String nomeFlavor1;
        // A blank aroma name hides the whole row. The name column must not be null, since
        // equalsIgnoreCase is called on it. Hidden rows are never shown again in this class, which
        // matches how the names stay the same between redraws.
        if (c.getString(c.getColumnIndex("aroma1_nome")).equalsIgnoreCase("")) {

            RelativeLayout leaveFlavor1 = (RelativeLayout) this.findViewById(R.id.Aroma1layout);
            leaveFlavor1.setVisibility(View.GONE);

        } else {
            // Label reads as the name followed by its percentage, such as "Mint (5%)".
            nomeFlavor1 = c.getString(c.getColumnIndex("aroma1_nome")) + " (" + c.getString(c.getColumnIndex("aroma1_per")) + "%)";
            Aroma1NomeTxt.setText(nomeFlavor1);
            Aroma1Txt.setText(df.format(CalcolaNewValoreDouble(Aroma1INI, QuantitaIniziale, PerNumero)));

        }

        //Aroma2
        String nomeFlavor2;
        if (c.getString(c.getColumnIndex("aroma2_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor2 = (RelativeLayout) this.findViewById(R.id.Aroma2layout);
            leaveFlavor2.setVisibility(View.GONE);
        } else {
            nomeFlavor2 = c.getString(c.getColumnIndex("aroma2_nome")) + " (" + c.getString(c.getColumnIndex("aroma2_per")) + "%)";
            Aroma2NomeTxt.setText(nomeFlavor2);
            Aroma2Txt.setText(df.format(CalcolaNewValoreDouble(Aroma2INI, QuantitaIniziale, PerNumero)));
        }

        //Aroma3
        String nomeFlavor3;
        if (c.getString(c.getColumnIndex("aroma3_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor3 = (RelativeLayout) this.findViewById(R.id.Aroma3layout);
            leaveFlavor3.setVisibility(View.GONE);
        } else {
            nomeFlavor3 = c.getString(c.getColumnIndex("aroma3_nome")) + " (" + c.getString(c.getColumnIndex("aroma3_per")) + "%)";
            Aroma3NomeTxt.setText(nomeFlavor3);
            Aroma3Txt.setText(df.format(CalcolaNewValoreDouble(Aroma3INI, QuantitaIniziale, PerNumero)));
        }

        //Aroma4
        String nomeFlavor4;
        if (c.getString(c.getColumnIndex("aroma4_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor4 = (RelativeLayout) this.findViewById(R.id.Aroma4layout);
            leaveFlavor4.setVisibility(View.GONE);
        } else {
            nomeFlavor4 = c.getString(c.getColumnIndex("aroma4_nome")) + " (" + c.getString(c.getColumnIndex("aroma4_per")) + "%)";
            Aroma4NomeTxt.setText(nomeFlavor4);
            Aroma4Txt.setText(df.format(CalcolaNewValoreDouble(Aroma4INI, QuantitaIniziale, PerNumero)));
        }

        //Aroma5
        String nomeFlavor5;
        if (c.getString(c.getColumnIndex("aroma5_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor5 = (RelativeLayout) this.findViewById(R.id.Aroma5layout);
            leaveFlavor5.setVisibility(View.GONE);
        } else {
            nomeFlavor5 = c.getString(c.getColumnIndex("aroma5_nome")) + " (" + c.getString(c.getColumnIndex("aroma5_per")) + "%)";
            Aroma5NomeTxt.setText(nomeFlavor5);
            Aroma5Txt.setText(df.format(CalcolaNewValoreDouble(Aroma5INI, QuantitaIniziale, PerNumero)));
        }

        //Aroma6
        String nomeFlavor6;
        if (c.getString(c.getColumnIndex("aroma6_nome")).equalsIgnoreCase("")) {


            RelativeLayout leaveFlavor6 = (RelativeLayout) this.findViewById(R.id.Aroma6layout);
            leaveFlavor6.setVisibility(View.GONE);


        } else {
            nomeFlavor6 = c.getString(c.getColumnIndex("aroma6_nome")) + " (" + c.getString(c.getColumnIndex("aroma6_per")) + "%)";
            Aroma6NomeTxt.setText(nomeFlavor6);
            Aroma6Txt.setText(df.format(CalcolaNewValoreDouble(Aroma6INI, QuantitaIniziale, PerNumero)));
        }

        //Aroma7
        String nomeFlavor7;
        if (c.getString(c.getColumnIndex("aroma7_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor7 = (RelativeLayout) this.findViewById(R.id.Aroma7layout);
            leaveFlavor7.setVisibility(View.GONE);
        } else {
            nomeFlavor7 = c.getString(c.getColumnIndex("aroma7_nome")) + " (" + c.getString(c.getColumnIndex("aroma7_per")) + "%)";
            Aroma7NomeTxt.setText(nomeFlavor7);
            Aroma7Txt.setText(df.format(CalcolaNewValoreDouble(Aroma7INI, QuantitaIniziale, PerNumero)));
        }
        //Aroma8
        String nomeFlavor8;
        if (c.getString(c.getColumnIndex("aroma8_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor8 = (RelativeLayout) this.findViewById(R.id.Aroma8layout);
            leaveFlavor8.setVisibility(View.GONE);
        } else {
            nomeFlavor8 = c.getString(c.getColumnIndex("aroma8_nome")) + " (" + c.getString(c.getColumnIndex("aroma8_per")) + "%)";
            Aroma8NomeTxt.setText(nomeFlavor8);
            Aroma8Txt.setText(df.format(CalcolaNewValoreDouble(Aroma8INI, QuantitaIniziale, PerNumero)));
        }

        // Closed after each redraw, so every slider step opens and closes the database once.
        c.close();
        myDBHelper.close();

    }

    /**
     * Same flow as GoMl, but each scaled millilitre figure is turned into whole drops through
     * DammiGocce with Ratio_Goc_Ml. Sets MODE to "DROPS" so quantity changes redraw in drops.
     */
    private void GoDrops() {
        MODE = "DROPS";

        Integer PerNumero = SeekBarQuantita.getProgress();

        if (myDBHelper == null){
            myDBHelper = new EsigDatabaseHelper(this);
        }

        myDBHelper.open();
        Cursor c = myDBHelper.getRicettabyID(IDRicetta);
        c.moveToFirst();

        TextView Unita1Txt = (TextView) this.findViewById(R.id.Unita1);
        TextView Unita2Txt = (TextView) this.findViewById(R.id.Unita2);
        // The drop unit comes from a string resource without the trailing spaces used for
        // millilitres.
        Unita1Txt.setText(getString(R.string.Gocce));
        Unita2Txt.setText(getString(R.string.Gocce));

        // Rounding happens twice: the amount is first scaled and rounded to two decimals, then
        // converted. Example: 1.234 ml becomes 1.23, times 20 drops/ml is 24.6, which is shown as
        // 25.
        LiquidoBaseTxt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(LiquidoBaseINI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        PGFinTxt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(PGFinINI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        VGFinTxt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(VGFinINI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        AcqFinTxt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(AcqFinINI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));


        //Aroma1
        String nomeFlavor1;
        if (c.getString(c.getColumnIndex("aroma1_nome")).equalsIgnoreCase("")) {

            RelativeLayout leaveFlavor1 = (RelativeLayout) this.findViewById(R.id.Aroma1layout);
            leaveFlavor1.setVisibility(View.GONE);

        } else {
            nomeFlavor1 = c.getString(c.getColumnIndex("aroma1_nome")) + " (" + c.getString(c.getColumnIndex("aroma1_per")) + "%)";
            Aroma1NomeTxt.setText(nomeFlavor1);
            Aroma1Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma1INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));

        }

        //Aroma2
        String nomeFlavor2;
        if (c.getString(c.getColumnIndex("aroma2_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor2 = (RelativeLayout) this.findViewById(R.id.Aroma2layout);
            leaveFlavor2.setVisibility(View.GONE);
        } else {
            nomeFlavor2 = c.getString(c.getColumnIndex("aroma2_nome")) + " (" + c.getString(c.getColumnIndex("aroma2_per")) + "%)";
            Aroma2NomeTxt.setText(nomeFlavor2);
            Aroma2Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma2INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        //Aroma3
        String nomeFlavor3;
        if (c.getString(c.getColumnIndex("aroma3_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor3 = (RelativeLayout) this.findViewById(R.id.Aroma3layout);
            leaveFlavor3.setVisibility(View.GONE);
        } else {
            nomeFlavor3 = c.getString(c.getColumnIndex("aroma3_nome")) + " (" + c.getString(c.getColumnIndex("aroma3_per")) + "%)";
            Aroma3NomeTxt.setText(nomeFlavor3);
            Aroma3Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma3INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        //Aroma4
        String nomeFlavor4;
        if (c.getString(c.getColumnIndex("aroma4_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor4 = (RelativeLayout) this.findViewById(R.id.Aroma4layout);
            leaveFlavor4.setVisibility(View.GONE);
        } else {
            nomeFlavor4 = c.getString(c.getColumnIndex("aroma4_nome")) + " (" + c.getString(c.getColumnIndex("aroma4_per")) + "%)";
            Aroma4NomeTxt.setText(nomeFlavor4);
            Aroma4Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma4INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        //Aroma5
        String nomeFlavor5;
        if (c.getString(c.getColumnIndex("aroma5_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor5 = (RelativeLayout) this.findViewById(R.id.Aroma5layout);
            leaveFlavor5.setVisibility(View.GONE);
        } else {
            nomeFlavor5 = c.getString(c.getColumnIndex("aroma5_nome")) + " (" + c.getString(c.getColumnIndex("aroma5_per")) + "%)";
            Aroma5NomeTxt.setText(nomeFlavor5);
            Aroma5Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma5INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        //Aroma6
        String nomeFlavor6;
        if (c.getString(c.getColumnIndex("aroma6_nome")).equalsIgnoreCase("")) {


            RelativeLayout leaveFlavor6 = (RelativeLayout) this.findViewById(R.id.Aroma6layout);
            leaveFlavor6.setVisibility(View.GONE);


        } else {
            nomeFlavor6 = c.getString(c.getColumnIndex("aroma6_nome")) + " (" + c.getString(c.getColumnIndex("aroma6_per")) + "%)";
            Aroma6NomeTxt.setText(nomeFlavor6);
            Aroma6Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma6INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        //Aroma7
        String nomeFlavor7;
        if (c.getString(c.getColumnIndex("aroma7_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor7 = (RelativeLayout) this.findViewById(R.id.Aroma7layout);
            leaveFlavor7.setVisibility(View.GONE);
        } else {
            nomeFlavor7 = c.getString(c.getColumnIndex("aroma7_nome")) + " (" + c.getString(c.getColumnIndex("aroma7_per")) + "%)";
            Aroma7NomeTxt.setText(nomeFlavor7);
            Aroma7Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma7INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }
        //Aroma8
        String nomeFlavor8;
        if (c.getString(c.getColumnIndex("aroma8_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor8 = (RelativeLayout) this.findViewById(R.id.Aroma8layout);
            leaveFlavor8.setVisibility(View.GONE);
        } else {
            nomeFlavor8 = c.getString(c.getColumnIndex("aroma8_nome")) + " (" + c.getString(c.getColumnIndex("aroma8_per")) + "%)";
            Aroma8NomeTxt.setText(nomeFlavor8);
            Aroma8Txt.setText(Integer.toString(DammiGocce(CalcolaNewValoreDouble(Aroma8INI, QuantitaIniziale, PerNumero), Ratio_Goc_Ml)));
        }

        c.close();
        myDBHelper.close();
    }

    /**
     * Draws every amount in grams. PG, VG and aromas multiply their millilitres by a weight
     * factor, and water counts one gram per millilitre. The base liquid is rebuilt from its
     * percentage composition and nicotine strength rather than from LiquidoBaseINI, and only its
     * total is shown. Every figure is then scaled like the other modes.
     */
    private void GoPesi() {


        //Questa funzione avviene in 3 step
        //1) Calcolo il liquido base in grammi
        //2) Calcolo il dettaglio del liquido base
        //3) Calcolo il dettagli degli altri addedtivie e side effevts
        MODE = "GRAMS";

        Integer PerNumero = SeekBarQuantita.getProgress();


        if (myDBHelper == null){
            myDBHelper = new EsigDatabaseHelper(this);
        }
        myDBHelper.open();
        Cursor c = myDBHelper.getRicettabyID(IDRicetta);
        c.moveToFirst();

        TextView Unita1Txt = (TextView) this.findViewById(R.id.Unita1);
        TextView Unita2Txt = (TextView) this.findViewById(R.id.Unita2);

        Unita1Txt.setText("gr.");
        Unita2Txt.setText("gr.");


        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);


        // The weight factor is applied before scaling; scaling is linear, so the order changes
        // nothing, and rounding to two decimals still happens once at the end.
        PGFinTxt.setText(df.format(CalcolaNewValoreDouble(PGFinINI * PesoSpecificoPG, QuantitaIniziale, PerNumero)));
        VGFinTxt.setText(df.format(CalcolaNewValoreDouble(VGFinINI * PesoSpecificoVG, QuantitaIniziale, PerNumero)));
        AcqFinTxt.setText(df.format(CalcolaNewValoreDouble(AcqFinINI, QuantitaIniziale, PerNumero)));

        //RICORDA CHE LA COMPOIZONE DEL BASE la fedo in %
        String compoBasPg = c.getString(c.getColumnIndex("pg_base"));
        // These columns are read as text and parsed below; text that isn't a number makes
        // Double.parseDouble throw NumberFormatException.
        String compoBasVg = c.getString(c.getColumnIndex("vg_base"));
        String compoBasWater = c.getString(c.getColumnIndex("h2o_base"));
        String compoBasNico = c.getString(c.getColumnIndex("nico_base"));


        //Ricordo che ml baseFinale e' gia in base al mix quindi devo diminuire alle quantita del miscuglio ml moltiplicati per la proporzione
        Double quantitaTotBaseML = Double.parseDouble(c.getString(c.getColumnIndex("base_finale_ml")));
        //Ricordo che il nicotina la passo come mg di nico per ml quindi devo dividere yer dieci la stringa
        Double quantitaNicoML = quantitaTotBaseML * (Double.parseDouble(compoBasNico) / 10) / 100;// vado a dare la qunatita giusta di nicotina secondo % e mg/ml

        // Worked example: 10 ml of base at 20 mg/ml gives 10 * (20 / 10) / 100 = 0.2 ml of
        // nicotine, times 1.010 = 0.202 g.
        Double quantitaNicoGR = quantitaNicoML * PesoSpecificoNico;

        // Debug output of the nicotine volume and weight for the stored quantity.
        Log.d("VisualizzaSingola", "ML di nico nella base " + quantitaNicoML);
        Log.d("VisualizzaSingola", "Peso Nico " + quantitaNicoGR);


        //Per le altre sostanze ( Pg, vg e acqua ) sottraggo la quantita di nicotina per poi calcolare il peso secondo il peso specifico
        quantitaTotBaseML = quantitaTotBaseML - quantitaNicoML;

        //grammi = ml * %compo * peso specifico
        Double qt_pg = (quantitaTotBaseML * Double.parseDouble(compoBasPg) / 100) * PesoSpecificoPG;
        // Continuing the example: 10 - 0.2 = 9.8 ml left, split 50/50/0 gives PG 4.9 * 1.036 =
        // 5.0764 g and VG 4.9 * 1.261 = 6.1789 g.
        Double qt_vg = (quantitaTotBaseML * Double.parseDouble(compoBasVg) / 100) * PesoSpecificoVG;
        Double qt_water = (quantitaTotBaseML * Double.parseDouble(compoBasWater) / 100);// l'acqua pesa 1 non serve quindi moltiplicarla
        // Example total: 0.202 + 5.0764 + 6.1789 + 0 = 11.4573 g for the stored quantity, scaled
        // to the bar value on the next line.
        Double quantita_Liquido = quantitaNicoGR + qt_pg + qt_vg + qt_water;

        //Liquido Base 1°step
        LiquidoBaseTxt.setText(df.format(CalcolaNewValoreDouble(quantita_Liquido, QuantitaIniziale, PerNumero)));


        //Ricordo che gli aromi possono avere Peso specifico diverso in base alla base nel quale sono versati (PG o VG)
        //Il peso lo calcolo in base al tipoAroma PG O VG (di solito pg)
        String basePeso = c.getString(c.getColumnIndex("tipo_aromi"));
        // Both branches below assign it, so the initial 0 is never used.
        Double PesoSpecifico = 0d;
        // Only "PG", in any letter case, picks the PG factor; any other value falls to the VG
        // factor.
        if (basePeso.equalsIgnoreCase("PG")) {
            PesoSpecifico = PesoSpecificoPG;
        } else {
            PesoSpecifico = PesoSpecificoVG;
        }


        //Aroma1

        String nomeFlavor1;
        if (c.getString(c.getColumnIndex("aroma1_nome")).equalsIgnoreCase("")) {

            RelativeLayout leaveFlavor1 = (RelativeLayout) this.findViewById(R.id.Aroma1layout);
            leaveFlavor1.setVisibility(View.GONE);

        } else {
            nomeFlavor1 = c.getString(c.getColumnIndex("aroma1_nome")) + " (" + c.getString(c.getColumnIndex("aroma1_per")) + "%)";
            Aroma1NomeTxt.setText(nomeFlavor1);
            // Cached aroma millilitres times the chosen factor, then scaled. Example: 3 ml with
            // the PG factor is 3.108 g, which at double the quantity shows as 6.22.
            Aroma1Txt.setText(df.format(CalcolaNewValoreDouble(Aroma1INI * PesoSpecifico, QuantitaIniziale, PerNumero)));

        }

        //Aroma2
        String nomeFlavor2;
        if (c.getString(c.getColumnIndex("aroma2_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor2 = (RelativeLayout) this.findViewById(R.id.Aroma2layout);
            leaveFlavor2.setVisibility(View.GONE);
        } else {
            nomeFlavor2 = c.getString(c.getColumnIndex("aroma2_nome")) + " (" + c.getString(c.getColumnIndex("aroma2_per")) + "%)";
            Aroma2NomeTxt.setText(nomeFlavor2);
            Aroma2Txt.setText(df.format(CalcolaNewValoreDouble(Aroma2INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }

        //Aroma3
        String nomeFlavor3;
        if (c.getString(c.getColumnIndex("aroma3_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor3 = (RelativeLayout) this.findViewById(R.id.Aroma3layout);
            leaveFlavor3.setVisibility(View.GONE);
        } else {
            nomeFlavor3 = c.getString(c.getColumnIndex("aroma3_nome")) + " (" + c.getString(c.getColumnIndex("aroma3_per")) + "%)";
            Aroma3NomeTxt.setText(nomeFlavor3);
            Aroma3Txt.setText((df.format(CalcolaNewValoreDouble(Aroma3INI * PesoSpecifico, QuantitaIniziale, PerNumero))));
        }

        //Aroma4
        String nomeFlavor4;
        if (c.getString(c.getColumnIndex("aroma4_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor4 = (RelativeLayout) this.findViewById(R.id.Aroma4layout);
            leaveFlavor4.setVisibility(View.GONE);
        } else {
            nomeFlavor4 = c.getString(c.getColumnIndex("aroma4_nome")) + " (" + c.getString(c.getColumnIndex("aroma4_per")) + "%)";
            Aroma4NomeTxt.setText(nomeFlavor4);
            Aroma4Txt.setText(df.format(CalcolaNewValoreDouble(Aroma4INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }

        //Aroma5
        String nomeFlavor5;
        if (c.getString(c.getColumnIndex("aroma5_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor5 = (RelativeLayout) this.findViewById(R.id.Aroma5layout);
            leaveFlavor5.setVisibility(View.GONE);
        } else {
            nomeFlavor5 = c.getString(c.getColumnIndex("aroma5_nome")) + " (" + c.getString(c.getColumnIndex("aroma5_per")) + "%)";
            Aroma5NomeTxt.setText(nomeFlavor5);
            Aroma5Txt.setText(df.format(CalcolaNewValoreDouble(Aroma5INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }

        //Aroma6
        String nomeFlavor6;
        if (c.getString(c.getColumnIndex("aroma6_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor6 = (RelativeLayout) this.findViewById(R.id.Aroma6layout);
            leaveFlavor6.setVisibility(View.GONE);
        } else {
            nomeFlavor6 = c.getString(c.getColumnIndex("aroma6_nome")) + " (" + c.getString(c.getColumnIndex("aroma6_per")) + "%)";
            Aroma6NomeTxt.setText(nomeFlavor6);
            Aroma6Txt.setText(df.format(CalcolaNewValoreDouble(Aroma6INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }

        //Aroma7
        String nomeFlavor7;
        if (c.getString(c.getColumnIndex("aroma7_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor7 = (RelativeLayout) this.findViewById(R.id.Aroma7layout);
            leaveFlavor7.setVisibility(View.GONE);
        } else {
            nomeFlavor7 = c.getString(c.getColumnIndex("aroma7_nome")) + " (" + c.getString(c.getColumnIndex("aroma7_per")) + "%)";
            Aroma7NomeTxt.setText(nomeFlavor7);
            Aroma7Txt.setText(df.format(CalcolaNewValoreDouble(Aroma7INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }
        //Aroma8
        String nomeFlavor8;
        if (c.getString(c.getColumnIndex("aroma8_nome")).equalsIgnoreCase("")) {
            RelativeLayout leaveFlavor8 = (RelativeLayout) this.findViewById(R.id.Aroma8layout);
            leaveFlavor8.setVisibility(View.GONE);
        } else {
            nomeFlavor8 = c.getString(c.getColumnIndex("aroma8_nome")) + " (" + c.getString(c.getColumnIndex("aroma8_per")) + "%)";
            Aroma8NomeTxt.setText(nomeFlavor8);
            Aroma8Txt.setText(df.format(CalcolaNewValoreDouble(Aroma8INI * PesoSpecifico, QuantitaIniziale, PerNumero)));
        }


        // Closes cursor and helper after each redraw, as in the other two modes.
        c.close();
        myDBHelper.close();
    }


    /**
     * Inflates the help menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_bar_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The method returns true for every item, matched or not, so no item is passed on to the
        // superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes this screen instead of going through parent-activity
                // navigation.
                finish();
                break;
            case R.id.aiuto:
                final Dialog dialogAiuto = new Dialog(this);
                dialogAiuto.setContentView(R.layout.dialog_help);
                dialogAiuto.setTitle(R.string.aiuto);
                Button dialogButton = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
                TextView text = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);

                // Both help strings are joined before HTML parsing, so markup may span the two
                // resources.
                text.setText(Html.fromHtml(getResources().getString(R.string.HelpVisualizzaSingola) + getResources().getString(R.string.HelpHintVisualizzaSingola)));

                // The click listener is attached after show(); clicks are handled on the main
                // thread only after this method returns, so none is missed.
                dialogAiuto.show();
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogAiuto.dismiss();
                    }

                });
                break;
        }
        return true;
    }


    /**
     * Fires for both bars, for user drags and for setProgress calls. It always reads
     * SeekBarQuantita instead of the progress argument, so moving the selector just redraws the
     * same quantity in the current MODE.
     */
    @Override
    public void onProgressChanged(SeekBar arg0, int progress,
                                  boolean fromUser) {

        Integer X = SeekBarQuantita.getProgress();

        // The label shows the clamped bar value, which can differ from the stored quantity shown
        // at start when that was above 100.
        QuantitaBarTXT.setText(Integer.toString((SeekBarQuantita.getProgress())));

        // MODE decides the renderer; any value other than "ML" or "DROPS" goes to grams.
        if (MODE.equalsIgnoreCase("ML")) {
            GoMl();
        } else if (MODE.equalsIgnoreCase("DROPS")) {
            GoDrops();
        } else {
            GoPesi();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    /**
     * Acts only when the selector is released; the quantity bar has already been redrawn by
     * onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar arg0) {

        if (arg0.equals(SeekBarSelettore)) {
            TextView selettoreML = (TextView) this.findViewById(R.id.selettoreMl);
            TextView selettoreGocce = (TextView) this.findViewById(R.id.selettoreDrops);
            TextView selettorePeso = (TextView) this.findViewById(R.id.SelettorePeso);
            System.out.println("SELETTORE!!!!!!!!!!!!!!!!");
            // Thresholds: 0..25 chooses millilitres and snaps to 0, 26..75 chooses drops and snaps
            // to 50, 76..100 chooses grams and snaps to 100. Example: releasing at 60 snaps to 50
            // and shows drops.
            Integer X = SeekBarSelettore.getProgress();
            Boolean primo = X >= 0;
            Boolean secondo = X < 26;
            if (primo & secondo) {
                // This setProgress triggers onProgressChanged, which redraws in the previous MODE;
                // the Go call that follows sets the new MODE and draws last, so its output is what
                // remains on screen.
                SeekBarSelettore.setProgress(0);

                selettoreML.setTypeface(null, Typeface.BOLD);
                selettoreGocce.setTypeface(null, Typeface.NORMAL);
                selettorePeso.setTypeface(null, Typeface.NORMAL);
                GoMl();
            } else {
                Boolean primoMidle = X < 76;
                Boolean secondoMidle = X > 25;
                if (primoMidle & secondoMidle) {
                    SeekBarSelettore.setProgress(50);

                    selettoreML.setTypeface(null, Typeface.NORMAL);
                    selettoreGocce.setTypeface(null, Typeface.BOLD);
                    selettorePeso.setTypeface(null, Typeface.NORMAL);

                    GoDrops();
                } else {
                    SeekBarSelettore.setProgress(100);
                    selettoreML.setTypeface(null, Typeface.NORMAL);
                    selettoreGocce.setTypeface(null, Typeface.NORMAL);
                    selettorePeso.setTypeface(null, Typeface.BOLD);
                    GoPesi();
                }
            }
        }
    }

    /**
     * Converts millilitres to drops, rounded to a whole number. Example: 0.43 ml at 20 drops/ml is
     * 8.6, returned as 9.
     */
    public Integer DammiGocce(double ML, double ratioML) {
        Integer Gocce;
        Gocce = (int)(arrotonda(ML * ratioML,0));
        return Gocce;
    }

    /**
     * Scales by 10^digits, rounds half up with Math.round and scales back. Example: 2.346 with 2
     * digits becomes 234.6, then 235, then 2.35. The result is still a binary double, so it may
     * not be exactly that decimal.
     */
    public static double arrotonda(double numero, int cifredecimali) {
        return Math.round(numero * Math.pow(10, cifredecimali)) / Math.pow(10, cifredecimali);
    }

    /**
     * Float version; Math.pow makes the arithmetic double, and the result is cast back to float at
     * the end.
     */
    public static float arrotonda(float numero, int cifredecimali) {
        return (float) (Math.round(numero * Math.pow(10, cifredecimali)) / Math.pow(10, cifredecimali));
    }

    /**
     * Integer proportion: computes in float and truncates toward zero when cast. Example: 7 * 50 /
     * 30 = 11.67, returned as 11.
     */
    private int CalcolaNewValore(Integer Vecchio, Integer QuantitaIniziale, Integer PerNumero) {
        //Ricordo che e' importante forzare il calcolo a float per averlo corretto
        float NewValue = 0f;
        NewValue = (float) Vecchio * (float) PerNumero / QuantitaIniziale;
        return (int) NewValue;
    }

    /**
     * Rescales an amount stored for QuantitaIniziale to PerNumero and rounds it to two decimals.
     * Example: 3.0 ml for 30 ml at 50 gives 5.00. A null Vecchio fails on unboxing, and a zero
     * QuantitaIniziale gives an infinite or NaN quotient before rounding.
     */
    private Double CalcolaNewValoreDouble(Double Vecchio, Integer QuantitaIniziale, Integer PerNumero) {
        //Ricordo che e' importante forzare il calcolo a double per averlo corretto
        Double NewValue = 0D;
        NewValue = Vecchio * (double) PerNumero / QuantitaIniziale;
        return arrotonda(NewValue, 2);
    }

    /**
     * The lifecycle hooks below only log their name, tagged with the class's simple name, and
     * otherwise defer to the superclass.
     */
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
        // Closes the helper before the superclass tears down the activity; the Go methods have
        // already closed it after their last query.
        Log.d(getClass().getSimpleName(), "onDestroy()");
        //Chiudo il DB in modo da liberare le risorse

        myDBHelper.close();
        super.onDestroy();
    }


}
