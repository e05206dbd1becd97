/*
 * Sizes a resistance-wire coil for a target resistance and shows the result on screen. onCreate
 * reads the wire's name, AWG gauge string, ohms per metre, density and specific heat from the
 * launching Intent, then zeroes the resistance state and registers the activity as listener on
 * four seek bars. Three bars add whole ohms, tenths and hundredths, and the fourth picks the
 * coil's inner diameter. Every bar change rebuilds the total and calls EseguiCalcolo, which sets
 * the wire length and turn count on screen and prints further coil geometry, mass and heat
 * capacity to standard output.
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
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class FiloCalcoloCm
        extends AppCompatActivity
                    implements SeekBar.OnSeekBarChangeListener
{

    String nomeFilo;
    String diametroFiloStringa ;
    /**
     * Inner coil diameter in mm; onProgressChanged resets it to 0.0 on every event and sets it
     * from the diameter table only when the diameter bar moved.
     */
    Double diametroInterno;
    Double resIntero;
    Double resDecimale;
    Double resCentesimale;
    /**
     * Sum of the three resistance bars in ohms, the target resistance that EseguiCalcolo turns
     * into a wire length.
     */
    Double ResTotale;
    /**
     * Wire resistance per metre from the Intent's float extra; it is 0 when the extra is absent,
     * and then the length division gives Infinity or NaN.
     */
    Double resistenzaFilo_Ohm_Mt;
    SeekBar barraResiIntero;
    SeekBar barraResiDecimale;
    SeekBar barraResiCentesimo;
    TextView textViewResistenzaIntero;
    TextView textViewResistenzaDecimale;
    TextView textViewResistenzaCentesimo;
    TextView textViewResistenzaRisultato;
    SeekBar seekBarDiametro;
    TextView DiametroVolutoTXT;
    TextView risultatoLunghezzaFiloTXT;
    /**
     * Wire length in millimetres needed to reach ResTotale.
     */
    Double lunghezzaFilo;
    Double resistenzaFilo_Ohm_mm;
    DecimalFormat dfCentesimo;
    /**
     * Wire diameter in millimetres, derived once in onCreate from the AWG number.
     */
    double diametroFilo_mm;
    TextView nSpireTXT;
    Double nSpire;
    double lengthOfEachLoop;
    Double densita; // densità del filo in g/cm³
    Double hc; // Calore Specifico in J/g*K

    public String MY_AD_UNIT_ID = "";

    /**
     * Gap in mm between adjacent turns; added to the wire diameter it gives the pitch, as the
     * helix notes in EseguiCalcolo describe.
     */
    final Double passo = 0.01;
    /**
     * Length in mm of wire set aside for the coil's legs, subtracted before turn-length and
     * surface figures.
     */
    final Double gambeLunghezza = 5.0;

    /**
     * Top index of the diameter bar; 10 matches the 11 entries of the diameter table in
     * onProgressChanged.
     */
    Integer MAX_SEEKBAR_DIAMETRO = 10;

    /**
     * Centimetres are divided by this to give inches.
     */
    Double CONVERT_CM_TO_IN = 2.54;
    Double CONVERT_OHM_MT_TO_OHM_FT = 3.2808;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filo_calcolo);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MY_AD_UNIT_ID = getString(R.string.MY_AD_UNIT_ID_BANNER);

        // The banner shown is the layout's AdView from findViewById; loadAd then requests an ad
        // with a default AdRequest.
        AdView mAdView = new AdView(this);
        mAdView = (AdView) findViewById(R.id.adsViewGoogle);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        TextView tipoFiloTXT = (TextView) findViewById(R.id.TipoDiFilo);
        TextView resistenzaFiloTXT = (TextView) findViewById(R.id.ResistenzaFilo);
        barraResiIntero = (SeekBar) findViewById(R.id.seekBarResistenzaIntero);
        barraResiDecimale = (SeekBar) findViewById(R.id.seekBarResistenzaDecimale);
        barraResiCentesimo = (SeekBar) findViewById(R.id.seekBarResistenzaCentesimale);
        textViewResistenzaIntero = (TextView) findViewById(R.id.textResistenzaIntero);
        textViewResistenzaDecimale = (TextView) findViewById(R.id.textResistenzaDecimale);
        textViewResistenzaCentesimo = (TextView) findViewById(R.id.textResistenzaCentesimale);
        textViewResistenzaRisultato = (TextView) findViewById(R.id.textResistenzaRisultato);
        seekBarDiametro = (SeekBar) findViewById(R.id.seekBarDimensioneFilo);
        DiametroVolutoTXT = (TextView) findViewById(R.id.DiametroSeekText);
        risultatoLunghezzaFiloTXT = (TextView) findViewById(R.id.RisultatoLunghezzaFilo);
        nSpireTXT = (TextView) findViewById(R.id.RisultatoNumeroSpire);


        Intent intent = getIntent();
        nomeFilo = intent.getStringExtra("NOME_FILO");
        diametroFiloStringa = intent.getStringExtra("DIAMETRO_FILO");
        // getFloatExtra returns a float, so the value is widened to double before boxing into the
        // Double field.
        resistenzaFilo_Ohm_Mt = (double) intent.getFloatExtra("RESISTENZA_FILO", 0);
        densita= intent.getDoubleExtra("DENSITA", 0);
        hc = intent.getDoubleExtra("HC", 0);
        resistenzaFilo_Ohm_mm = resistenzaFilo_Ohm_Mt / 1000;


        // The AWG number is the last two characters of the diameter string, so "AWG26" gives 26; a
        // string whose last two characters are not an integer makes parseInt throw
        // NumberFormatException.
        int AWG = Integer.parseInt(diametroFiloStringa.substring(diametroFiloStringa.length() - 2));
        diametroFilo_mm = DammiDiametroMmFromAWG(AWG);

        System.out.println("XXXXXXXXXXXXXXXXXXXX  FROM INTENT START   XXXXXXXXXXXXXXXXXXXXXX");
        System.out.println("nomeFilo: " + nomeFilo);
        System.out.println("diametroFiloStringa: " + diametroFiloStringa);
        System.out.println("resistenzaFilo_Ohm_Mt: (Ohm/m)" + resistenzaFilo_Ohm_Mt + "");
        System.out.println("resistenzaFilo_Ohm_mm: (Ohm/mm)" + resistenzaFilo_Ohm_mm + "");
        System.out.println("AWG: " + AWG);
        System.out.println("Diametro filo (mm): " + arrotonda(diametroFilo_mm, 3));
        System.out.println("XXXXXXXXXXXXXXXXXXX  FROM INTENT END XXXXXXXXXXXXXXXXXXXXXXXXX");

        tipoFiloTXT.setText(nomeFilo + " " + diametroFiloStringa);
        // The per-foot value divides ohms per metre by 3.2808, so 10 Ω/m shows as about 3.05 Ω/ft.
        resistenzaFiloTXT.setText(arrotonda(resistenzaFilo_Ohm_Mt,2) + " " + Character.toString('\u03A9') +"/m  -  " + arrotonda((resistenzaFilo_Ohm_Mt/CONVERT_OHM_MT_TO_OHM_FT),2) + " " +  Character.toString('\u03A9') + "/ft" );


        // One listener serves all four bars; onProgressChanged tells them apart by comparing the
        // bar it receives with the stored fields.
        barraResiIntero.setOnSeekBarChangeListener(this);
        barraResiDecimale.setOnSeekBarChangeListener(this);
        barraResiCentesimo.setOnSeekBarChangeListener(this);
        seekBarDiametro.setOnSeekBarChangeListener(this);

        // The resistance parts are boxed Double fields that start as null, so they must be zeroed
        // here or the sum in onProgressChanged would unbox null and throw on the first bar event.
        resIntero = 0.0;
        resDecimale =0.0;
        resCentesimale = 0.0;
        ResTotale = 0.0;

        // Caps the diameter bar at index 10 so getProgress never exceeds the last table entry.
        seekBarDiametro.setMax(MAX_SEEKBAR_DIAMETRO);

        textViewResistenzaIntero.setText(Double.toString(resIntero));
        textViewResistenzaDecimale.setText(Double.toString(resDecimale));
        // Written by hand because the "#.##" pattern used later prints zero as "0", not "0.00".
        textViewResistenzaCentesimo.setText("0.00");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // "#.##" prints at most two decimals and drops trailing zeros, so 1.50 shows as "1.5".
        dfCentesimo = new DecimalFormat("#.##");
        diametroInterno = 0.0;

        // Any bar that is not one of the three resistance bars falls to the final branch and is
        // treated as the diameter bar.
        if(seekBar.equals(barraResiIntero))
        {
            resIntero = (double)progress;
            textViewResistenzaIntero.setText(Double.toString(resIntero));
        }
        else if(seekBar.equals(barraResiDecimale))
        {
            // Tenths bar: progress 5 adds 0.5 Ω.
            resDecimale = (double)progress / 10;
            textViewResistenzaDecimale.setText(Double.toString(resDecimale));
        }
        else if(seekBar.equals(barraResiCentesimo))
        {
            // Hundredths bar: progress 3 adds 0.03 Ω.
            resCentesimale = (double) progress / 100;
            if(resCentesimale == 0)
                textViewResistenzaCentesimo.setText("0.00");
            else
                textViewResistenzaCentesimo.setText(dfCentesimo.format(resCentesimale).toString());

        }
        else
        {
           // Maps bar positions 0 to 10 onto inner diameters 1.0 to 6.0 mm in 0.5 mm steps, so
           // position 4 gives 3.0 mm.
           Double[] arr = new Double[]{1.0,1.5,2.0,2.5,3.0,3.5,4.0,4.5,5.0,5.5,6.0};
            diametroInterno=arr[seekBar.getProgress()];

            DiametroVolutoTXT.setText(Double.toString(diametroInterno));

        }


        // Bars at 1, 5 and 3 give 1.0 + 0.5 + 0.03 = 1.53 Ω; each event changes one part and keeps
        // the other two from earlier events.
        ResTotale = resIntero + resDecimale + resCentesimale;
        textViewResistenzaRisultato.setText(dfCentesimo.format(ResTotale).toString() + " " + Character.toString('\u03A9'));

        EseguiCalcolo();
    }

    /**
     * Recomputes every result from ResTotale, the wire's per-metre resistance, diametroFilo_mm and
     * the diameter text, so it must run after onCreate has set the fields and views.
     */
    public void EseguiCalcolo()
    {
        double resistenzaFilo_Ohm_mm = resistenzaFilo_Ohm_Mt / 1000;
        System.out.println("AAAAAAAAAAAAAAAAAAA resistenzaFilo_Ohm_Mt (Ohm/mt) : " + resistenzaFilo_Ohm_Mt);
        System.out.println("AAAAAAAAAAAAAAAAAAA resistenzaFilo_Ohm_mm (Ohm/mm) : " + resistenzaFilo_Ohm_mm);



        // Dividing by ohms per millimetre gives millimetres: 1.53 Ω at 10 Ω/m (0.01 Ω/mm) needs
        // 153 mm; 0 Ω gives 0, and 0 Ω/mm gives Infinity or NaN.
        lunghezzaFilo = ResTotale / resistenzaFilo_Ohm_mm; // mm
        System.out.println("AAAAAAAAAAAAAAAAAAA lunghezzaFilo (mm) : " + lunghezzaFilo);

        // The screen shows length in centimetres and inches, so 153 mm shows as 15.3 cm / 6.02 in.
        risultatoLunghezzaFiloTXT.setText(getString(R.string.Lunghezza) + " " + String.valueOf(arrotonda((lunghezzaFilo/10),2))+ " " + getString(R.string.Centimetri) + " / " + String.valueOf(arrotonda((lunghezzaFilo/10)/CONVERT_CM_TO_IN,2) + " in."));

        // Inner diameter is parsed back from DiametroVolutoTXT, so that view must hold a plain
        // number or parseDouble throws; outer diameter adds the wire twice, e.g. 3.0 + 2×0.405 =
        // 3.81 mm.
        Double diameterOuterDouble = (diametroFilo_mm *2) + Double.parseDouble(DiametroVolutoTXT.getText().toString());
        // The neutral axis runs through the wire's centre, halfway between inner and outer
        // diameters, i.e. inner diameter plus one wire diameter.
        Double diameterNeutralDouble = (Double.parseDouble(DiametroVolutoTXT.getText().toString()) + diameterOuterDouble)/2;

        Double circonferenzaOuterDouble = diameterOuterDouble * Math.PI;
        Double circonferenzaNeutralDouble = diameterNeutralDouble * Math.PI;
        Double circonferenzaInnerDouble = (diameterOuterDouble * Math.PI);

        // circonferenza elicoidale
        Double circonferenzaNeutralConPassoDouble = 2*Math.PI*Math.sqrt(Math.pow(diameterNeutralDouble/2,2) + Math.pow(passo/(2*Math.PI),2));
        // Length of one helical turn, 2π·√(r² + (p/2π)²), which equals √((2πr)² + p²); with a 0.01
        // mm gap it barely exceeds the flat circumference.
        Double circonferenzaOuterConPassoDouble = 2*Math.PI*Math.sqrt(Math.pow(diameterOuterDouble/2,2) + Math.pow(passo/(2*Math.PI),2));
        Double circonferenzaVolutaConPassoDouble = 2*Math.PI*Math.sqrt(Math.pow(Double.parseDouble(DiametroVolutoTXT.getText().toString())/2,2) + Math.pow(passo/(2*Math.PI),2));

        // These three angle figures are only printed; none reaches the screen.
        double helixAngleNeutral = Math.atan(Math.PI*diameterNeutralDouble/lunghezzaFilo)*100;
        double helixAngleOuter = Math.atan(Math.PI*diameterOuterDouble/lunghezzaFilo)*100;
        double helixAngleVoluta = Math.atan(Math.PI*Float.parseFloat(DiametroVolutoTXT.getText().toString())/lunghezzaFilo)*100;

        System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBB lunghezzaFilo (mm): " + lunghezzaFilo );
        System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBB diametroFilo_mm (mm): " + diametroFilo_mm);
        System.out.println("CCCCCCCCCCCCCCCCCCCCCCCCCCC diameterOuterDouble (mm): " + arrotonda(diameterOuterDouble,2) + "");
        System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDD diameterNeutralDouble (mm): " + arrotonda(diameterNeutralDouble,2) + "");
        System.out.println("EEEEEEEEEEEEEEEEEEEEEEEEEEE Circonferenza Outer (mm): " + arrotonda(circonferenzaOuterDouble,2) + "" );
        System.out.println("FFFFFFFFFFFFFFFFFFFFFFFFFFF Circonferenza Neutral (mm): " + arrotonda(circonferenzaNeutralDouble,2) + "" );
        System.out.println("GGGGGGGGGGGGGGGGGGGGGGGGGGG  circonferenzaNeutralConPasso : " + arrotonda(circonferenzaNeutralConPassoDouble,2));
        System.out.println("HHHHHHHHHHHHHHHHHHHHHHHHHHH  circonferenzaOuterConPasso : " + arrotonda(circonferenzaOuterConPassoDouble,2));
        System.out.println("IIIIIIIIIIIIIIIIIIIIIIIIIII  circonferenzaVolutaConPasso : " + arrotonda(circonferenzaVolutaConPassoDouble,2));
        System.out.println("LLLLLLLLLLLLLLLLLLLLLLLLLLL  helixAngleNeutral : " + helixAngleNeutral);
        System.out.println("MMMMMMMMMMMMMMMMMMMMMMMMMMM  helixAngleOuter : " + helixAngleOuter);
        System.out.println("NNNNNNNNNNNNNNNNNNNNNNNNNNN  helixAngleVoluta : " + helixAngleVoluta);

        Double diametroFilo = Double.parseDouble(DiametroVolutoTXT.getText().toString()) +diametroFilo_mm;
        // Turns are counted on the outer circumference: 153 mm / (3.81 × π ≈ 11.97 mm) gives about
        // 12.78 turns.
        nSpire = lunghezzaFilo / (diameterOuterDouble * Math.PI);

        System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOO  nSpire : " + nSpire );
        nSpireTXT.setText("~ " + arrotonda(nSpire, 2) + " " + getString(R.string.Spire));

        // Helix one loop length
        // LengthOfEachLoop = sqrt(pow(C,2) + pow(P,2))
        // dw is the wire diameter
        // p is the distance between wires folds
        // dw + p = pitch

        double helixOut = Math.atan2(passo + diametroFilo_mm, (diameterOuterDouble * Math.PI)) * 180/Math.PI;

        System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOO  helixOut : " + helixOut);

        // Uses the diametroInterno field, not the parsed text, so on events from the resistance
        // bars this term gets 0.0 as the inner diameter; the helixOut angle above is atan2(pitch,
        // outer circumference) in degrees, about 1.99° for a 0.415 mm pitch on 11.97 mm.
        Double loop = (diametroInterno + (2*diametroFilo_mm)) *Math.PI;
        Double pitch = (passo + diametroFilo_mm);
        // Each turn is the hypotenuse of its circumference and the pitch, as in the helix notes
        // above.
        lengthOfEachLoop = Math.sqrt(Math.pow(loop,2) + Math.pow(pitch,2) );

        Double nSpire2 = (lunghezzaFilo - gambeLunghezza)/ lengthOfEachLoop;

        // Coil width: one wire diameter plus a pitch for each turn after the first, counting turns
        // on the length left after the legs.
        Double larghezzaTest = ( ((lunghezzaFilo - gambeLunghezza) / lengthOfEachLoop) - 1 ) * (passo + diametroFilo_mm) + diametroFilo_mm;

        // aggiungere la perdita di calore sulle gambe
        double LegsLoss = ( gambeLunghezza / lunghezzaFilo );
        // Multiplying by (1 − legs/length) is the same as using only the length outside the legs,
        // πd(L − 5).
        double surfaceArea = (diametroFilo_mm * Math.PI) * lunghezzaFilo * (1-LegsLoss) ;
        double volume = findXArea(diametroFilo_mm) * lunghezzaFilo;
        // Volume is in mm³ and 1 g/cm³ equals 1 mg/mm³, so density times volume gives milligrams,
        // matching the printed unit.
        double Massa = densita * volume;
        double surfaceArea2 = Math.PI * (lunghezzaFilo * diametroFilo_mm);
        double crossSectionArea = findXArea(diametroFilo_mm);
        // J/(g·K) times milligrams gives mJ/K.
        double CapTermica = hc * Massa;


        System.out.println("XXXXXXXXXXXXXXXXXXXXX SOLUZIONI XXXXXXXXXXXXXXXXXXXXXXXXXXX");
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        System.out.println("---------------- COIL Dimensions -----------------");
        System.out.println("DENSITA : " + densita + " g/cm\u00b3");
        System.out.println("HC : " + hc + " J/g\u00D7K");
        System.out.println("Wire length (lr - ll) : " + (lunghezzaFilo - gambeLunghezza) + " mm");
        System.out.println("Outer diameter (\u2300c+2\u2300r) : " + diameterOuterDouble + " mm");
        System.out.println("Neutral axis diameter : " + diameterNeutralDouble + " mm");
        System.out.println("Loop circumference : " + circonferenzaOuterDouble + " mm");
        System.out.println("Helix angle : " + helixOut + " \u00b0");
        System.out.println("Length of each loop : " + lengthOfEachLoop + " mm");
        System.out.println("testWidth : " + larghezzaTest + " mm");
        System.out.println("Surface area Coil : " + surfaceArea + " mm\u00b2");
        System.out.println("------------------ WIRE Dimensions -----------------");
        System.out.println("Volume : " + volume + " mm\u00b2");
        System.out.println("Densita : " + densita + " g/cm\u00b3");
        System.out.println("Massa : " + Massa + " mg");
        System.out.println("Surface area Wire : " + surfaceArea2 + " mm\u00b2");
        System.out.println("Cross section area : " + crossSectionArea + " mm\u00b2");
        System.out.println("---------------------------------------------------");
        System.out.println("LegsLoss : " + LegsLoss * 100 + " %");
        System.out.println("Heat Capacity : " + CapTermica + " mJ/K");
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

    }

    /**
     * Standard AWG rule: 36 gives 0.127 mm, and each 39 gauge steps smaller scale the diameter by
     * 92, so AWG 26 gives 0.127 × 92^(10/39) ≈ 0.405 mm.
     */
    public double DammiDiametroMmFromAWG(int AWG)
    {
        double output = 0.127 * (Math.pow(92, ((double) (36 - AWG)) / 39));
        return output;
    }
    /**
     * Volume of a cylinder of radius r and height h.
     */
    public double CalcolaVolume(double r, double h)
    {
        return Math.pow(r,2) * Math.PI * h;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar_help, menu);
        return true;
    }

    /**
     * Returns true for every item, including unrecognised ones, so the menu event is always
     * treated as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // ativa le azioni del menu help
        switch(item.getItemId())
        {
            case R.id.aiuto:
            {
                final Dialog dialog = new Dialog(this);

                dialog.setContentView(R.layout.dialog_help);
                dialog.setTitle(R.string.aiuto);

                Button bottoneOK= (Button) dialog.findViewById(R.id.bottoneOK);
                TextView textViewHelp = (TextView) dialog.findViewById(R.id.textViewHelp);

                String helpCalcoloRes = getResources().getString(R.string.HelpCalcoloRes);
                String helpHintCalcoloRes = getResources().getString(R.string.HelpHintCalcoloRes);

                // The two help strings are joined and rendered as HTML in the dialog's text view;
                // the OK button listener dismisses the same dialog.
                textViewHelp.setText(Html.fromHtml(helpCalcoloRes + helpHintCalcoloRes));

                dialog.show();

                bottoneOK.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }
            break;

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The action bar's Up arrow, enabled in onCreate, closes this screen and returns
                // to the caller.
                finish();
        }

        return true;
    }

    /**
     * Rounds half up to the given number of decimals by scaling, rounding to a whole number and
     * scaling back: 3.14159 with 2 places gives 314.159 → 314 → 3.14.
     */
    public static double arrotonda(double value, int places) {
       
        double p = Math.pow(10, places);
        value = Math.round(value * p);
        return (value / p);
    }
    /**
     * Float overload: the value is widened to double for the rounding and narrowed back to float
     * on return.
     */
    public static float arrotonda(float value, int places) {
        double p = Math.pow(10, (double) places);
        double resultDouble = Math.round(value * p);
        resultDouble = resultDouble / Math.pow(10, (double) places);
        return (float) resultDouble;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d(getClass().getSimpleName(), "onStart()");

    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Log.d(getClass().getSimpleName(), "onRestart()");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(getClass().getSimpleName(), "onResume()");
    }

    @Override
    public void onPause()
    {
        // The log line is written before the superclass call so it appears before the platform
        // tears anything down.
        Log.d(getClass().getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        Log.d(getClass().getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    /**
     * Lateral surface of a cylinder, 2πrh, from radius r and height h.
     */
    public double CalcolaSupeficeLaterale(double r, double h)
    {
        return r * (2* Math.PI) * h;
    }

    /**
     * Circle area from a diameter, π(d/2)²: a 0.405 mm wire gives about 0.129 mm².
     */
    public double findXArea(double d)
    {
        return   Math.PI * (d/2) * (d/2);

    }

}
