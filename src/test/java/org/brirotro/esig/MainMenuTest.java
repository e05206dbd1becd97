/*
 * Robolectric tests for the main menu and the simple mix. The first test checks that the "What's
 * new" dialog shows once per stored version, that its text wraps only at spaces, and that each
 * menu button, in layout order, starts its screen. The Simple tests fill the three inputs, press
 * the first button and check millilitres, drops, refusals, the help dialog and the up arrow.
 * buttons() and assertTitleDrawn are also used by RecipesTest.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 2: the main menu and the simple mix. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Walks the view tree depth first, so buttons come back in layout order; any Button subclass,
     * such as a check box, is collected too.
     */
    static List<Button> buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * The title view must really be on screen and show the title the dialog was given.
     */
    static void assertTitleDrawn(Dialog dialog) {
        TextView title = (TextView) dialog.findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals(shadowOf(dialog).getTitle(), title.getText());
    }

    /**
     * Native graphics give real text layout, so the line counts and line ends checked below are
     * meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainMenuShowsSplashOncePerVersionAndOpensEachScreen() {
        MenuPrincipale menu = Robolectric.buildActivity(MenuPrincipale.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adsViewGoogle).getVisibility());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertTitleDrawn(splash);
        assertEquals("What's new", shadowOf(splash).getTitle());
        TextView text = (TextView) splash.findViewById(R.id.TextView01);
        // Every wrapped line except the last must end on a space, so words are never split across
        // lines.
        for (int line = 0; line < text.getLineCount() - 1; line++) {
            assertEquals(' ', text.getText().charAt(text.getLayout().getLineEnd(line) - 1));
        }
        assertEquals(1, ((TextView) splash.findViewById(R.id.Button01)).getLineCount());
        splash.findViewById(R.id.Button01).performClick();
        // Dismissing the splash records version 1 under "Versione".
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(menu).getInt("Versione", 0));

        Robolectric.buildActivity(MenuPrincipale.class).setup();
        // A second start of the menu adds no dialog to those shown, so the splash stays at one for
        // this version.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        Class<?>[] screens = {Simple.class, AdvancedIniziale.class, MixBaseActivity.class, RaiseNico.class,
                LowerNico.class, CalcoloWatt.class, FiloSceltaTipo.class, Lista_Ricette.class, MenuUtility.class};
        List<Button> buttons = buttons(menu.findViewById(android.R.id.content), new ArrayList<Button>());
        assertEquals(screens.length, buttons.size());
        // Buttons and screens are paired by index, so the order of screens must follow the layout.
        for (int i = 0; i < screens.length; i++) {
            buttons.get(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static String text(Simple s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Fills the three inputs and presses the first button in the layout, the one that computes.
     */
    static void calcola(Simple s, String quantita, String aromi, String nicoFinale) {
        ((TextView) s.findViewById(R.id.QuantitaFinale)).setText(quantita);
        ((TextView) s.findViewById(R.id.PercentualeAromi)).setText(aromi);
        ((TextView) s.findViewById(R.id.NicotinaDaOttenere)).setText(nicoFinale);
        buttons(s.findViewById(android.R.id.content), new ArrayList<Button>()).get(0).performClick();
    }

    @Test
    public void simpleMixGivesMlAndDrops() {
        // 20 drops per ml is set before Simple starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ratio_goc_ml", 20).commit();
        Simple s = Robolectric.buildActivity(Simple.class).setup().get();
        assertEquals("18", text(s, R.id.NicotinaBase));
        assertEquals("10", text(s, R.id.PercentualeAcqua));
        // 100 ml at 9 mg/ml from the 18 mg/ml base gives 50 ml of base, 10 ml of flavour (10%) and
        // 10 ml of water (10%). Glycerin is 100 − 50 − 10 − 10 = 30 ml; 50 × 20 = 1000 drops and
        // 30 × 20 = 600 drops.
        calcola(s, "100", "10", "9");
        assertEquals("50.00", text(s, R.id.LiqBaseMl));
        assertEquals("1000", text(s, R.id.LiqBaseGocce));
        assertEquals("10.00", text(s, R.id.AromiMl));
        assertEquals("10.00", text(s, R.id.AcquaMl));
        assertEquals("30.00", text(s, R.id.GlicerinaMl));
        assertEquals("600", text(s, R.id.GlicerinaGocce));
        // 30 × 7 / 18 ≈ 11.667 ml of base, plus 3 ml of flavour and 3 ml of water, leaves about
        // 12.333 ml of glycerin, shown as 12.33.
        calcola(s, "30", "10", "7");
        assertEquals("12.33", text(s, R.id.GlicerinaMl));

        shadowOf(s).clickMenuItem(R.id.aiuto);
        assertTitleDrawn(ShadowDialog.getLatestDialog());
        TextView help = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewHelp);
        // Compared after trimming the resource string.
        assertTrue(help.getText().toString().startsWith(s.getString(R.string.HelpSemplice).trim()));
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
    }

    @Test
    public void simpleMixRefusesTooMuchNicotineOrLiquidAndReadsEmptyFieldsAsZero() {
        Simple s = Robolectric.buildActivity(Simple.class).setup().get();
        // 20 mg/ml is above the 18 mg/ml base, so the mix is refused and the outputs stay empty.
        calcola(s, "100", "10", "20");
        assertEquals(s.getString(R.string.ErroreDiNico), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.LiqBaseMl));

        // 50 ml of base, 50 ml of flavour and 10 ml of water make 110 ml for a 100 ml bottle.
        calcola(s, "100", "50", "9");
        assertEquals(s.getString(R.string.ErroreDiLiquido), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.GlicerinaMl));

        // Empty inputs are rewritten as "0", and the computation still runs.
        calcola(s, "", "", "9");
        assertEquals("0", text(s, R.id.QuantitaFinale));
        assertEquals("0", text(s, R.id.PercentualeAromi));
        assertEquals("0.00", text(s, R.id.GlicerinaMl));
    }
}
