/*
 * Computes coil power as P = V² / R from a resistance and a voltage set on four seek bars, then
 * rates the result. Three bars give the whole, tenths and hundredths parts of the resistance, and
 * the fourth gives the voltage. onProgressChanged turns whichever bar moved into its float field,
 * adds up the resistance, refreshes every label and recomputes the watts. Because the bar values
 * live in fields, each update combines the latest position of all four bars. SettaColore then
 * colours and labels the verdict, using higher thresholds when the total resistance is below 1 Ω.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class CalcoloWatt extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	int VersionNumber;
	SeekBar barraResiIntero, barraResiDecimale,barraResiCentesimo,barraVolt;
	TextView textViewResistenzaIntero, textViewResistenzaDecimale,textViewResistenzaCentesimo, textViewResistenzaRisultato, textWattGiudizio,  textViewVolt,textViewWattRisultato;
	/**
	 * Latest value of each bar plus the derived total resistance and watts; every
	 * onProgressChanged call reads all of them.
	 */
	Float resInteroFloat, resDecimaleFloat,resCentesimaleFloat, ResTotaleFloat,  voltFloat, Risul_W_Float;
	/**
	 * Recomputed on each change: 1 only when the total is above 0 and below 1 Ω.
	 */
	Integer MODE_SUBOHM=0; // 0 no, 1 si
    
    public String MY_AD_UNIT_ID = "";

	@Override    
	   protected void onCreate(Bundle savedInstanceState) {            
	      super.onCreate(savedInstanceState);       
	     setContentView(R.layout.calcolo_watt);
	     
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER); 
 	    AdView mAdView = new AdView(this); 
        mAdView = (AdView) findViewById(R.id.adsViewGoogle) ;
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	     
	    barraResiIntero = (SeekBar)findViewById(R.id.seekBarResistenzaIntero); 
	    barraResiDecimale = (SeekBar)findViewById(R.id.seekBarResistenzaDecimale); 
	    barraResiCentesimo = (SeekBar)findViewById(R.id.seekBarResistenzaCentesimale);	    
	    barraVolt = (SeekBar)findViewById(R.id.seekBarVolt); 
	    
	    textViewResistenzaIntero = (TextView)findViewById(R.id.textResistenzaIntero);
	    textViewResistenzaDecimale = (TextView)findViewById(R.id.textResistenzaDecimale);
	    textViewResistenzaCentesimo = (TextView)findViewById(R.id.textResistenzaCentesimale);
	    textViewResistenzaRisultato = (TextView)findViewById(R.id.textResistenzaRisultato);
	    textViewWattRisultato = (TextView)findViewById(R.id.textWattRisultato);
	    textWattGiudizio = (TextView)findViewById(R.id.textWattGiudizio); 		        
	    textViewVolt = (TextView)findViewById(R.id.textVolt); 
	    
	    // Starting from zero resistance makes the first output 0 W.
	    resInteroFloat = 0.0f;
	    resDecimaleFloat =0.0f;
	    resCentesimaleFloat = 0.0f;
	    ResTotaleFloat =0.0f;
	    // Volts start at 1.0 to match the volt bar's start position 9 in calcolo_watt; position i
	    // maps to (i+1)/10 V, so 0 gives 0.1 V.
	    voltFloat = 1.0f;
	    Risul_W_Float  = 0.0f;
	    
	    barraResiIntero.setOnSeekBarChangeListener(this);
	    barraResiDecimale.setOnSeekBarChangeListener(this);
	    barraResiCentesimo.setOnSeekBarChangeListener(this);
	    barraVolt.setOnSeekBarChangeListener(this);
	    
	    textViewResistenzaIntero.setText(Float.toString(resInteroFloat)); 
	    textViewResistenzaDecimale.setText(Float.toString(resDecimaleFloat)); 
	    // Written with two decimals to fit the hundredths scale, where Float.toString would give
	    // "0.0".
	    textViewResistenzaCentesimo.setText("0.00"); 	    
	    textViewVolt.setText(Float.toString(voltFloat));

	    textViewWattRisultato.setText((Float.toString(Risul_W_Float)) + " W ");
	    
	        
	}


	@Override
		public void onProgressChanged(SeekBar wObj, int i, boolean isFromUser) {

			DecimalFormat df = new DecimalFormat("#.##");

			if (wObj.equals(barraResiIntero))
			{
				resInteroFloat = (float) i;
			}
			else if (wObj.equals(barraResiDecimale))
			{
				// Tenths bar: position 5 gives 0.5 Ω.
				resDecimaleFloat  = (float) i / 10;
			}
			else if (wObj.equals(barraResiCentesimo))
			{
				// Hundredths bar: position 2 gives 0.02 Ω.
				resCentesimaleFloat = (float) i / 100;
			}
			else if(wObj.equals(barraVolt))
			{
						
						// Position 0 maps to 0.1 V and every other position i maps to (i+1)/10,
						// so 1 maps to 0.2 V and 41 to 4.2 V.
						if (i==0) {
							i=1;
						} else {
							i=i+1;
						}
						
						voltFloat = (float) i ;
						voltFloat = voltFloat  / 10;
						
			}

		    textViewResistenzaIntero.setText(Float.toString(resInteroFloat)); 
		    textViewResistenzaDecimale.setText(Float.toString(resDecimaleFloat));
		    
		    // "#.##" would print zero as "0", so the zero case is written out as "0.00".
		    if (resCentesimaleFloat == 0.0f) {
		    		textViewResistenzaCentesimo.setText("0.00"); 	
		    } else {
		    		textViewResistenzaCentesimo.setText(df.format(resCentesimaleFloat)); 	
		    }
		    
		    textViewVolt.setText(Float.toString(voltFloat)); 					    
		    
		    ResTotaleFloat = resInteroFloat + resDecimaleFloat + resCentesimaleFloat ;
		    // A zero total would mean dividing by zero, so in that case the power is set to 0 and
		    // the verdict is hidden.
		    if (ResTotaleFloat > 0) {
		    	Risul_W_Float = (voltFloat * voltFloat) / ResTotaleFloat;

				textWattGiudizio.setVisibility(View.VISIBLE);
				
		    } else {
		    	Risul_W_Float = 0.0f;
		    	textWattGiudizio.setVisibility(View.GONE);
		    		
		    }

		    	// Example: 0.5 Ω switches to sub-ohm thresholds, while exactly 1 Ω or 0 Ω does
		    	// not.
		    	if (ResTotaleFloat < 1 && (ResTotaleFloat !=0)) {		    			    		
	    			MODE_SUBOHM = 1;
	    		} else {
	    			MODE_SUBOHM =0;
	    		}
		    	
	            // Watts are shown with at most one decimal and resistance with at most three,
	            // followed by the Ω sign.
	            DecimalFormat df2 = new DecimalFormat("###.#");        
	            DecimalFormat df3 = new DecimalFormat("#.###");  	            

			    textViewWattRisultato.setText((df2.format(Risul_W_Float)) + " W ");
			    textViewResistenzaRisultato.setText((df3.format(ResTotaleFloat))  + " " + Character.toString('\u03A9'));
			    
			    SettaColore (Risul_W_Float, MODE_SUBOHM);
			    
			    
			    
		}

		@Override
		public void onStartTrackingTouch(SeekBar barra) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar barra) {
			
		}
		
		/**
		 * Picks the verdict's colour and text from four bands. Normal mode: below 5 is weak, 5 to
		 * 10 standard, above 10 up to 15 powerful, above 15 very powerful. Sub-ohm mode: below 18,
		 * 18 to 29, above 29 up to 49, above 49. Each band's lower test continues where the
		 * previous one stops, so every value gets a label. Example: 4.2 V on 0.5 Ω gives 35.28 W,
		 * which lands in the third sub-ohm band (yellow, W_Potente).
		 */
		public void SettaColore (Float Wattaggio_Finale,Integer MODE_SUBOHM) {
		//MODE_SUBOHM == 1 se la resistenza è sotto 1 ohm
			
			if (MODE_SUBOHM == 0) {
				
					if (Wattaggio_Finale < 5) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_blu));
						textWattGiudizio.setText(getResources().getString(R.string.W_Debole));
					} else if (Wattaggio_Finale >= 5 && Wattaggio_Finale <= 10 ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_verde));
						textWattGiudizio.setText(getResources().getString(R.string.W_Standard));
					} else if (Wattaggio_Finale > 10 && Wattaggio_Finale <= 15 ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_giallo));
						textWattGiudizio.setText(getResources().getString(R.string.W_Potente));
					} else if (Wattaggio_Finale > 15  ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_rosso));
						textWattGiudizio.setText(getResources().getString(R.string.W_Molto_Potente));
					}
				} else {
					
					if (Wattaggio_Finale < 18) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_blu));
						textWattGiudizio.setText(getResources().getString(R.string.W_Debole));
					} else if (Wattaggio_Finale >= 18 && Wattaggio_Finale <= 29 ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_verde));
						textWattGiudizio.setText(getResources().getString(R.string.W_Standard));
					} else if (Wattaggio_Finale > 29 && Wattaggio_Finale <= 49 ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_giallo));
						textWattGiudizio.setText(getResources().getString(R.string.W_Potente));
					} else if (Wattaggio_Finale > 49  ) {
						textWattGiudizio.setTextColor(getResources().getColor(R.color.colore_rosso));
						textWattGiudizio.setText(getResources().getString(R.string.W_Molto_Potente));
					}
					
				}

		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_bar_vuoto, menu);
			return true;
		}
		
		/**
		 * Home finishes the screen. An aiuto item opens a help dialog with the same HelpIniziale
		 * texts that AdvancedIniziale uses. Any other item is reported as handled.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) { 
		  // Handle item selection
		  switch (item.getItemId()) {
		      case android.R.id.home:	    	  
		    	  finish();
		    	  return true;
		   
		      case R.id.aiuto:		    	  
				    	final Dialog dialogAiuto = new Dialog(CalcoloWatt.this);
						dialogAiuto.setContentView(R.layout.dialog_help); 
						dialogAiuto.setTitle(R.string.aiuto);
						 
						Button bottone_OK = (Button) dialogAiuto.findViewById(R.id.bottoneOK);
						TextView testoHelp_TextVew = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);
						String testoHelp =  getResources().getString(R.string.HelpIniziale);
						testoHelp = testoHelp+getResources().getString(R.string.HelpHintIniziale);
						testoHelp_TextVew.setText(Html.fromHtml(testoHelp));

						dialogAiuto.show();
						bottone_OK.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {						
								dialogAiuto.dismiss();
							}
							
						}); 
						return true;
		      
		      default:
		      return true;
		  }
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
		  
		  /**
		   * Only logs; this screen holds no cursor or database to release.
		   */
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
