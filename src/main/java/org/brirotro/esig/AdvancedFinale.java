/*
 * Computes how many millilitres of nicotine base, PG, VG, water and up to eight aromas to mix for
 * a target liquid, starting from a base whose strength and PG/VG/water split arrive in the
 * launching intent. onCreate fills the target fields either from preferences or, in edit mode,
 * from a recipe row read through EsigDatabaseHelper, and attaches watchers that colour the three
 * composition fields red while they do not sum to 100. Calcola parses and validates the fields,
 * derives the base volume and each liquid's amount, and then either reports a negative amount or,
 * with the autocorrection preference, calls CorreggiVG or CorreggiPG. Those raise one percentage
 * and let Correggi rebalance another so the three total 100 again. Every correction leaves errore
 * true, so AdvancedRisultato opens only from a pass that needed no fix, and a corrected form must
 * be submitted again.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import org.brirotro.esig.database.EsigDatabaseHelper;

/**
 * Implements OnFocusChangeListener itself so the PG, VG and water fields share the clamping done
 * in onFocusChange.
 */
public	class   AdvancedFinale   extends AppCompatActivity 	 implements View.OnFocusChangeListener {

	 /**
	  * Log tag for Calcola's debug output; the lifecycle methods log under the simple class name
	  * instead.
	  */
	 private	String 	TAG						=	"[AdvancedFinale]";
	 /**
	  * Set true only when the intent carries a non-zero EDIT_MODE extra.
	  */
	 Boolean         	EDIT_MODE				= 	false;
	 private 	EsigDatabaseHelper 	myDBHelper;
	 /**
	  * Shared error flag: Calcola sets it from its checks, and CorreggiVG, CorreggiPG and Correggi
	  * force it true, so the result intent is built only when a pass finds nothing to report or
	  * fix.
	  */
	 boolean	    	errore						=false;

	public	String 	MY_AD_UNIT_ID			= 	"";
	/**
	 * Cursor over the edited recipe; opened only in edit mode, closed once the fields are filled,
	 * and checked again in onPause.
	 */
	Cursor 					myCur;

	/**
	 * Input fields: target volume, target nico, the PG/VG/water percentages, then eight name and
	 * percent pairs for the aromas.
	 */
	TextView MlLiquidoTxt,
	pgFinTxt,
	vgFinTxt,
	acqFinTxt,
	nicFinTxt,
	Aroma1NomeTxt,
	Aroma2NomeTxt,
	Aroma3NomeTxt,
	Aroma4NomeTxt,
	Aroma5NomeTxt,
	Aroma6NomeTxt,
	Aroma7NomeTxt,
	Aroma8NomeTxt,
	Aroma1PerTxt,
	Aroma2PerTxt,
	Aroma3PerTxt,
	Aroma4PerTxt,
	Aroma5PerTxt,
	Aroma6PerTxt,
	Aroma7PerTxt,
	Aroma8PerTxt
		;

	Button  	BottoneVaiRisultato;

	// -
	Double Acqua;
	// -
	Double vg;
	// -
	Double  pg;
	// -
	Double  base;
	// ----------------- Stato Iniziale -------------------------
	Double  N_Base;
	/**
	 * Base composition from the intent, as whole percentages, e.g. 50/50/0.
	 */
	Integer  PG_BasePer,VG_BasePer,W_BasePer;;
	// ----------------- Stato Finale --------------------------------------------------
	Double   N_Richiesta;
	/**
	 * Target state; Calcola re-reads all of it from the fields on every press, so edit-mode values
	 * only seed the screen.
	 */
	Integer  Quantita_Richiesta,PG_RichiestoPer,VG_RichiestoPer,W_RichiestoPer;
	// ----------------- Aromi -------------------------
	String Aroma1_Nome,Aroma2_Nome,Aroma3_Nome,Aroma4_Nome,Aroma5_Nome,Aroma6_Nome,Aroma7_Nome,Aroma8_Nome;
	/**
	 * Aroma percentages as parsed by Calcola, their sum totperAromi and the total aroma volume
	 * mlAromi = Quantita_Richiesta * totperAromi / 100.
	 */
	Double Aroma1_Per,Aroma2_Per,Aroma3_Per,Aroma4_Per,Aroma5_Per,Aroma6_Per,Aroma7_Per,Aroma8_Per,totperAromi,mlAromi;
	/**
	 * Millilitres for each aroma slot, 0.0 for an unused slot.
	 */
	Double Aroma1_Ml,Aroma2_Ml,Aroma3_Ml,Aroma4_Ml,Aroma5_Ml,Aroma6_Ml,Aroma7_Ml,Aroma8_Ml;
	/**
	 * Set only in edit mode, from the ID_RICETTA extra.
	 */
	Integer IdRicetta;
	/**
	 * Selects which liquid the aroma volume is taken from: "PG", "VG", and any other value is
	 * treated as water. Calcola and the correction methods call equalsIgnoreCase on it, so the
	 * intent must carry a TipoAromi extra.
	 */
	String TipoAromi;
	/**
	 * Read in onCreate for the target defaults and in Calcola for the autocorrection switch.
	 */
	SharedPreferences   sharedPrefs;


	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below.
		setContentView(R.layout.advanced_fin);

		// The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
		// activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		MY_AD_UNIT_ID=getString(R.string.MY_AD_UNIT_ID_BANNER);

		AdView    adsView = new AdView(this);
		adsView = 	(AdView)	findViewById(R.id.adsViewGoogle);
		adsView.setVisibility(View.VISIBLE);
		AdRequest 	adRequest = new AdRequest.Builder().build();
		// Loads a default ad request into the banner found in the layout.
		adsView.loadAd(adRequest);

		// - - - - - - -
		//---------  COLLEGA l'ID delle Caselle alla View XML --------------------------------------------------------
		// - - - - - - -

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// controlla se abbiamo il puntatore al db- se no lo creiamo
		if (  this.myDBHelper   ==null  )      myDBHelper    =   new EsigDatabaseHelper(this);

		MlLiquidoTxt	=	(TextView)	findViewById(R.id.mlLiquido);
		pgFinTxt		=	(TextView)	findViewById(R.id.pgFin);
		vgFinTxt		=	(TextView)	findViewById(R.id.vgFin);
		acqFinTxt		=	(TextView)	findViewById(R.id.acqFin);
		nicFinTxt		=	(TextView)	findViewById(R.id.nicFin);

		Aroma1NomeTxt	=	(TextView)	findViewById(R.id.Aroma1Nome);
		Aroma2NomeTxt	=	(TextView)	findViewById(R.id.Aroma2Nome);
		Aroma3NomeTxt	=	(TextView)	findViewById(R.id.Aroma3Nome);
		Aroma4NomeTxt	=	(TextView)	findViewById(R.id.Aroma4Nome);
		Aroma5NomeTxt	=	(TextView)	findViewById(R.id.Aroma5Nome);
		Aroma6NomeTxt	=	(TextView)	findViewById(R.id.Aroma6Nome);
		Aroma7NomeTxt	=	(TextView)	findViewById(R.id.Aroma7Nome);
		Aroma8NomeTxt	=	(TextView)	findViewById(R.id.Aroma8Nome);

