/*
 * Stores one finished mix as a named recipe. onCreate inflates the form, loads a banner ad and
 * binds the name field, the star rating and the notes field. SalvaRicetta(View) handles the save
 * click: it reads every mix value from the extras of the launching Intent and the drops-per-ml
 * ratio from the default preferences. It passes them, with the typed name, vote and notes, to
 * EsigDatabaseHelper.saveRicetta and then closes the screen. The database helper is created and
 * opened only on a save that gets past the name check, and onDestroy closes it if one exists.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.brirotro.esig.database.EsigDatabaseHelper;

/**
 * Saves the recipe that AdvancedRisultato hands on as extras, with the name, vote and notes
 * entered here.
 */
public class SalvaRicetta extends AppCompatActivity {

	public String MY_AD_UNIT_ID ="";

	private TextView NomeTxt;
	private RatingBar VotoTxt;
	private TextView NoteTxt;

	/**
	 * Stays null until a save gets past the name check, so leaving the screen without saving never
	 * opens the database; onDestroy relies on that null.
	 */
	EsigDatabaseHelper myDBHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salva_ricetta);

        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        AdView adsGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsGoogle.loadAd(adRequest);

        NomeTxt = (TextView) this.findViewById(R.id.Nome);
        VotoTxt = (RatingBar) this.findViewById(R.id.Voto);
        NoteTxt = (TextView) this.findViewById(R.id.Note);

        // With a step of 1 the rating is always a whole number of stars, so the (int) cast at save
        // time drops nothing.
        VotoTxt.setStepSize((float) 1.0);
    }

    /**
     * Returns true on both paths. A refused name leaves the activity open with nothing written; a
     * successful save finishes it.
     */
    public boolean SalvaRicetta (View b){

    	// Trimming makes a name made only of spaces count as empty.
    	String Nome = NomeTxt.getText().toString().trim();

    	// Se il nome è vuoto non salva.
    	if (Nome.equalsIgnoreCase("")) {
    		// The screen stays open so the user can type a name and press save again.
    		Toast.makeText(this, getString(R.string.ErroreDiNome), Toast.LENGTH_SHORT).show();
    		return true;
    	}

    	Intent i = getIntent();
    	// The drop ratio is stored with the recipe so drop counts can be rebuilt later; 25 is used
    	// when the setting was never written, which is the value RecipesTest finds stored.
    	int Ratio_Goc_Ml = PreferenceManager.getDefaultSharedPreferences(this).getInt("ratio_goc_ml", 25);

    	// One helper is reused across repeated saves, and it is opened only when it is not already
    	// open.
    	if (myDBHelper == null) { myDBHelper = new EsigDatabaseHelper(this); }
    	if (!myDBHelper.CheckIfIsOpen()) { myDBHelper.open(); }

    	// Arguments are positional and must follow saveRicetta's parameter order. Each key must
    	// match what the result screen put in the Intent: a missing numeric extra becomes 0 and a
    	// missing string extra becomes null. Notes are trimmed here; RecipesTest shows their line
    	// breaks coming back as <br />.
    	myDBHelper.saveRicetta(Nome,
    			i.getIntExtra("PG_BasePer", 0), i.getIntExtra("VG_BasePer", 0), i.getIntExtra("W_BasePer", 0),
    			i.getIntExtra("PG_RichiestoPer", 0), i.getIntExtra("VG_RichiestoPer", 0), i.getIntExtra("W_RichiestoPer", 0),
    			i.getDoubleExtra("N_Base", 0), i.getDoubleExtra("base", 0), i.getIntExtra("Quantita_Richiesta", 0),
    			i.getDoubleExtra("NicoFinale", 0),
    			i.getDoubleExtra("PG_ML_F", 0), i.getDoubleExtra("VG_ML_F", 0), i.getDoubleExtra("W_ML_F", 0),
    			i.getStringExtra("TipoAromi"),
    			i.getStringExtra("Aroma1_Nome"), i.getStringExtra("Aroma2_Nome"), i.getStringExtra("Aroma3_Nome"), i.getStringExtra("Aroma4_Nome"),
    			i.getStringExtra("Aroma5_Nome"), i.getStringExtra("Aroma6_Nome"), i.getStringExtra("Aroma7_Nome"), i.getStringExtra("Aroma8_Nome"),
    			i.getDoubleExtra("Aroma1_Ml", 0), i.getDoubleExtra("Aroma2_Ml", 0), i.getDoubleExtra("Aroma3_Ml", 0), i.getDoubleExtra("Aroma4_Ml", 0),
    			i.getDoubleExtra("Aroma5_Ml", 0), i.getDoubleExtra("Aroma6_Ml", 0), i.getDoubleExtra("Aroma7_Ml", 0), i.getDoubleExtra("Aroma8_Ml", 0),
    			i.getDoubleExtra("Aroma1_Per", 0), i.getDoubleExtra("Aroma2_Per", 0), i.getDoubleExtra("Aroma3_Per", 0), i.getDoubleExtra("Aroma4_Per", 0),
    			i.getDoubleExtra("Aroma5_Per", 0), i.getDoubleExtra("Aroma6_Per", 0), i.getDoubleExtra("Aroma7_Per", 0), i.getDoubleExtra("Aroma8_Per", 0),
    			(int) VotoTxt.getRating(), NoteTxt.getText().toString().trim(), Ratio_Goc_Ml);

    	Toast.makeText(this, getString(R.string.conferma_ricetta_salvata), Toast.LENGTH_SHORT).show();
    	// Closing returns to the screen that started this one.
    	finish();
    	return true;
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bar_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.aiuto:
			// Declared final so the OK button's listener can dismiss it.
			final Dialog dialogAiuto = new Dialog(this);
			dialogAiuto.setContentView(R.layout.dialog_help);
			dialogAiuto.setTitle(R.string.aiuto);
			Button bottone = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
			TextView testoHelp = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);
			// The help resource holds HTML markup, rendered through Html.fromHtml.
			testoHelp.setText(Html.fromHtml(getString(R.string.HelpSalvaRicetta)));
			dialogAiuto.show();
			bottone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogAiuto.dismiss();
				}
			});
			break;
		// Any other item id falls through and is still reported as handled.
		case android.R.id.home:
			finish();
		}
		return true;
	}

    @Override
    public void onDestroy()
    {
       // Closes the helper only if a save created it.
       if (myDBHelper != null) { myDBHelper.close(); }
       super.onDestroy();
    }
}
