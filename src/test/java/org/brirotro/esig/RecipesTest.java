/*
 * Robolectric tests for the recipe store and its screens: saving from the advanced mix, the list
 * with its hint dialog and sort orders, the long-press menu, the single-recipe view and renaming.
 * store() writes a recipe straight through EsigDatabaseHelper, and recipe() reads one back by id.
 * list() fills the ListView's rows, and contextItem long-presses a row and picks an entry from the
 * menu. Recipes get ids 1, 2 and so on in insertion order, which the id lookups rely on.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.brirotro.esig.database.EsigDatabaseHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 10: saving, listing, acting on, viewing and renaming recipes. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    /** Advanced mix 100 ml at 3 mg/ml from a 20 mg/ml 50/40/10 base, with 10% Mint, saved here. */
    static SalvaRicetta saveScreen(AdvancedFinale fin) {
        AdvancedMixTest.target(fin, "100", "3", "50", "40", "10");
        AdvancedMixTest.type(fin, R.id.Aroma1Nome, "Mint");
        AdvancedMixTest.type(fin, R.id.Aroma1Per, "10");
        fin.findViewById(R.id.BottoneVaiRisultato).performClick();
        AdvancedRisultato ris = AdvancedMixTest.start(AdvancedRisultato.class, shadowOf(fin).getNextStartedActivity());
        shadowOf(ris).clickMenuItem(R.id.save);
        // The save screen starts with the extras the result screen put in its Intent.
        return AdvancedMixTest.start(SalvaRicetta.class, shadowOf(ris).getNextStartedActivity());
    }

    static void save(SalvaRicetta salva, String name, int vote) {
        AdvancedMixTest.type(salva, R.id.Nome, name);
        ((RatingBar) salva.findViewById(R.id.Voto)).setRating(vote);
        // The note spans two lines; the save test expects the line break to be stored as <br />.
        AdvancedMixTest.type(salva, R.id.Note, "line 1\nline 2");
        salva.findViewById(R.id.BottoneSalva).performClick();
    }

    static ListView list(Lista_Ricette lista) {
        ListView list = (ListView) lista.findViewById(R.id.ListaRicette);
        // populateItems turns the adapter's items into child views, so getChildAt finds rows.
        shadowOf(list).populateItems();
        return list;
    }

    static String row(Lista_Ricette lista, int position, int id) {
        return ((TextView) list(lista).getChildAt(position).findViewById(id)).getText().toString();
    }

    static void store(String name, int vote) {
        EsigDatabaseHelper db = new EsigDatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        // The values describe a consistent 60 ml mix at 3 mg/ml, with a 30/60/10 target, from an
        // 18 mg/ml 50/40/10 base: 60 × 3 / 18 = 10 ml of base. Vanilla is 10%, or 6 ml, the
        // flavours are VG and the drop ratio is 20.
        db.saveRicetta(name, 50, 40, 10, 30, 60, 10, 18.0, 10.0, 60, 3.0, 10.0, 30.0, 4.0, "VG",
                "Vanilla", "", "", "", "", "", "", "", 6.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                10.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, vote, "", 20);
        db.close();
    }

    static Cursor recipe(int id) {
        EsigDatabaseHelper db = new EsigDatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.getRicettabyID(id);
        assertTrue(c.moveToFirst());
        return c;
    }

    /** Long press on a row and pick the context menu entry at that index. */
    static void contextItem(Lista_Ricette lista, int position, int index) {
        list(lista).getChildAt(position).performLongClick();
        // Idling lets the long press show its menu; the second idle lets the chosen action run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveRefusesAnEmptyNameAndStoresEveryValueHandedOn() {
        SalvaRicetta salva = saveScreen(AdvancedMixTest.finale());
        // Saving with no name is refused, and the screen stays open.
        salva.findViewById(R.id.BottoneSalva).performClick();
        assertEquals(salva.getString(R.string.ErroreDiNome), ShadowToast.getTextOfLatestToast());
        assertFalse(salva.isFinishing());

        save(salva, "First", 3);
        assertTrue(salva.isFinishing());
        Cursor c = recipe(1);
        assertEquals("First", c.getString(c.getColumnIndex("nome")));
        assertEquals(10, c.getInt(c.getColumnIndex("h2o_base")));
        assertEquals(20.0, c.getDouble(c.getColumnIndex("nico_base")), 1e-9);
        assertEquals(15.0, c.getDouble(c.getColumnIndex("base_finale_ml")), 1e-9);
        assertEquals(100, c.getInt(c.getColumnIndex("quantita")));
        assertEquals(3.0, c.getDouble(c.getColumnIndex("nico_finale")), 1e-9);
        assertEquals(32.5, c.getDouble(c.getColumnIndex("pg_finale_ml")), 1e-9);
        // VG is 40 ml of target minus the base's 15 × 0.4 = 6 ml, giving 34; water is 10 − 1.5 =
        // 8.5 ml.
        assertEquals(34.0, c.getDouble(c.getColumnIndex("vg_finale_ml")), 1e-9);
        assertEquals(8.5, c.getDouble(c.getColumnIndex("h2o_finale_ml")), 1e-9);
        assertEquals("PG", c.getString(c.getColumnIndex("tipo_aromi")));
        assertEquals("Mint", c.getString(c.getColumnIndex("aroma1_nome")));
        assertEquals(10.0, c.getDouble(c.getColumnIndex("aroma1_ml")), 1e-9);
        assertEquals(10.0, c.getDouble(c.getColumnIndex("aroma1_per")), 1e-9);
        assertEquals("", c.getString(c.getColumnIndex("aroma2_nome")));
        assertEquals(3, c.getInt(c.getColumnIndex("voto")));
        assertEquals("line 1<br />line 2", c.getString(c.getColumnIndex("note")));
        // No ratio was set in preferences, so the default of 25 is stored.
        assertEquals(25, c.getInt(c.getColumnIndex("rap_gocce_ml")));
    }

    @Test
    public void listShowsItsHintOnceAndSortsRows() {
        Lista_Ricette empty = Robolectric.buildActivity(Lista_Ricette.class).setup().get();
        // With no recipes the list shows its empty view, and the first start shows the hint
        // dialog.
        assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());
        Dialog hint = ShadowDialog.getLatestDialog();
        MainMenuTest.assertTitleDrawn(hint);
        ((CheckBox) hint.findViewById(R.id.checkBoxShowAgain)).setChecked(true);
        // The box is checked before closing, and the next list start below shows no new dialog.
        hint.findViewById(R.id.button1).performClick();

        store("Zeta", 5);
        store("Alpha", 1);
        Lista_Ricette lista = Robolectric.buildActivity(Lista_Ricette.class).setup().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, lista.findViewById(android.R.id.empty).getVisibility());
        assertEquals("Alpha", row(lista, 0, R.id.nomeRicetta));
        // Each row shows the target percentages and the final nicotine.
        assertEquals("30/60/10@3 mg/ml", row(lista, 0, R.id.composizione));
        assertFalse(row(lista, 0, R.id.data).isEmpty());
        ImageView stars = (ImageView) list(lista).getChildAt(0).findViewById(R.id.ratingRicetta);
        // A vote of 1 selects the one-star image.
        assertEquals(R.drawable.star_1, shadowOf(stars.getDrawable()).getCreatedFromResId());

        shadowOf(lista).clickMenuItem(R.id.sort_by_rating);
        // Sorting by rating puts Zeta, with a vote of 5, first.
        assertEquals("Zeta", row(lista, 0, R.id.nomeRicetta));
        shadowOf(lista).clickMenuItem(R.id.sort_by_name);
        assertEquals("Alpha", row(lista, 0, R.id.nomeRicetta));
        shadowOf(lista).clickMenuItem(R.id.sort_by_date);
        assertEquals("Alpha", row(lista, 0, R.id.nomeRicetta));
        assertEquals("Zeta", row(lista, 1, R.id.nomeRicetta));

        shadowOf(lista).clickMenuItem(R.id.aiuto);
        Dialog help = ShadowDialog.getLatestDialog();
        // Opened from the help menu item, the hint dialog hides its "show again" check box.
        assertEquals(View.GONE, help.findViewById(R.id.checkBoxShowAgain).getVisibility());
        assertEquals(lista.getString(R.string.Help), ((TextView) help.findViewById(R.id.splash_long_click)).getText().toString());
    }

    @Test
    public void contextMenuViewsDeletesMailsRenamesAndEdits() {
        store("Alpha", 2);
        ContentValues sixth = new ContentValues();
        sixth.put("aroma6_nome", "Mint");
        sixth.put("aroma6_per", 2.0);
        sixth.put("aroma6_ml", 1.2);
        EsigDatabaseHelper db = new EsigDatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        // With no where clause the update reaches every row, here only Alpha, and puts Mint in
        // flavour slot 6.
        db.db.update(EsigDatabaseHelper.T_RICETTE, sixth, null, null);
        Lista_Ricette lista = Robolectric.buildActivity(Lista_Ricette.class).setup().get();

        contextItem(lista, 0, 0);
        Intent view = shadowOf(lista).getNextStartedActivity();
        assertEquals(VisualizzaSingolaRicetta.class.getName(), view.getComponent().getClassName());
        // Entry 0 opens the recipe view with the recipe's id.
        assertEquals(1, view.getIntExtra("IDRicetta", 0));

        contextItem(lista, 0, 2);
        Intent chooser = shadowOf(lista).getNextStartedActivity();
        // Entry 2 starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND mail.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Alpha"));
        assertTrue(body, body.contains("Vanilla (10.0 %) : 6.00 ml"));
        // The body is expected to format slot 1 and slot 6 flavours differently, as asserted here.
        assertTrue(body, body.contains("Mint (2 %) . 1.20 ml"));

        contextItem(lista, 0, 3);
        Intent rename = shadowOf(lista).getNextStartedActivity();
        assertEquals(RinominaRicetta.class.getName(), rename.getComponent().getClassName());
        assertEquals(1, rename.getIntExtra("ID_RICETTA", 0));

        // Entry 4 reloads the recipe into the base screen; the target screen then starts with 60
        // ml and Vanilla.
        contextItem(lista, 0, 4);
        AdvancedIniziale ini = AdvancedMixTest.start(AdvancedIniziale.class, shadowOf(lista).getNextStartedActivity());
        assertEquals("18.0", AdvancedMixTest.text(ini, R.id.nicBase));
        ini.findViewById(R.id.BottoneVaiTarget).performClick();
        AdvancedFinale fin = AdvancedMixTest.start(AdvancedFinale.class, shadowOf(ini).getNextStartedActivity());
        assertEquals("60", AdvancedMixTest.text(fin, R.id.mlLiquido));
        assertEquals("Vanilla", AdvancedMixTest.text(fin, R.id.Aroma1Nome));
        save(saveScreen(fin), "Alpha 2", 4);
        // saveScreen overwrites the target with the 100 ml mix and stores it as recipe 2; column 1
        // is the name.
        assertEquals("Alpha 2", recipe(2).getString(1));

        contextItem(lista, 0, 1);
        // Cancelling the delete leaves the recipe and shows the "not done" toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lista.getString(R.string.dialog_elimina_preferito_not_done), ShadowToast.getTextOfLatestToast());
        contextItem(lista, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lista.getString(R.string.dialog_elimina_preferito_done), ShadowToast.getTextOfLatestToast());
        // Of the two recipes, one remains after the confirmed delete.
        assertEquals(1, list(lista).getAdapter().getCount());
    }

    @Test
    public void viewRescalesWithTheQuantityAndSwitchesUnits() {
        store("Alpha", 2);
        Lista_Ricette lista = Robolectric.buildActivity(Lista_Ricette.class).setup().get();
        list(lista).getChildAt(0).performClick();
        VisualizzaSingolaRicetta vis = AdvancedMixTest.start(VisualizzaSingolaRicetta.class, shadowOf(lista).getNextStartedActivity());
        // The view opens at the stored 60 ml, showing 10 ml of base and 6 ml of Vanilla.
        assertEquals("10.00", AdvancedMixTest.text(vis, R.id.LiquidoBase));
        assertEquals("6.00", AdvancedMixTest.text(vis, R.id.Aroma1));
        assertEquals(View.GONE, vis.findViewById(R.id.Aroma2layout).getVisibility());

        ((SeekBar) vis.findViewById(R.id.BarQuantita)).setProgress(30);
        assertEquals("30", AdvancedMixTest.text(vis, R.id.QuantitaNumero));
        // At 30 ml every amount is halved: 5 ml of base and 15 ml of VG.
        assertEquals("5.00", AdvancedMixTest.text(vis, R.id.LiquidoBase));
        assertEquals("15.00", AdvancedMixTest.text(vis, R.id.VGFin));

        SeekBar units = (SeekBar) vis.findViewById(R.id.BarSelettore);
        units.setProgress(40);
        // setProgress does not send touch events, so the release is called directly; the bar snaps
        // from 40 to 50, which selects drops.
        vis.onStopTrackingTouch(units);
        assertEquals(50, units.getProgress());
        // 5 ml × 20 drops per ml = 100 drops.
        assertEquals("100", AdvancedMixTest.text(vis, R.id.LiquidoBase));
        assertEquals(vis.getString(R.string.Gocce), AdvancedMixTest.text(vis, R.id.Unita1));
        units.setProgress(90);
        vis.onStopTrackingTouch(units);
        // Near the top of the bar the unit is grams; 15 ml of VG shows as 18.92.
        assertEquals("18.92", AdvancedMixTest.text(vis, R.id.VGFin));
        assertEquals("gr.", AdvancedMixTest.text(vis, R.id.Unita1));
    }

    @Test
    public void renameChangesNameVoteAndNotesButNotAnEmptyName() {
        store("Alpha", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RinominaRicetta.class).putExtra("ID_RICETTA", 1);
        RinominaRicetta ren = AdvancedMixTest.start(RinominaRicetta.class, intent);
        assertEquals("Alpha", AdvancedMixTest.text(ren, R.id.Nome));
        // A name of a single space is refused like an empty one.
        AdvancedMixTest.type(ren, R.id.Nome, " ");
        ren.findViewById(R.id.BottoneSalva).performClick();
        assertEquals(ren.getString(R.string.ErroreDiNome), ShadowToast.getTextOfLatestToast());
        assertFalse(ren.isFinishing());

        AdvancedMixTest.type(ren, R.id.Nome, "Beta");
        ((RatingBar) ren.findViewById(R.id.Voto)).setRating(4);
        AdvancedMixTest.type(ren, R.id.Note, "a, b");
        ren.findViewById(R.id.BottoneSalva).performClick();
        assertTrue(ren.isFinishing());
        Cursor c = recipe(1);
        assertEquals("Beta", c.getString(c.getColumnIndex("nome")));
        assertEquals(4, c.getInt(c.getColumnIndex("voto")));
        // The comma in the notes is expected to be stored as a space.
        assertEquals("a  b", c.getString(c.getColumnIndex("note")));
    }
}