		Aroma1PerTxt	=	(TextView)	findViewById(R.id.Aroma1Per);
		Aroma2PerTxt	=	(TextView)	findViewById(R.id.Aroma2Per);
		Aroma3PerTxt	=	(TextView)	findViewById(R.id.Aroma3Per);
		Aroma4PerTxt	=	(TextView)	findViewById(R.id.Aroma4Per);
		Aroma5PerTxt	=	(TextView)	findViewById(R.id.Aroma5Per);
		Aroma6PerTxt	=	(TextView)	findViewById(R.id.Aroma6Per);
		Aroma7PerTxt	=	(TextView)	findViewById(R.id.Aroma7Per);
		Aroma8PerTxt	=	(TextView)	findViewById(R.id.Aroma8Per);

		BottoneVaiRisultato =	(Button)    findViewById(R.id.BottoneVaiRisultato);

	 	// preferenze
		sharedPrefs = 	PreferenceManager.getDefaultSharedPreferences( this );

		// - - - - - - -
		//---------  CONTROLLA CHE IL DB SIA APERTO --------------------------------------------------------
		// - - - - - - -

		if (this.myDBHelper.CheckIfIsOpen() == false) {
			// The helper is opened only if it is not already open; getRicettabyID in the edit
			// branch needs an open database.
			this.myDBHelper.open();
		}

		// - - - - - - -
		//--------- IMPOSTA  FOCUS LISTER SULLE CASELLE --------------------------------------------------------
		// - - - - - - -

		pgFinTxt.setOnFocusChangeListener(this);
		// Only the three composition fields get focus clamping; volume, nico and aroma fields are
		// not clamped.
		vgFinTxt.setOnFocusChangeListener(this);
		acqFinTxt.setOnFocusChangeListener(this);

		//---------  PRENDIAMO L'Intent -----------------------------------------------------------------------------
		Intent i = getIntent();

		// statoINIZIALE
		PG_BasePer 		= i.getIntExtra("PG_BasePer",0);
		// Each missing base value defaults to 0; a base nico of 0 with a non-zero target is later
		// rejected by Calcola's nico check.
		VG_BasePer 		= i.getIntExtra("VG_BasePer",0);
		W_BasePer  		= i.getIntExtra("W_BasePer",0);
		N_Base	   		= i.getDoubleExtra("N_Base",0);
		TipoAromi		= i.getStringExtra("TipoAromi");

		// carichiamo dalle preference  o dal EDIT

		if  ( i.getIntExtra ( "EDIT_MODE" , 0 ) ==0  )				{

			// > > > > > > > > >  INSERIMENTO   < < < < < < < < <
			String N_stringa		= Integer.toString(sharedPrefs.getInt("nico_fin", 0));
			// Insert mode: targets come from preferences, falling back to 0 nico and a 50/40/10
			// split; the volume field keeps the layout's text.
			String PG_stringa		= Integer.toString(sharedPrefs.getInt("pg_fin", 50));
			String VG_stringa		= Integer.toString(sharedPrefs.getInt("vg_fin", 40));
			String H2O_stringa		= Integer.toString(sharedPrefs.getInt("h2o_fin", 10));

			//	- - - -  SCRIVIAMO sulle CASELLE - - -
			nicFinTxt.setText		(N_stringa);
			// No watcher is attached yet, so these writes do not recolour the fields; colours are
			// first computed on the next edit.
			pgFinTxt.setText		(PG_stringa);
			vgFinTxt.setText		(VG_stringa);
			acqFinTxt.setText		(H2O_stringa);

		 } 	else {

			// > > > > > > > > >  EDIT  < < < < < < < < <
			EDIT_MODE=true;
			// IDRicetta
			IdRicetta		 		=  		i.getIntExtra("ID_RICETTA",0);
			// Prendiamo dal DB la ricetta
			myCur	=	myDBHelper.getRicettabyID(IdRicetta);
			// spostiamo sulla prima riga
			myCur.moveToFirst();
			// quantit
			Quantita_Richiesta	   = 			myCur.getInt(myCur.getColumnIndex("quantita"));
			// Edit mode reads the first row of the recipe returned for ID_RICETTA, looking each
			// column up by name.
			N_Richiesta		 	   = 			myCur.getDouble(myCur.getColumnIndex("nico_finale"));
			PG_RichiestoPer		   = 			myCur.getInt(myCur.getColumnIndex("pg_comp_f"));
			VG_RichiestoPer		   = 			myCur.getInt(myCur.getColumnIndex("vg_comp_f"));
			W_RichiestoPer			= 			myCur.getInt(myCur.getColumnIndex("h2o_comp_f"));

			//	- - - -  SCRIVIAMO sulle CASELLE - - -

			MlLiquidoTxt.setText	(Integer.toString(Quantita_Richiesta));
			pgFinTxt.setText		(Integer.toString(PG_RichiestoPer));
			vgFinTxt.setText		(Integer.toString(VG_RichiestoPer));
			acqFinTxt.setText		(Integer.toString(W_RichiestoPer));
			nicFinTxt.setText		(Double.toString(N_Richiesta));

			// aromi
			if (myCur.getFloat(myCur.getColumnIndex("aroma1_per")) > 0 	) {
				// A slot is filled only when its stored percent is above zero; other slots keep
				// the layout's text, which Calcola normalises later.
				Aroma1NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma1_nome")));
				Aroma1PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma1_per"))));
			 }
			 if (myCur.getFloat(myCur.getColumnIndex("aroma2_per")) > 0 ) {
				Aroma2NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma2_nome")));
				Aroma2PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma2_per"))));
			 }
			if (myCur.getFloat(myCur.getColumnIndex("aroma3_per")) > 0 ) {
				Aroma3NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma3_nome")));
				Aroma3PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma3_per"))));
			 }
			if (myCur.getFloat(myCur.getColumnIndex("aroma4_per")) > 0 ) {
				Aroma4NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma4_nome")));
				Aroma4PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma4_per"))));
			 }
			if (myCur.getFloat(myCur.getColumnIndex("aroma5_per")) > 0 ) {
				Aroma5NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma5_nome")));
				Aroma5PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma5_per"))));
			 }
			if (myCur.getFloat(myCur.getColumnIndex("aroma6_per")) > 0 ) {
				Aroma6NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma6_nome")));
				Aroma6PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma6_per"))));
			 }
			 if (myCur.getFloat(myCur.getColumnIndex("aroma7_per")) > 0 ) {
				Aroma7NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma7_nome")));
				Aroma7PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma7_per"))));
			 }
			if (myCur.getFloat(myCur.getColumnIndex("aroma8_per")) > 0 ) {
				Aroma8NomeTxt.setText			(myCur.getString(myCur.getColumnIndex("aroma8_nome")));
				Aroma8PerTxt.setText			(Double.toString(myCur.getDouble(myCur.getColumnIndex("aroma8_per"))));
			 }

			 // After this the recipe values live only in the TextViews.
			 myCur.close();
		 }

