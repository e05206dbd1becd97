/*
 * Stand-in for the about-screen library, written from this app's one call: an activity that
 * shows each non-null value it is handed, and the app's version, each under its aboutactivity_*
 * label from com.torlenia.util.aboutactivity.R.
 */
package com.torlenia.util.aboutactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity {

    private static final String EXTRA_LABELS = "aboutactivity_labels";
    private static final String EXTRA_VALUES = "aboutactivity_values";

    public static Intent getAboutActivityIntent(Context context, String author, String authorSite,
            String authorEmail, String authorTwitter, String donateLink, boolean showMarket,
            String authorMarket, String license) {
        List<Integer> labels = new ArrayList<Integer>();
        List<String> values = new ArrayList<String>();
        String[] given = {author, authorSite, authorEmail, authorTwitter, donateLink,
                showMarket ? "market://details?id=" + context.getPackageName() : null, authorMarket, license};
        int[] names = {R.string.aboutactivity_author, R.string.aboutactivity_authorsite,
                R.string.aboutactivity_authoremail, R.string.aboutactivity_authortwitter,
                R.string.aboutactivity_donate, R.string.aboutactivity_market,
                R.string.aboutactivity_authormarket, R.string.aboutactivity_license};
        for (int i = 0; i < given.length; i++) {
            if (given[i] != null) {
                labels.add(names[i]);
                values.add(given[i]);
            }
        }
        int[] labelIds = new int[labels.size()];
        for (int i = 0; i < labelIds.length; i++) {
            labelIds[i] = labels.get(i);
        }
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra(EXTRA_LABELS, labelIds);
        intent.putExtra(EXTRA_VALUES, values.toArray(new String[0]));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        int[] labels = getIntent().getIntArrayExtra(EXTRA_LABELS);
        String[] values = getIntent().getStringArrayExtra(EXTRA_VALUES);
        for (int i = 0; i < labels.length; i++) {
            addRow(list, labels[i], values[i]);
        }
        try {
            addRow(list, R.string.aboutactivity_version,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // no version to show
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private void addRow(LinearLayout list, int label, String value) {
        TextView title = new TextView(this);
        title.setText(label);
        title.setTypeface(null, Typeface.BOLD);
        list.addView(title);
        TextView text = new TextView(this);
        text.setText(value);
        list.addView(text);
    }
}
