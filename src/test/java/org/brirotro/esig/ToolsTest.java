/*
 * Drives the mixing, nicotine, watt and coil-wire screens under Robolectric by typing into fields
 * and moving seek bars, then checks the text, colour and visibility that each screen shows back.
 * Every test builds its activity with setup(), so the activity is created, started and resumed
 * before any input, and each field or bar change is read straight back from the views. The field
 * helpers delegate to AdvancedMixTest, so a change there alters these tests too. The wire test
 * also follows the hand-off between two screens, feeding the intent that the choice screen starts
 * into the length screen.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 to 16: two-base mix, raising and lowering nicotine, watts and coil wire. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    static void type(android.app.Activity a, int id, String text) {
        AdvancedMixTest.type(a, id, text);
    }

    static String text(android.app.Activity a, int id) {
        return AdvancedMixTest.text(a, id);
    }

    /**
     * SeekBar.setProgress calls the bar's change listener synchronously, but only when the value
     * actually changes, so moving a bar to the value it already holds triggers nothing.
     */
    static void bar(android.app.Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    @Test
    public void mixOfTwoBasesFollowsTheBarsAndFields() {
        MixBaseActivity mix = Robolectric.buildActivity(MixBaseActivity.class).setup().get();
        type(mix, R.id.MlBase1, "10");
        type(mix, R.id.MlBase2, "30");
        type(mix, R.id.NicBase1, "18");
        type(mix, R.id.NicBase2, "6");
        type(mix, R.id.AromaBase1, "10");
        type(mix, R.id.PGBase2, "60");
        // Base 2's VG field stays red with only PG 60 typed, and the next step checks that it
        // turns black once VG 30 is entered.
        assertEquals(Color.RED, ((TextView) mix.findViewById(R.id.VGBase2)).getCurrentTextColor());
        type(mix, R.id.VGBase2, "30");
        assertEquals(Color.BLACK, ((TextView) mix.findViewById(R.id.VGBase2)).getCurrentTextColor());
        // With both bars at 10, the expected results agree with 10 ml drawn from each base: 20 ml
        // in all, nicotine (10 × 18 + 10 × 6) / 20 = 12, and base 1's 10 aroma giving 1 ml in 20
        // ml, which is 5.
        bar(mix, R.id.BarBase1, 10);
        bar(mix, R.id.BarBase2, 10);
        assertEquals("10", text(mix, R.id.BarActBase1));
        assertEquals("20.0", text(mix, R.id.MlRis));
        assertEquals("12.0", text(mix, R.id.NicRis));
        assertEquals("55.0", text(mix, R.id.PGRis));
        assertEquals("35.0", text(mix, R.id.VGRis));
        assertEquals("10.0", text(mix, R.id.H2ORis));
        assertEquals("5.0", text(mix, R.id.AromaRis));
    }

    @Test
    public void raiseNicotineGivesStrongerLiquidToAddOrItsErrors() {
        RaiseNico raise = Robolectric.buildActivity(RaiseNico.class).setup().get();
        type(raise, R.id.mlQuantitaStarter, "10");
        type(raise, R.id.NicStarter, "3");
        type(raise, R.id.nicoAdditivo, "18");
        type(raise, R.id.nicoRichiesta, "6");
        assertEquals(View.GONE, raise.findViewById(R.id.TextErrorView).getVisibility());
        // The expected 2.5 ml agrees with a mass balance: 10 ml at 3 plus 2.5 ml at 18 holds 30 +
        // 45 = 75 units in 12.5 ml, which is the requested 6.
        assertEquals("2.5", text(raise, R.id.DeviAggiungereDato));
        assertEquals("12.5", text(raise, R.id.TuOttieniDato));

        // An additive equal to the target (6 against 6) gets its own message, and the amount to
        // add falls back to 0.0.
        type(raise, R.id.nicoAdditivo, "6");
        assertEquals(raise.getString(R.string.msgErrBoostEFinale), text(raise, R.id.TextErrorView));
        assertEquals("0.0", text(raise, R.id.DeviAggiungereDato));
        // A target equal to the starting strength (3 against 3) is reported with a different
        // message.
        type(raise, R.id.nicoRichiesta, "3");
        assertEquals(raise.getString(R.string.msgErrNicoDesEIniz), text(raise, R.id.TextErrorView));
        // An empty starting quantity is the message shown, even though the strengths still clash,
        // and the error view is now visible.
        type(raise, R.id.mlQuantitaStarter, "");
        assertEquals(raise.getString(R.string.msgErrQuantIniziale), text(raise, R.id.TextErrorView));
        assertEquals(View.VISIBLE, raise.findViewById(R.id.TextErrorView).getVisibility());
    }

    @Test
    public void lowerNicotineGivesFreeLiquidToAddOrItsErrors() {
        LowerNico lower = Robolectric.buildActivity(LowerNico.class).setup().get();
        type(lower, R.id.mlQuantitaStarter, "10");
        type(lower, R.id.NicStarter, "18");
        type(lower, R.id.nicoRichiesta, "6");
        // 10 ml at 18 holds 180 units, and reaching 6 needs 30 ml in all, so 20 ml of
        // nicotine-free liquid is added.
        assertEquals("20.0", text(lower, R.id.DeviAggiungereDato));
        assertEquals("30.0", text(lower, R.id.TuOttieniDato));

        // A target equal to the starting strength is refused.
        type(lower, R.id.nicoRichiesta, "18");
        assertEquals(lower.getString(R.string.msgErrNicoInizEDes), text(lower, R.id.TextErrorView));
        type(lower, R.id.mlQuantitaStarter, "30");
        type(lower, R.id.NicStarter, "12");
        // A target of 0 is refused with the same message, and both results fall back to 0.0.
        type(lower, R.id.nicoRichiesta, "0");
        assertEquals(lower.getString(R.string.msgErrNicoInizEDes), text(lower, R.id.TextErrorView));
        assertEquals("0.0", text(lower, R.id.DeviAggiungereDato));
        assertEquals("0.0", text(lower, R.id.TuOttieniDato));
        // A zero starting quantity switches to the quantity message, and the total stays 0.0.
        type(lower, R.id.mlQuantitaStarter, "0");
        assertEquals(lower.getString(R.string.msgErrQuantIniziale), text(lower, R.id.TextErrorView));
        assertEquals("0.0", text(lower, R.id.TuOttieniDato));
    }

    @Test
    public void wattsFromTheBarsWithTheirRatingAndSubOhmScale() {
        CalcoloWatt watt = Robolectric.buildActivity(CalcoloWatt.class).setup().get();
        bar(watt, R.id.seekBarResistenzaIntero, 1);
        bar(watt, R.id.seekBarResistenzaDecimale, 6);
        bar(watt, R.id.seekBarVolt, 39);
        // The expected figures agree with the resistance bars reading 1.6 Ω: 4.0² / 1.6 = 10 W,
        // which is rated standard and shown in green.
        assertEquals("4.0", text(watt, R.id.textVolt));
        assertEquals("10 W ", text(watt, R.id.textWattRisultato));
        assertEquals(watt.getString(R.string.W_Standard), text(watt, R.id.textWattGiudizio));
        assertEquals(watt.getResources().getColor(R.color.colore_verde),
                ((TextView) watt.findViewById(R.id.textWattGiudizio)).getCurrentTextColor());

        bar(watt, R.id.seekBarResistenzaIntero, 0);
        bar(watt, R.id.seekBarResistenzaDecimale, 5);
        // At 0.5 Ω the same 4.0 V gives 16 / 0.5 = 32 W, which is rated powerful.
        assertEquals("32 W ", text(watt, R.id.textWattRisultato));
        assertEquals(watt.getString(R.string.W_Potente), text(watt, R.id.textWattGiudizio));

        bar(watt, R.id.seekBarResistenzaDecimale, 0);
        // With both resistance bars at 0, the rating line is hidden.
        assertEquals(View.GONE, watt.findViewById(R.id.textWattGiudizio).getVisibility());
    }

    @Test
    public void wireChoiceOpensTheLengthCalculation() {
        FiloSceltaTipo scelta = Robolectric.buildActivity(FiloSceltaTipo.class).setup().get();
        Spinner tipi = (Spinner) scelta.findViewById(R.id.SpinnerTipoFilo);
        ListView sezioni = (ListView) scelta.findViewById(R.id.ListaSezioniFilo);
        assertEquals(12, tipi.getCount());
        // The spinner's selection callback is posted to the main looper, so the looper is drained
        // before the section list is read; the first type lists eight sections.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, sezioni.getAdapter().getCount());
        tipi.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, sezioni.getAdapter().getCount());
        assertEquals("0.40 AWG 26", sezioni.getAdapter().getItem(16));
        // Clicking a section starts the length screen and passes the wire's name and its
        // resistance per metre as extras.
        shadowOf(sezioni).performItemClick(16);
        Intent intent = shadowOf(scelta).getNextStartedActivity();
        assertEquals("Kanthal A1", intent.getStringExtra("NOME_FILO"));
        assertEquals(11.5f, intent.getFloatExtra("RESISTENZA_FILO", 0), 1e-6);

        FiloCalcoloCm cm = Robolectric.buildActivity(FiloCalcoloCm.class, intent).setup().get();
        assertEquals("Kanthal A1 0.40 AWG 26", text(cm, R.id.TipoDiFilo));
        bar(cm, R.id.seekBarResistenzaIntero, 1);
        bar(cm, R.id.seekBarResistenzaDecimale, 5);
        // 1.5 Ω / 11.5 Ω per m = 0.1304 m, which is 13.04 cm, and 13.04 / 2.54 = 5.14 in.
        assertTrue(text(cm, R.id.RisultatoLunghezzaFilo), text(cm, R.id.RisultatoLunghezzaFilo).contains("13.04 cm / 5.14 in."));
        bar(cm, R.id.seekBarDimensioneFilo, 4);
        assertEquals("3.0", text(cm, R.id.DiametroSeekText));
        assertEquals("~ 10.9 " + cm.getString(R.string.Spire), text(cm, R.id.RisultatoNumeroSpire));

        tipi.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        int sezione = 0;
        // The section is found by its label, not by a fixed position.
        while (!"0.32 AWG 28".equals(sezioni.getAdapter().getItem(sezione))) {
            sezione++;
        }
        shadowOf(sezioni).performItemClick(sezione);
        FiloCalcoloCm nichrome = Robolectric.buildActivity(FiloCalcoloCm.class, shadowOf(scelta).getNextStartedActivity()).setup().get();
        // 13.6 Ω/m × 0.3048 m/ft = 4.145, which is shown as 4.15 Ω/ft.
        assertEquals("13.6 \u03A9/m  -  4.15 \u03A9/ft", text(nichrome, R.id.ResistenzaFilo));
    }
}
