/*
 * Main menu screen. On creation it loads a banner ad into the layout's ad view. It then compares
 * the installed version code with the one saved in default shared preferences, and when they
 * differ it shows a splash dialog and saves the new code. The other public methods each start one
 * other screen with an explicit Intent; they take a View, the signature a layout click handler
 * needs. The lifecycle overrides only log and call the superclass.
 */
package org.brirotro.esig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MenuPrincipale extends Activity
{
    
    /**
     * Preference key under which the version code seen at the last check is stored as an int.
     */
    private static final String PREF_DATA_KEY = "Versione";

	public String MY_AD_UNIT_ID ="";
	public String VersionName;
	
	/**
	 * Set by updatePreferencesData; 0 when the package lookup fails.
	 */
	int VersionNumber;
	private String TAG="[MENU PRINCIPALE]";
 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_principale);
        
    	 // Look up the AdView as a resource and load a request.
        
        Log.d(TAG, "  ADS START");
        // The ad unit id is read from a string resource and passed to MobileAds.initialize before
        // the layout's ad view gets its request.
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        MobileAds.initialize(this,MY_AD_UNIT_ID);
        AdView adsGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsGoogle.loadAd(adRequest);  
                
        Log.d(TAG, "  ADS STOP");
        
        // Runs on every creation, including after a rotation, but the dialog only appears when the
        // stored code differs from the installed one.
        updatePreferencesData();
    }
    
   
	
	private void updatePreferencesData() {
		 // update Version code 
		try {
		// A failed lookup leaves 0, which matches the default read below, so no splash shows in
		// that case unless a non-zero code was stored earlier.
		VersionNumber=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
		}catch (Exception NameNotFoundException){
			VersionNumber=0;
		};
		
		SharedPreferences SPUpdate = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns 0 when the key has never been written, so the first launch after install always
		// differs from a non-zero version code. For example, stored 0 against installed 12 shows
		// the splash.
		int OldVersion = SPUpdate.getInt(PREF_DATA_KEY, 0);
		
		
		if (VersionNumber != OldVersion) { // versione cambiata: mostro lo splash
			final Dialog SplashVersion = new Dialog(this);

			// Html.fromHtml turns the markup in the resource string into styled text for the
			// dialog body.
			Spanned HTMLContent = Html.fromHtml(getString(R.string.splash_content));
	        
			SplashVersion.setContentView(R.layout.splash_screen);
			SplashVersion.setTitle(R.string.splash_title);
			ImageView imgSplash = (ImageView) SplashVersion.findViewById(R.id.ImgSplash);
    		
    		imgSplash.setImageResource(R.drawable.icoavanzato32);
    		TextView txtImgSplash = (TextView) SplashVersion.findViewById(R.id.TextView01); 
    		
    		txtImgSplash.setText(HTMLContent);
    		
    	
			// The back key can also close the dialog, not only the button below.
			SplashVersion.setCancelable(true);
			
			Button bottone = (Button) SplashVersion.findViewById(R.id.Button01); //carico il bottone del Dialog
			bottone.setOnClickListener(new View.OnClickListener() { 
				
			     public void onClick(View v) {
			    	SplashVersion.dismiss();		    		     
				}					});
			
			// show() returns at once, so the new code is saved while the dialog is still open. The
			// splash will not come back even if the app is closed without pressing the button.
			SplashVersion.show();
			SharedPreferences.Editor SPEdit =SPUpdate.edit();
			SPEdit.putInt(PREF_DATA_KEY, VersionNumber);
			// commit writes synchronously, so the value is stored before onCreate returns.
			SPEdit.commit();
			
		}
	}

	public void VaiCalcoloSemplice (View b){
        // Each Vai... method opens one screen on top of this one; the menu stays in the back
        // stack.
        Intent si=new Intent(this, Simple.class);
    	this.startActivity(si);
    }
    
    public void VaiCalcoloAvanzato (View b) {
    	 Intent ampi=new Intent(this, AdvancedIniziale.class);
         this.startActivity(ampi); 
	}
    
    public void VaiMixBasi (View b) {
   	 Intent ampi=new Intent(this, MixBaseActivity.class);
        this.startActivity(ampi); 
	}
    
    public void VaiRaiseNico (View b) {
       	 Intent ampi=new Intent(this, RaiseNico.class);
            this.startActivity(ampi); 
	 }
    
    public void VaiLowerNico (View b) {
      	 Intent ampi=new Intent(this, LowerNico.class);
           this.startActivity(ampi); 
	 }
    
    
  
	
	public void VaiWatt (View b){
    	
    	 Intent iBA=new Intent(this, CalcoloWatt.class);
      	 this.startActivity(iBA); 
		
	}
	
	public void VaiResistenza (View b){
    	
   	 Intent iBA=new Intent(this, FiloSceltaTipo.class);
    	 this.startActivity(iBA); 
		
	}
	
	public void VaiRicette (View b){
    	
      	 Intent iBA=new Intent(this, Lista_Ricette.class);
       	 this.startActivity(iBA); 
		
	}
	
	public void VaiMenuUtility(View b) {
		
		Intent iprefs=new Intent(this, MenuUtility.class);
        this.startActivity(iprefs);  
		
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