		// - - - - - - - - - - - - - - - - - - - - - - - - - - - -
		// - -     EVENTO Cambio testo Caselle %                - -
		// - - - - - - - - - - - - - - - - - - - - - - - - - - - -

		// - - - - EVENTO Cambio testo PG % - - - -
		pgFinTxt.addTextChangedListener(new TextWatcher() {

			// Recolours all three fields together on every edit: white when CheckSumComposition
			// passes, red otherwise. Typing 60 in PG with VG 40 and water 10 gives 110 and turns
			// all three red. The VG and water watchers repeat this logic so the colours agree
			// whichever field changed.
			public void afterTextChanged(Editable s) {
				if ( CheckSumComposition( pgFinTxt, vgFinTxt, acqFinTxt ) == true) {
					pgFinTxt.setTextColor(Color.WHITE);
					vgFinTxt.setTextColor(Color.WHITE);
					acqFinTxt.setTextColor(Color.WHITE);
				} else {
					pgFinTxt.setTextColor(Color.RED);
					vgFinTxt.setTextColor(Color.RED);
					acqFinTxt.setTextColor(Color.RED);
				}
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {  }
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
		});

		// - - - - Evento Cambio testo VG % - - - -
		vgFinTxt.addTextChangedListener(new TextWatcher() {

			// Same rule as the PG watcher, so a VG edit also recolours PG and water.
			public void afterTextChanged(Editable s) {
				if ( CheckSumComposition( pgFinTxt, vgFinTxt, acqFinTxt ) == true) {
					pgFinTxt.setTextColor(Color.WHITE);
					vgFinTxt.setTextColor(Color.WHITE);
					acqFinTxt.setTextColor(Color.WHITE);
				} else {
					pgFinTxt.setTextColor(Color.RED);
					vgFinTxt.setTextColor(Color.RED);
					acqFinTxt.setTextColor(Color.RED);
				}

			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {  }
			public void onTextChanged(CharSequence s, int start,	int before, int count) {}
		});

		// - - - - Evento Cambio testo Acqua % - - - -
		acqFinTxt.addTextChangedListener(new TextWatcher() {

			// Same rule again; it also fires when Correggi or onFocusChange rewrites the water
			// field.
			public void afterTextChanged(Editable s) {
				if ( CheckSumComposition( pgFinTxt, vgFinTxt, acqFinTxt ) == true) {
					pgFinTxt.setTextColor(Color.WHITE);
					vgFinTxt.setTextColor(Color.WHITE);
					acqFinTxt.setTextColor(Color.WHITE);
				} else {
					pgFinTxt.setTextColor(Color.RED);
					vgFinTxt.setTextColor(Color.RED);
					acqFinTxt.setTextColor(Color.RED);
				}

			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) { 	}
			public void onTextChanged(CharSequence s, int start,int before, int count) {}
		});


	}



/**
 * Ignores its view and returns true whether or not Calcola reached the result screen.
 */
public boolean VaiAlRisultato( View v ) {
	Calcola();
	return true;
}

/**
 * Base volume is Quantita / (N_Base / nico target): 100 ml at 4 from a base of 20 gives 100 / 5 =
 * 20 ml. When both strengths are 0 base is half the volume. When only the target is 0, N_Base /
 * 0.0 is Infinity in double arithmetic and base becomes 0 ml. Validation, aroma sums, the
 * per-liquid amounts, corrections and the intent follow in that order.
 */
public void Calcola() {

	//  ------------- Controllo che le caselle non siano a ZERO -----------------
	if (MlLiquidoTxt.getText().toString().equalsIgnoreCase("")) {
		// Empty fields are rewritten as "0" on screen so the parse calls below always get a
		// number; a lone "." in the nico field is treated as empty because Double.parseDouble
		// rejects it.
		MlLiquidoTxt.setText("0");
	}
	if ((nicFinTxt.getText().toString().equalsIgnoreCase("")) || (nicFinTxt.getText().toString().equalsIgnoreCase("."))) {
		nicFinTxt.setText("0");
	}
	if (pgFinTxt.getText().toString().equalsIgnoreCase("")) {
		pgFinTxt.setText("0");
	}
	if (vgFinTxt.getText().toString().equalsIgnoreCase("")) {
		vgFinTxt.setText("0");
	}
	if (acqFinTxt.getText().toString().equalsIgnoreCase("")) {
		acqFinTxt.setText("0");
	}
	// --------------------------------------------------------------------------------------------------

	String s =  	acqFinTxt.getText().toString();
	// By now the water text is at least "0", so this parses the field like the others below.
	if  (s.isEmpty() || s==null )   {
		W_RichiestoPer = 0	 	   ;
	} else {
		W_RichiestoPer = Integer.parseInt	(acqFinTxt.getText().toString());
	}
	// quantit  finale
	Quantita_Richiesta	   = Integer.parseInt	(MlLiquidoTxt.getText().toString());
	// Nico alla fine
	N_Richiesta			   = Double.parseDouble	(nicFinTxt.getText().toString());
	// PG alla fine
	PG_RichiestoPer		   = Integer.parseInt	(pgFinTxt.getText().toString());
	// The composition percentages are whole numbers; a decimal in any of these fields makes
	// Integer.parseInt throw.
	VG_RichiestoPer		   = Integer.parseInt	(vgFinTxt.getText().toString());

	// - - - - - - - - - - - - - -  CONTROLLIAMO la BONT degli input  - - - - - - - - - - - - - - - - - -

	if  	(Quantita_Richiesta<=0)			{
			// The three checks stop at the first failure and show one toast: non-positive volume,
			// then target nico above base nico, then the sum rule.
			errore=true;
			Toast.makeText(this, this.getString(R.string.ErroreDiQuantita), Toast.LENGTH_LONG ).show();
	}
	else if	(N_Richiesta > N_Base)	{
			// E.g. a target of 24 from a base of 20 is rejected, since diluting cannot raise the
			// strength.
			errore=true;
			Toast.makeText(this, this.getString(R.string.ErroreDiNico), Toast.LENGTH_LONG ).show();
	}
	else if	(CheckSumComposition(pgFinTxt	,	vgFinTxt	,	acqFinTxt ) 	== false) {
			// Reached when the percentages are not all digits or do not total exactly 100.
			errore=true;
			Toast.makeText(this, this.getString(R.string.ErroreDiLiquido), Toast.LENGTH_LONG ).show();
	}
	else	{
			// Clearing the flag here lets the volume computation below run.
			errore=false;
	}
	// - - - - - Iniziamo a calcolare se la sintassi  corretta - - - - - - - - - - - - - -

      if (errore == false) {


        // ------ Calcoliamo Base --- > quanto Nico
        if ( (Double.parseDouble	(nicFinTxt.getText().toString()) == 0 ) && (N_Base == 0) ) {
            // se nico finale e nico base sono a zero, la base e' la meta' della quantita'
            base = ((double) Quantita_Richiesta) / 2;
        } else {
            // poniamo il nico base come richiesto
            base = ((double)Quantita_Richiesta) / (N_Base / Double.parseDouble( nicFinTxt.getText().toString() ));
        }


        //  ------------- Controllo che le caselle non siano a ZERO -----------------
        if ((Aroma1PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma1PerTxt.getText().toString().equalsIgnoreCase("."))) {
            // Aroma percents get the same empty or "." normalisation as the nico field, so every
            // aroma text is parseable here and in CorreggiVG and CorreggiPG, which re-read them.
            Aroma1PerTxt.setText("0");
        }
        if ((Aroma2PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma2PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma2PerTxt.setText("0");
        }
        if ((Aroma3PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma3PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma3PerTxt.setText("0");
        }
        if ((Aroma4PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma4PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma4PerTxt.setText("0");
        }
        if ((Aroma5PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma5PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma5PerTxt.setText("0");
        }
        if ((Aroma6PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma6PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma6PerTxt.setText("0");
        }
        if ((Aroma7PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma7PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma7PerTxt.setText("0");
        }
        if ((Aroma8PerTxt.getText().toString().equalsIgnoreCase("")) || (Aroma8PerTxt.getText().toString().equalsIgnoreCase("."))) {
            Aroma8PerTxt.setText("0");
        }

        // - - - - - Controlliamo che  Aroma1 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma1NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma1PerTxt.getText().toString().equalsIgnoreCase("")))    {
            // The percent text was just normalised, so in practice a slot is zeroed only when its
            // name is empty; a named slot at "0" still passes its name on with 0 ml.
            Aroma1_Nome = "";
            Aroma1_Per  = 0.0;
            Aroma1_Ml	=   0.0;
        }
        else    {
           // Millilitres are volume * percent / 100: 5 % of 100 ml gives 5 ml; the other seven
           // slots follow the same rule.
           Aroma1_Ml=((double) Quantita_Richiesta* Double.parseDouble( Aroma1PerTxt.getText().toString() ) /100.0);
           Aroma1_Nome=Aroma1NomeTxt.getText().toString();
           Aroma1_Per=Double.parseDouble( Aroma1PerTxt.getText().toString()  );
         }

        // - - - - - Controlliamo che  Aroma2 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma2NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma2PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma2_Nome = "";
            Aroma2_Per  = 0.0;
            Aroma2_Ml	=   0.0;
        }
        else 	{
            Aroma2_Ml=((double) Quantita_Richiesta* Double.parseDouble( Aroma2PerTxt.getText().toString() ) /100.0);
            Aroma2_Nome=Aroma2NomeTxt.getText().toString();
            Aroma2_Per=Double.parseDouble( Aroma2PerTxt.getText().toString()  );
        }

        // - - - - - Controlliamo che  Aroma3 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma3NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma3PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma3_Nome = "";
            Aroma3_Per= 0.0;
            Aroma3_Ml	=   0.0;
        }
          else {
            Aroma3_Ml=((double) Quantita_Richiesta* Double.parseDouble( Aroma3PerTxt.getText().toString() ) /100.0);
            Aroma3_Nome=Aroma3NomeTxt.getText().toString();
            Aroma3_Per=Double.parseDouble( Aroma3PerTxt.getText().toString()  );

        }

        // - - - - - Controlliamo che  Aroma4 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma4NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma4PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma4_Nome = "";
            Aroma4_Per = 0.0;
            Aroma4_Ml	=   0.0;
        }
        else {
            Aroma4_Ml=((double) Quantita_Richiesta* Double.parseDouble( Aroma4PerTxt.getText().toString() ) /100.0);
            Aroma4_Nome=Aroma4NomeTxt.getText().toString();
            Aroma4_Per=Double.parseDouble( Aroma4PerTxt.getText().toString()  );
        }

        // - - - - - Controlliamo che  Aroma5 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma5NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma5PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma5_Nome = "";
            Aroma5_Per = 0.0;
            Aroma5_Ml	=   0.0;
        }
        else  {
            Aroma5_Ml=((double) Quantita_Richiesta* Double.parseDouble( Aroma5PerTxt.getText().toString() ) /100.0);
            Aroma5_Nome=Aroma5NomeTxt.getText().toString();
            Aroma5_Per=Double.parseDouble( Aroma5PerTxt.getText().toString()  );
        }

        // - - - - - Controlliamo che  Aroma6 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma6NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma6PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma6_Nome = "";
            Aroma6_Per = 0.0;
            Aroma6_Ml	=   0.0;
        }
        else    {
            Aroma6_Ml = ((double) Quantita_Richiesta* Double.parseDouble( Aroma6PerTxt.getText().toString() ) /100.0);
            Aroma6_Nome = Aroma6NomeTxt.getText().toString();
            Aroma6_Per = Double.parseDouble( Aroma6PerTxt.getText().toString()  );
        }

        // - - - - - Controlliamo che  Aroma7 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma7NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma7PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma7_Nome = "";
            Aroma7_Per = 0.0;
            Aroma7_Ml	=   0.0;
        }
        else   {
            Aroma7_Ml = ((double) Quantita_Richiesta* Double.parseDouble( Aroma7PerTxt.getText().toString() ) /100.0);
            Aroma7_Nome = Aroma7NomeTxt.getText().toString();
            Aroma7_Per = Double.parseDouble( Aroma7PerTxt.getText().toString()  );
        }

        // - - - - - Controlliamo che  Aroma8 sia allocato - - - - - - - - - - - - - - - - - - - - - -
        if ((Aroma8NomeTxt.getText().toString().equalsIgnoreCase("")) || (Aroma8PerTxt.getText().toString().equalsIgnoreCase("")))    {
            Aroma8_Nome = "";
            Aroma8_Per = 0.0;
            Aroma8_Ml	=   0.0;
        }
        else {
            Aroma8_Ml = ((double) Quantita_Richiesta* Double.parseDouble( Aroma8PerTxt.getText().toString() ) /100.0);
            Aroma8_Nome = Aroma8NomeTxt.getText().toString();
            Aroma8_Per = Double.parseDouble( Aroma8PerTxt.getText().toString()  );
        }

        // - - - - - Sommiamo % degli aromi  - - - - - - - - - - - - - - - - - - - - - -
        totperAromi =   Aroma1_Per + Aroma2_Per +
                Aroma3_Per + Aroma4_Per +
                Aroma5_Per + Aroma6_Per +
                Aroma7_Per + Aroma8_Per;
        // Total aroma volume, e.g. 5 % and 3 % of 100 ml give 8 ml; it is taken from PG, VG or
        // water below, depending on TipoAromi.
        mlAromi=((double) Quantita_Richiesta* totperAromi /100.0);

        // ______________________________________________________________________________________________________________________
        // ---------------------------------  Calcolo l'acqua   -------------------------------
        // ______________________________________________________________________________________________________________________

        Double h20_a =  ((double) Quantita_Richiesta* Double.parseDouble(acqFinTxt.getText().toString()) / 100.0);
        // Water to add is the target water minus the water already in the base: 100 ml at 10 %
        // with 20 ml of a 0 % water base gives 10 − 0 = 10 ml.
        Double h20_b =  (base *  ( (double) W_BasePer) / 100.0);


        // ______________________________________________________________________________________________________________________
        // -------------------------------- Calcolo il PG ----------------------------------
        // ______________________________________________________________________________________________________________________

        Double  PG_a =  ( ( (double)Quantita_Richiesta * Double.parseDouble(pgFinTxt.getText().toString()) ) / 100.0) ;
        // Same for PG: 100 ml at 50 % is 50 ml, and 20 ml of a 50 % PG base already holds 10 ml,
        // leaving 40 ml before aromas.
        Double  PG_b  =  ( base * ((double) PG_BasePer )  ) / 100.0;


        // ______________________________________________________________________________________________________________________
        // --------------------------------Calcolo il VG ------------------------------------
        // ______________________________________________________________________________________________________________________

        Double  VG_a    =   (((double)Quantita_Richiesta) * Double.parseDouble(vgFinTxt.getText().toString())) / 100.0;
        // Same for VG: at 40 % target and a 50 % VG base of 20 ml, 40 − 10 = 30 ml before aromas.
        Double  VG_b  =   (base* ( (double)VG_BasePer ))   / 100.0;


        // Debug trace of the target and base shares before aromas are subtracted.
        Log.d(TAG,"h20_a "    +h20_a);
        Log.d(TAG,"h20_b "    +h20_b);
        Log.d(TAG,"PG_a "    +PG_a);
        Log.d(TAG,"PG_b "    +PG_b);
        Log.d(TAG,"VG_a "    +VG_a);
        Log.d(TAG,"VG_b "    +VG_b);

        Log.d(TAG,"Tipo Aromi -"+TipoAromi+"-");

        // PG aromas come out of PG. Continuing the example with 10 ml of PG aromas: pg = 40 − 10 −
        // 10 = 20 ml, vg = 30 ml, water 10 ml, and 20 base + 20 + 30 + 10 + 10 aroma = 90 ml plus
        // the base's own 10 ml PG and 10 ml VG counted in the base, giving 100 ml.
        if (TipoAromi.equalsIgnoreCase("PG")) {
            Log.d(TAG,"Tipo Aromi(PG) "+TipoAromi);

            pg      =   (PG_a  -  PG_b)- mlAromi  ;
            vg      =   (VG_a  -  VG_b);
            Acqua   =   (h20_a -  h20_b);

        }	else if (TipoAromi.equalsIgnoreCase("VG")) {

            Log.d(TAG,"Tipo Aromi(VG) "+TipoAromi);

            // VG aromas come out of VG instead; PG and water are just target minus base share.
            pg      =   (PG_a  -  PG_b);
            vg      =   (VG_a  -  VG_b) - mlAromi ;
            Acqua   =   (h20_a -  h20_b);

        } else	{

            Log.d(TAG,"Tipo Aromi(H2O) "+TipoAromi);

            // Any TipoAromi other than PG or VG lands here and the aroma volume comes out of
            // water.
            pg      =   (PG_a  -  PG_b);
            vg      =   (VG_a  -  VG_b);
            Acqua   =   (h20_a -  h20_b) - mlAromi ;
        }


        	// Reset because fresh amounts were just computed; the checks below are independent, so
        	// one press can show several toasts and run several corrections.
        	errore=false;
            // Only a toast; the separate VG and PG checks below still run and may correct both.
            if  (  (pg <0)  &&  (vg <0) 			)    {
				errore=true;
				Toast.makeText(this, this.getString(R.string.ErroreDiNicoQuantita), Toast.LENGTH_SHORT ).show();
        	}

			if  (   vg < 0  						)    {
                errore=true;
        		// With autocorrection off (the default) only a toast is shown; otherwise
        		// CorreggiVG raises VG until vg is no longer negative and rebalances PG or water.
        		if (sharedPrefs.getBoolean("autocorrection", false))    { CorreggiVG();     }
        		else{   Toast.makeText(this, this.getString(R.string.ErroreDiVG), Toast.LENGTH_SHORT).show();   	}
        	}

            if  (   pg < 0  						)     {

                errore=true;
                // pg still holds the amount computed above, since CorreggiVG updates only vg and
                // the fields.
                if (sharedPrefs.getBoolean("autocorrection", false))   { CorreggiPG();      }
                else                                           										{  Toast.makeText(this, this.getString(R.string.ErroreDiPG), Toast.LENGTH_SHORT ).show();  }

            }
            if  (      Acqua < 0     )
            {
				errore=true;
				// Water is not searched like PG and VG; Correggi sets it to 100 − VG − PG on
				// screen and the toast reports the problem.
				Correggi("H2O");
				Toast.makeText(this, this.getString(R.string.ErroreDiAcquaQuantita), Toast.LENGTH_SHORT ).show();

			}
          	// An aroma total above 50 % is reported only; nothing is corrected.
          	if  (   totperAromi > 50   )      {
				errore=true;
				Toast.makeText(this, this.getString(R.string.ErroreDiAromi), Toast.LENGTH_SHORT ).show();
 			}

			// Debug dump of the inputs that produced this pass.
			Log.d  ( TAG , "----------------------------------------------------"   	)            ;
			Log.d  ( TAG , "NICO_I :"+N_Base  	    )            ;
			Log.d  ( TAG , "PG_I :"+PG_BasePer	    )            ;
			Log.d  ( TAG , "VG_I :"+VG_BasePer	    )            ;
			Log.d  ( TAG , "H2O_I :"+W_BasePer	    )            ;
			Log.d  ( TAG , "NICO_F :"+N_Richiesta  )             ;
			Log.d  ( TAG , "QUANTITA_F :"+Quantita_Richiesta)    ;
			Log.d  ( TAG , "BASE :"+base 		    )            ;
			Log.d  ( TAG , "PG_F :"+PG_RichiestoPer )            ;
			Log.d  ( TAG , "VG_F :"+VG_RichiestoPer )            ;
			Log.d  ( TAG , "H2O_F :"+W_RichiestoPer)             ;
			Log.d  ( TAG , "----------------------------------------------------"   	)            ;

			// - - - - -  PREPARO L'INTENT - - - - - - - - - - - - - - - - - - - - - - - - - - -
     		// non  errore  passa a inviare all'intent
        	if (errore==false) {

			//		AdvancedRisultato
			// intent
			Intent resultUI = new Intent(this , AdvancedRisultato.class);

          	// The base composition passes through unchanged so the result screen can show it.
          	resultUI.putExtra  ( "PG_BasePer"    , PG_BasePer    );
          	resultUI.putExtra  ( "VG_BasePer"    , VG_BasePer    );
          	resultUI.putExtra  ( "W_BasePer"     , W_BasePer     );
          	resultUI.putExtra  ( "N_Base"        , N_Base        );

			// Forwarded so the result screen knows which liquid the aromas were taken from.
			resultUI.putExtra  ( "TipoAromi"    , TipoAromi       );


          	// Volumes in ml travel with the percentages re-read from the fields; with errore false
          	// nothing rewrote the fields in this pass.
          	resultUI.putExtra  ( "base"    		 , base);
          	resultUI.putExtra  ( "pg"    		 , pg	);
			  resultUI.putExtra  ( "pgPer"    	 , Integer.valueOf  ( pgFinTxt.getText().toString())	);
          	resultUI.putExtra  ( "vg"   		 , vg   );
			  resultUI.putExtra  ( "vgPer"    	 , Integer.valueOf   (vgFinTxt.getText().toString() )  );
          	resultUI.putExtra  ( "Acqua"   		 , Acqua);
			  resultUI.putExtra  ( "AcquaPer"    , Integer.valueOf   ( acqFinTxt.getText().toString() )   );

          	// Nico and volume are re-parsed from the fields; they hold the same values as
          	// N_Richiesta and Quantita_Richiesta here.
          	resultUI.putExtra  ( "NicoFinale"       , Double.parseDouble(nicFinTxt.getText().toString())	);
			resultUI.putExtra  ( "Quantita_Richiesta" , Integer.parseInt(MlLiquidoTxt.getText().toString())	    );


			Log.d  ( TAG , "----------- MANDIAMO COME INTENT ------------------------------" 			);
			Log.d  ( TAG , "NICO_I :"+N_Base  	    )            ;
			Log.d  ( TAG , "PG_I :"+PG_BasePer	    )            ;
			Log.d  ( TAG , "VG_I :"+VG_BasePer	    )            ;
			Log.d  ( TAG , "H2O_I :"+W_BasePer	    )            ;
			Log.d  ( TAG , "NICO_F :"+Double.parseDouble(nicFinTxt.getText().toString()) )             ;
			Log.d  ( TAG , "QUANTITA_F :"+Integer.parseInt(MlLiquidoTxt.getText().toString()))    ;
			Log.d  ( TAG , "BASE :"+base 		    )            ;
			Log.d  ( TAG , "PG_F :"+Integer.valueOf  ( pgFinTxt.getText().toString()) )            ;
			Log.d  ( TAG , "VG_F :"+Integer.valueOf   (vgFinTxt.getText().toString())  )            ;
			Log.d  ( TAG , "H2O_F :"+Integer.valueOf   ( acqFinTxt.getText().toString()))           ;
			Log.d  ( TAG , "----------------------------------------------------"   	);

			// ---- Trasferiamo anche i dati riguardanti gli aromi

			resultUI.putExtra   ("Aroma1_Nome"      , Aroma1_Nome                    );
			// Unused slots send an empty name, set by Calcola's slot check.
			resultUI.putExtra   ("Aroma2_Nome"      , Aroma2_Nome                    );
			resultUI.putExtra   ("Aroma3_Nome"      , Aroma3_Nome                    );
			resultUI.putExtra   ("Aroma4_Nome"      , Aroma4_Nome                    );
			resultUI.putExtra   ("Aroma5_Nome"      , Aroma5_Nome                    );
			resultUI.putExtra   ("Aroma6_Nome"      , Aroma6_Nome                    );
			resultUI.putExtra   ("Aroma7_Nome"      , Aroma7_Nome                    );
			resultUI.putExtra   ("Aroma8_Nome"      , Aroma8_Nome                    );

			// Percentages for each slot, 0.0 for unused ones.
			resultUI.putExtra   ("Aroma1_Per"       , Aroma1_Per                    );
			resultUI.putExtra   ("Aroma2_Per"       , Aroma2_Per                    );
			resultUI.putExtra   ("Aroma3_Per"       , Aroma3_Per                    );
			resultUI.putExtra   ("Aroma4_Per"       , Aroma4_Per                    );
			resultUI.putExtra   ("Aroma5_Per"       , Aroma5_Per                    );
			resultUI.putExtra   ("Aroma6_Per"       , Aroma6_Per                    );
			resultUI.putExtra   ("Aroma7_Per"       , Aroma7_Per                    );
			resultUI.putExtra   ("Aroma8_Per"       , Aroma8_Per                    );

			// Per-slot millilitres from Calcola, 0.0 for unused ones.
			resultUI.putExtra   ("Aroma1_Ml"        , Aroma1_Ml                    );
			resultUI.putExtra   ("Aroma2_Ml"        , Aroma2_Ml                    );
			resultUI.putExtra   ("Aroma3_Ml"        , Aroma3_Ml                    );
			resultUI.putExtra   ("Aroma4_Ml"        , Aroma4_Ml                    );
			resultUI.putExtra   ("Aroma5_Ml"        , Aroma5_Ml                    );
			resultUI.putExtra   ("Aroma6_Ml"        , Aroma6_Ml                    );
			resultUI.putExtra   ("Aroma7_Ml"        , Aroma7_Ml                    );
			resultUI.putExtra   ("Aroma8_Ml"        , Aroma8_Ml                    );

         	// finish is not called, so this activity stays below the result screen.
         	startActivity(resultUI);

        	}

    	}
	// ___________________________________________________________________________________________________________________________

}


// - - - - - - - - -------------------------------- 0 - - - -- - - - - - - - - - - - - - - -- -
// - - - - - - - -    Correggi la % VG in automatico     - - - - - - - - - - - - -
// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
public void CorreggiVG() {

	// Raises the VG percent by 1, then 2, and so on above the current field value until the VG
	// still to add is no longer negative. It then writes that percent and takes the difference
	// back from PG, or from water when PG is 0%, so the three fields sum to 100 again. The aroma
	// volume counts against VG only when the aromas are VG-based.
	Double  vg_corretto=0.0;
	// vg_b, the VG already in the base, does not change in the loop but is recomputed on each
	// pass.
	Double  vg_b=0.0;

	System.out.println("[CorreggiVG] INZIO");

	// diz predefinito
	int contatore=1;
	// Testo keeps the last percent tried; Calcola calls this only with vg below zero, so the loop
	// runs at least once and overwrites it.
	String Testo="0";

	// asseviamo errore
	errore=true;

	// PG aromas do not touch VG, so vg here is simply the target share minus the base share.
	if (TipoAromi.equalsIgnoreCase("PG")) {

		while (vg < 0) {

          // E.g. 100 ml, VG field 20, base 50 ml at 50 % VG so vg_b = 25: step 1 gives 21 − 25 =
          // −4, step 5 gives 25 − 25 = 0, the loop stops and the field becomes "25".
          vg_corretto =  ((double) Quantita_Richiesta * (  (  Double.parseDouble(vgFinTxt.getText().toString()) + (double) contatore)) / 100);
          vg_b 		=  (base *  ( (double) VG_BasePer ))   / 100.0;

            vg = vg_corretto - vg_b  ;
            // The field is parsed as a double and truncated to an int for the new text.
            Testo= Integer.toString((int) (Double.valueOf   (vgFinTxt.getText().toString()) + contatore  ));

            // incremento il contatore
            contatore++;
		}

		// riscriviamo il vg
		vgFinTxt.setText(Testo);

		// messaggio
		Toast.makeText(this, this.getString(R.string.CorrVG) + " " + Testo + " %", Toast.LENGTH_SHORT ).show();

		// se il PG e' a 0% cediamo l'acqua, altrimenti il PG
		if  ( Integer.valueOf ( pgFinTxt.getText().toString() )==0)  {
								// E.g. VG raised from 20 to 25 with water at 10 gives PG 100 − 25
								// − 10 = 65.
								Correggi("H2O");
		}
		else 	{
			Correggi("PG");
		}

	} else  {

		// > > > > >  AROMI
		// - - - - - Sommiamo % degli aromi  - - - - - - - - - - - - - - - - - - - - - -
		while (vg < 0) {

            // This branch covers VG and water aromas; the VG target and base shares are computed
            // as in the PG branch.
            vg_corretto =  ((double) Quantita_Richiesta * (  (  Double.parseDouble(vgFinTxt.getText().toString()) + (double) contatore)) / 100);
            vg_b 		=  ( base  *  ( (double) VG_BasePer ))   / 100.0;

            // The aroma total is re-read from the normalised fields on each pass.
            totperAromi =   Double.valueOf  ( Aroma1PerTxt.getText().toString() ) + Double.valueOf ( Aroma2PerTxt.getText().toString() )+
                    Double.valueOf  ( Aroma3PerTxt.getText().toString() ) + Double.valueOf ( Aroma4PerTxt.getText().toString() )+
                    Double.valueOf  ( Aroma5PerTxt.getText().toString() ) + Double.valueOf ( Aroma6PerTxt.getText().toString() )+
                    Double.valueOf  ( Aroma7PerTxt.getText().toString() ) + Double.valueOf ( Aroma8PerTxt.getText().toString() );
            mlAromi=((double) Quantita_Richiesta* totperAromi /100.0);

            // Only VG aromas lower vg; with water aromas the aroma volume plays no part here.
            vg = vg_corretto - vg_b - (TipoAromi.equalsIgnoreCase("VG") ? mlAromi : 0.0) ;

			// correggo la VG
			Testo= Integer.toString(Integer.parseInt(vgFinTxt.getText().toString())+contatore);
			// Testo is taken before the increment, so it matches the percent that produced the
			// last vg.
			contatore=contatore+1;
		 }

		// The new percent is written after the loop and fires the watchers, which recolour the
		// three fields.
		vgFinTxt.setText(Testo);

		// correggo la VG in visualizzazione
		Toast.makeText(this, this.getString(R.string.CorrVG)+" "+Testo+" %", Toast.LENGTH_SHORT ).show();

		// correggiamo il PG
		Correggi("PG");

	}
}

