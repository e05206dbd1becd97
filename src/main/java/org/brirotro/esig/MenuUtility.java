/*
 * Utility menu: loads a banner ad, then offers buttons for preferences, CSV export and import of
 * the database, an about screen, a feedback email and the store page. Export and import first
 * check write access to external storage, and request it on Android 6 and later; without it they
 * only show an error toast. Import lets the user pick a file through ACTION_GET_CONTENT and
 * receives the choice in onActivityResult, which passes the Uri string to the import task. If no
 * picker app exists, the import task starts without a Uri.
 */
package org.brirotro.esig;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torlenia.util.aboutactivity.AboutActivity;

import org.brirotro.esig.database.ExportDatabaseCSVFileTask;
import org.brirotro.esig.database.ImportDatabaseCSVFileTask;

public class MenuUtility extends Activity {
   
	public String MY_AD_UNIT_ID ="";
	public String VersionName;
	/**
	 * The one permission both export and import need; only index 0 is read.
	 */
	private static final String[] PERMESSI_RICHIESTI = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private String TAG="[MenuUtility]";
	
	int VersionNumber;
	/**
	 * Request code sent with the file picker Intent.
	 */
	int PICKFILE_RESULT_CODE=1;
 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_utility);
        
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        // A new AdView is built and at once replaced by the one from the layout, so only the
        // layout's view receives the ad request.
        AdView adsGoogle = (AdView) new AdView(this);
        adsGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsGoogle.loadAd(adRequest);          	       
        
        
   }
 
    // per aprire la schermata delle preferenze.
	public void VaiPreferenze (View b){
    	
    	
    	  Intent iprefs=new Intent(this, Preferences_adv.class);
          this.startActivity(iprefs);   
		
	}
    
    // per il salvataggio del backup.
     public void VaiExport (View b) {
    	 
    	 //controllo se ho i permessi.
    	 
    	 boolean PermessiOkTempo=hasPermission (PERMESSI_RICHIESTI[0]);
 		 
 		 // Runtime requests exist only from API 23; below that the permission comes with
 		 // installation. requestPermissions returns immediately and the user's answer arrives
 		 // later, so the check below reads the state at this moment.
 		 if (!PermessiOkTempo && Build.VERSION.SDK_INT >= 23){	        	 
 	           requestPermissions(PERMESSI_RICHIESTI, 1);
 	       }
 		 
 		 if (!hasPermission (PERMESSI_RICHIESTI[0])) {
	        	 
	        	MostraErrorePermesso();

	         } else {
	        	 
    	 
    	 // The export runs as an AsyncTask with a single empty-string parameter.
    	 new ExportDatabaseCSVFileTask(this).execute(new String[]{""});
    	 	}
    	
    }
    
     public void VaiImport (View b) {
    	 
    	//controllo se ho i permessi.
    	 
    	 boolean PermessiOkTempo=hasPermission (PERMESSI_RICHIESTI[0]);
 		 
 		 // Same permission sequence as in VaiExport.
 		 if (!PermessiOkTempo && Build.VERSION.SDK_INT >= 23){	        	 
 	           requestPermissions(PERMESSI_RICHIESTI, 1);
 	       }
 		 
 		 
 		 if (!hasPermission (PERMESSI_RICHIESTI[0])) {
	        	 
	        	MostraErrorePermesso();
	        	

	         } else {
    	 
    	 Intent chooseFile;
         // ACTION_GET_CONTENT asks an installed picker app for one item; the chosen Uri comes back
         // in onActivityResult.
         chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
         chooseFile.setType("gagt/sdf");

         try {
             // When no activity can handle the pick Intent, a toast is shown and the import task
             // is started with the one-argument constructor, so it gets no chosen file Uri.
             startActivityForResult(chooseFile, PICKFILE_RESULT_CODE);
         } catch (ActivityNotFoundException e) {
        	 
        	 Log.e(TAG, "NO FileManager Found.");
        		Toast toast=Toast.makeText(this, getString(R.string.NoFileManger),
					Toast.LENGTH_SHORT);
				toast.show();
				new ImportDatabaseCSVFileTask(this).execute(new String[]{""});
         }
    	 
    }
    }
     
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	              
         // A picker that is cancelled normally returns no data Intent, so nothing runs;
         // requestCode is not compared here.
         if(data==null) {
             return;
         }
    	
             // Only RESULT_OK continues; other result codes that carry data are ignored.
             if (resultCode==Activity.RESULT_OK){
                 // getPath() gives only the path part of the returned Uri, which is shown; the
                 // whole Uri is handed on, so the import task can open a content Uri too.
                 String FilePath = data.getData().getPath();
                 Toast toast=Toast.makeText(this, FilePath,Toast.LENGTH_SHORT);
                 toast.show();
                 new ImportDatabaseCSVFileTask(this, data.getData().toString()).execute(new String[]{""});
             }
         }
    
    public void VaiIstruzioni (View b){
    	
    	final String namedeveloper = "Luca Bianchi";
        final String emaildeveloper = "luca.bianchi@mail.example";
        final String Donation = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
        // Opens the about screen built by the AboutActivity helper from the name, email and
        // donation values declared just above.
        Intent i = AboutActivity.getAboutActivityIntent(this, namedeveloper, null,
						emaildeveloper, null, Donation, true, namedeveloper, null);
                startActivity(i);
	}
	public void VaiEmail (View b){
		//qui lo reindirizzo all'invio di mail standard
		//per prima cosa vado a rileggermi la versione
		try {
			// If the lookup fails, VersionName keeps its previous value, which is null on the
			// first call, and the subject then ends in "vnull".
			VersionName=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	String chooserTitle;
    	 
    	Intent gmailIntent = new Intent(Intent.ACTION_SEND);
    	String aEmailList[] = { "luca.bianchi@mail.example" };
    	gmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
    	 
    	chooserTitle = "Email client :";
    	String messaggio = "";
    	gmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "New mail from E-Liquid Calculator v"+VersionName);

    	gmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messaggio);
    	// The message/rfc822 type limits the chooser to apps that handle email, and the chooser
    	// lets the user pick one each time.
    	gmailIntent.setType("message/rfc822");
    	startActivity(Intent.createChooser(gmailIntent, chooserTitle));
    	// Closes this menu once the chooser is launched, so coming back from the mail app lands on
    	// the screen below.
    	finish();
	}
	
	public void VaiVotami (View b){
		Intent goMarket = new Intent(Intent.ACTION_VIEW);
		// The market: scheme opens this package's page in the installed store app.
		goMarket.setData(Uri.parse("market://details?id=org.brirotro.esig"));
		startActivity(goMarket);
	}     
  		
  		/**
  		 * Controllo se ho il permesso.
  		 */
  		
  		private boolean hasPermission (String NomePermesso){
  			
  			boolean PermessiOk=false;
  			
  			// Returns true only when the storage permission in PERMESSI_RICHIESTI[0] is currently
  			// granted.
  			if (ContextCompat.checkSelfPermission(this, PERMESSI_RICHIESTI[0])
  		            == PackageManager.PERMISSION_GRANTED) {
  		        PermessiOk=true;
  		    }
  			
  			return PermessiOk;
  			
  		}
  		
  		private void MostraErrorePermesso () {
  			// Long toast with the permission error text; export and import stop here.
  			Toast.makeText(this, R.string.ErroreDiPermesso, Toast.LENGTH_LONG).show();
  			ContextCompat.checkSelfPermission(this, PERMESSI_RICHIESTI[0]);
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
