/*
 * Robolectric tests that drive the advanced mix through real clicks, from AdvancedIniziale to
 * AdvancedFinale, AdvancedRisultato and SalvaRicetta. Each screen is started with the Intent the
 * previous one fired, taken from shadowOf(...).getNextStartedActivity(). The tests check the
 * extras handed on, the computed millilitres and drops, and the toast shown for each refused
 * input. The static helpers (start, type, text, finale, target, refused) are reused by
 * RecipesTest, so changing their behaviour affects both classes.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the advanced mix from base to result, with its checks. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedMixTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready; the
     * intent is null for the first screen.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Base 50/40/10 at 20 mg/ml, PG flavours, from the base screen to the target screen. */
    static AdvancedFinale finale() {
        AdvancedIniziale ini = start(AdvancedIniziale.class, null);
        type(ini, R.id.nicBase, "20");
        ini.findViewById(R.id.BottoneVaiTarget).performClick();
        // getNextStartedActivity hands over, and consumes, the Intent the base screen fired, so
        // its extras become the target screen's input.
        return start(AdvancedFinale.class, shadowOf(ini).getNextStartedActivity());
    }

    static void target(AdvancedFinale fin, String ml, String nic, String pg, String vg, String h2o) {
        type(fin, R.id.mlLiquido, ml);
        type(fin, R.id.nicFin, nic);
        type(fin, R.id.pgFin, pg);
        type(fin, R.id.vgFin, vg);
        type(fin, R.id.acqFin, h2o);
    }

    @Test
    public void baseScreenChecksTheSumAndHandsOnItsValues() {
        AdvancedIniziale ini = start(AdvancedIniziale.class, null);
        assertEquals("50", text(ini, R.id.pgBase));
        // The flavour-base spinner offers three choices.
        assertEquals(3, ((Spinner) ini.findViewById(R.id.SpinnerAromi)).getCount());
        type(ini, R.id.pgBase, "60");
        // 60 + 40 + 10 = 110, not 100, so the VG field turns red and the click below is refused.
        assertEquals(Color.RED, ((TextView) ini.findViewById(R.id.vgBase)).getCurrentTextColor());
        ini.findViewById(R.id.BottoneVaiTarget).performClick();
        assertEquals(ini.getString(R.string.ErroreDiLiquidoIniziale), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ini).getNextStartedActivity());

        type(ini, R.id.pgBase, "30");
        type(ini, R.id.vgBase, "70");
        // The emptied water field counts as 0, so 30 + 70 + 0 = 100 passes and W_BasePer arrives
        // as 0.
        type(ini, R.id.acqBase, "");
        type(ini, R.id.nicBase, "18.5");
        ((Spinner) ini.findViewById(R.id.SpinnerAromi)).setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the click, so
        // the pick at index 1 shows up as "VG" in TipoAromi.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ini.findViewById(R.id.BottoneVaiTarget).performClick();
        assertEquals(Color.WHITE, ((TextView) ini.findViewById(R.id.vgBase)).getCurrentTextColor());
        Intent next = shadowOf(ini).getNextStartedActivity();
        assertEquals(AdvancedFinale.class.getName(), next.getComponent().getClassName());
        assertEquals(30, next.getIntExtra("PG_BasePer", -1));
        assertEquals(0, next.getIntExtra("W_BasePer", -1));
        assertEquals(18.5, next.getDoubleExtra("N_Base", 0), 1e-9);
        assertEquals("VG", next.getStringExtra("TipoAromi"));
    }

    @Test
    public void targetScreenComputesTheMixAndTheResultShowsIt() {
        AdvancedFinale fin = finale();
        // 100 ml at 3 mg/ml from a 20 mg/ml base needs 100 × 3 / 20 = 15 ml of base. A 50% PG
        // target is 50 ml; the base brings 7.5 ml and the PG flavour 10 ml, so 50 − 7.5 − 10 =
        // 32.5 ml of PG is added.
        target(fin, "100", "3", "50", "40", "10");
        type(fin, R.id.Aroma1Nome, "Mint");
        type(fin, R.id.Aroma1Per, "10");
        fin.findViewById(R.id.BottoneVaiRisultato).performClick();
        Intent toResult = shadowOf(fin).getNextStartedActivity();
        assertEquals(15.0, toResult.getDoubleExtra("base", 0), 1e-9);
        assertEquals(32.5, toResult.getDoubleExtra("pg", 0), 1e-9);

        AdvancedRisultato ris = start(AdvancedRisultato.class, toResult);
        assertFalse(ris.isFinishing());
        assertEquals("15.00", text(ris, R.id.LiqBaseMl));
        // The default ratio is 25 drops per ml: 15 × 25 = 375 drops of base, 32.5 × 25 = 812.5
        // shown as 813, and 10 ml of flavour gives 250.
        assertEquals("375", text(ris, R.id.LiqBaseGocce));
        assertEquals("813", text(ris, R.id.GlicoleGocce));
        assertEquals("Mint", text(ris, R.id.Aroma1Nome));
        assertEquals("250", text(ris, R.id.Aroma1Gocce));
        assertEquals(View.VISIBLE, ris.findViewById(R.id.RigaAroma1).getVisibility());
        // Only rows for flavours with a name are shown.
        assertEquals(View.GONE, ris.findViewById(R.id.RigaAroma2).getVisibility());

        // On the result screen, the button with this id opens a chart dialog instead of starting
        // an activity.
        ris.findViewById(R.id.BottoneVaiRisultato).performClick();
        Dialog chart = ShadowDialog.getLatestDialog();
        assertTrue(chart.isShowing());
        assertEquals(1, ((LinearLayout) chart.findViewById(R.id.chart1)).getChildCount());

        // The save menu item forwards the same values, under the keys SalvaRicetta reads.
        shadowOf(ris).clickMenuItem(R.id.save);
        Intent toSave = shadowOf(ris).getNextStartedActivity();
        assertEquals(SalvaRicetta.class.getName(), toSave.getComponent().getClassName());
        assertEquals(32.5, toSave.getDoubleExtra("PG_ML_F", 0), 1e-9);
        assertEquals("Mint", toSave.getStringExtra("Aroma1_Nome"));
    }

    /**
     * A refusal must show exactly the given message and start no activity.
     */
    static void refused(AdvancedFinale fin, int message) {
        fin.findViewById(R.id.BottoneVaiRisultato).performClick();
        assertEquals(fin.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fin).getNextStartedActivity());
    }

    @Test
    public void targetScreenRefusesImpossibleMixes() {
        AdvancedFinale fin = finale();
        target(fin, "0", "3", "50", "40", "10");
        refused(fin, R.string.ErroreDiQuantita);
        target(fin, "100", "25", "50", "40", "10");
        refused(fin, R.string.ErroreDiNico);
        target(fin, "100", "3", "50", "50", "10");
        refused(fin, R.string.ErroreDiLiquido);
        // At 20 mg/ml from a 20 mg/ml base the whole 100 ml is base, which already carries 40 ml
        // of VG against a 30 ml target, so VG is refused. The next case fails the same way on PG:
        // 50 ml in the base against 40.
        target(fin, "100", "20", "60", "30", "10");
        refused(fin, R.string.ErroreDiVG);
        target(fin, "100", "20", "40", "50", "10");
        refused(fin, R.string.ErroreDiPG);
        target(fin, "100", "3", "50", "40", "10");
        type(fin, R.id.Aroma1Nome, "Mint");
        type(fin, R.id.Aroma1Per, "60");
        // After the base's 7.5 ml, 42.5 ml of PG remain, too little to hold 60 ml of PG flavour.
        refused(fin, R.string.ErroreDiAromi);
    }

    @Test
    public void targetScreenRebalancesWaterAndAutocorrectsVg() {
        AdvancedFinale fin = finale();
        // All 100 ml is base, which brings 10 ml of water against a target of 0, so the mix is
        // refused; the water field still reads "0" afterwards.
        target(fin, "100", "20", "55", "45", "0");
        refused(fin, R.string.ErroreDiAcquaQuantita);
        assertEquals("0", text(fin, R.id.acqFin));

        // With autocorrection on, the first click rewrites VG and PG to the only split the
        // all-base mix allows (40 and 50) and starts nothing. The second click then goes through
        // to the result screen.
        PreferenceManager.getDefaultSharedPreferences(fin).edit().putBoolean("autocorrection", true).commit();
        target(fin, "100", "20", "60", "30", "10");
        fin.findViewById(R.id.BottoneVaiRisultato).performClick();
        assertNull(shadowOf(fin).getNextStartedActivity());
        assertEquals("40", text(fin, R.id.vgFin));
        assertEquals("50", text(fin, R.id.pgFin));
        fin.findViewById(R.id.BottoneVaiRisultato).performClick();
        assertEquals(AdvancedRisultato.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
    }
}