	// - - - - - - - - -------------------------------- 1 - - - -- - - - - - - - - - - - - - - -- -
	// - - - - - - - -    Correggi la % PG  in automatico     - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public void CorreggiPG() {

		// Forces errore so Calcola does not open the result screen in the same press.
		errore=true;

		System.out.println("[CorreggiPG] INZIO");

		// diz predefinito
		int contatore=1;
		String Testo="0";
		double  pg_corretto=0.0;
		double  pg_b=0.0;

		// With PG aromas the aroma volume is subtracted inside the loop, as Calcola does.
		if (TipoAromi.equalsIgnoreCase("PG")) {

			// della % del PG con le varie % aromatiche
			while (pg < 0) {

                // E.g. 100 ml, PG field 30, base 50 ml at 50 % PG (pg_b = 25), 10 ml of aromas:
                // step 1 gives 31 − 25 − 10 = −4, step 5 gives 35 − 25 − 10 = 0, so the field
                // becomes "35".
                pg_corretto =  ((double) Quantita_Richiesta * (  (  Double.parseDouble(pgFinTxt.getText().toString()) + (double) contatore)) / 100);
                pg_b 		=  (base * ( (double) PG_BasePer ))   / 100.0;

                // - - - - - Sommiamo % degli aromi  - - - - - - - - - - - - - - - - - - - - - -
                totperAromi =   Double.valueOf  ( Aroma1PerTxt.getText().toString() ) + Double.valueOf ( Aroma2PerTxt.getText().toString() )+
                        Double.valueOf  ( Aroma3PerTxt.getText().toString() ) + Double.valueOf ( Aroma4PerTxt.getText().toString() )+
                        Double.valueOf  ( Aroma5PerTxt.getText().toString() ) + Double.valueOf ( Aroma6PerTxt.getText().toString() )+
                        Double.valueOf  ( Aroma7PerTxt.getText().toString() ) + Double.valueOf ( Aroma8PerTxt.getText().toString() );
                // Recomputed from the fields each pass, matching Calcola's total.
                mlAromi=((double) Quantita_Richiesta* totperAromi /100.0);


				pg = pg_corretto - pg_b  -mlAromi;
				// Built before the increment so it matches the percent that produced the last pg.
				Testo= Integer.toString(Integer.parseInt(pgFinTxt.getText().toString())+contatore);

				// incremento il contatore
				contatore++;
			}

			// correggiamo il PG
			pgFinTxt.setText(Testo);

			// Then VG is set to 100 − PG − water so the sum rule holds again.
			Toast.makeText(this, this.getString(R.string.CorrPG) + " " + Testo + " %", Toast.LENGTH_SHORT ).show();

			// > > >   Alleggeriamo VG
			Correggi("VG");


		} else  {

			// PG NORMALE
			while (pg < 0) {

                // For VG or water aromas PG is only the target share minus the base share.
                pg_corretto =  ((double) Quantita_Richiesta * (  (  Double.parseDouble(pgFinTxt.getText().toString()) + (double) contatore)) / 100);
                pg_b 		=  (base *  ( (double) PG_BasePer ))   / 100.0;
                pg = pg_corretto - pg_b;
                Testo= Integer.toString(Integer.parseInt(pgFinTxt.getText().toString())+contatore);

				// incremento il contatore
				contatore++;
			}

			// correggiamo il PG
			pgFinTxt.setText(Testo);
			// As in the PG-aroma branch, VG then gives way to keep the total at 100.
			Toast.makeText(this, this.getString(R.string.CorrPG)+" "+Testo+" %", Toast.LENGTH_SHORT ).show();

			// Alleggeriamo il VG
			Correggi("VG");

		}

	}


	// - - - - - - - - -------------------------------- 2 - - - -- - - - - - - - - - - - - - - -- -
	// - - - - - - - -    Cedi la % del PG in automatico     - - - - - - - - - - - - -
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public void Correggi(String s) {

		// Console trace only; the chosen key is not printed.
		System.out.println("[AdvanedFinale]  CorreggiCosa][]:"  );

		// Any rebalance counts as an error, so the user must press again to see the result.
		errore=true;
		int m=0;

 		// Keys are compared case-insensitively.
 		if (s.equalsIgnoreCase("PG")) {
			// cedi il PG
			m= 100- Integer.parseInt(vgFinTxt.getText().toString())- Integer.parseInt(acqFinTxt.getText().toString());
		    // E.g. VG 45 and water 10 give PG 45. If the other two exceed 100 the text turns
		    // negative, e.g. "-5", the digit test in CheckSumComposition fails and the watchers
		    // colour the fields red.
		    pgFinTxt.setText(Integer.toString(m));

		}
 		else if (s.equalsIgnoreCase("VG")) {
			// cedi il VG
			m= 100- Integer.parseInt(pgFinTxt.getText().toString())- Integer.parseInt(acqFinTxt.getText().toString());
		    // VG takes whatever PG and water leave, e.g. PG 65 and water 10 give 25.
		    vgFinTxt.setText(Integer.toString(m));
		}
		else if (s.equalsIgnoreCase("H2O")) {
			// cedi il ACQUA
			m= 100- Integer.parseInt(vgFinTxt.getText().toString())- Integer.parseInt(pgFinTxt.getText().toString());
			// Water takes whatever PG and VG leave, e.g. PG 50 and VG 45 give 5.
			acqFinTxt.setText(Integer.toString(m));

		}
		// altrimenti uso il 50 40 10
		else {
    		// Any other key resets to 50/40/10, the same split used as preference defaults in
    		// onCreate.
    		pgFinTxt.setText("50");
    		vgFinTxt.setText("40");
    		acqFinTxt.setText("10");
		}

	}


	// ___________________________________________________________________________________________________________________________

	@Override
	public	boolean 	onCreateOptionsMenu(Menu menu) {
        // CREAZIONE BARRA DEL MENU
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar_help, menu);
        // return
       return true;
    }

	/**
	 * Every path returns true, so no item falls through to the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// - - - - - - - - - - - - - - - - - -   BARRA DEL MENU - - - - - - - - - - - - - - - - - - -
		// quale item mi  stato inviato ??
		switch (item.getItemId()) {

			case android.R.id.home:
				// Up arrow closes this screen without saving or computing anything.
				this.finish();
				break;

			case R.id.aiuto:

				// Declared final so the OK button's listener below can capture it.
				final	Dialog  dialogAiuto	= new Dialog(this);
				dialogAiuto.setContentView(R.layout.dialog_help);
				dialogAiuto.setTitle(R.string.aiuto);

				// poniamo le caselle sullo schermo
				Button bottoneOK 		=(Button)dialogAiuto.findViewById(R.id.bottoneOK);
				TextView textViewAiuto 	=(TextView)dialogAiuto.findViewById(R.id.textViewHelp);

        		// Two help string resources are joined and rendered as HTML.
        		textViewAiuto.setText(Html.fromHtml(getResources().getString(R.string.HelpFinale)+getResources().getString(R.string.HelpHintFinale)));

        		dialogAiuto.show();

        		// - - - - - -
        		// poni la OK nel dialog
        		bottoneOK.setOnClickListener(new View.OnClickListener() {
    			// OK only dismisses the dialog; no field is touched.
    			@Override
				public void onClick(View v) { 	dialogAiuto.dismiss();  }
        		});
                    break;

		}
		// return del menu
		return true;
	}


    /**
     * Rounds to the given number of decimals by scaling, rounding to the nearest long and scaling
     * back: 3.14159 with 2 gives 314.159, then 314, then 3.14; Math.round sends halves up, so 2.5
     * becomes 3 and −2.5 becomes −2.
     */
    public static double arrotonda(double value, int places) {
		return ((double) Math.round(value * Math.pow(10,places))) /  (Math.pow(10, places));
	}

    /**
     * Float variant; the arithmetic runs in double and the result is cast back to float.
     */
    public static float arrotonda(float dato, int cifre) {
		return (float) ((double) Math.round(((double) dato) * Math.pow(10, cifre)) /  Math.pow(10, cifre));
	}

    /**
     * The lifecycle callbacks log their own names; onPause and onDestroy also release resources.
     */
    @Override
	public void onStart() {
		super.onStart();
		Log.d(this.getClass().getSimpleName(),"onStart()");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(this.getClass().getSimpleName(),"onRestart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(this.getClass().getSimpleName(), "onResume()");
	}

	@Override
	public void onPause() {
		Log.d(this.getClass().getSimpleName(), "onPause()");
		// myCur is non-null only if edit mode opened a cursor.
		if (myCur!=null)    { myCur.close();  }
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(this.getClass().getSimpleName(), "onDestroy()");
		// Closes the database helper opened in onCreate.
		myDBHelper.close();
		super.onDestroy();
	}



	/**
	 * Runs on both gaining and losing focus for the three fields registered in onCreate. An empty
	 * field becomes "0" and a value above 100 becomes "100", e.g. "150" turns into "100"; each
	 * rewrite fires the watchers.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// The cast holds because only TextViews are registered with this listener.
		TextView t = (TextView) v;
		t.getText().toString();
		if  (  t.getText().toString().length() <1 )                               {
			  t.setText("0");
		}
		else if		   (         Integer.parseInt(t.getText().toString())>100   )   {
			   // Clamped to 100, the largest share one liquid can take.
			   t.setText("100");
		}

		t.getText().toString();
	}


   	  /**
   	   * Returns true only when all three texts are non-empty, digits only and sum to exactly 100:
   	   * 50/40/10 passes, 50/40/5 fails, and "-5" fails the digit test.
   	   */
   	  public boolean CheckSumComposition(	TextView pgField,	TextView vgField,	TextView h2oField	) {

	        String pg 	= pgField.getText().toString();
	        String vg 	= vgField.getText().toString();
	        String h2o 	= h2oField.getText().toString();

	        boolean  btn_1  = false;
			boolean  btn_2  = false;
			boolean  btn_3  = false;

			// TextUtils.isDigitsOnly returns true for an empty string, which is why the length
			// test follows.
			btn_1 = TextUtils.isDigitsOnly(pg);
			btn_2 = TextUtils.isDigitsOnly(vg);
			btn_3 = TextUtils.isDigitsOnly(h2o);

			// && short-circuits, so parseInt runs only after the digit and length tests have
			// passed.
			if  		  ( 	 btn_1  &&
						 btn_2 &&
						(btn_3)  &&
						// controlla che ogni testo abbia almeno una cifra
						( pg.length()>0 && vg.length()>0 &&  h2o.length()>0  ) &&
						// - Diciamo che la somma di PG VG H2O deve essere 100
			 	(Integer.parseInt( pgField.getText().toString())+Integer.parseInt( vgField.getText().toString())+Integer.parseInt( h2oField.getText().toString())  == 100 ) )       {

            return true;
        }
        else{
            return false;
        }
    }

}
