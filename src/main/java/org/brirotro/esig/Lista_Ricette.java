/*
 * Lists saved liquid recipes from the database and lets the user sort them, open, edit, rename or
 * delete one, or send it as plain text. onCreate sets up the ad banner, the optional first-run tip
 * dialog and the database helper, while onResume builds the list cursor in the order held in
 * ordineLista. The sort menu changes that key and rebuilds the list at once, and saved instance
 * state keeps it across recreation. The context menu acts on a recipe through its item id, and the
 * shared list cursor is requeried after a delete and closed in onDestroy.
 */
package org.brirotro.esig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

import org.brirotro.esig.adapter.ListaRicetteAdapter;
import org.brirotro.esig.database.EsigDatabaseHelper;

public class Lista_Ricette extends AppCompatActivity  {

    /**
     * Every query and delete in this screen goes through this helper. onCreate opens it and
     * onDestroy closes it.
     */
    private EsigDatabaseHelper myDBHelper;
    ListView myLista;
    ListaRicetteAdapter myAdapter;
    Intent myIntentRicetta;
    /**
     * Cursor behind the list view. onResume and each sort option replace it, closing the old one
     * first, and a delete requeries it in place so the adapter sees the change.
     */
    Cursor myPrefCursor;
    private AlertDialog alterDialog;
    
    public String MY_AD_UNIT_ID = "";

    /**
     * Default preferences key for the tip dialog. The read defaults to true, so the dialog appears
     * until the user opts out.
     */
    private static final String PREF_SHOW_SPLASH = "ShowSplashScreenListaRicette";

    SharedPreferences sharedPrefs;

    /**
     * Sort key, one of "NOME", "DATA" or "VOTO". onResume maps any value other than the first two
     * to the rating query.
     */
    String ordineLista = "NOME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.ricette_lista);
        myLista = (ListView) findViewById(R.id.ListaRicette);

        // The helper is created once here, and at the end of onCreate it is opened only if not
        // already open, so it is ready before onResume queries it.
        if ( myDBHelper == null )
            myDBHelper = new EsigDatabaseHelper(this);

