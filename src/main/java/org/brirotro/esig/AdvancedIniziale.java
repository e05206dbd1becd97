/*
 * Gathers the base liquid of a recipe (PG, VG and h2o percentages that must add up to 100, a
 * nicotine value and a flavour base chosen in a spinner) and passes it to AdvancedFinale as Intent
 * extras. onCreate fills the fields from default SharedPreferences for a new recipe. When the
 * EDIT_MODE extra is non-zero, it fills them instead from the recipe row that EsigDatabaseHelper
 * returns for ID_RICETTA. Three TextWatchers and a focus listener keep the percentage fields
 * checked through CheckSumComposition, showing all three in red until they total exactly 100.
 * VaiAlTarget repeats that check before starting the next screen, and in edit mode it also
 * forwards the recipe id.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.brirotro.esig.database.EsigDatabaseHelper;

public class AdvancedIniziale extends AppCompatActivity implements View.OnFocusChangeListener {

	SharedPreferences sharedPrefs;
	
	TextView pgBaseTxt,vgBaseTxt,acqBaseTxt,nicBaseTxt;
	Spinner SpinnerAromi;
	Button BottoneVaiTarget;
	/**
	 * Read from the recipe row in edit mode, then re-parsed from the fields in VaiAlTarget just
	 * before they are sent as extras.
	 */
	Integer PG_BasePer,VG_BasePer,W_BasePer,IdRicetta;
	Double N_Base;
	/**
	 * TipoAromi is the value sent on; tipoAromi is the spinner's current choice, and its default
	 * "PG" matches spinner position 0.
	 */
	String TipoAromi;
	String tipoAromi = "PG";
	
	/**
	 * Cursor on the edited recipe row; opened only in edit mode and closed in onPause.
	 */
	Cursor myCur; 
	private EsigDatabaseHelper myDBHelper;

	/**
	 * Set only when the launching Intent carries a non-zero EDIT_MODE; it makes VaiAlTarget
	 * forward EDIT_MODE and ID_RICETTA.
	 */
	Boolean EDIT_MODE = false;
    
    public String MY_AD_UNIT_ID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.advanced_ini);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER); 
 	    AdView mAdView = new AdView(this); 
        mAdView = (AdView) findViewById(R.id.adsViewGoogle) ;
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
		// Keeps the soft keyboard hidden when the screen opens, so the fields are not focused for
		// typing straight away.
		getWindow().setSoftInputMode(
		      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);      				
   
		pgBaseTxt = (TextView)findViewById(R.id.pgBase); 
		vgBaseTxt = (TextView)findViewById(R.id.vgBase);
		acqBaseTxt = (TextView)findViewById(R.id.acqBase);
        nicBaseTxt = (TextView)findViewById(R.id.nicBase);
        
        SpinnerAromi = (Spinner)findViewById(R.id.SpinnerAromi);
		BottoneVaiTarget = (Button)findViewById(R.id.BottoneVaiTarget); 

		// The adapter has to be in place before the edit branch below calls setSelection on the
		// spinner.
		popolaSpinnerAromi();
		sharedPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(AdvancedIniziale.this);
        
        // Apre il database se non è già aperto
    	if (myDBHelper == null) {
    		myDBHelper = new EsigDatabaseHelper(AdvancedIniziale.this);
    	}
        // Opens the helper's database only when it is not already open, so getRicettabyID below
        // has a connection to query.
        if (myDBHelper.CheckIfIsOpen()==false){
        	myDBHelper.open();
        }
        
		// Losing or gaining focus clamps these three percentage fields through onFocusChange; the
		// nicotine field is not included.
		pgBaseTxt.setOnFocusChangeListener(this);
		vgBaseTxt.setOnFocusChangeListener(this);
		acqBaseTxt.setOnFocusChangeListener(this);
		
		Intent i1 = getIntent();
		// A missing extra reads as 0 and is treated as a new recipe.
		int tmpEdit = i1.getIntExtra("EDIT_MODE",0); 
		
		// New recipe: the fallbacks 50/40/10 add up to 100, so the fields start valid; nicotine
		// falls back to 24.
		if (tmpEdit ==0) {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AdvancedIniziale.this);
			nicBaseTxt.setText(Integer.toString(sharedPrefs.getInt("nico_base", 24)));
			pgBaseTxt.setText(Integer.toString(sharedPrefs.getInt("pg_base", 50)));
			vgBaseTxt.setText(Integer.toString(sharedPrefs.getInt("vg_base", 40)));
			acqBaseTxt.setText(Integer.toString(sharedPrefs.getInt("h2o_base", 10)));
			
		}
		else {
		    EDIT_MODE=true;
		    IdRicetta = i1.getIntExtra("ID_RICETTA",0);
			// Assumes the id has a row; moveToFirst positions the cursor on it before any column
			// is read.
			myCur = myDBHelper.getRicettabyID(IdRicetta);
			myCur.moveToFirst();

			PG_BasePer = myCur.getInt(myCur.getColumnIndex("pg_base"));
			VG_BasePer = myCur.getInt(myCur.getColumnIndex("vg_base"));
			W_BasePer = myCur.getInt(myCur.getColumnIndex("h2o_base"));
			N_Base = myCur.getDouble(myCur.getColumnIndex("nico_base"));
			
			pgBaseTxt.setText(Integer.toString(PG_BasePer));
			vgBaseTxt.setText(Integer.toString(VG_BasePer));
			acqBaseTxt.setText(Integer.toString(W_BasePer));
			// Nicotine is a double, so a stored 18 shows as "18.0"; VaiAlTarget parses it back
			// with Double.valueOf.
			nicBaseTxt.setText(Double.toString(N_Base));

			TipoAromi = myCur.getString(myCur.getColumnIndex("tipo_aromi"));
			// Maps the stored flavour base to spinner index 0, 1 or 2; any other value leaves the
			// spinner on its default item. These strings must match the ones set in
			// onItemSelected.
			if (TipoAromi.equalsIgnoreCase("PG")) {
					SpinnerAromi.setSelection(0);
			} else 	if (TipoAromi.equalsIgnoreCase("VG")) {
					SpinnerAromi.setSelection(1);
			} else 	if (TipoAromi.equalsIgnoreCase("H20")) {
					SpinnerAromi.setSelection(2);
			}
			
		}
		
        SpinnerAromi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
								
				// Positions follow the order of R.array.TipoDiAromi; a fourth entry in that array
				// would leave tipoAromi unchanged.
				if (position==0){
					tipoAromi = "PG";
				} else
				if (position==1){
					tipoAromi = "VG";
				} else 
				if (position==2) {
					tipoAromi = "H20";
				}
				
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}        	
        });
        
		// Each of the three watchers re-runs the sum check after any edit, so a change in one
		// field recolours all three: white when they total 100, red otherwise.
		pgBaseTxt.addTextChangedListener(new TextWatcher(){
   	         public void afterTextChanged(Editable s) {
   	        	 
     	        	if (CheckSumComposition( pgBaseTxt, vgBaseTxt,  acqBaseTxt)==true) {
     	        		pgBaseTxt.setTextColor(Color.WHITE);
     	        		vgBaseTxt.setTextColor(Color.WHITE);
     	        		acqBaseTxt.setTextColor(Color.WHITE);
     	        		
     	        	} else {
         	        	
     	        		pgBaseTxt.setTextColor(Color.RED);
     	        		vgBaseTxt.setTextColor(Color.RED);
     	        		acqBaseTxt.setTextColor(Color.RED);
     	        	
     	        	}         
   	            }
   	            public void beforeTextChanged(CharSequence s, int start,
   	              int count, int after){
   	            }
   	            public void onTextChanged(CharSequence s, int start,
   	              int before, int count){
 		        }
		});

		// Same check as the PG watcher, triggered by edits to the VG field.
		vgBaseTxt.addTextChangedListener(new TextWatcher(){
 	         public void afterTextChanged(Editable s) {
 	        	 
   	        	if (CheckSumComposition( pgBaseTxt, vgBaseTxt,  acqBaseTxt)==true) {
   	        		pgBaseTxt.setTextColor(Color.WHITE);
   	        		vgBaseTxt.setTextColor(Color.WHITE);
   	        		acqBaseTxt.setTextColor(Color.WHITE);
   	        		
   	        	} else {
       	        	
   	        		pgBaseTxt.setTextColor(Color.RED);
   	        		vgBaseTxt.setTextColor(Color.RED);
   	        		acqBaseTxt.setTextColor(Color.RED);
   	        	
   	        	}      			         	            			           	        	
	
 	        }
 	            public void beforeTextChanged(CharSequence s, int start,
 	              int count, int after){
 	            }
 	            public void onTextChanged(CharSequence s, int start,
 	              int before, int count){
	        }
		});

		// Same check again, triggered by edits to the h2o field.
		acqBaseTxt.addTextChangedListener(new TextWatcher(){
 	         public void afterTextChanged(Editable s) {
 	        	 
   	        	if (CheckSumComposition( pgBaseTxt, vgBaseTxt,  acqBaseTxt)==true) {
   	        		pgBaseTxt.setTextColor(Color.WHITE);
   	        		vgBaseTxt.setTextColor(Color.WHITE);
   	        		acqBaseTxt.setTextColor(Color.WHITE);
   	        		
   	        	} else {
       	        	
   	        		pgBaseTxt.setTextColor(Color.RED);
   	        		vgBaseTxt.setTextColor(Color.RED);
   	        		acqBaseTxt.setTextColor(Color.RED);
   	        	
   	        	}            	        	        	
 	            }
 	            public void beforeTextChanged(CharSequence s, int start,
 	              int count, int after){
 	            }
 	            public void onTextChanged(CharSequence s, int start,
 	              int before, int count){
 	            	      
 	        }
		}); 
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_bar_help, menu);
		return true;
	}
	
	/**
	 * Home finishes the screen. The help item opens a dialog that joins the two help strings and
	 * renders them as HTML, with OK dismissing it. Every other item is also reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
	  // Handle item selection
	  switch (item.getItemId()) {
	      case android.R.id.home:	    	  
	    	  finish();
	    	  return true;
	    	  
	      case R.id.aiuto:		    	  
			    	final Dialog dialogAiuto = new Dialog(AdvancedIniziale.this);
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
	
	/**
	 * True when Double.parseDouble accepts the text, e.g. "18" or "12.5"; false for "" or "abc".
	 * Used for the nicotine field, which may hold decimals, unlike the percentage fields.
	 */
	public static boolean isNumeric(String str)  
	{  
	  try  
	  {  
	    Double.parseDouble(str);  
	  }  
	  catch(NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	  return true;  
	}

	/**
	 * Empty percentage fields become "0", and each setText fires the watchers, so the colours
	 * refresh. A nicotine value that fails isNumeric becomes "0". If the sum check then fails,
	 * only a toast is shown and nothing starts; e.g. 60, 30 and empty turn into 60+30+0 = 90,
	 * giving the toast. Returns true either way.
	 */
	public boolean VaiAlTarget (View v){
		
		if (pgBaseTxt.getText().toString().equalsIgnoreCase("")) {
			pgBaseTxt.setText("0");
		}
		
		if (vgBaseTxt.getText().toString().equalsIgnoreCase("")) {
			vgBaseTxt.setText("0");
		}
		
		if (acqBaseTxt.getText().toString().equalsIgnoreCase("")) {
			acqBaseTxt.setText("0");
		}
		
		if (isNumeric(nicBaseTxt.getText().toString())==false) {
			nicBaseTxt.setText("0");
		}				
		
		if  (CheckSumComposition(pgBaseTxt,vgBaseTxt,acqBaseTxt)==false) {
			Toast.makeText(this, getString(R.string.ErroreDiLiquidoIniziale),Toast.LENGTH_LONG).show();
		} else {
			
			// CheckSumComposition has just confirmed these are non-empty digit strings, so
			// Integer.valueOf receives plain digits.
			PG_BasePer = Integer.valueOf(pgBaseTxt.getText().toString()); 
			VG_BasePer = Integer.valueOf(vgBaseTxt.getText().toString());
			W_BasePer = Integer.valueOf(acqBaseTxt.getText().toString());
			N_Base = Double.valueOf(nicBaseTxt.getText().toString());
			// Takes the spinner's latest choice so the extra reflects the current selection.
			TipoAromi = tipoAromi;
			
			Intent i2 = new Intent(this, AdvancedFinale.class);
			i2.putExtra("PG_BasePer", PG_BasePer);
			i2.putExtra("VG_BasePer", VG_BasePer);
			i2.putExtra("W_BasePer", W_BasePer);
			i2.putExtra("N_Base", N_Base);
			i2.putExtra("TipoAromi", TipoAromi);
	        // Only edit mode adds EDIT_MODE=1 and the recipe id; a new recipe sends neither extra.
	        if (EDIT_MODE==true) {
	        	i2.putExtra("EDIT_MODE", 1);
				i2.putExtra("ID_RICETTA", IdRicetta);
	        }
			startActivity(i2);
		}
		
		return true;
	}

	/**
	 * Fills the spinner from the TipoDiAromi array, whose order defines the 0/1/2 positions used
	 * in onCreate and in the selection listener.
	 */
	private void popolaSpinnerAromi() {
		
		ArrayAdapter<CharSequence> adapterGradi = ArrayAdapter.createFromResource(this, R.array.TipoDiAromi, android.R.layout.simple_spinner_item);
		adapterGradi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerAromi.setAdapter(adapterGradi);
	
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
		// The cursor is only read in onCreate, so it is closed when the screen pauses; for a new
		// recipe it stays null.
		if (myCur !=null){
			myCur.close();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		 Log.d(getClass().getSimpleName(), "onDestroy()");
		// Closes the database that onCreate opened if needed.
		myDBHelper.close();
		super.onDestroy();
		
	}

	/**
	 * Fires on both gaining and losing focus for the three percentage fields. Empty text becomes
	 * "0" and a number above 100 is cut to 100, e.g. "150" becomes "100". Each setText also
	 * triggers the field's watcher, so the colours update.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		TextView SeekbarText = (TextView) v;
		String barText = SeekbarText.getText().toString();
		
		if (SeekbarText.getText().toString().length()<1) {
			SeekbarText.setText("0");		
		} else 
		if (Integer.parseInt(SeekbarText.getText().toString())>100){
			SeekbarText.setText("100");
		}
		barText = SeekbarText.getText().toString();

	}

	/**
	 * True only when all three texts are non-empty, contain digits only and add up to exactly 100,
	 * e.g. 50+40+10. The length tests are needed because isDigitsOnly returns true for an empty
	 * string. A sign or a decimal point fails the digit test, so "50.5" is rejected.
	 */
	public boolean CheckSumComposition(TextView PG_View, TextView VG_View, TextView W_View) {
	 
	     String s = PG_View.getText().toString();
	     String vg = VG_View.getText().toString();
	     String w = W_View.getText().toString();
		
	    	 boolean flagA = true;
	    	 boolean flagB = true;
	    	 boolean flagC = true;    	 
	    	 
	    	 //Se i campi contengono solo cifre
	    	 flagA=TextUtils.isDigitsOnly(s);
	    	 flagB=TextUtils.isDigitsOnly(vg);	    	 
	    	 flagC=TextUtils.isDigitsOnly(w);
	    	 	    	 
	    	 if (flagA && flagB && flagC && (s.length()>0) && (vg.length()>0) && (w.length()>0) && (Integer.parseInt(PG_View.getText().toString()) + Integer.parseInt(VG_View.getText().toString())+Integer.parseInt(W_View.getText().toString()))==100) {
	    		 return true;
	    	 } else {	    		 
		    	 return false;
	    	 }			
	}
}
