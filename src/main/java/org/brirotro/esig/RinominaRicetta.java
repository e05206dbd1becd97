/*
 * Edit screen for a stored recipe. It reads the recipe id from the Intent, loads that recipe's
 * name, rating and notes from the database into the form, and on save writes the trimmed values
 * back by id and closes. Notes stored with "<br />" line breaks are shown with "\n". The database
 * helper opened in onCreate is reused by the save method and closed in onDestroy. The options menu
 * has a help dialog and Up navigation.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.brirotro.esig.database.EsigDatabaseHelper;

public class RinominaRicetta extends AppCompatActivity {

	public String MY_AD_UNIT_ID ="";
		
	//Variabili Grafiche
     private TextView NomeTxt;
	 private RatingBar VotoTxt;
	 private TextView NoteTxt;
	 private Button BottoneSalva;
	 
	 private String Nome;
	 private String Note;
	 private int Voto;
	 
	 /**
	  * Taken from the "ID_RICETTA" extra; 1 when the extra is absent.
	  */
	 private Integer idRicetta;	
	 
	 
	 /**
	  * Created lazily in onCreate and in RinominaRicetta, and closed in onDestroy.
	  */
	 EsigDatabaseHelper myDBHelper;
 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rinomina_ricetta);
        
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
 
        
     // Look up the AdView as a resource and load a request.
        
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        AdView adsGoogle = (AdView) new AdView(this);
        adsGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsGoogle.loadAd(adRequest);          	       
        
        // Keeps the soft keyboard hidden when the screen opens, even though the name field is
        // focusable.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        
     PreferenceManager.getDefaultSharedPreferences(this);
      
      //Prendo l'id ricetta passato per intent
       idRicetta = (Integer)this.getIntent().getIntExtra("ID_RICETTA", 1);
      
     NomeTxt = (TextView) this.findViewById(R.id.Nome);
     VotoTxt = (RatingBar) this.findViewById(R.id.Voto);
     NoteTxt = (TextView) this.findViewById(R.id.Note);
     
     BottoneSalva=(Button) this.findViewById(R.id.BottoneSalva);
     
     
     // A step of 1 allows only whole stars, matching the int cast on save.
     VotoTxt.setStepSize((float) 1.0);

     //Carico la ricetta dal database.
     if (myDBHelper == null) { myDBHelper = new EsigDatabaseHelper(this); }
 	 	// The helper is opened only when not already open, so onCreate and the save method share
 	 	// one open connection.
 	 	if (!myDBHelper.CheckIfIsOpen()) {myDBHelper.open();}
 	 	Cursor DbCursor = myDBHelper.getRicettabyID(idRicetta);
 	 	
 	 	// The first row is the recipe. The name is read by column position 1, the rating and notes
 	 	// by column name.
 	 	DbCursor.moveToFirst();
 	 	
   	 	
 	 	NomeTxt.setText(DbCursor.getString(1));
     
 	 	VotoTxt.setProgress(DbCursor.getInt(DbCursor.getColumnIndex("voto")));
    	
    	String StringaDbNote=DbCursor.getString(DbCursor.getColumnIndex("note"));
    	//nella stringa sostituisco tutti i "<br />" con "\n"
    	
    	StringaDbNote = StringaDbNote.replace("<br />", "\n");
    	
    	// Because of the replace above, the user edits the notes as separate lines.
    	NoteTxt.setText(StringaDbNote);
     
    // Only the cursor is closed here; the helper stays open for the save.
    DbCursor.close();
        
    }

    /**
     * Save handler; returns true whether or not anything was saved.
     */
    public boolean RinominaRicetta (View b){
		 
		 
		 if (myDBHelper == null) { myDBHelper = new EsigDatabaseHelper(this); }      	
     	
     	    	 Nome=NomeTxt.getText().toString().trim();
     	    	 Note=NoteTxt.getText().toString().trim();
     	    	 // getRating returns a float and the cast drops any fraction, so 3.0 is stored as
     	    	 // 3.
     	    	 Voto=(int) VotoTxt.getRating();
     	    	 
     	  // Se il nome è vuoto non salva.
     	    	 if (Nome.equalsIgnoreCase("")) {
     	    		 // A name that is empty after trim, such as "   ", shows an error toast and
     	    		 // leaves the screen open with nothing written.
     	    		 Toast toast=Toast.makeText(this, getString(R.string.ErroreDiNome), Toast.LENGTH_SHORT);
        			toast.show();     			
     	    		
     	    	 } else {
     	    		   
     	    		if (!myDBHelper.CheckIfIsOpen()) {myDBHelper.open();}
     				
     				// Notes are passed with the newlines the user typed; this method does not turn
     				// them back into "<br />".
     				myDBHelper.RinominaRicettabyID(idRicetta, Nome, Voto, Note);
     	    	
     				
     	    		 //per poter finire il salva correttamente
     	    		 Toast toast=Toast.makeText(this, getString(R.string.conferma_ricetta_salvata), Toast.LENGTH_SHORT);
     	        	 toast.show();
     	    		 
     	        	 // finish runs only after a save, so the user returns to the calling screen.
     	        	 finish();
     	    		
     	    	 }

		
		
		return true;
	}

     
    /**
     * Arrotondamento decimali in java
     * */
     
    public static double arrotonda(double numero, int decimali) {
    // Same rounding as in RaiseNico: 3.14159 with 2 decimals becomes 314.159, rounds to 314 and
    // returns 3.14.
    double factor = Math.pow(10, decimali);
    numero = numero * factor;
    long tmp = Math.round(numero);
    return (double) tmp / factor;

    }

    public static float arrotonda(float value, int decimali) {
    double factor = Math.pow(10, decimali);
    // value*factor is computed in double, Math.round(double) gives a long held here as a double,
    // and the quotient is narrowed back to float.
    double tmp = Math.round(value*factor);

    return (float) (tmp / factor);
    
    }
   
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflateBarra = getMenuInflater();
		inflateBarra.inflate(R.menu.menu_bar_vuoto, menu);
		
		return true;		
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		// Every item returns true, whether it matched a case or not.
		switch (id){    		
		
		case R.id.aiuto:
			final Dialog AiutoIniziale = new Dialog(this);
        			    		    			    			    		
			  // Apro il dialog di aiuto.
		       AiutoIniziale.setContentView(R.layout.dialog_help);
		       AiutoIniziale.setTitle(R.string.aiuto);
		       Button bottone = (Button) AiutoIniziale.findViewById(R.id.bottoneOK); //carico il bottone OK del Dialog
		       TextView HelpTestoX = (TextView) AiutoIniziale.findViewById(R.id.textViewHelp);
		       // The help text is two resource strings joined together and then parsed as HTML.
		       HelpTestoX.setText(Html.fromHtml(this.getResources().getString(R.string.HelpIniziale)+this.getResources().getString(R.string.HelpHintIniziale)));
		       AiutoIniziale.show();
		       
		       // devo aggiungere l'azione al tocco del bottone
	       		     bottone.setOnClickListener(new View.OnClickListener() { 
		        
		        @Override
				     public void onClick(View v) {
		     
						AiutoIniziale.dismiss();	
			
					
		    		}
	       	});
		       
						       
			break;
			
			
		case android.R.id.home:
			
			finish();
			
		}
		
		
		return true; 
	}	

	
    
      
    @Override
    public void onStart()
    {
       super.onStart();
       Log.d(this.getClass().getSimpleName(), "onStart()");
    }
     
    @Override
    public void onRestart()
    {
       super.onRestart();
       Log.d(this.getClass().getSimpleName(), "onRestart()");     
    }
     
    @Override
    public void onResume()
    {
       super.onResume();
       Log.d(this.getClass().getSimpleName(), "onResume()");
    }
     
    @Override
    public void onPause()
    {
       Log.d(this.getClass().getSimpleName(), "onPause()");
       super.onPause();
    }
     
    @Override
    public void onDestroy()
    {
       Log.d(this.getClass().getSimpleName(), "onDestroy()");       
       // Closes the database helper created in onCreate before the superclass teardown.
       myDBHelper.close();
       super.onDestroy();
    }
   
}
