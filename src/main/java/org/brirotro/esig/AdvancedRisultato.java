/*
 * Shows the result of an advanced liquid mix. onCreate reads the base, PG, VG, water and up to
 * eight aroma amounts from the launching Intent. It writes each amount into the layout both as
 * millilitres and as drops, using a drops-per-ml ratio read from preferences, and hides aroma rows
 * that have an empty name or a non-positive percentage. While filling those rows it sets
 * aromaPresente, acquaPresente and TotAromaGocce, which VisualizzaGrafico later reads together
 * with the drop TextViews to build a pie chart, so the chart depends on onCreate having run. The
 * options menu forwards the same received values to SalvaRicetta, opens a help dialog, or closes
 * the screen.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class AdvancedRisultato extends AppCompatActivity {

	/**
	 * Log tag for the Intent dump in onCreate; the lifecycle callbacks log under the class's
	 * simple name instead.
	 */
	private String      TAG                         = "[AdvancedRisultato]";
	private static final String PREF_SHOW_SPLASH = "ShowSplashScreenAdvancedRisultato";

	boolean erroreDiNico  = false;
	boolean erroreDiLiquido  = false;
	/**
	 * Set in onCreate when at least one aroma row is shown; together with acquaPresente it decides
	 * how many colours and slices VisualizzaGrafico uses.
	 */
	boolean aromaPresente = false;
	/**
	 * Set only when the final water volume is strictly above zero.
	 */
	boolean acquaPresente = false;

	// Valori relativi al liquido base in input
	Integer PG_BasePer; // Percentuale PG nel liquido originale
	Integer VG_BasePer; // Percentuale VG nel liquido originale
	Integer W_BasePer; // Percentuale H2o nel liquido originale
	Double N_Base; // Concentrazione di nicotina nel liquido originale
	Double baseMl; // ml liquido base

	/**
	 * Final volumes arrive already computed from the caller under the extras "pg", "vg" and
	 * "Acqua"; this screen only formats them and converts them to drops.
	 */
	Double PG_ML_F; // ml PG nel liquido finale
	Integer PG_RichiestoPer;
	Double VG_ML_F; // ml VG nel liquido finale
	Integer VG_RichiestoPer;
	Double W_ML_F; // ml acqua nel liquido finale
	Integer W_RichiestoPer;
	// DATI RELATIVI AGLI AROMI
	Integer nAromi;
	String TipoAromi ; //Nome attribuito al gruppo di aromi
	String  AromaNome;
	Double  AromaPer;
	// DATI RELATIVI AGLI AROMI INPUT
	String  Aroma1_Nome;
	String  Aroma2_Nome;
	String  Aroma3_Nome;
	String  Aroma4_Nome;
	String  Aroma5_Nome;
	String  Aroma6_Nome;
	String  Aroma7_Nome;
	String  Aroma8_Nome;
	Double  Aroma1_Per;
	Double  Aroma2_Per;
	Double  Aroma3_Per;
	Double  Aroma4_Per;
	Double  Aroma5_Per;
	Double  Aroma6_Per;
	Double  Aroma7_Per;
	Double  Aroma8_Per;
	/**
	 * Per-aroma millilitres come ready-made in the Intent; the percentages are used here only to
	 * decide whether a row is shown.
	 */
	Double  Aroma1_Ml;
	Double  Aroma2_Ml;
	Double  Aroma3_Ml;
	Double  Aroma4_Ml;
	Double  Aroma5_Ml;
	Double  Aroma6_Ml;
	Double  Aroma7_Ml;
	Double  Aroma8_Ml;

	Double NicoBase;
	Double NicoFinale;
	Integer Quantita_Richiesta;

	/**
	 * Drops per millilitre, read from the preference "ratio_goc_ml" (default 25) and multiplied
	 * into every drop count shown.
	 */
	Double Ratio_Goc_Ml;

	// Dichiarazione bottone vai a risutato
	Button BottoneVaiRisultato;
	private InterstitialAd interstatialADS;
	/**
	 * Holds the interstitial id first and is then overwritten with the banner id, so after
	 * onCreate it contains the banner id.
	 */
	public String MY_AD_UNIT_ID="";

	//****************** VISTE
	TextView LiqBaseMlTxt;
	TextView LiqBaseGocceTxt;
	TextView GlicoleMlTxt;
	TextView GlicoleGocceTxt;
	TextView GlicerinaMlTxt;
	TextView GlicerinaGocceTxt;
	TextView AcquaMlTxt;
	TextView AcquaGocceTxt;
	TextView Aroma1NomeTxt;
	TextView Aroma1MlTxt;
	TextView Aroma1GocceTxt;
	TextView Aroma2NomeTxt;
	TextView Aroma2MlTxt;
	TextView Aroma2GocceTxt;
	TextView Aroma3NomeTxt;
	TextView Aroma3MlTxt;
	TextView Aroma3GocceTxt;
	TextView Aroma4NomeTxt;
	TextView Aroma4MlTxt;
	TextView Aroma4GocceTxt;
	TextView Aroma5NomeTxt;
	TextView Aroma5MlTxt;
	TextView Aroma5GocceTxt;
	TextView Aroma6NomeTxt;
	TextView Aroma6MlTxt;
	TextView Aroma6GocceTxt;
	TextView Aroma7NomeTxt;
	TextView Aroma7MlTxt;
	TextView Aroma7GocceTxt;
	TextView Aroma8NomeTxt;
	TextView Aroma8MlTxt;
	TextView Aroma8GocceTxt;
	// Viste Aromi
	TextView AromiMlTxt;
	TextView AromiGocceTxt;
	/**
	 * Sum of the rounded per-aroma drop counts, not the rounding of the summed millilitres. At 25
	 * drops/ml, two aromas of 0.25 ml each give 6 + 6 = 12, while a single 0.5 ml aroma would give
	 * 13 (12.5 rounded up).
	 */
	Integer TotAromaGocce=0;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advanced_ris);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//Interstatial Google ADS
		MY_AD_UNIT_ID = this.getString(R.string.MY_AD_UNIT_ID_INTER);
		// The listener shows the interstitial as soon as a load finishes, so the ad can appear
		// after onCreate has returned; a failed load is only printed.
		interstatialADS = new InterstitialAd(this);
		interstatialADS.setAdUnitId(MY_AD_UNIT_ID);
		AdRequest interAdRequest = new AdRequest.Builder().build();
		interstatialADS.setAdListener(new AdListener() {

			public void onAdLoaded() {
				interstatialADS.show();
			}
			public void onAdFailedToLoad(int errorCode) {
				//Chiamato se l'ad non viene caricato.
				System.out.println("[onAdFailed] : " + errorCode);
			}


		});
		// Rendere l'ad visibile con una probabilità del 20%
		int number =(int) ( Math.random()*10) ;
		System.out.println("[NUMERO GENERATO] " + number);
		// Math.random()*10 truncated to int gives 0 to 9 with equal chance; only 8 and 9 pass, so
		// an interstitial is requested on about one opening in five.
		if( number > 7) {

			interstatialADS.loadAd(interAdRequest);
			// Shows the ad at once only if it is already loaded; otherwise onAdLoaded shows it
			// when loading completes.
			if (interstatialADS.isLoaded()) {
				interstatialADS.show();
			}
		}

		//Banner Google ADS
		MY_AD_UNIT_ID = this.getString(R.string.MY_AD_UNIT_ID_BANNER);
		AdView mAdView = new AdView(this);
		// The banner that is displayed is the one declared in the layout under adsViewGoogle.
		mAdView = (AdView) findViewById(R.id.adsViewGoogle);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		/*
		 * TIPO DI TASTIERA
		 */
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Keeps the soft keyboard hidden whenever this window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/*
		 * MANTIENI ACCESO DISPLAY
		 */
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference "timeout_pref" (default false) decides whether the screen stays on while
		// this activity is visible.
		boolean timeout = sharedPreferences.getBoolean("timeout_pref", false);

		if(timeout) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		/*
		 * AGGIUNTA PER RECUPERARE I VALORI SALVATI Utilizzo la ratio dei valori in pg e vg
		 */
		Ratio_Goc_Ml = new Double(sharedPreferences.getInt("ratio_goc_ml", 25));

		// INizializzazione bottone
		BottoneVaiRisultato = (Button) findViewById(R.id.BottoneVaiRisultato);

		// Get degli extra inseriti dall'intent di risposta
		Intent i = getIntent();
		// get dei parametri della base
		PG_BasePer   = i.getIntExtra("PG_BasePer" ,0 );
		VG_BasePer   = i.getIntExtra("VG_BasePer" ,0 );
		W_BasePer    = i.getIntExtra("W_BasePer" ,0 );
		N_Base       = i.getDoubleExtra("N_Base" , 0 );
		TipoAromi    = i.getStringExtra("TipoAromi");
		baseMl       = i.getDoubleExtra("base" , 0);
		PG_ML_F      = i.getDoubleExtra("pg", 0);
		VG_ML_F      = i.getDoubleExtra("vg", 0);
		W_ML_F       = i.getDoubleExtra("Acqua" , 0);
		PG_RichiestoPer= i.getIntExtra("pgPer" , 0 );
		VG_RichiestoPer= i.getIntExtra("vgPer" , 0 );
		W_RichiestoPer= i.getIntExtra("AcquaPer" , 0 );
		NicoFinale   = i.getDoubleExtra("NicoFinale" , 0 );
		Quantita_Richiesta = i.getIntExtra("Quantita_Richiesta" ,0);
		// GET DEGLI AROMI
		Aroma1_Nome   = i.getStringExtra("Aroma1_Nome");
		Aroma2_Nome   = i.getStringExtra("Aroma2_Nome");
		Aroma3_Nome   = i.getStringExtra("Aroma3_Nome");
		Aroma4_Nome   = i.getStringExtra("Aroma4_Nome");
		Aroma5_Nome   = i.getStringExtra("Aroma5_Nome");
		Aroma6_Nome   = i.getStringExtra("Aroma6_Nome");
		Aroma7_Nome   = i.getStringExtra("Aroma7_Nome");
		Aroma8_Nome   = i.getStringExtra("Aroma8_Nome");
		Aroma1_Per    = i.getDoubleExtra("Aroma1_Per" , 0 );
		Aroma2_Per    = i.getDoubleExtra("Aroma2_Per" , 0 );
		Aroma3_Per    = i.getDoubleExtra("Aroma3_Per" , 0 );
		Aroma4_Per    = i.getDoubleExtra("Aroma4_Per" , 0 );
		Aroma5_Per    = i.getDoubleExtra("Aroma5_Per", 0 );
		Aroma6_Per    = i.getDoubleExtra("Aroma6_Per" , 0 );
		Aroma7_Per    = i.getDoubleExtra("Aroma7_Per" , 0 );
		Aroma8_Per    = i.getDoubleExtra("Aroma8_Per" , 0 );
		Aroma1_Ml     = i.getDoubleExtra("Aroma1_Ml" , 0 );
		Aroma2_Ml     = i.getDoubleExtra("Aroma2_Ml" , 0 );
		Aroma3_Ml     = i.getDoubleExtra("Aroma3_Ml" , 0 );
		Aroma4_Ml     = i.getDoubleExtra("Aroma4_Ml" , 0 );
		Aroma5_Ml     = i.getDoubleExtra("Aroma5_Ml" , 0 );
		Aroma6_Ml     = i.getDoubleExtra("Aroma6_Ml" , 0 );
		Aroma7_Ml     = i.getDoubleExtra("Aroma7_Ml" , 0 );
		Aroma8_Ml     = i.getDoubleExtra("Aroma8_Ml" , 0 );
		Log.d(TAG, "----------- RICEVUTO COME INTENT ------------------------------");
		Log.d(TAG, "NICO_I :" + N_Base);
		Log.d(TAG, "PG_I :" + PG_BasePer);
		Log.d(TAG, "VG_I :" + VG_BasePer);
		Log.d(TAG, "H2O_I :" + W_BasePer);
		Log.d(TAG, "QUANTITA_F :" + Quantita_Richiesta);
		Log.d(TAG, "NICO_F :" + NicoFinale);
		Log.d(TAG, "PG_F_PER :" + PG_RichiestoPer);
		Log.d(TAG, "VG_F_PER :" + VG_RichiestoPer);
		Log.d(TAG, "H2O_F_PER :" + W_RichiestoPer);
		Log.d(TAG, "BASE_ML :" + baseMl);
		Log.d(TAG, "PG_F_ML :" + PG_ML_F);
		Log.d(TAG, "VG_F_ML :" + VG_ML_F);
		Log.d(TAG, "H2O_F_ML :" + W_ML_F);
		Log.d(TAG, "AROMA 1 :" + Aroma1_Nome  + " : " + Aroma1_Ml  + " : " + Aroma1_Per + " %");
		Log.d(TAG, "AROMA 2 :" + Aroma2_Nome  + " : " + Aroma2_Ml  + " : " + Aroma2_Per + " %");
		Log.d(TAG, "AROMA 3 :" + Aroma3_Nome  + " : " + Aroma3_Ml  + " : " + Aroma3_Per + " %");
		Log.d(TAG, "AROMA 4 :" + Aroma4_Nome  + " : " + Aroma4_Ml  + " : " + Aroma4_Per + " %");
		Log.d(TAG, "AROMA 5 :" + Aroma5_Nome  + " : " + Aroma5_Ml  + " : " + Aroma5_Per + " %");
		Log.d(TAG, "AROMA 6 :" + Aroma6_Nome  + " : " + Aroma6_Ml  + " : " + Aroma6_Per + " %");
		Log.d(TAG, "AROMA 7 :" + Aroma7_Nome  + " : " + Aroma7_Ml  + " : " + Aroma7_Per + " %");
		Log.d(TAG, "AROMA 8 :" + Aroma8_Nome  + " : " + Aroma8_Ml  + " : " + Aroma8_Per + " %");
		Log.d(TAG, "----------------------------------------------------");

		//Inserisco i risultati
		DecimalFormat df = new DecimalFormat("##.##");
		df.setMinimumFractionDigits(2);
		// riferimenti view
		LiqBaseMlTxt = (TextView) findViewById(R.id.LiqBaseMl);
		LiqBaseGocceTxt = (TextView) findViewById(R.id.LiqBaseGocce);
		LiqBaseMlTxt.setText(df.format(baseMl));
		// Base drops are rounded to one decimal and then truncated by intValue, while PG, VG,
		// water and aroma drops are rounded to whole numbers. With 2.5 ml at 25 drops/ml, the base
		// shows 62 (62.5 truncated), whereas the same volume of PG would show 63.
		Double baseGoc = baseMl * Ratio_Goc_Ml;
		baseGoc = arrotonda(baseGoc, 1);
		Integer BaseGoc = baseGoc.intValue();
		LiqBaseGocceTxt.setText(Integer.toString(BaseGoc));

		GlicoleMlTxt = (TextView) findViewById(R.id.GlicoleMl);
		GlicoleGocceTxt = (TextView) findViewById(R.id.GlicoleGocce);
		GlicerinaMlTxt = (TextView) findViewById(R.id.GlicerinaMl);
		GlicerinaGocceTxt = (TextView) findViewById(R.id.GlicerinaGocce);
		AcquaMlTxt = (TextView) findViewById(R.id.AcquaMl);
		AcquaGocceTxt = (TextView) findViewById(R.id.AcquaGocce);
		//Inserisco i valori nelle viste
		System.out.println("[AdvancedRisultato] - DEBUG START");
		System.out.println("[AdvancedRisultato] PG : " + PG_ML_F);
		System.out.println("[AdvancedRisultato] VG : " + VG_ML_F);
		System.out.println("[AdvancedRisultato] H20 :" + W_ML_F);
		System.out.println("[AdvancedRisultato] - DEBUG END");
		GlicoleMlTxt.setText(df.format(PG_ML_F));
		// PG_ML_F * Ratio_Goc_Ml unboxes to a double, so the double overload of arrotonda is used;
		// the int cast then drops a fraction that rounding has already made zero.
		Integer pgGoc = (int) arrotonda(PG_ML_F * Ratio_Goc_Ml, 0);
		GlicoleGocceTxt.setText(Integer.toString(pgGoc));
		GlicerinaMlTxt.setText(df.format(VG_ML_F));
		Integer vgGoc = (int) arrotonda(VG_ML_F * Ratio_Goc_Ml, 0);
		GlicerinaGocceTxt.setText(Integer.toString(vgGoc));
		AcquaMlTxt.setText(df.format(W_ML_F));
		Integer wGoc = (int) arrotonda(W_ML_F * Ratio_Goc_Ml, 0);
		AcquaGocceTxt.setText(Integer.toString(wGoc));
		// Only a strictly positive water volume counts here; it adds the H2O slice and one colour
		// to the chart.
		if(W_ML_F > 0.0){
			acquaPresente=true;
		}
		//Riferimento righe
		final TableRow RR1 = (TableRow) findViewById(R.id.RigaAroma1);
		Aroma1NomeTxt = (TextView) findViewById(R.id.Aroma1Nome);
		Aroma1MlTxt = (TextView) findViewById(R.id.Aroma1Ml);
		Aroma1GocceTxt = (TextView) findViewById(R.id.Aroma1Gocce);

		final TableRow RR2 = (TableRow) findViewById(R.id.RigaAroma2);
		Aroma2NomeTxt = (TextView) findViewById(R.id.Aroma2Nome);
		Aroma2MlTxt = (TextView) findViewById(R.id.Aroma2Ml);
		Aroma2GocceTxt = (TextView) findViewById(R.id.Aroma2Gocce);

		final TableRow RR3 = (TableRow) findViewById(R.id.RigaAroma3);
		Aroma3NomeTxt = (TextView) findViewById(R.id.Aroma3Nome);
		Aroma3MlTxt = (TextView) findViewById(R.id.Aroma3Ml);
		Aroma3GocceTxt = (TextView) findViewById(R.id.Aroma3Gocce);

		final TableRow RR4 = (TableRow) findViewById(R.id.RigaAroma4);
		Aroma4NomeTxt = (TextView) findViewById(R.id.Aroma4Nome);
		Aroma4MlTxt = (TextView) findViewById(R.id.Aroma4Ml);
		Aroma4GocceTxt = (TextView) findViewById(R.id.Aroma4Gocce);

		final TableRow RR5 = (TableRow) findViewById(R.id.RigaAroma5);
		Aroma5NomeTxt = (TextView) findViewById(R.id.Aroma5Nome);
		Aroma5MlTxt = (TextView) findViewById(R.id.Aroma5Ml);
		Aroma5GocceTxt = (TextView) findViewById(R.id.Aroma5Gocce);

		final TableRow RR6 = (TableRow) findViewById(R.id.RigaAroma6);
		Aroma6NomeTxt = (TextView) findViewById(R.id.Aroma6Nome);
		Aroma6MlTxt = (TextView) findViewById(R.id.Aroma6Ml);
		Aroma6GocceTxt = (TextView) findViewById(R.id.Aroma6Gocce);

		final TableRow RR7 = (TableRow) findViewById(R.id.RigaAroma7);
		Aroma7NomeTxt = (TextView) findViewById(R.id.Aroma7Nome);
		Aroma7MlTxt = (TextView) findViewById(R.id.Aroma7Ml);
		Aroma7GocceTxt = (TextView) findViewById(R.id.Aroma7Gocce);

		final TableRow RR8 = (TableRow) findViewById(R.id.RigaAroma8);
		Aroma8NomeTxt = (TextView) findViewById(R.id.Aroma8Nome);
		Aroma8MlTxt = (TextView) findViewById(R.id.Aroma8Ml);
		Aroma8GocceTxt = (TextView) findViewById(R.id.Aroma8Gocce);

		// Imposto le varie righe inserendo solo quelle con nome e quantità diversa da zero.
		if(!Aroma1_Nome.equals("") && (Aroma1_Per >0) ) {
			aromaPresente=true;
			Aroma1NomeTxt.setText(Aroma1_Nome);
			Aroma1MlTxt.setText(df.format(Aroma1_Ml));
			// Drops are rounded to the nearest whole number: 0.25 ml at 25 drops/ml gives 6.25,
			// which shows as 6 and adds 6 to the total.
			Double aroma1Goc = arrotonda(Aroma1_Ml * Ratio_Goc_Ml, 0);
			Aroma1GocceTxt.setText(Integer.toString(aroma1Goc.intValue()));
			TotAromaGocce += aroma1Goc.intValue();
		} else {
			RR1.setVisibility(View.GONE);
		}

		if(!Aroma2_Nome.equals("") && (Aroma2_Per >0) ) {
			aromaPresente=true;
			Aroma2NomeTxt.setText(Aroma2_Nome);
			Aroma2MlTxt.setText(df.format(Aroma2_Ml));
			Double aroma2Goc = arrotonda(Aroma2_Ml * Ratio_Goc_Ml, 0);
			Aroma2GocceTxt.setText(Integer.toString(aroma2Goc.intValue()));
			TotAromaGocce += aroma2Goc.intValue();
		} else {
			RR2.setVisibility(View.GONE);
		}

		if(!Aroma3_Nome.equals("") && (Aroma3_Per >0) ) {
			aromaPresente=true;
			Aroma3NomeTxt.setText(Aroma3_Nome);
			Aroma3MlTxt.setText(df.format(Aroma3_Ml));
			Double aroma3Goc = arrotonda(Aroma3_Ml * Ratio_Goc_Ml, 0);
			Aroma3GocceTxt.setText(Integer.toString(aroma3Goc.intValue()));
			TotAromaGocce += aroma3Goc.intValue();
		} else {
			RR3.setVisibility(View.GONE);
		}

		if(!Aroma4_Nome.equals("") && (Aroma4_Per >0) ) {
			aromaPresente=true;
			Aroma4NomeTxt.setText(Aroma4_Nome);
			Aroma4MlTxt.setText(df.format(Aroma4_Ml));
			Double aroma4Goc = arrotonda(Aroma4_Ml * Ratio_Goc_Ml, 0);
			Aroma4GocceTxt.setText(Integer.toString(aroma4Goc.intValue()));
			TotAromaGocce += aroma4Goc.intValue();
		} else {
			RR4.setVisibility(View.GONE);
		}

		if(!Aroma5_Nome.equals("") && (Aroma5_Per >0) ) {
			aromaPresente=true;
			Aroma5NomeTxt.setText(Aroma5_Nome);
			Aroma5MlTxt.setText(df.format(Aroma5_Ml));
			Double aroma5Goc = arrotonda(Aroma5_Ml * Ratio_Goc_Ml, 0);
			Aroma5GocceTxt.setText(Integer.toString(aroma5Goc.intValue()));
			TotAromaGocce += aroma5Goc.intValue();
		} else {
			RR5.setVisibility(View.GONE);
		}

		if(!Aroma6_Nome.equals("") && (Aroma6_Per >0) ) {
			aromaPresente=true;
			Aroma6NomeTxt.setText(Aroma6_Nome);
			Aroma6MlTxt.setText(df.format(Aroma6_Ml));
			Double aroma6Goc = arrotonda(Aroma6_Ml * Ratio_Goc_Ml, 0);
			Aroma6GocceTxt.setText(Integer.toString(aroma6Goc.intValue()));
			TotAromaGocce += aroma6Goc.intValue();
		} else {
			RR6.setVisibility(View.GONE);
		}

		if(!Aroma7_Nome.equals("") && (Aroma7_Per >0) ) {
			aromaPresente=true;
			Aroma7NomeTxt.setText(Aroma7_Nome);
			Aroma7MlTxt.setText(df.format(Aroma7_Ml));
			Double aroma7Goc = arrotonda(Aroma7_Ml * Ratio_Goc_Ml, 0);
			Aroma7GocceTxt.setText(Integer.toString(aroma7Goc.intValue()));
			TotAromaGocce += aroma7Goc.intValue();
		} else {
			RR7.setVisibility(View.GONE);
		}

		if(!Aroma8_Nome.equals("") && (Aroma8_Per >0) ) {
			aromaPresente=true;
			Aroma8NomeTxt.setText(Aroma8_Nome);
			Aroma8MlTxt.setText(df.format(Aroma8_Ml));
			Double aroma8Goc = arrotonda(Aroma8_Ml * Ratio_Goc_Ml, 0);
			Aroma8GocceTxt.setText(Integer.toString(aroma8Goc.intValue()));
			TotAromaGocce += aroma8Goc.intValue();
		} else {
			RR8.setVisibility(View.GONE);
		}

	}

	// Metodo per visualizzare popup con grafico
	public void VisualizzaGrafico(View vista ){

		// Builds a new pie chart dialog on every call. The PG, VG and water slices are parsed back
		// with Integer.parseInt from the drop TextViews that onCreate filled, so those views must
		// already hold whole-number text.
		final Dialog dialogGraf = new Dialog(this,R.style.cust_dialog);
		dialogGraf.setContentView(R.layout.dialog_grafico);
		Button bottoneOKGraf = (Button) dialogGraf.findViewById(R.id.bottoneOK);
		LinearLayout mLayout=(LinearLayout) dialogGraf.findViewById(R.id.chart1);


		// The three checks below cover all four combinations of aromaPresente and acquaPresente,
		// so Colori is always assigned before the loop, and its length equals the number of slices
		// added later.
		int[] Colori=null ;
		// Check per i vari colori
		// se ho aromi ed acqua
		if (aromaPresente && acquaPresente) {
			Colori=new int[] { Color.RED, Color.BLUE, Color.GREEN ,Color.YELLOW};
		}
		// se non ho ne acqua ne aromi
		if(!aromaPresente && !acquaPresente) {
			Colori=new int[] { Color.RED, Color.BLUE};
		}
		// Per i restanti casi
		if((aromaPresente && !acquaPresente)||(!aromaPresente && acquaPresente)){
			Colori=new int[] { Color.RED, Color.BLUE, Color.GREEN};
		}

		DefaultRenderer renderer = new DefaultRenderer();
		// Colours are matched to slices by index: RED to PG, BLUE to VG, GREEN to the third slice
		// (water if present, otherwise aromas) and YELLOW to aromas when water is also present.
		for(int colore : Colori){
			SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
			renderer1.setColor(colore);
			renderer.addSeriesRenderer(renderer1);
		}
		renderer.setShowLegend(false);
		renderer.setMargins(new int[]{10,10,10,10});
		// A title size of 0 and no legend leave the slice labels, at size 18, as the only text on
		// the chart.
		renderer.setChartTitleTextSize(0);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setLabelsTextSize(18);
		// Scrolling inside the dialog is allowed, while click, pan and zoom on the chart are
		// switched off, so the pie stays static.
		renderer.setInScroll(true);
		renderer.setClickEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setZoomEnabled(false);

		CategorySeries serie = new CategorySeries("");
		serie.add("PG",Integer.parseInt(GlicoleGocceTxt.getText().toString()));
		serie.add("VG",Integer.parseInt(GlicerinaGocceTxt.getText().toString()));
		// Slices are added in the same order as the colours: PG, VG, then water, then the summed
		// aroma drops under the localized "Aromi" label.
		if (acquaPresente) {
			serie.add("H2O",Integer.parseInt(AcquaGocceTxt.getText().toString()));
		}
		if (aromaPresente) {
			 serie.add(this.getString(R.string.Aromi), TotAromaGocce);
		}

		// The chart view goes into a freshly inflated dialog layout, so repeated calls each get
		// their own chart rather than adding to an earlier one.
		mLayout.addView(ChartFactory.getPieChartView(this,serie,renderer),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialogGraf.show();

		// ****** BOTTONE DI OK del dialog
		bottoneOKGraf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View neo) {
				// Dismissing drops the dialog together with its chart; nothing is kept for the
				// next call.
				dialogGraf.dismiss();
			}});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save_and_help, menu);
		// Returning true makes the inflated save and help items appear in the action bar.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem tasto) {
		// Identifico quale id viene premuto.
		int id = tasto.getItemId();
		// The method returns true after every branch, including unknown ids, so selections are
		// never passed on to the superclass.
		switch (id) {
			case R.id.save:
				// passo i valori con intent sulla seguente activity
				Intent Salva = new Intent(AdvancedRisultato.this, SalvaRicetta.class);
				Salva.putExtra("PG_BasePer" , PG_BasePer);
				Salva.putExtra("VG_BasePer" , VG_BasePer);
				Salva.putExtra("W_BasePer" , W_BasePer);
				Salva.putExtra("PG_ML_F" , PG_ML_F);
				Salva.putExtra("VG_ML_F" , VG_ML_F);
				Salva.putExtra("W_ML_F" , W_ML_F);
				Salva.putExtra("PG_RichiestoPer" ,PG_RichiestoPer);
				Salva.putExtra("VG_RichiestoPer" ,VG_RichiestoPer);
				Salva.putExtra("W_RichiestoPer" ,W_RichiestoPer);
				Salva.putExtra("Quantita_Richiesta" , Quantita_Richiesta);
				Salva.putExtra("base" , baseMl);
				Salva.putExtra("N_Base" , N_Base );
				Salva.putExtra("TipoAromi", TipoAromi);
				Salva.putExtra("NicoFinale", NicoFinale);
				Salva.putExtra("Aroma1_Nome",Aroma1_Nome);
				Salva.putExtra("Aroma2_Nome",Aroma2_Nome);
				Salva.putExtra("Aroma3_Nome",Aroma3_Nome);
				Salva.putExtra("Aroma4_Nome",Aroma4_Nome);
				Salva.putExtra("Aroma5_Nome",Aroma5_Nome);
				Salva.putExtra("Aroma6_Nome",Aroma6_Nome);
				Salva.putExtra("Aroma7_Nome",Aroma7_Nome);
				Salva.putExtra("Aroma8_Nome",Aroma8_Nome);
				Salva.putExtra("Aroma1_Per",Aroma1_Per);
				Salva.putExtra("Aroma2_Per",Aroma2_Per);
				Salva.putExtra("Aroma3_Per",Aroma3_Per);
				Salva.putExtra("Aroma4_Per",Aroma4_Per);
				Salva.putExtra("Aroma5_Per",Aroma5_Per);
				Salva.putExtra("Aroma6_Per",Aroma6_Per);
				Salva.putExtra("Aroma7_Per",Aroma7_Per);
				Salva.putExtra("Aroma8_Per",Aroma8_Per);
				Salva.putExtra("Aroma1_Ml",Aroma1_Ml);
				Salva.putExtra("Aroma2_Ml",Aroma2_Ml);
				Salva.putExtra("Aroma3_Ml",Aroma3_Ml);
				Salva.putExtra("Aroma4_Ml",Aroma4_Ml);
				Salva.putExtra("Aroma5_Ml",Aroma5_Ml);
				Salva.putExtra("Aroma6_Ml",Aroma6_Ml);
				Salva.putExtra("Aroma7_Ml",Aroma7_Ml);
				Salva.putExtra("Aroma8_Ml",Aroma8_Ml);
				startActivity(Salva);
				break;
			case R.id.aiuto:
				final Dialog dialogAiuto = new Dialog(AdvancedRisultato.this);
				dialogAiuto.setContentView(R.layout.dialog_help);
				dialogAiuto.setTitle(R.string.aiuto);
				Button OKAiuto = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
				TextView textVAiuto = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);
				// The help text is two string resources concatenated and rendered as HTML, so tags
				// inside them become formatting.
				textVAiuto.setText(Html.fromHtml(getResources().getString(R.string.HelpRisultato) +
						getResources().getString(R.string.HelpHintRisultato)));
				dialogAiuto.show();
				OKAiuto.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View arg0) {
						dialogAiuto.dismiss();
					}
				});
				break;

			case android.R.id.home:
				//Implementazione della funzione per la freccetta.
				AdvancedRisultato.this.finish();
				break;
			default:
				break; 
		} 

		return true;
	}

	// Funzione per arrotondare i valori in input al n di cifre dopo la virgola inviato come secondo parametro. 
	public static double arrotonda(double valore, int cifre) {
		// Scales by 10 to the power cifre, rounds with Math.round and scales back.
		// arrotonda(1.2345, 1) gives 12.345, then 12, then 1.2, and arrotonda(12.5, 0) gives 13.0.
		// Halves round toward positive infinity, so -2.5 with 0 digits becomes -2.0, and a
		// negative cifre rounds to tens, hundreds and so on.
		double p = Math.pow(10, cifre);
		valore = valore * p;
		double tmp = Math.round(valore);
		return tmp / p;
	}

	// Funzione per arrotondare i valori in input al n di cifre dopo la virgola inviato come secondo parametro.
	public static float arrotonda(float valore, int cifre) {
		// Same scaling as the double version; because p is a double, the product and division are
		// done in double precision and only the result is narrowed back to float.
		double p = Math.pow(10, cifre);
		double tmp = Math.round(valore * p);
		return (float) (tmp / p);
	}

	// Log del ciclo di vita dell'activity
	@Override
	public void onStart() {
		// The lifecycle callbacks only log their own name under the class's simple name and
		// otherwise defer to the superclass.
		super.onStart();
		Log.d(getClass().getSimpleName(), "onStart()");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(getClass().getSimpleName(), "onRestart()");
	}

	@Override public void onResume()   {
		super.onResume();
		Log.d(getClass().getSimpleName(), "onResume()");
	}

	@Override public void onPause() {
		Log.d(getClass().getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override public void onDestroy() {
		Log.d(getClass().getSimpleName(), "onDestroy()");
		super.onDestroy();
	}


}
