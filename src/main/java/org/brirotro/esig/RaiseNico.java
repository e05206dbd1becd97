/*
 * Calculator that raises the nicotine strength of a liquid. From the starting volume, starting
 * strength, additive strength and wanted strength it computes how much to add and the final
 * volume. Each of the four inputs has a TextWatcher that reruns Calcola after every edit, so the
 * results follow typing without a button. Calcola rejects impossible combinations with a message
 * and zero results; otherwise it solves the mixing balance and shows both values rounded to two
 * decimals. The options menu offers a help dialog and Up navigation, and a preference can keep the
 * screen on.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RaiseNico extends AppCompatActivity implements View.OnFocusChangeListener {
    
	/**
	 * Input fields, read again on each recalculation.
	 */
	TextView quantitaInizialeView;
	TextView nicoInizialeView;
	TextView nicoAdditivoView;
	TextView nicoRichiestaView;
	/**
	 * Output fields for the amount to add and the final total.
	 */
	TextView risQuantitaAdditivoView;
	TextView risQuantitaTotaleView;
	/**
	 * Shows the reason inputs are rejected; hidden when they pass.
	 */
	TextView textErrorView;	
	
	/**
	 * Last parsed inputs, refreshed at the start of each Calcola; a blank field is read as 0.
	 */
	Double quantitaIniziale;	
	Double nicoIniziale;
	Double nicoAdditivo;
	Double nicoRichiesta;
	
	public String MY_AD_UNIT_ID ="";
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raise_nico);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        AdView adsGoogle = (AdView) new AdView(this);
        adsGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsGoogle.loadAd(adRequest); 
        
        
        // *** Per non permettere l'oscuramento dello schermo *** //
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When "timeout_pref" is true, the window keeps the screen on while this activity is
		// shown; the default is false.
		if (sharedPreferences.getBoolean("timeout_pref", false)) {getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
        
        
        quantitaInizialeView = (TextView) this.findViewById(R.id.mlQuantitaStarter);
        nicoInizialeView = (TextView) this.findViewById(R.id.NicStarter);
        nicoAdditivoView = (TextView) this.findViewById(R.id.nicoAdditivo);
        nicoRichiestaView = (TextView) this.findViewById(R.id.nicoRichiesta);
        risQuantitaAdditivoView=(TextView) this.findViewById(R.id.DeviAggiungereDato);
        risQuantitaTotaleView=(TextView) this.findViewById(R.id.TuOttieniDato);
        textErrorView=(TextView) this.findViewById(R.id.TextErrorView);
        
        
        // The focus listener is onFocusChange below.
        quantitaInizialeView.setOnFocusChangeListener(this);
        nicoInizialeView.setOnFocusChangeListener(this);
        nicoAdditivoView.setOnFocusChangeListener(this);
        nicoRichiestaView.setOnFocusChangeListener(this);        
        
        // afterTextChanged fires after every change to the text, so Calcola runs once per
        // keystroke in any of the four inputs.
        quantitaInizialeView.addTextChangedListener(new android.text.TextWatcher() {

			public void afterTextChanged(Editable itsEditable) {
				Calcola();
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
            
        }); 

        nicoInizialeView.addTextChangedListener(new android.text.TextWatcher() {

			public void afterTextChanged(Editable itsEditable) {
				Calcola();
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
            
           
        }); 

        nicoAdditivoView.addTextChangedListener(new android.text.TextWatcher() {

			public void afterTextChanged(Editable itsEditable) {
				Calcola();
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
            
            
            
        }); 

        nicoRichiestaView.addTextChangedListener(new android.text.TextWatcher() {

			public void afterTextChanged(Editable itsEditable) {
				Calcola();
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
            
        }); 

       
     
    }
    
    private void Calcola(){
    	
    	// All four fields are read every time, not only the one edited, so the result always
    	// matches what is on screen.
    	quantitaIniziale=GetDoubleFromView(quantitaInizialeView);
    	nicoIniziale=GetDoubleFromView(nicoInizialeView);
    	nicoAdditivo=GetDoubleFromView(nicoAdditivoView);
    	nicoRichiesta=GetDoubleFromView(nicoRichiestaView);
    	    	
    	Double quantitaAggiungereDato = 0.0;
    	Double quantitaTotaleFinale = 0.0;
    	
    	// Checks run in order: a positive start volume, a wanted strength above the starting one,
    	// and an additive stronger than the wanted strength. The first failure shows its message
    	// and leaves both results at 0.
    	if (quantitaIniziale<=0){
    		textErrorView.setVisibility(View.VISIBLE);
    		textErrorView.setText(getString(R.string.msgErrQuantIniziale));
    		
    	} else if (nicoRichiesta<=nicoIniziale){
    		
    		textErrorView.setVisibility(View.VISIBLE);
    		textErrorView.setText(getString(R.string.msgErrNicoDesEIniz));
    		
    		
    	} else if (nicoAdditivo<=nicoRichiesta){
        		
        		textErrorView.setVisibility(View.VISIBLE);
        		textErrorView.setText(getString(R.string.msgErrBoostEFinale));
        		
        		
    	}else {
    	
    	// Quantità da aggiungere in base al delta nico tra Richiesta e Iniziale
    	
    	textErrorView.setVisibility(View.GONE);
    	
    	// From the nicotine balance Q0*Ni + x*Na = (Q0+x)*Nr, x = Q0*(Nr-Ni)/(Na-Nr). Example: 100
    	// ml at 3, target 6, additive 18 gives x = 100*3/12 = 25 ml and a total of 125 ml, and
    	// (300+450)/125 = 6. The checks above keep both differences positive, so the divisor is
    	// never zero.
    	quantitaAggiungereDato=((quantitaIniziale*(nicoRichiesta-nicoIniziale))/(nicoAdditivo-nicoRichiesta));
    	
    	quantitaTotaleFinale=quantitaAggiungereDato+quantitaIniziale;
    	
    	}
    	
    	
    	// The Double values are unboxed into arrotonda; on an error branch both fields show 0.0.
    	risQuantitaAdditivoView.setText(String.valueOf(arrotonda(quantitaAggiungereDato,2)));
    	risQuantitaTotaleView.setText(String.valueOf(arrotonda(quantitaTotaleFinale,2)));
    }
       
    
    private Double GetDoubleFromView (TextView SelView){
			
			String startString = SelView.getText().toString();
			
			Double startDouble = 0.0;
			
				// Empty text and a lone "." both count as 0, so a number being typed such as ".5"
				// still gives a value; other text goes straight to Double.parseDouble.
				if (!(startString == null || startString.isEmpty() || startString.equals("."))){
		        	
					startDouble=Double.parseDouble(startString);
		        	
		        	
		        }
			
			
			return startDouble;
    	
    }

    
      
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
				
		MenuInflater inflateBarra = getMenuInflater();
		// menu_bar_vuoto supplies the help item handled in onOptionsItemSelected.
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
		       // The button belongs to the dialog's own layout, so it is looked up on the dialog
		       // after setContentView. The listener is attached right after show(), before any
		       // click can be handled on the UI thread.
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
			
			// The Up arrow closes this activity and returns to the screen that started it.
			finish();
			
		}
		
		
		return true; 
	}

   
    
    /**
     * Arrotondamento decimali in java
     * */
     public static double arrotonda(double numero, int decimali) {
    	// Scales, rounds to a long and scales back. For example, 25.456 with 2 decimals becomes
    	// 2545.6, rounds to 2546 and returns 25.46; a tie such as 0.125 goes to 0.13 because
    	// Math.round rounds halves upward.
    	double factor = Math.pow(10, decimali);
    	numero = numero * factor;
    	long tmp = Math.round(numero);
    	return (double) tmp / factor;

    	}
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
    super.onDestroy();
 }
}
