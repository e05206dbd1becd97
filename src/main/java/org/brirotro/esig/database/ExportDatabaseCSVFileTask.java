/*
 * Exports every recipe row in the background to E-Liquid Calc.csv inside an E-Liquid Calc folder
 * on external storage. onPreExecute shows a progress dialog on the UI thread. doInBackground opens
 * its own EsigDatabaseHelper, writes a header of column names and then one CSV line per row with
 * opencsv, and closes the cursor, writer and database. onPostExecute dismisses the dialog and
 * shows either a success toast with the file path or a failure toast. exportDir and curCSV are
 * fields because the background step sets them and onPostExecute reads them afterwards.
 */
package org.brirotro.esig.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.brirotro.esig.R;

public class ExportDatabaseCSVFileTask extends AsyncTask<String, Void, Boolean> {
    //var for progress dialog
    ProgressDialog dialog;
    //reference to the DB
    EsigDatabaseHelper myDBHelper;
    //reference to the file DB
    File dbFile;
    //reference to the file CSV
    File fileOutput;
    //var for exporting the database
    File exportDir;
    final String DIR_OUTPUT="E-Liquid Calc";
    String FILE_CSV_OUTPUT = "E-Liquid Calc.csv";
    Cursor curCSV;
    Context ctx;

    /**
     * Builds the dialog and helper on the calling thread because onPreExecute shows the dialog
     * later; the database is not opened until doInBackground.
     */
    public ExportDatabaseCSVFileTask(Context ctx) {
        this.ctx = ctx;
        dbFile=new File(Environment.getDataDirectory() + "/data/org.brirotro.esig/databases/esig.db");
        dialog = new ProgressDialog(this.ctx);
        myDBHelper = new EsigDatabaseHelper(this.ctx);
    }

    @Override
    protected void onPreExecute() {
        this.dialog.setMessage(ctx.getString(R.string.Esportando));
        this.dialog.show();
    }

