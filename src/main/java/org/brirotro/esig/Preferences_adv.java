/*
 * Preference screen whose entries all come from the R.xml.preferences resource, loaded in
 * onCreate.
 */
package org.brirotro.esig;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

public class Preferences_adv extends PreferenceActivity {	
	SeekBarPreference miaSeek;
	 EditTextPreference prefVgBaseTxt;
	 EditTextPreference prefPgBaseTxt;
	 EditTextPreference prefH2oBaseTxt;	 
	 EditTextPreference prefNicoBaseTxt;	 
	   @Override
	   public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    addPreferencesFromResource(R.xml.preferences);
	   }
}
