/*
 * Computes the composition of a liquid mixed from two bases. Each base has inputs for volume,
 * nicotine, PG, VG, water and aroma. The volume input sets the range of that base's seek bar, and
 * the bar picks how many ml of that base go into the mix. Every text or bar change ends in
 * CalcolaRisultato, which reads all the inputs, weights each component by the two bar positions
 * and shows the results rounded to two decimals. Separate watchers turn a base's PG, VG and water
 * fields red unless the three add up to exactly 100.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MixBaseActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Filled in onCreate from a string resource.
	 */
	public String MY_AD_UNIT_ID = "";

	/**
	 * Input fields come in pairs: the suffix 1 field belongs to the first base and the suffix 2
	 * field to the second.
	 */
	EditText mlBase1TXT, mlBase2TXT, h2oBase1TXT, h2oBase2TXT,
			pgBase1TXT, pgBase2TXT, vgBase1TXT, vgBase2TXT, aromaBase1TXT,
			aromaBase2TXT, nicBase1TXT, nicBase2TXT;

	/**
	 * The Ris views show the mixed result for each component, and Seek1ActTXT and Seek2ActTXT show
	 * the current ml picked on each bar.
	 */
	TextView mlRisTXT, nicRisTXT, pgRisTXT, vgRisTXT, h2oRisTXT, aromaRisTXT,
			Seek1ActTXT, Seek2ActTXT;

	/**
	 * Each bar's maximum equals the ml typed for its base, so its progress is the whole number of
	 * ml taken from that base.
	 */
	SeekBar SeekBar1, SeekBar2;

	/**
	 * The Base values cache the last parsed inputs and are refreshed by CalcolaRisultato on each
	 * pass. mlRis is the total mixed volume, and the Ris values are the weighted results that get
	 * displayed.
	 */
	Double mlBase1, mlBase2, PGBase1, PGBase2, VGBase1, VGBase2, H2OBase1,
			H2OBase2, AromaBase1, AromaBase2, NicBase1, NicBase2, mlRis,
			NicRis = 0.0, PGRis = 0.0, VGRis = 0.0, H2ORis = 0.0, AromaRis = 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mixbase);

        android.support.v7.app.ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

		// Views are only looked up after setContentView, because findViewById searches the layout
		// inflated there.
		MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);

		// Create an ad.
		AdView adView = new AdView(this);
		adView = (AdView) findViewById(R.id.adsViewGoogle);

		adView.setVisibility(View.VISIBLE);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Keeps the screen awake while this activity is shown, but only if the user enabled the
		// timeout_pref preference.
		if (prefs.getBoolean("timeout_pref", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		mlBase1TXT = (EditText) findViewById(R.id.MlBase1);
		mlBase2TXT = (EditText) findViewById(R.id.MlBase2);

		nicBase1TXT = (EditText) findViewById(R.id.NicBase1);
		nicBase2TXT = (EditText) findViewById(R.id.NicBase2);

		pgBase1TXT = (EditText) findViewById(R.id.PGBase1);
		pgBase2TXT = (EditText) findViewById(R.id.PGBase2);

		vgBase1TXT = (EditText) findViewById(R.id.VGBase1);
		vgBase2TXT = (EditText) findViewById(R.id.VGBase2);

		h2oBase1TXT = (EditText) findViewById(R.id.H2OBase1);
		h2oBase2TXT = (EditText) findViewById(R.id.H2OBase2);

		aromaBase1TXT = (EditText) findViewById(R.id.AromaBase1);
		aromaBase2TXT = (EditText) findViewById(R.id.AromaBase2);

		Seek1ActTXT = (TextView) findViewById(R.id.BarActBase1);
		Seek2ActTXT = (TextView) findViewById(R.id.BarActBase2);

		SeekBar1 = (SeekBar) findViewById(R.id.BarBase1);
		SeekBar2 = (SeekBar) findViewById(R.id.BarBase2);

		// Both bars start at 0 with a maximum of 0, so nothing can be selected until a volume is
		// typed for that base.
		SeekBar1.setProgress(0);
		SeekBar2.setProgress(0);

		SeekBar1.setMax(0);
		SeekBar2.setMax(0);

		mlRisTXT = (TextView) findViewById(R.id.MlRis);
		nicRisTXT = (TextView) findViewById(R.id.NicRis);
		pgRisTXT = (TextView) findViewById(R.id.PGRis);
		vgRisTXT = (TextView) findViewById(R.id.VGRis);
		h2oRisTXT = (TextView) findViewById(R.id.H2ORis);
		aromaRisTXT = (TextView) findViewById(R.id.AromaRis);

		// Composizione di default letta dalle preferenze
		String initPG = Integer.toString(prefs.getInt("pg_fin", 50));
		String initVG = Integer.toString(prefs.getInt("vg_fin", 40));
		String initH2O = Integer.toString(prefs.getInt("h2o_fin", 10));

		pgBase1TXT.setText(initPG);
		pgBase2TXT.setText(initPG);

		vgBase1TXT.setText(initVG);
		vgBase2TXT.setText(initVG);

		h2oBase1TXT.setText(initH2O);
		h2oBase2TXT.setText(initH2O);

		// Listener delle SeekBar
		SeekBar1.setOnSeekBarChangeListener(this);
		SeekBar2.setOnSeekBarChangeListener(this);

		// Controllo i controlli sulle textbox
		mlBase1TXT.addTextChangedListener(new CustomTextWatcher(mlBase1TXT));
		mlBase2TXT.addTextChangedListener(new CustomTextWatcher(mlBase2TXT));

		nicBase1TXT.addTextChangedListener(new CustomTextWatcher(nicBase1TXT));
		nicBase2TXT.addTextChangedListener(new CustomTextWatcher(nicBase2TXT));

		pgBase1TXT.addTextChangedListener(new CustomTextWatcher(pgBase1TXT));
		pgBase2TXT.addTextChangedListener(new CustomTextWatcher(pgBase2TXT));

		vgBase1TXT.addTextChangedListener(new CustomTextWatcher(vgBase1TXT));
		vgBase2TXT.addTextChangedListener(new CustomTextWatcher(vgBase2TXT));

		h2oBase1TXT.addTextChangedListener(new CustomTextWatcher(h2oBase1TXT));
		h2oBase2TXT.addTextChangedListener(new CustomTextWatcher(h2oBase2TXT));

		aromaBase1TXT.addTextChangedListener(new CustomTextWatcher(aromaBase1TXT));
		aromaBase2TXT.addTextChangedListener(new CustomTextWatcher(aromaBase2TXT));

		// The three watchers for the first base run the same check, so editing any one of PG, VG
		// or water recolors all three fields together.
		pgBase1TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Black means the three values parse and sum to exactly 100, and red covers every
				// other case, including an empty field.
				if (CheckSumComposition(pgBase1TXT, vgBase1TXT, h2oBase1TXT))
				{
					pgBase1TXT.setTextColor(Color.BLACK);
					vgBase1TXT.setTextColor(Color.BLACK);
					h2oBase1TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase1TXT.setTextColor(Color.RED);
					vgBase1TXT.setTextColor(Color.RED);
					h2oBase1TXT.setTextColor(Color.RED);
				}
			}
		});

		vgBase1TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (CheckSumComposition(pgBase1TXT, vgBase1TXT, h2oBase1TXT))
				{
					pgBase1TXT.setTextColor(Color.BLACK);
					vgBase1TXT.setTextColor(Color.BLACK);
					h2oBase1TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase1TXT.setTextColor(Color.RED);
					vgBase1TXT.setTextColor(Color.RED);
					h2oBase1TXT.setTextColor(Color.RED);
				}
			}
		});

		h2oBase1TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (CheckSumComposition(pgBase1TXT, vgBase1TXT, h2oBase1TXT))
				{
					pgBase1TXT.setTextColor(Color.BLACK);
					vgBase1TXT.setTextColor(Color.BLACK);
					h2oBase1TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase1TXT.setTextColor(Color.RED);
					vgBase1TXT.setTextColor(Color.RED);
					h2oBase1TXT.setTextColor(Color.RED);
				}
			}
		});

		// These watchers mirror the ones above for the second base, checking only the second
		// base's PG, VG and water fields.
		pgBase2TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (CheckSumComposition(pgBase2TXT, vgBase2TXT, h2oBase2TXT))
				{
					pgBase2TXT.setTextColor(Color.BLACK);
					vgBase2TXT.setTextColor(Color.BLACK);
					h2oBase2TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase2TXT.setTextColor(Color.RED);
					vgBase2TXT.setTextColor(Color.RED);
					h2oBase2TXT.setTextColor(Color.RED);
				}
			}
		});

		vgBase2TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (CheckSumComposition(pgBase2TXT, vgBase2TXT, h2oBase2TXT))
				{
					pgBase2TXT.setTextColor(Color.BLACK);
					vgBase2TXT.setTextColor(Color.BLACK);
					h2oBase2TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase2TXT.setTextColor(Color.RED);
					vgBase2TXT.setTextColor(Color.RED);
					h2oBase2TXT.setTextColor(Color.RED);
				}
			}
		});

		h2oBase2TXT.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				if (CheckSumComposition(pgBase2TXT, vgBase2TXT, h2oBase2TXT))
				{
					pgBase2TXT.setTextColor(Color.BLACK);
					vgBase2TXT.setTextColor(Color.BLACK);
					h2oBase2TXT.setTextColor(Color.BLACK);
				}
				else
				{
					pgBase2TXT.setTextColor(Color.RED);
					vgBase2TXT.setTextColor(Color.RED);
					h2oBase2TXT.setTextColor(Color.RED);
				}
			}
		});

	}

	public void onStartTrackingTouch(SeekBar bar) {}

	public void onStopTrackingTouch(SeekBar bar) {}

	/**
	 * Runs for both bars, for user drags and also for setProgress or setMax calls from code
	 * whenever they change the progress.
	 */
	public void onProgressChanged(SeekBar bar, int progress, boolean from) {
		Log.v("", "" + bar);
		Log.v("", "" + bar.getId());
		switch (bar.getId()) {
		case R.id.BarBase1:
			// The total is the sum of both bars; for example, 10 ml from the first base plus 20 ml
			// from the second gives 30.
			mlRis = (double) (bar.getProgress() + SeekBar2.getProgress());

			Seek1ActTXT.setText(Integer.toString(bar.getProgress()));
			// CalcolaRisultato recomputes the total from both bars and redraws every result, so
			// the mlRis set just above is replaced.
			CalcolaRisultato();

			break;
		case R.id.BarBase2:
			// Same handling as for the first bar, but this updates the label of the second bar.
			mlRis = (double) (bar.getProgress() + bar.getProgress());

			Seek2ActTXT.setText(Integer.toString(bar.getProgress()));
			CalcolaRisultato();

			break;
		}
	}

	/**
	 * Handles text edits for one input field, tracked by view id. Volume edits reset that base's
	 * bar; every other field triggers a full recalculation.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		public void afterTextChanged(Editable s) {
			switch (this.mEditText.getId()) {
			case R.id.MlBase1:
				// Empty text or text with a decimal point is replaced by "0". That setText fires
				// this watcher again while it is still running, and the inner pass sees "0" and
				// sets the bar's maximum to 0 before this pass continues.
				if (mlBase1TXT.getText().toString().equalsIgnoreCase("")
						|| mlBase1TXT.getText().toString().contains(".")) {
					mlBase1TXT.setText("0");
				}

				// Progress is reset before the new maximum is applied, so a smaller volume never
				// leaves the bar beyond its range. For example, typing 25 gives a bar from 0 to 25
				// ml, starting at 0.
				SeekBar1.setProgress(0);
				SeekBar1.setMax(Integer.parseInt(mlBase1TXT.getText().toString()));
				Seek1ActTXT.setText(Integer.toString(SeekBar1.getProgress()));
				break;
			case R.id.MlBase2:
				if (mlBase2TXT.getText().toString().equalsIgnoreCase("")
						|| mlBase2TXT.getText().toString().contains(".")) {
					mlBase2TXT.setText("0");
				}

				SeekBar2.setProgress(0);
				SeekBar2.setMax(Integer.parseInt(mlBase2TXT.getText().toString()));
				Seek2ActTXT.setText(Integer.toString(SeekBar2.getProgress()));

				break;
			case R.id.NicBase1:
				// Only empty text or a lone "." counts as zero here. CalcolaRisultato then parses
				// every field again, so all results are rebuilt from the current text.
				if (nicBase1TXT.getText().toString().equalsIgnoreCase("")
						|| nicBase1TXT.getText().toString().equalsIgnoreCase(".")) {
					NicBase1 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.NicBase2:
				if (nicBase2TXT.getText().toString().equalsIgnoreCase("")
						|| nicBase2TXT.getText().toString().equalsIgnoreCase(".")) {
					NicBase2 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.PGBase1:
				System.out.println("PGBASE 1 1:" + pgBase1TXT.getText().toString());
				if (pgBase1TXT.getText().toString().equalsIgnoreCase("")
						|| pgBase1TXT.getText().toString().equalsIgnoreCase(".")) {
					PGBase1 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.PGBase2:
				if (pgBase2TXT.getText().toString().equalsIgnoreCase("")
						|| pgBase2TXT.getText().toString().equalsIgnoreCase(".")) {
					PGBase2 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.VGBase1:
				if (vgBase1TXT.getText().toString().equalsIgnoreCase("")
						|| vgBase1TXT.getText().toString().equalsIgnoreCase(". ")) {
					VGBase1 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.VGBase2:
				if (vgBase2TXT.getText().toString().equalsIgnoreCase("")
						|| vgBase2TXT.getText().toString().equalsIgnoreCase(".")) {
					VGBase2 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.H2OBase1:
				if (h2oBase1TXT.getText().toString().equalsIgnoreCase("")
						|| h2oBase1TXT.getText().toString().equalsIgnoreCase(".")) {
					H2OBase1 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.H2OBase2:
				if (h2oBase2TXT.getText().toString().equalsIgnoreCase("")
						|| h2oBase2TXT.getText().toString().equalsIgnoreCase(".")) {
					H2OBase2 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.AromaBase1:
				if (aromaBase1TXT.getText().toString().equalsIgnoreCase("")
						|| aromaBase1TXT.getText().toString().equalsIgnoreCase(".")) {
					AromaBase1 = 0.0;
				}

				CalcolaRisultato();

				break;
			case R.id.AromaBase2:
				if (aromaBase2TXT.getText().toString().equalsIgnoreCase("")
						|| aromaBase2TXT.getText().toString().equalsIgnoreCase(".")) {
					AromaBase2 = 0.0;
				}

				CalcolaRisultato();

				break;
			}
		}
	}
	
	//Valida la composizione della base
	public boolean CheckSumComposition(TextView pgTxt, TextView vgTxt, TextView h2oTxt)
	{
		boolean result = false;
		
		if ((pgTxt.getText().toString().length() > 0) &&
				(vgTxt.getText().toString().length() > 0) &&
				(h2oTxt.getText().toString().length() > 0))	
		{
			try
			{
				// The sum is compared for exact equality, so a total such as 99.9 or 100.1 counts
				// as invalid.
				if ((Float.parseFloat(pgTxt.getText().toString()) + Float.parseFloat(vgTxt.getText().toString()) + Float.parseFloat(h2oTxt.getText().toString())) == 100)
					result = true;
			}
			catch (Exception ex)
			{
				result = false;
			}
		}
		
		return result;
	}

	/**
	 * Recomputes and shows every result from the two bar positions and the current text of all
	 * inputs. Each component is (value1 × ml1 + value2 × ml2) ÷ (ml1 + ml2). For example, nicotine
	 * 18 with 10 ml and 0 with 20 ml gives 180 ÷ 30 = 6.0.
	 */
	public void CalcolaRisultato() {
		// The total is always computed from both bars here, so this method does not depend on the
		// mlRis left by onProgressChanged.
		mlRis = (double) (SeekBar1.getProgress() + SeekBar2.getProgress());
		mlRisTXT.setText(Double.toString(mlRis));

		nicBase1TXT = (EditText) findViewById(R.id.NicBase1);
		nicBase2TXT = (EditText) findViewById(R.id.NicBase2);
		
		// Only empty text and a lone "." are mapped to 0; any other text goes straight to
		// Double.parseDouble.
		if (!nicBase1TXT.getText().toString().equalsIgnoreCase("") &&
				!nicBase1TXT.getText().toString().equalsIgnoreCase(".")) {
			NicBase1 = Double.parseDouble(nicBase1TXT.getText().toString());
		} else {
			NicBase1 = 0.0;
		}
		if (!nicBase2TXT.getText().toString().equalsIgnoreCase("") &&
				!nicBase2TXT.getText().toString().equalsIgnoreCase(".")) {
			NicBase2 = Double.parseDouble(nicBase2TXT.getText().toString());
		} else {
			NicBase2 = 0.0;
		}

		// When both bars are at 0 there is nothing to average, so every result is shown as 0
		// instead of dividing by zero.
		if (mlRis == 0.0) {
			NicRis = 0.0;
		} else {
			NicRis = ((NicBase1 * SeekBar1.getProgress()) + (NicBase2 * SeekBar2
					.getProgress())) / mlRis;
		}

		// Results are rounded to two decimals only for display; NicRis keeps the full value.
		nicRisTXT.setText(Double.toString(arrotonda(NicRis, 2)));

		// PG, VG, water and aroma below follow the same steps as nicotine: parse both bases,
		// weight by the bar positions, then show the result rounded to two decimals.
		if (!pgBase1TXT.getText().toString().equalsIgnoreCase("") &&
				!pgBase1TXT.getText().toString().equalsIgnoreCase(".")) {
			PGBase1 = Double.parseDouble(pgBase1TXT.getText().toString());
		} else {
			PGBase1 = 0.0;
		}
		if (!pgBase2TXT.getText().toString().equalsIgnoreCase("") &&
				!pgBase2TXT.getText().toString().equalsIgnoreCase(".")) {
			PGBase2 = Double.parseDouble(pgBase2TXT.getText().toString());
		} else {
			PGBase2 = 0.0;
		}

		if (mlRis == 0.0) {
			PGRis = 0.0;
		} else {
			PGRis = ((PGBase1 * SeekBar1.getProgress()) + (PGBase2 * SeekBar2
					.getProgress())) / mlRis;
		}

		pgRisTXT.setText(Double.toString(arrotonda(PGRis, 2)));

		if (!vgBase1TXT.getText().toString().equalsIgnoreCase("") &&
				!vgBase1TXT.getText().toString().equalsIgnoreCase(".")) {
			VGBase1 = Double.parseDouble(vgBase1TXT.getText().toString());
		} else {
			VGBase1 = 0.0;
		}
		if (!vgBase2TXT.getText().toString().equalsIgnoreCase("") &&
				!vgBase2TXT.getText().toString().equalsIgnoreCase(".")) {
			VGBase2 = Double.parseDouble(vgBase2TXT.getText().toString());
		} else {
			VGBase2 = 0.0;
		}

		if (mlRis == 0.0) {
			VGRis = 0.0;
		} else {
			VGRis = ((VGBase1 * SeekBar1.getProgress()) + (VGBase2 * SeekBar2
					.getProgress())) / mlRis;
		}

		vgRisTXT.setText(Double.toString(arrotonda(VGRis, 2)));

		if (!h2oBase1TXT.getText().toString().equalsIgnoreCase("") &&
				!h2oBase1TXT.getText().toString().equalsIgnoreCase(".")) {
			H2OBase1 = Double.parseDouble(h2oBase1TXT.getText().toString());
		} else {
			H2OBase1 = 0.0;
		}
		if (!h2oBase2TXT.getText().toString().equalsIgnoreCase("") &&
				!h2oBase2TXT.getText().toString().equalsIgnoreCase(".")) {
			H2OBase2 = Double.parseDouble(h2oBase2TXT.getText().toString());
		} else {
			H2OBase2 = 0.0;
		}

		if (mlRis == 0.0) {
			H2ORis = 0.0;
		} else {
			H2ORis = ((H2OBase1 * SeekBar1.getProgress()) + (H2OBase2 * SeekBar2
					.getProgress())) / mlRis;
		}

		h2oRisTXT.setText(Double.toString(arrotonda(H2ORis, 2)));

		if (!aromaBase1TXT.getText().toString().equalsIgnoreCase("") &&
				!aromaBase1TXT.getText().toString().equalsIgnoreCase(".")) {
			AromaBase1 = Double.parseDouble(aromaBase1TXT.getText().toString());
		} else {
			AromaBase1 = 0.0;
		}
		if (!aromaBase2TXT.getText().toString().equalsIgnoreCase("") &&
				!aromaBase2TXT.getText().toString().equalsIgnoreCase(".")) {
			AromaBase2 = Double.parseDouble(aromaBase2TXT.getText().toString());
		} else {
			AromaBase2 = 0.0;
		}

		if (mlRis == 0.0) {
			AromaRis = 0.0;
		} else {
			AromaRis = ((AromaBase1 * SeekBar1.getProgress()) + (AromaBase2 * SeekBar2
					.getProgress())) / mlRis;
		}

		aromaRisTXT.setText(Double.toString(arrotonda(AromaRis, 2)));
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu that holds the help item handled below.
        inflater.inflate(R.menu.menu_bar_vuoto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.aiuto:
                final Dialog dialogAiuto = new Dialog(this);
                dialogAiuto.setContentView(R.layout.dialog_help);
                dialogAiuto.setTitle(R.string.aiuto);

                Button buttonOK = (Button) dialogAiuto.findViewById(R.id.bottoneOK);

                TextView textHelp = (TextView) dialogAiuto.findViewById(R.id.textViewHelp);

                String stringToSet = getResources().getString(R.string.HelpIniziale) + getResources().getString(R.string.HelpHintIniziale);

                textHelp.setText(Html.fromHtml(stringToSet));

                dialogAiuto.show();

                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAiuto.dismiss();
                    }
                });
                break;
        }

        return true;
    }

	/**
	 * Rounds val to pc decimal places by scaling by 10^pc, rounding to the nearest whole number
	 * and scaling back. For example, 6.666 with pc 2 becomes 666.6, then 667, then 6.67.
	 */
	public static double arrotonda(double val, int pc) {
		double poten = 0;

		poten = Math.round(val * Math.pow(10, pc)) / Math.pow(10, pc);

		return poten;
	}
	
	/**
	 * Each lifecycle method below logs its own name under the activity's simple class name as the
	 * tag.
	 */
	@Override
	public void onStart() {
		super.onStart();
		String s = getClass().getSimpleName();
		Log.d(s, "onStart()");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		String s = getClass().getSimpleName();
		Log.d(s, "onRestart()");
	}

	@Override
	public void onResume() {
		super.onResume();
		String s = getClass().getSimpleName();
		Log.d(s, "onResume()");
	}

	@Override
	public void onPause() {
		// Here the log comes before the call to super, unlike in the start and resume methods
		// above.
		String s = getClass().getSimpleName();
		Log.d(s, "onPause()");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		String s = getClass().getSimpleName();
		Log.d(s, "onDestroy()");
		super.onDestroy();
	}

}