    @Override
    protected Boolean doInBackground(final String... args) {
        // onPostExecute reads this to show the path. That works because doInBackground sets it
        // before any return.
        exportDir = new File(Environment.getExternalStorageDirectory(), DIR_OUTPUT );
        System.out.println("EXPORT-DIR (ABS PATH): "+ exportDir.getAbsolutePath());
        System.out.println("EXPORT-DIR (PATH): "+ exportDir.getPath());


        if (!exportDir.exists())
        {
            System.out.println("LA DIR NON ESISTE... la creo!");
            exportDir.mkdirs();
        }
        fileOutput = new File(exportDir, FILE_CSV_OUTPUT);
        CSVWriter csvWrite = null;
        try {
            // Returns false without error if the file already exists. FileWriter then truncates
            // it, so each export replaces the previous one.
            fileOutput.createNewFile();
            csvWrite = new CSVWriter(new FileWriter(fileOutput));

            myDBHelper.open();
            curCSV = myDBHelper.getAllRicetteForCSV();
            // The header row comes from the cursor, so it matches the table column order that the
            // indexes below assume.
            csvWrite.writeNext(curCSV.getColumnNames());
            // Fields are read by position: 1 is the name, 16 to 23 are the aroma names and 41 is
            // the note. Only these text columns pass through TogliCaratteri, so commas and quotes
            // cannot split them. Numeric columns are written in their string form.
            while(curCSV.moveToNext()) {
                List<String> v=new ArrayList<String>();
                v.add(curCSV.getString( 0 ));
                v.add(TogliCaratteri(curCSV.getString( 1 )));
                v.add(curCSV.getString( 2 ));
                v.add(curCSV.getString( 3 ));
                v.add(curCSV.getString( 4 ));
                v.add(curCSV.getString( 5 ));
                v.add(curCSV.getString( 6 ));
                v.add(curCSV.getString( 7 ));
                v.add(curCSV.getString( 8 ));
                v.add(curCSV.getString( 9 ));
                v.add(curCSV.getString( 10 ));
                v.add(curCSV.getString( 11 ));
                v.add(curCSV.getString( 12 ));
                v.add(curCSV.getString( 13 ));
                v.add(curCSV.getString( 14 ));
                v.add(curCSV.getString( 15 ));
                v.add(TogliCaratteri(curCSV.getString( 16 )));
                v.add(TogliCaratteri(curCSV.getString( 17 )));
                v.add(TogliCaratteri(curCSV.getString( 18 )));
                v.add(TogliCaratteri(curCSV.getString( 19 )));
                v.add(TogliCaratteri(curCSV.getString( 20 )));
                v.add(TogliCaratteri(curCSV.getString( 21 )));
                v.add(TogliCaratteri(curCSV.getString( 22 )));
                v.add(TogliCaratteri(curCSV.getString( 23 )));
                v.add(curCSV.getString( 24 ));
                v.add(curCSV.getString( 25 ));
                v.add(curCSV.getString( 26 ));
                v.add(curCSV.getString( 27 ));
                v.add(curCSV.getString( 28 ));
                v.add(curCSV.getString( 29 ));
                v.add(curCSV.getString( 30 ));
                v.add(curCSV.getString( 31 ));
                v.add(curCSV.getString( 32 ));
                v.add(curCSV.getString( 33 ));
                v.add(curCSV.getString( 34 ));
                v.add(curCSV.getString( 35));
                v.add(curCSV.getString( 36));
                v.add(curCSV.getString( 37));
                v.add(curCSV.getString( 38));
                v.add(curCSV.getString( 39));
                v.add(curCSV.getString( 40));
                v.add(TogliCaratteri(curCSV.getString( 41 ).replace( "\r\n","<br />").replace( "\n","<br />") ));
                v.add(curCSV.getString( 42));
                // date is the last column, index 43. If reading it throws IllegalStateException,
                // the row is written with 43 fields instead of 44.
                try {
                    v.add(curCSV.getString( 43 ));
                }catch (IllegalStateException ex){

                }

                String arr[]=v.toArray( new String[v.size()] );
                csvWrite.writeNext(arr);
            }
            csvWrite.close();
            // A thrown exception skips these closes; the cursor is closed again in onPostExecute,
            // the writer and database in the finally block.
            curCSV.close();
            myDBHelper.close();
            return true;
        }
        catch(SQLException sqlEx){
            // Also catches failures from opening or querying the database. Returning false makes
            // onPostExecute show the failure toast.
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);return false;
        }
        catch(IOException e){
            Log.e("MainActivity", e.getMessage(), e);return false;
        }
        finally {
            try { if (csvWrite != null) csvWrite.close(); } catch (IOException e) { Log.e("MainActivity", e.getMessage(), e); }
            // Skips close when open() failed and db stayed null, and when the success path has
            // already closed it.
            if (myDBHelper.CheckIfIsOpen()) myDBHelper.close();
        }
    }

    /**
     * Does the same cleaning as EsigDatabaseHelper.TogliCaratteri: commas become spaces, double
     * quotes are removed, and CRLF and then LF become <br />. A null argument throws
     * NullPointerException.
     */
    String TogliCaratteri(String passed) {
        String rets = "";
        rets = passed.replaceAll(",", " ").replaceAll("\\\"", "").replaceAll("\r\n", "<br />").replaceAll("\n","<br />");
        return rets;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (this.dialog.isShowing()){this.dialog.dismiss();}
        if (success) {
            String msgok=ctx.getString(R.string.EsportaOK);
            // Adds the full file path on a new line after the success text.
            msgok+="\n"+exportDir.getAbsolutePath()+"/"+FILE_CSV_OUTPUT;

            Toast.makeText( ctx, msgok, Toast.LENGTH_SHORT ).show();
        } else {
            String msgok=ctx.getString(R.string.EsportaNOK);
            Toast.makeText( ctx, msgok, Toast.LENGTH_SHORT ).show();
        }
        // The cursor is only still open here when doInBackground threw before closing it.
        if (curCSV != null && !curCSV.isClosed()) {
            curCSV.close();
        }
    }

    private void SendFileByEmail() {
        Uri fileUri;
        fileUri = Uri.fromFile( fileOutput );
        Intent emailIntent = new Intent( Intent.ACTION_SEND );
        emailIntent.setType( "text/csv" );
        emailIntent.putExtra( Intent.EXTRA_EMAIL, new String[]{""} );
        emailIntent.putExtra( Intent.EXTRA_STREAM, fileUri );
        emailIntent.putExtra( Intent.EXTRA_SUBJECT, "Export E-Liquid Calculator" );
        ctx.startActivity( Intent.createChooser( emailIntent, "Send email..." ) );
    }
}
