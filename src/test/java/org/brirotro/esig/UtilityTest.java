/*
 * Tests the utility menu and what its buttons open: the preferences, the about screen, mail, the
 * store, CSV export and import, and the raw backup. Before each test, openMenu makes AsyncTasks
 * run inline and collects the menu's buttons in layout order. click(n) presses button n, drains
 * the main looper and returns the next started intent. That intent is null when nothing was
 * started, as in the permission test. Preferences, the recipe database and external storage all
 * live on Robolectric's simulated device, so the steps inside one test build on each other.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlenia.util.aboutactivity.AboutActivity;

import org.brirotro.esig.database.EsigDatabaseHelper;
import org.brirotro.esig.database.ExportDatabaseFileTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 17 to 21: utility menu, preferences, CSV export and import, about. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * Rebuilt before every test by openMenu, so no test sees another's activity.
     */
    MenuUtility menu;
    List<Button> buttons;

    @Before
    public void openMenu() {
        // Runs each AsyncTask's background work on the calling thread, so an export or import
        // triggered by click() has already finished, and its toast has been posted, by the time
        // the looper has been drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu = Robolectric.buildActivity(MenuUtility.class).setup().get();
        // The indexes used below follow this order: 0 preferences, 1 export, 2 import, 3 about, 4
        // mail, 5 store.
        buttons = MainMenuTest.buttons(menu.findViewById(android.R.id.content), new ArrayList<Button>());
    }

    /**
     * Draining the looper first lets work that the click posts reach startActivity before the
     * started intent is read.
     */
    Intent click(int button) {
        buttons.get(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Walks the views depth first and collects text in layout order. The about checks depend on
     * that order, because they read each value from the entry right after its label. Buttons and
     * edit fields also count, since they are TextViews.
     */
    static List<String> texts(View view, List<String> found) {
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void utilityMenuOpensEachTarget() {
        assertEquals(Preferences_adv.class.getName(), click(0).getComponent().getClassName());

        Intent about = click(3);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the very intent the menu started, so it shows exactly the
        // values the app passed in.
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        List<String> shown = texts(aboutScreen.getWindow().getDecorView(), new ArrayList<String>());
        int author = shown.indexOf(aboutScreen.getString(com.torlenia.util.aboutactivity.R.string.aboutactivity_author));
        assertEquals("Luca Bianchi", shown.get(author + 1));
        int email = shown.indexOf(aboutScreen.getString(com.torlenia.util.aboutactivity.R.string.aboutactivity_authoremail));
        assertEquals("luca.bianchi@mail.example", shown.get(email + 1));
        // This is the version row, which the about screen adds from the package's version name.
        assertTrue(shown.contains("1.0"));

        // Button 4 starts a chooser, and the mail intent itself travels inside it as EXTRA_INTENT.
        Intent mail = click(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("luca.bianchi@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("New mail from E-Liquid Calculator v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Sending the mail also closes the menu.
        assertTrue(menu.isFinishing());

        Intent store = click(5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.brirotro.esig", store.getDataString());
    }

    @Test
    public void preferencesAreStoredAsIntsAndReadByTheScreens() {
        Preferences_adv prefs = Robolectric.buildActivity(Preferences_adv.class).setup().get();
        String[] keys = {"nico_base", "nico_fin", "h2o_fin", "ratio_goc_ml", "pg_base", "vg_base", "h2o_base", "pg_fin", "vg_fin"};
        int[] values = {20, 10, 5, 30, 60, 30, 10, 70, 25};
        for (int i = 0; i < keys.length; i++) {
            // Each seek-bar preference is set through the SeekBar in the row it builds, as a user
            // would, rather than by writing the value directly.
            View row = prefs.findPreference(keys[i]).getView(null, prefs.getListView());
            ((SeekBar) row.findViewById(android.R.id.progress)).setProgress(values[i]);
        }
        ((CheckBoxPreference) prefs.findPreference("timeout_pref")).setChecked(true);
        ((CheckBoxPreference) prefs.findPreference("autocorrection")).setChecked(true);
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(prefs);
        for (int i = 0; i < keys.length; i++) {
            // getInt would throw a ClassCastException if a value had been stored as another type,
            // and the default of -1 fails the check for a missing key.
            assertEquals(keys[i], values[i], stored.getInt(keys[i], -1));
        }
        assertTrue(stored.getBoolean("timeout_pref", false));
        assertTrue(stored.getBoolean("autocorrection", false));

        Simple simple = Robolectric.buildActivity(Simple.class).setup().get();
        // Simple starts with the nico_base value of 20 set above.
        assertEquals("20", AdvancedMixTest.text(simple, R.id.NicotinaBase));
        MainMenuTest.calcola(simple, "10", "0", "10");
        // 150 agrees with 5 ml of 20 mg base, enough for 10 ml at 10 mg, counted at ratio_goc_ml's
        // 30 drops per ml.
        assertEquals("150", AdvancedMixTest.text(simple, R.id.LiqBaseGocce));
        AdvancedFinale fin = AdvancedMixTest.finale();
        assertEquals("70", AdvancedMixTest.text(fin, R.id.pgFin));
        MixBaseActivity mix = Robolectric.buildActivity(MixBaseActivity.class).setup().get();
        // The mix screen's base 1 PG field takes pg_fin (70), not pg_base (60).
        assertEquals("70", AdvancedMixTest.text(mix, R.id.PGBase1));
        // With timeout_pref checked, the screen is kept on.
        assertTrue((mix.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void exportAndImportNeedTheStoragePermission() {
        // No storage permission has been granted here, so both export and import stop with the
        // permission toast.
        click(1);
        assertEquals(menu.getString(R.string.ErroreDiPermesso), ShadowToast.getTextOfLatestToast());
        click(2);
        assertEquals(menu.getString(R.string.ErroreDiPermesso), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportedRecipesComeBackThroughTheImport() throws Exception {
        RecipesTest.store("Alpha", 2);
        RecipesTest.store("Beta", 4);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(1);
        // The export writes to a fixed folder and file name under external storage.
        File csv = new File(Environment.getExternalStorageDirectory(), "E-Liquid Calc/E-Liquid Calc.csv");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(menu.getString(R.string.EsportaOK)));
        String written = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("\"Beta\""));

        EsigDatabaseHelper db = new EsigDatabaseHelper(menu);
        db.open();
        // Removing IDs 1 and 2 empties the table, as the count of 2 after the import shows, so
        // every row read below comes from the file.
        db.rimuoviRicettaByID(1);
        db.rimuoviRicettaByID(2);
        Intent picker = click(2);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Simulates the file picker handing back a file Uri.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.ImportaOK), ShadowToast.getTextOfLatestToast());

        Cursor all = db.getAllRicetteSimple();
        assertEquals(2, all.getCount());
        // Beta was exported last and comes back last, with its fields intact; an empty second
        // aroma name returns as "" and not as null.
        all.moveToLast();
        Cursor beta = RecipesTest.recipe(all.getInt(0));
        assertEquals("Beta", beta.getString(beta.getColumnIndex("nome")));
        assertEquals(4, beta.getInt(beta.getColumnIndex("voto")));
        assertEquals(18.0, beta.getDouble(beta.getColumnIndex("nico_base")), 1e-9);
        assertEquals("Vanilla", beta.getString(beta.getColumnIndex("aroma1_nome")));
        assertEquals("", beta.getString(beta.getColumnIndex("aroma2_nome")));
        assertEquals(6.0, beta.getDouble(beta.getColumnIndex("aroma1_ml")), 1e-9);

        // A file that does not exist fails the import with the failure toast.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(csv.getParent(), "missing.csv"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.ImportaNOK), ShadowToast.getTextOfLatestToast());

        // Pickers mostly hand back a content Uri, whose path is no file.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // Robolectric's content resolver serves this content Uri from the exported file, so the
        // import has to open the stream through the resolver, not through the Uri's path.
        shadowOf(menu.getContentResolver()).registerInputStream(picked, new FileInputStream(csv));
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.ImportaOK), ShadowToast.getTextOfLatestToast());
        // The import adds rows rather than replacing them: 2 + 2 = 4.
        assertEquals(4, db.getAllRicetteSimple().getCount());

        // A blank last line holds no recipe; a short row fails the import without a crash.
        Files.write(csv.toPath(), "\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.ImportaOK), ShadowToast.getTextOfLatestToast());
        // The extra blank line adds nothing: 4 + 2 = 6.
        assertEquals(6, db.getAllRicetteSimple().getCount());
        // The file is rewritten as the header plus a single two-field row.
        Files.write(csv.toPath(), (written.split("\n")[0] + "\n7,\"Short\"\n").getBytes(StandardCharsets.UTF_8));
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.ImportaNOK), ShadowToast.getTextOfLatestToast());
        // The failed import leaves the count at 6.
        assertEquals(6, db.getAllRicetteSimple().getCount());
    }

    @Test
    public void rawBackupReportsAFailedCopy() {
        // The raw backup reads the database at its fixed device path, absent here.
        new ExportDatabaseFileTask(menu).execute("");
        // execute runs inline because of the executor set in openMenu, and the looper is drained
        // so its toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(menu.getString(R.string.EsportaNOK), ShadowToast.getTextOfLatestToast());
    }
}