        // Look up the AdView as a resource and load a request.
        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);
        // Create an ad.
        AdView adView = new AdView(this);
        // set AdView attributes in the layout XML file.
        adView = (AdView) findViewById(R.id.adsViewGoogle);
        adView.setVisibility(View.VISIBLE);
        // start loading ad in background thread.
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        // Loads a banner into the ad view declared in the layout.
        adView.loadAd(adRequestBanner);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The tip dialog shows unless the user earlier ticked the checkbox and pressed the button.
        boolean showSplash = sharedPrefs.getBoolean(PREF_SHOW_SPLASH, true);

        if(showSplash) {
            final Dialog dialogSplash = new Dialog(this);

            dialogSplash.setContentView(R.layout.dialog_splash_risultato);
            dialogSplash.setTitle(R.string.LoSapevi);

            // The checkbox is read only in the button's click handler, so a tick is saved only
            // when the dialog is closed with that button.
            final CheckBox checkDonShowAgain = (CheckBox) dialogSplash.findViewById(R.id.checkBoxShowAgain);


            Button button    = (Button) dialogSplash.findViewById(R.id.button1);
            TextView splashLongClick = (TextView) dialogSplash.findViewById(R.id.splash_long_click);
            // Html.fromHtml lets the string resource carry simple formatting for the dialog text.
            splashLongClick.setText(Html.fromHtml(getResources().getString(R.string.MenuContestuale)));
            dialogSplash.show();

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkDonShowAgain.isChecked()) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putBoolean(PREF_SHOW_SPLASH, false);
                        // commit writes the flag synchronously, so the choice is stored before the
                        // dialog closes.
                        editor.commit();
                    }
                    dialogSplash.dismiss();

                }
            });
        }


        /******************* DATABASE *********************/
        if(!myDBHelper.CheckIfIsOpen())
            myDBHelper.open();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Return true to consume the click event. If an event is not consumed by an item then it continues
        // through the parent Menu's MenuItem.OnMenuItemClickListener

        final int idRicetta = item.getItemId();
        // The item id is used directly as the recipe id. The action is chosen by comparing the
        // title with localized strings, and a title that matches none of them does nothing but is
        // still consumed.
        String t = (String) item.getTitle();
        if ( t.equals(getString(R.string.Visualizza)) ) {
            // The view screen takes the recipe id under the key "IDRicetta", while the edit and
            // rename screens below use "ID_RICETTA".
            myIntentRicetta = new Intent(this, VisualizzaSingolaRicetta.class);
            myIntentRicetta.putExtra( "IDRicetta", idRicetta);
            startActivity(myIntentRicetta);
        }
        else if ( t.equals(getString(R.string.Elimina)) ) {
            alterDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_elimina_preferito_title)
                    .setMessage(R.string.dialog_elimina_preferito_messaggio)
                    .setPositiveButton(R.string.dialog_elimina_preferito_conferma, new
                            DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the row first, then requery reloads the list cursor
                                    // in place, so the deleted recipe disappears without building
                                    // a new adapter. Cancelling only shows a toast.
                                    myDBHelper.rimuoviRicettaByID(idRicetta);
                                    myPrefCursor.requery();
                                    Toast.makeText(Lista_Ricette.this, R.string.dialog_elimina_preferito_done, Toast.LENGTH_SHORT).show();
                                }
                            }).setNegativeButton(R.string.dialog_elimina_preferito_annulla, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(Lista_Ricette.this, R.string.dialog_elimina_preferito_not_done, Toast.LENGTH_SHORT).show();
                        }
                    }).create();
            alterDialog.show();
        }
        else if ( t.equals(getString(R.string.Edita)) ) {
            System.out.println("EDITA--------------");
            // Opens the recipe screen with EDIT_MODE set to 1 and the recipe id, so it loads this
            // recipe for editing.
            Intent myIntentRicetta = new Intent(this, AdvancedIniziale.class);
            myIntentRicetta.putExtra("EDIT_MODE", 1);
            myIntentRicetta.putExtra("ID_RICETTA", idRicetta);
            startActivity(myIntentRicetta);
        }
        else if ( t.equals(getString(R.string.InviaEmail)) ) {
            // Builds a plain text summary of one recipe from its row. Sections that have no data
            // (flavour slots with an empty name, empty notes, empty rating) are left out.
            String messaggio = "";
            String allAromi;
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            String notes = "";
            String voto = "";
            //EMAIL
            Cursor myRicetta = myDBHelper.getRicettabyID(idRicetta);
            // The query is by id, so only the first row is read.
            myRicetta.moveToFirst();

            String nomeCompleto = myRicetta.getString(myRicetta.getColumnIndex("nome"));
            String liquidoFin   = getString(R.string.LiquidoFin) + " : " +
                    Integer.toString( myRicetta.getInt(myRicetta.getColumnIndex("quantita"))) +
                    " ml\n";
            // Ratio line as PG/VG/water at strength. For example, 50, 50, 0 and 18.0 give
            // "(50/50/0 @18.0 mg/ml)". The final line below has the same shape with a space after
            // the bracket.
            String dettagliBase = "(" +
                    Integer.toString( myRicetta.getInt(myRicetta.getColumnIndex("pg_base"))) +
                    "/"
                    + Integer.toString( myRicetta.getInt(myRicetta.getColumnIndex("vg_base"))) +
                    "/"
                    + Integer.toString( myRicetta.getInt(myRicetta.getColumnIndex("h2o_base"))) +
                    " @" + Double.toString(myRicetta.getDouble(myRicetta.getColumnIndex("nico_base"))) +
                    " mg/ml)" +
                    "\n";
            String dettagliFin  = "( " +
                    Integer.toString(myRicetta.getInt(myRicetta.getColumnIndex("pg_comp_f"))) +
                    "/"
                    + Integer.toString(myRicetta.getInt(myRicetta.getColumnIndex("vg_comp_f"))) +
                    "/"
                    + Integer.toString(myRicetta.getInt(myRicetta.getColumnIndex("h2o_comp_f"))) +
                    " @" + Double.toString(myRicetta.getDouble(myRicetta.getColumnIndex("nico_finale"))) +
                    " mg/ml)" +
                    "\n";
            // The DecimalFormat keeps at least two decimals, so 12.5 ml prints as "12.50 ml". The
            // separators follow the default locale.
            String PGVG_finale  = "PG : " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("pg_finale_ml"))) +
                    " ml\n" +
                    "VG : " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("vg_finale_ml"))) +
                    " ml\n" +
                    getString(R.string.preferenzeAcquaEAltroTitle) + " : " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("h2o_finale_ml"))) +
                    " ml\n";
            allAromi            = getString(R.string.Aromi) + ":\n";
            // A flavour is listed only when its name is not empty, so unused slots add no line.
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma1_nome")).equalsIgnoreCase("") ) ) {
                // Only the first flavour reads its percentage as a double. Slots 2 to 8 read it as
                // a string and use " . " instead of " : " before the millilitres.
                allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma1_nome")) +
                        " (" +
                        myRicetta.getDouble(myRicetta.getColumnIndex("aroma1_per")) +
                        " %) : " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma1_ml"))) +
                        " ml\n";
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma2_nome")).equalsIgnoreCase("") ) ) {
                allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma2_nome")) +
                        " (" +
                        myRicetta.getString(myRicetta.getColumnIndex("aroma2_per")) +
                        " %) . " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma2_ml"))) +
                        " ml\n";
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma3_nome")).equalsIgnoreCase("") )) {
                allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma3_nome")) +
                        " (" +
                        myRicetta.getString(myRicetta.getColumnIndex("aroma3_per")) +
                        " %) . " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma3_ml"))) +
                        " ml\n";
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma4_nome")).equalsIgnoreCase("") )) {
                allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma4_nome")) +
                        " (" +
                        myRicetta.getString(myRicetta.getColumnIndex("aroma4_per")) +
                        " %) . " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma4_ml"))) +
                        " ml\n";
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma5_nome")).equalsIgnoreCase("") )) {
                allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma5_nome")) +
                        " (" +
                        myRicetta.getString(myRicetta.getColumnIndex("aroma5_per")) +
                        " %) . " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma5_ml"))) +
                        " ml\n";
            }
            // Slots 6 to 8 came with database version 11.
            for (int n = 6; n <= 8; n++) {
                // Column names are built from the slot number, for example "aroma7_nome",
                // "aroma7_per" and "aroma7_ml" when n is 7.
                if ( !(myRicetta.getString(myRicetta.getColumnIndex("aroma" + n + "_nome")).equalsIgnoreCase("") )) {
                    allAromi    += myRicetta.getString(myRicetta.getColumnIndex("aroma" + n + "_nome")) +
                            " (" +
                            myRicetta.getString(myRicetta.getColumnIndex("aroma" + n + "_per")) +
                            " %) . " + df.format(myRicetta.getDouble(myRicetta.getColumnIndex("aroma" + n + "_ml"))) +
                            " ml\n";
                }
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("note")).equalsIgnoreCase("") )) {
                // Stored notes use "<br />" line breaks, which become newlines for plain text.
                notes   = myRicetta.getString(myRicetta.getColumnIndex("note")).replace("<br />", "\n");
                notes   = getString(R.string.Note) + "\n" + notes;
            }
            if ( !(myRicetta.getString(myRicetta.getColumnIndex("voto")).equalsIgnoreCase("") )) {
                // For a stored rating "4", this gives the localized label followed by " :4/5".
                voto   = getString(R.string.Voto)
                        + " :"
                        + myRicetta.getString(myRicetta.getColumnIndex("voto"))
                        + "/5\n";
            }
            // Order of the message: name, final amount with final ratios, base amount with base
            // ratios, PG/VG/water millilitres, flavours, notes, rating, then a closing signature
            // line.
            messaggio = nomeCompleto +
                    "\n ---------------------------\n" +
                    liquidoFin +
                    dettagliFin +
                    " ---------------------------\n" +
                    getString(R.string.LiquidoIni) + " : " +
                    df.format(myRicetta.getDouble(myRicetta.getColumnIndex("base_finale_ml"))) +
                    " ml\n" +
                    dettagliBase +
                    PGVG_finale +
                    " ---------------------------\n" +
                    allAromi +
                    "\n ---------------------------\n" +
                    notes + "\n\n" +
                    voto + "\n" +
                    "Sent with Android app E-Liquid Calculation: https://play.google.com/store/apps/details?id=org.brirotro.esig\n";
            //**************************************************
            if ( !(myRicetta.isClosed()) )
                myRicetta.close();
            //**************************************************
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, nomeCompleto);
            sendIntent.putExtra(Intent.EXTRA_TEXT, messaggio);
            // The chooser lets the user pick any app that accepts ACTION_SEND with text/plain. The
            // recipe name becomes the subject.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.InviaEmail)));
        }
        else if ( t.equals(getString(R.string.RinominaRicetta)) ) {
            Intent myIntentRicetta = new Intent(this, RinominaRicetta.class);
            myIntentRicetta.putExtra("ID_RICETTA", idRicetta);
            startActivity(myIntentRicetta);
        }

        // Always reports the event as handled, including for titles that matched no branch.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_ricette, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar up button simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            // Each sort option stores its key first, so the next resume rebuilds the list in the
            // same order. The previous cursor is closed before it is replaced.
            case R.id.sort_by_name:
                ordineLista     = "NOME";
                myPrefCursor.close();
                myPrefCursor    = myDBHelper.getAllRicetteSimple();
                myAdapter       = new ListaRicetteAdapter(this, myPrefCursor);
                myLista.setAdapter(myAdapter);
                // Each sort case already sets a new adapter on a new cursor, so the list shows the
                // new order at once and again on the next resume.
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.sort_by_date:
                ordineLista     = "DATA";
                myPrefCursor.close();
                myPrefCursor    = myDBHelper.getAllRicetteSimpleByID();
                myAdapter       = new ListaRicetteAdapter(this, myPrefCursor);
                myLista.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.sort_by_rating:
                ordineLista     = "VOTO";
                myPrefCursor.close();
                myPrefCursor    = myDBHelper.getAllRicetteSimpleByRating();
                myAdapter           = new ListaRicetteAdapter(this, myPrefCursor);
                myLista.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.aiuto:

                // Help reuses the tip dialog layout with different text.
                Dialog splash = new Dialog(this);
                final Dialog dialogSplash = new Dialog(this);

                dialogSplash.setContentView(R.layout.dialog_splash_risultato);
                dialogSplash.setTitle(R.string.aiuto);

                CheckBox checkDonShowAgain = (CheckBox) dialogSplash.findViewById(R.id.checkBoxShowAgain);
                // Hiding the checkbox means the help dialog never changes the tip preference.
                checkDonShowAgain.setVisibility(View.GONE);


                Button button    = (Button) dialogSplash.findViewById(R.id.button1);
                TextView splashLongClick = (TextView) dialogSplash.findViewById(R.id.splash_long_click);
                splashLongClick.setText(Html.fromHtml(getResources().getString(R.string.Help)));
                dialogSplash.show();

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSplash.dismiss();

                    }
                });

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(getClass().getSimpleName(), "onStart()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(getClass().getSimpleName(), "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getClass().getSimpleName(), "onResume() ORDINAMENTO : " + ordineLista);

        // The cursor is rebuilt on every resume, so edits, renames and deletes made in other
        // screens show up when the user comes back. The previous cursor is closed here.
        if (myPrefCursor != null)
            myPrefCursor.close();
        // "NOME" uses the plain query, "DATA" the query by id, and anything else the query by
        // rating.
        if (ordineLista.equalsIgnoreCase("NOME")) {
            myPrefCursor =  myDBHelper.getAllRicetteSimple();
        }
        else
        if (ordineLista.equalsIgnoreCase("DATA")) {
            myPrefCursor = myDBHelper.getAllRicetteSimpleByID();
        }
        else
            myPrefCursor = myDBHelper.getAllRicetteSimpleByRating();

        myAdapter = new ListaRicetteAdapter(this, myPrefCursor);
        // The list view and its empty view are looked up again, and the new adapter is attached to
        // the list.
        myLista = (ListView) findViewById(R.id.ListaRicette);
        myLista.setAdapter(myAdapter);
        View empty = findViewById(android.R.id.empty);
        // The empty view takes the list's place when the cursor has no rows.
        myLista.setEmptyView(empty);
    }


    @Override
    public void onPause() {
        Log.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(getClass().getSimpleName(), "onDestroy()");
        // Closes the list cursor only if no earlier step closed it, then closes the database
        // helper before the activity ends.
        if ( !(myPrefCursor.isClosed()) )
            myPrefCursor.close();
        myDBHelper.close();
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle indicizzato) {
        // Stores the sort key so a recreated activity lists recipes in the same order.
        indicizzato.putString("tipoDiOrdinamento", ordineLista);
        super.onSaveInstanceState(indicizzato);
    }

    @Override
    public void onRestoreInstanceState(Bundle indicizzato) {
        super.onRestoreInstanceState(indicizzato);
        // The framework calls this after onStart and before onResume, so the restored key decides
        // the query onResume runs.
        ordineLista = indicizzato.getString("tipoDiOrdinamento");
    }

}
