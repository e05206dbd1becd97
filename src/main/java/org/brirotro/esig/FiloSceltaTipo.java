/*
 * Shows a screen where the user picks a wire type from a spinner and then a size from a list, and
 * opens FiloCalcoloCm with the chosen name, size label and resistance value. onCreate loads a
 * banner ad and fills the spinner with the fixed names in tipoDiFilo. It then sets two listeners
 * that share the field listaHashFili: the spinner listener rebuilds that map and the list's
 * adapter for the selected position, and the list click listener looks the clicked label up in the
 * same map. A click therefore uses the map built by the latest spinner selection. The action bar
 * gives a back arrow that closes the activity and a help dialog, and the lifecycle callbacks only
 * write log lines.
 */
package org.brirotro.esig;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FiloSceltaTipo extends AppCompatActivity {

    /**
     * Wire type names in spinner order; an item's index here is the position tested by the if/else
     * chain in the spinner listener, so reordering or inserting a name means moving the matching
     * branch too.
     */
    String[] tipoDiFilo;
    /**
     * Set in onCreate and read again in the click listener through getSelectedItem, which gives
     * back the tipoDiFilo string at the current position.
     */
    Spinner tipoDiFiloSpinner;
    /**
     * Its adapter is replaced on every spinner selection, so its rows are always the keys of the
     * listaHashFili built at that moment.
     */
    ListView tipoDiFiloListView;


    //ADS
    public String MY_AD_UNIT_ID = "";
    //DATI
    TreeMap<String, Float> listaHashFili;
    /**
     * Copy of the map's keys in the map's sorted order; it backs the list adapter, so row index N
     * is the Nth key of listaHashFili.
     */
    ArrayList<String> myArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups find
        // no views.
        setContentView(R.layout.filo_scelta_tipo); //Imposta layout della activity
        // The back arrow's clicks come in as android.R.id.home in onOptionsItemSelected, where
        // they close the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //imposta la freccia indietro dell'actionBar

        //asssegno la stringa locale all'UNIT ID di AdMob
        final String google_ad_id = getString(R.string.MY_AD_UNIT_ID_BANNER);
        // Holds the banner unit id read from string resources; the AdView below gets its settings
        // from the layout, not from this field.
        MY_AD_UNIT_ID = google_ad_id;

        //LETTURA ADS
        AdView adsViewGoogle = new AdView(this);//Vista Annunci
        // The ad view used is the one declared in the layout under adsViewGoogle, which is made
        // visible and given a plain AdRequest.
        adsViewGoogle = (AdView) this.findViewById(R.id.adsViewGoogle);
        adsViewGoogle.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adsViewGoogle.loadAd(adRequest);//Carica gli annunci

        //ELENCO DEI TIPI DI FILI
        tipoDiFilo = new String[] {"Kanthal - Ribbon D",
                "Kanthal A",
                "Kanthal A1",
                "Kanthal D",
                "Nickel Chrome 60",
                "Nickel Chrome 80",
                "Nickel 200",
                "Stainless Steel 430",
                "Titanium",
                "V2A SS 304",
                "V4A SS 316L",
                "V4A SS 317L",};
        //Localizzo lo spinner e la listView
        tipoDiFiloSpinner = (Spinner) findViewById(R.id.SpinnerTipoFilo);
        // Both views must be found before PopolaSpinner and the listeners run, since those use the
        // fields directly.
        tipoDiFiloListView = (ListView) findViewById(R.id.ListaSezioniFilo);

        // The adapter is set before the listener is attached; the spinner still reports its first
        // selection to the listener once it is laid out, so the list starts filled with the sizes
        // of the first type.
        PopolaSpinner(); //inizializza lo spinner

        // Each selection rebuilds the size data from scratch: a fresh TreeMap is filled by the
        // branch matching the position, its keys are copied into a fresh list, and a new adapter
        // is set on the ListView.
        tipoDiFiloSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { // Azione spinner su item selezionato
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { //Controllo sull'azione di selezione dello spinner ( Anziche riempiere uno mioArray, poi tramite l' ArrayAdapter adattarlo per una listView, io direttamente ad ogni selezione dello Spinner, compilo chiavi e le trasferisco nel MyArray da passare all' ArrayAdapter
                    // New objects on every selection, so sizes from a previously chosen type never
                    // stay in the map or the list; a position with no branch leaves both empty and
                    // the ListView shows no rows.
                    listaHashFili = new TreeMap<String, Float>();
                    myArrayList = new ArrayList<String>();

                                 // Imposta le chiavi della TreeMap in base alla scelta del tipo di filo
                if(position == 0) {//SWITCH: Kanthal - Ribbon D
                    // Each put maps the label shown in the list to the resistance number that is
                    // handed on when that label is clicked; the literals are doubles narrowed to
                    // float by the cast.
                    listaHashFili.put("0.25 x .12 AWG 32", ((float)45.0));
                    listaHashFili.put("0.30 x .10 AWG 32", ((float)45.0));
                    listaHashFili.put("0.35 x .10 AWG 32", ((float)38.6));
                    listaHashFili.put("0.40 x .10 AWG 31", ((float)33.8));
                    listaHashFili.put("0.50 x .10 AWG 30", ((float)27.0));
                    listaHashFili.put("0.60 x .10 AWG 29", ((float)22.5));
                    listaHashFili.put("0.70 x .10 AWG 29", ((float)19.3));
                    listaHashFili.put("0.80 x .10 AWG 28", ((float)16.9));
                }else if(position == 1) { //SWITCH:  Kanthal A
                    // A TreeMap keeps one value per key, so a label put twice appears once in the
                    // list with the value from the last put.
                    listaHashFili.put("0.15 AWG 35", ((float)78.7));
                    listaHashFili.put("0.20 AWG 32", ((float)44.2));
                    listaHashFili.put("0.22 AWG 31", ((float)36.6));
                    listaHashFili.put("0.25 AWG 30", ((float)28.3));
                    listaHashFili.put("0.28 AWG 29", ((float)22.6));
                    listaHashFili.put("0.30 AWG 29", ((float)19.7));
                    listaHashFili.put("0.35 AWG 27", ((float)14.4));
                    listaHashFili.put("0.40 AWG 26", ((float)11.1));
                    listaHashFili.put("0.45 AWG 25", ((float)8.7));
                    listaHashFili.put("0.50 AWG 24", ((float)7.1));
                    listaHashFili.put("0.60 AWG 23", ((float)4.9));
                    listaHashFili.put("0.65 AWG 22", ((float)4.2));
                    listaHashFili.put("0.70 AWG 21", ((float)3.6));
                    listaHashFili.put("0.80 AWG 20", ((float)2.8));
                    listaHashFili.put("1.00 AWG 18", ((float)1.8));
                }else if (position == 2) { //SWITCH: Kanthal A1
                    // Rows are shown in TreeMap key order, which compares the labels character by
                    // character rather than by size: "1.00 AWG 18" comes after "0.90 AWG 19"
                    // because '1' is greater than '0' at the first character.
                    listaHashFili.put("0.08 AWG 40", ((float)289.0));
                    listaHashFili.put("0.10 AWG 38", ((float)185.0));
                    listaHashFili.put("0.12 AWG 36", ((float)128.2));
                    listaHashFili.put("0.15 AWG 35", ((float)82.1));
                    listaHashFili.put("0.16 AWG 34", ((float)72.1));
                    listaHashFili.put("0.18 AWG 33", ((float)57.09));
                    listaHashFili.put("0.19 AWG 33", ((float)51.1));
                    listaHashFili.put("0.20 AWG 32", ((float)46.2));
                    listaHashFili.put("0.21 AWG 32", ((float)41.9));
                    listaHashFili.put("0.22 AWG 31", ((float)38.1));
                    listaHashFili.put("0.25 AWG 30", ((float)29.5));
                    listaHashFili.put("0.28 AWG 29", ((float)23.5));
                    listaHashFili.put("0.30 AWG 29", ((float)20.5));
                    listaHashFili.put("0.32 AWG 28", ((float)18.0));
                    listaHashFili.put("0.35 AWG 27", ((float)15.1));
                    listaHashFili.put("0.36 AWG 27", ((float)14.2));
                    listaHashFili.put("0.40 AWG 26", ((float)11.5));
                    listaHashFili.put("0.45 AWG 25", ((float)9.1));
                    listaHashFili.put("0.50 AWG 24", ((float)7.4));
                    listaHashFili.put("0.60 AWG 23", ((float)5.1));
                    listaHashFili.put("0.64 AWG 22", ((float)4.3));
                    listaHashFili.put("0.70 AWG 21", ((float)3.8));
                    listaHashFili.put("0.80 AWG 20", ((float)2.9));
                    listaHashFili.put("0.90 AWG 19", ((float)2.3));
                    listaHashFili.put("1.00 AWG 18", ((float)1.8));
                    listaHashFili.put("1.20 AWG 17", ((float)1.3));
                }else if ( position == 3 ){ //SWITCH: Kanthal D
                    listaHashFili.put("0.15 AWG 35", ((float)76.4));
                    listaHashFili.put("0.18 AWG 33", ((float)53.1));
                    listaHashFili.put("0.20 AWG 32", ((float)43.0));
                    listaHashFili.put("0.22 AWG 31", ((float)35.5));
                    listaHashFili.put("0.25 AWG 30", ((float)27.5));
                    listaHashFili.put("0.26 AWG 30", ((float)25.4));
                    listaHashFili.put("0.28 AWG 29", ((float)21.9));
                    listaHashFili.put("0.30 AWG 28", ((float)19.1));
                    listaHashFili.put("0.35 AWG 27", ((float)14.0));
                    listaHashFili.put("0.40 AWG 26", ((float)10.7));
                    listaHashFili.put("0.45 AWG 25", ((float)8.5));
                    listaHashFili.put("0.50 AWG 24", ((float)6.9));
                    listaHashFili.put("0.60 AWG 23", ((float)4.8));
                    listaHashFili.put("0.70 AWG 21", ((float)3.5));
                    listaHashFili.put("0.80 AWG 20", ((float)2.7));
                }else if ( position == 4 ){ //SWITCH: Nickel-chrome 60
                    listaHashFili.put("0.12 AWG 36", ((float)98.0));
                    listaHashFili.put("0.20 AWG 32", ((float)35.3));
                    listaHashFili.put("0.25 AWG 30", ((float)22.2));
                    listaHashFili.put("0.32 AWG 28", ((float)13.8));
                    listaHashFili.put("0.40 AWG 26", ((float)8.8));
                    listaHashFili.put("0.50 AWG 24", ((float)5.7));
                    listaHashFili.put("0.60 AWG 23", ((float)3.9));
                    listaHashFili.put("0.60 AWG 23", ((float)3.9));
                    listaHashFili.put("0.80 AWG 20", ((float)2.2));
                }else if ( position == 5 ){ //SWITCH: Nickel-chrome 80
                    listaHashFili.put("0.06 AWG 42", ((float)385.5));
                    listaHashFili.put("0.09 AWG 38", ((float)153.8));
                    listaHashFili.put("0.12 AWG 36", ((float)96.4));
                    listaHashFili.put("0.14 AWG 35", ((float)70.8));
                    listaHashFili.put("0.16 AWG 34", ((float)54.2));
                    listaHashFili.put("0.18 AWG 33", ((float)42.8));
                    listaHashFili.put("0.20 AWG 32", ((float)34.7));
                    listaHashFili.put("0.22 AWG 31", ((float)28.7));
                    listaHashFili.put("0.25 AWG 30", ((float)22.2));
                    listaHashFili.put("0.28 AWG 29", ((float)17.7));
                    listaHashFili.put("0.30 AWG 29", ((float)15.4));
                    listaHashFili.put("0.32 AWG 28", ((float)13.6));
                    listaHashFili.put("0.36 AWG 27", ((float)10.7));
                    listaHashFili.put("0.40 AWG 26", ((float)8.8));
                    listaHashFili.put("0.45 AWG 25", ((float)6.9));
                    listaHashFili.put("0.50 AWG 24", ((float)5.6));
                    listaHashFili.put("0.60 AWG 23", ((float)3.9));
                    listaHashFili.put("0.65 AWG 22", ((float)3.3));
                    listaHashFili.put("0.70 AWG 21", ((float)2.8));
                }else if ( position == 6 ){ //SWITCH: Nickel 200
                    listaHashFili.put("0.20 AWG 32", ((float)2.9));
                    listaHashFili.put("0.22 AWG 31", ((float)2.4));
                    listaHashFili.put("0.25 AWG 30", ((float)1.8));
                    listaHashFili.put("0.28 AWG 29", ((float)1.5));
                    listaHashFili.put("0.30 AWG 29", ((float)1.3));
                    listaHashFili.put("0.32 AWG 28", ((float)1.1));
                    listaHashFili.put("0.35 AWG 27", ((float)0.9));
                    listaHashFili.put("0.40 AWG 26", ((float)0.7));
                    listaHashFili.put("0.45 AWG 25", ((float)0.6));
                    listaHashFili.put("0.50 AWG 24", ((float)0.5));
                }else if ( position == 7 ){ //SWITCH: Stainless Steel 430
                    listaHashFili.put("0.16 AWG 34", ((float)29.8));
                    listaHashFili.put("0.20 AWG 32", ((float)19.1));
                    listaHashFili.put("0.25 AWG 30", ((float)12.2));
                    listaHashFili.put("0.28 AWG 29", ((float)9.7));
                    listaHashFili.put("0.30 AWG 29", ((float)8.5));
                    listaHashFili.put("0.32 AWG 28", ((float)7.5));
                    listaHashFili.put("0.35 AWG 27", ((float)6.2));
                    listaHashFili.put("0.40 AWG 26", ((float)4.8));
                    listaHashFili.put("0.50 AWG 24", ((float)3.1));
                    listaHashFili.put("0.60 AWG 23", ((float)2.1));
                }else if ( position == 8 ){ //SWITCH: Titanium
                    listaHashFili.put("0.15 AWG 34", ((float)26.6));
                    listaHashFili.put("0.20 AWG 32", ((float)15.0));
                    listaHashFili.put("0.25 AWG 30", ((float)9.6));
                    listaHashFili.put("0.27 AWG 29", ((float)8.2));
                    listaHashFili.put("0.29 AWG 29", ((float)7.1));
                    listaHashFili.put("0.34 AWG 28", ((float)5.5));
                    listaHashFili.put("0.39 AWG 26", ((float)4.2));
                    listaHashFili.put("0.44 AWG 25", ((float)3.3));
                    listaHashFili.put("0.49 AWG 24", ((float)2.7));
                }else if ( position == 9 ){ //SWITCH: V2A SS 304
                    // Insertion order is lost here: "0.06 AWG 42" is shown before "0.32 x .10 AWG
                    // 32" because at the third character '0' sorts before '3', so ribbon and round
                    // labels end up mixed in the list.
                    listaHashFili.put("0.32 x .10 AWG 32", ((float)23.4));
                    listaHashFili.put("0.42 x .10 AWG 31", ((float)18.8));
                    listaHashFili.put("0.50 x .10 AWG 30", ((float)15.0));
                    listaHashFili.put("0.80 x .10 AWG 28", ((float)9.4));
                    listaHashFili.put("0.80 x .20 AWG 25", ((float)4.7));
                    listaHashFili.put("0.80 x .30 AWG 23", ((float)3.1));
                    listaHashFili.put("0.80 x .30 AWG 23", ((float)3.1));
                    listaHashFili.put("0.90 x .10 AWG 28", ((float)8.3));
                    listaHashFili.put("0.06 AWG 42", ((float)258.0));
                    listaHashFili.put("0.08 AWG 40", ((float)145.0));
                    listaHashFili.put("0.10 AWG 38", ((float)92.9));
                    listaHashFili.put("0.12 AWG 36", ((float)64.5));
                    listaHashFili.put("0.16 AWG 34", ((float)36.3));
                    listaHashFili.put("0.20 AWG 32", ((float)23.2));
                    listaHashFili.put("0.25 AWG 30", ((float)14.9));
                    listaHashFili.put("0.28 AWG 29", ((float)11.9));
                    listaHashFili.put("0.30 AWG 29", ((float)10.3));
                    listaHashFili.put("0.32 AWG 28", ((float)9.1));
                    listaHashFili.put("0.35 AWG 27", ((float)7.6));
                    listaHashFili.put("0.40 AWG 26", ((float)5.8));
                    listaHashFili.put("0.45 AWG 25", ((float)4.6));
                    listaHashFili.put("0.50 AWG 24", ((float)3.7));
                    listaHashFili.put("0.60 AWG 23", ((float)2.7));
                }else if ( position == 10 ){ //SWITCH: V4A SS 316L
                    listaHashFili.put("0.06 AWG 42", ((float)265.0));
                    listaHashFili.put("0.08 AWG 40", ((float)149.0));
                    listaHashFili.put("0.10 AWG 38", ((float)95.5));
                    listaHashFili.put("0.16 AWG 34", ((float)37.3));
                    listaHashFili.put("0.20 AWG 32", ((float)23.9));
                    listaHashFili.put("0.25 AWG 30", ((float)15.3));
                    listaHashFili.put("0.28 AWG 29", ((float)12.2));
                    listaHashFili.put("0.30 AWG 29", ((float)10.6));
                    listaHashFili.put("0.32 AWG 28", ((float)9.3));
                    listaHashFili.put("0.35 AWG 27", ((float)7.8));
                    listaHashFili.put("0.39 AWG 26", ((float)6.3));
                    listaHashFili.put("0.44 AWG 25", ((float)4.9));
                    listaHashFili.put("0.50 AWG 24", ((float)3.8));
                    listaHashFili.put("0.60 AWG 23", ((float)2.7));
                    listaHashFili.put("0.65 AWG 22", ((float)2.3));
                    listaHashFili.put("0.70 AWG 21", ((float)1.9));
                    listaHashFili.put("0.77 AWG 20", ((float)1.6));
                }else if ( position == 11 ){ //SWITCH: V4A SS 317L
                    // String ordering also moves this row: "0.12 AWG 36" is listed before "0.3 x
                    // .10 AWG 32", because at the third character '1' sorts before '3' even though
                    // 0.3 is larger than 0.12.
                    listaHashFili.put("0.3 x .10 AWG 32", ((float)26.3));
                    listaHashFili.put("0.5 x .10 AWG 30", ((float)15.8));
                    listaHashFili.put("0.8 x .10 AWG 28", ((float)9.9));
                    listaHashFili.put("0.12 AWG 36", ((float)69.9));
                    listaHashFili.put("0.16 AWG 34", ((float)39.3));
                    listaHashFili.put("0.20 AWG 32", ((float)25.1));
                    listaHashFili.put("0.25 AWG 30", ((float)16.1));
                    listaHashFili.put("0.28 AWG 29", ((float)12.8));
                    listaHashFili.put("0.30 AWG 29", ((float)11.2));
                    listaHashFili.put("0.32 AWG 28", ((float)9.8));
                    listaHashFili.put("0.35 AWG 27", ((float)8.2));
                    listaHashFili.put("0.40 AWG 26", ((float)6.3));
                    listaHashFili.put("0.45 AWG 25", ((float)5.0));
                    listaHashFili.put("0.50 AWG 24", ((float)4.0));
                    listaHashFili.put("0.60 AWG 23", ((float)2.8));
                    listaHashFili.put("0.65 AWG 22", ((float)2.4));
                    listaHashFili.put("0.70 AWG 21", ((float)2.1));
                    listaHashFili.put("0.80 AWG 20", ((float)1.6));
                }

                //Dall' Hash, ottenuta in base alla selezione dello spinner, creiamo un' array per la listView
                for (Map.Entry risultato: listaHashFili.entrySet()) {
                    // The raw Map.Entry needs the String cast; the keys go in ascending key order,
                    // matching the map the click listener reads.
                    myArrayList.add((String)risultato.getKey());
                }

                //creiamo un adapter con filo_scelta_tipo_item
                ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(tipoDiFiloSpinner.getContext(), R.layout.filo_scelta_tipo_item
                        , myArrayList);
                //assegnamo alla ListView (nell'oggetto tipoDiFiloListView) l' Adapter appena creato
                tipoDiFiloListView.setAdapter(myAdapter);
            }

            // Nothing to do here: the list keeps whatever adapter the last selection set.
            @Override
            public void onNothingSelected(AdapterView<?> parent) { //Se non è stato selezionato nulla

            }
        });

        // Listener dell'evento di click su item nella ListView
        tipoDiFiloListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            // The clicked row's text is used as the key into listaHashFili; this works because the
            // list and the map were built together in the last onItemSelected call.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //ottiene la chiave (diametro di filo) su cui si ha fatto click
                String FiloScelto = (String) parent.getItemAtPosition(position);
                //con la chiave estraggo frome la Hash mappa il dato riguardante la relativa resistenza
                Float ResistenzaFilo = listaHashFili.get(FiloScelto);
                //prendi il nome del filo dallo spinner
                String NomeFilo = tipoDiFiloSpinner.getSelectedItem().toString();
                // Creiamo un INTENT che attraverso l'Activity fornita lanci FiloCalcoloCm
                Intent go_to_CalcoloCm = new Intent(FiloSceltaTipo.this, FiloCalcoloCm.class);
                //passa nome del filo, diametro e resistenza dell'elemento selezionato
                go_to_CalcoloCm.putExtra("NOME_FILO", NomeFilo);
                // The size label goes under DIAMETRO_FILO; the receiving activity must read these
                // extras with the same key strings.
                go_to_CalcoloCm.putExtra("DIAMETRO_FILO", FiloScelto);
                // This is the boxed Float found in the map for the clicked label.
                go_to_CalcoloCm.putExtra("RESISTENZA_FILO", ResistenzaFilo);
                //Lanciala
                startActivity(go_to_CalcoloCm);
            }
        });
    }

    //PopolaSpinner, funzione per popolare all'avvio la prima volta lo spinner
    private void PopolaSpinner() {
        // The closed spinner uses the app layout my_spinner_fili, and its items are the tipoDiFilo
        // strings in array order.
        ArrayAdapter<String> dataAdapterSpinner = new ArrayAdapter<String>(this, R.layout.my_spinner_fili, tipoDiFilo);
        // The open dropdown uses the platform's standard spinner dropdown row instead of the app's
        // layout.
        dataAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Must run after tipoDiFilo is filled and the spinner is found in onCreate.
        tipoDiFiloSpinner.setAdapter(dataAdapterSpinner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { //Genera un' icona per l'actionBar, ad ogni pressione icona richiama un metodo
        // The menu_bar_vuoto resource sets the action bar items whose clicks reach
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_bar_vuoto, menu); //con questa riga si dice di utilizzare il layout relativo alla voce denominata "menu_bar_vuoto"
        // Returning true lets the menu be shown.
        return true;
    }

    @Override//Diciamo al listener, al click di un determinato item, cosa deve fare
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, so any item, including ones with no case, is reported as
        // handled.
        switch (item.getItemId()) { //assegniamo ad ID l'item su cui ho fatto click

            // android.R.id.home is the id the platform gives the up arrow that onCreate enabled.
            case android.R.id.home: //se l'id sopra preso è relativo alla freccia indietro, chiude l'activity
               // Closing the activity returns to whatever screen started it.
               finish();
                return true;


            // Builds a new help dialog on every press; its text joins two string resources and is
            // read as HTML by Html.fromHtml.
            case R.id.aiuto:
                    // Declared final so the OK button's anonymous listener can refer to it and
                    // close it.
                    final Dialog Dialogaiuto = new Dialog(FiloSceltaTipo.this);
                    // The content view must be set before the findViewById calls below, which
                    // search inside the dialog's layout.
                    Dialogaiuto.setContentView(R.layout.dialog_help);
                    // The title comes from the aiuto string resource.
                    Dialogaiuto.setTitle(R.string.aiuto);
                    // The OK button comes from the dialog_help layout.
                    Button bottoneOK = (Button) Dialogaiuto.findViewById(R.id.bottoneOK);
                    // The help text view also comes from the dialog's layout, not from the
                    // activity's layout.
                    TextView helpTextView = (TextView) Dialogaiuto.findViewById(R.id.textViewHelp);
                    // The two help strings are joined first and the result is read as HTML once,
                    // so markup may span both parts.
                    helpTextView.setText(Html.fromHtml(getResources().getString(R.string.HelpFinale) + getResources().getString(R.string.HelpHintFinale)));
                    // The dialog is shown before the OK listener is set; the listener is attached
                    // straight after, on the same thread.
                    Dialogaiuto.show();
                    // The OK button's only job is to close this dialog.
                    bottoneOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing removes the dialog; a later help press builds a new one.
                        Dialogaiuto.dismiss();
                    }
                });
                    // The help press is reported as handled.
                    return true;
        }
        // Reached for item ids with no case; these are also reported as handled, so nothing
        // further processes them.
        return true;
    }

    /**
     * This callback and the ones below only call super and log the event name.
     */
    @Override
    public void onStart() {
        // super must run first; the framework requires this call in onStart.
        super.onStart();
        // The log tag is the simple class name, so all lifecycle lines from this screen share one
        // tag.
        Log.d(getClass().getSimpleName(), "onStart()");
    }

    @Override
    public void onRestart() {
        // Called when the activity comes back after being stopped, before onStart runs again.
        super.onRestart();
        Log.d(getClass().getSimpleName(), "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged after super so the line shows the resume has completed.
        Log.d(getClass().getSimpleName(), "onResume()");
    }

    @Override
    public void onPause() {
        // Here the log comes before super, so the line is written before the pause proceeds.
        Log.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Logged before super.onDestroy, while the activity is still fully set up.
        Log.d(getClass().getSimpleName(), "onDestroy()");
        super.onDestroy();
    }
}
