/*
 * Imports recipe rows from a CSV file into the recipes table on a background thread while a
 * progress dialog is shown. onPreExecute shows the dialog and opens the database helper.
 * doInBackground reads the file and runs one INSERT per data row. onPostExecute dismisses the
 * dialog, shows a success or failure toast based on the returned flag, and closes the helper. The
 * source is either a URI given to the two-argument constructor or a fixed CSV in a folder on
 * external storage.
 */
package org.brirotro.esig.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.brirotro.esig.R;

/**
 * The Boolean result reports whether the file was read without an SQL, I/O or short-row error. The
 * String arguments passed to execute are not read.
 */
public class ImportDatabaseCSVFileTask extends AsyncTask<String, Void, Boolean> {
	
	private String 		TAG = "[ImportDBCSVFileTask]";
	Context     		ctx;
	ProgressDialog 		dialog;
	EsigDatabaseHelper 	myDBHelper;
	
	/**
	 * Folder under the external storage root used when no URI was given; together with
	 * FILE_CSV_INPUT it names the default source file.
	 */
	final String 		DIR_INPUT 		  = "E-Liquid Calc";
	String 				FILE_CSV_INPUT 	  = "E-Liquid Calc.csv";
	/**
	 * URI string from the two-argument constructor; when it is null, doInBackground falls back to
	 * the default file.
	 */
	String 				FilePassatoDalFileManger;
	String              MessaggioErrore="";
	
	String              FullPathToFile;
	
	public ImportDatabaseCSVFileTask(Context c) {
		this.ctx = c;
        dialog = new ProgressDialog(this.ctx);
        myDBHelper = new EsigDatabaseHelper(this.ctx);
	}
	
	/**
	 * A null path leaves the URI field null, so this behaves like the one-argument constructor and
	 * reads the default file.
	 */
	public ImportDatabaseCSVFileTask(Context c, String AbsPathToFile) {
		this.ctx = c;
        dialog = new ProgressDialog(this.ctx);
        myDBHelper = new EsigDatabaseHelper(this.ctx);
        
		if (AbsPathToFile != null){
			FilePassatoDalFileManger = AbsPathToFile;
		}
	}

	
	protected void onPreExecute() {
		String Importando = ctx.getString(R.string.Importando);
        this.dialog.setMessage(Importando);
        this.dialog.show();
        // Opened here on the UI thread before doInBackground runs, and closed in onPostExecute, so
        // the helper stays open for every insert of the import.
        myDBHelper.open();
    }
	
	protected Boolean doInBackground(final String... args) {
		File DirectoryEsig  = new File(Environment.getExternalStorageDirectory(), DIR_INPUT);
		BufferedReader br = null;
	
		try {
			
			// Se passato dal file manager prendo il parametro passato.
			if (FilePassatoDalFileManger != null){
				// The stored string is parsed as a URI and opened through the content resolver
				// rather than as a plain file path.
				br = new BufferedReader(new InputStreamReader(ctx.getContentResolver().openInputStream(Uri.parse(FilePassatoDalFileManger))));
			}
			else{
				// A missing default file raises an IOException, which the catch below turns into a
				// false result.
				br = new BufferedReader(new FileReader(new File(DirectoryEsig, FILE_CSV_INPUT)));
			}
			
			// Each row's values are appended to this prefix verbatim, so every CSV field must
			// already be a valid SQL literal, with text fields carrying their own quotes. The 43
			// columns are listed in the same order as CSV indices 1 to 43.
			String sqlStringInsert = "INSERT INTO "+myDBHelper.T_RICETTE + " " +
					"("+myDBHelper.C_NOME                                        +","+
		                 myDBHelper.C_PG_BASE   		                           +","+
		                 myDBHelper.C_VG_BASE   		                           +","+
		                 myDBHelper.C_W_BASE  		                           +","+                                  
		                 myDBHelper.C_PG_FINA   	                           +","+                                  
		                 myDBHelper.C_VG_FINA   	                           +","+                                  
		                 myDBHelper.C_W_FINA  	                           +","+                                  
		                 myDBHelper.C_N_BASE  		                           +","+
		                 myDBHelper.C_BASE_ML        	                   +","+
		                 myDBHelper.C_QUANT		                           +","+
		                 myDBHelper.C_N_FINE            	                   +","+
		                 myDBHelper.C_PG_ML		                       +","+
		                 myDBHelper.C_VG_ML 		                       +","+
		                 myDBHelper.C_W_ML		                       +","+
                         myDBHelper.C_TIPO_ARO		                           +","+
		                 myDBHelper.C_AR1_NOME		                           +","+
		                 myDBHelper.C_AR2_NOME		                           +","+
		                 myDBHelper.C_AR3_NOME		                           +","+
		                 myDBHelper.C_AR4_NOME		                           +","+
		                 myDBHelper.C_AR5_NOME		                           +","+
		                 myDBHelper.C_AR6_NOME		                           +","+
		                 myDBHelper.C_AR7_NOME		                           +","+
		                 myDBHelper.C_AR8_NOME		                           +","+
		                 myDBHelper.C_AR1_ML  		                           +","+
		                 myDBHelper.C_AR2_ML  		                           +","+
		                 myDBHelper.C_AR3_ML  		                           +","+
		                 myDBHelper.C_AR4_ML  		                           +","+
		                 myDBHelper.C_AR5_ML  		                           +","+
		                 myDBHelper.C_AR6_ML  		                           +","+
		                 myDBHelper.C_AR7_ML  		                           +","+
		                 myDBHelper.C_AR8_ML  		                           +","+
		                 myDBHelper.C_AR1_PER 		                           +","+
		                 myDBHelper.C_AR2_PER 		                           +","+
		                 myDBHelper.C_AR3_PER 		                           +","+
		                 myDBHelper.C_AR4_PER 		                           +","+
		                 myDBHelper.C_AR5_PER 		                           +","+
		                 myDBHelper.C_AR6_PER 		                           +","+
		                 myDBHelper.C_AR7_PER 		                           +","+
		                 myDBHelper.C_AR8_PER 		                           +","+
		                 myDBHelper.C_VOTO      		                           +","+
		                 myDBHelper.C_NOTE      		                           +","+
		                 myDBHelper.C_RAP_G_ML	                           +","+
		                 myDBHelper.C_DATA + ")"+ " values (";
			
			//read csv
			CSVReader SqlReader;
			/*
			 Separatore ',', carattere di quote '\u00A7',
			 la prima riga del file viene saltata.
			 */
			
			if (br != null ){
				
				// Comma separator, the given quote character and one skipped line, so the header
				// row is never inserted; double quotes in fields are not the quote character and
				// stay in the value as data.
				SqlReader         = new CSVReader(br,
								               ',',
					                           '\u00A7',
					                           1);
				String[] nextLine;

				// readNext returns null at end of input, and each pass inserts at most one row.
				while ((nextLine = SqlReader.readNext()) != null) {
					// le righe vuote non contengono ricette
					if (nextLine.length == 1 && nextLine[0].trim().isEmpty()) continue;
					// la colonna 0 (id) viene ignorata
					String    a1 = nextLine[1] ;
					// Indices up to 42 are read outside the inner try, so a row with fewer than 43
					// fields throws here and the outer catch ends the whole import with false,
					// after any earlier rows have already been sent.
					String    a2 = nextLine[2] ;
					String    a3 = nextLine[3] ;
					String    a4 = nextLine[4] ;
					String    a5 = nextLine[5] ;
					String    a6 = nextLine[6] ;
					String    a7 = nextLine[7] ;
					String    a8 = nextLine[8] ;
					String    a9 = nextLine[9] ;
					String   a10 = nextLine[10];
					String   a11 = nextLine[11];
					String   a12 = nextLine[12];
					String   a13 = nextLine[13];
					String   a14 = nextLine[14];
					String   a15 = nextLine[15];
					String   a16 = nextLine[16];
					String   a17 = nextLine[17];
					String   a18 = nextLine[18];
					String   a19 = nextLine[19];
					
					String   a20 = nextLine[20];
					String   a21 = nextLine[21];
					String   a22 = nextLine[22];
					String   a23 = nextLine[23];
					String   a24 = nextLine[24];
					String   a25 = nextLine[25];
					String   a26 = nextLine[26];
					String   a27 = nextLine[27];
					String   a28 = nextLine[28];
					String   a29 = nextLine[29];
					
					String   a30 = nextLine[30]; 
					String   a31 = nextLine[31]; 
					String   a32 = nextLine[32]; 
					String   a33 = nextLine[33]; 
					String   a34 = nextLine[34]; 
					String   a35 = nextLine[35]; 
					String   a36 = nextLine[36]; 
					String   a37 = nextLine[37]; 
					String   a38 = nextLine[38]; 
					String   a39 = nextLine[39]; 
					
					String   a40 = nextLine[40]; 
					String   a41 = nextLine[41]; 
					String   a42 = nextLine[42]; 
					// Only index 43 is optional. A 44-field row gives 43 values for the 43
					// columns, while a 43-field row gives 42 values plus a generated timestamp.
					String   a43;
					
					// A fresh builder per row starts from the shared prefix, so values from one
					// row never carry into the next.
					StringBuilder sbInsert = new StringBuilder(sqlStringInsert);
					
					sbInsert.append(a1 + ",");
					sbInsert.append(a2 + ",");
					sbInsert.append(a3 + ",");
					sbInsert.append(a4 + ",");
					sbInsert.append(a5 + ",");
					sbInsert.append(a6 + ",");
					sbInsert.append(a7 + ",");
					sbInsert.append(a8 + ","); 
					sbInsert.append(a9 + ","); 
					sbInsert.append(a10 + ","); 
					
					sbInsert.append(a11 + ","); 
					sbInsert.append(a12 + ","); 
					sbInsert.append(a13 + ","); 
					sbInsert.append(a14 + ","); 
					sbInsert.append(a15 + ","); 
					sbInsert.append(a16 + ","); 
					sbInsert.append(a17 + ","); 
					sbInsert.append(a18 + ","); 
					sbInsert.append(a19 + ","); 
					sbInsert.append(a20 + ","); 
					
					sbInsert.append(a21 + ","); 
					sbInsert.append(a22 + ","); 
					sbInsert.append(a23 + ","); 
					sbInsert.append(a24 + ","); 
					sbInsert.append(a25 + ","); 
					sbInsert.append(a26 + ","); 
					sbInsert.append(a27 + ","); 
					sbInsert.append(a28 + ","); 
					sbInsert.append(a29 + ","); 
					sbInsert.append(a30 + ","); 
					
					// i cvs delle vecchie versioni non possiedono il
					// campo data quindi metto la data attuale.
					try{
						sbInsert.append(a31 + ",") ;
						sbInsert.append(a32 + ",") ;
						sbInsert.append(a33 + ",") ;
						sbInsert.append(a34 + ",") ;
						sbInsert.append(a35 + ",") ;
						sbInsert.append(a36 + ",") ;
						sbInsert.append(a37 + ",") ;
						sbInsert.append(a38 + ",") ;
						sbInsert.append(a39 + ",") ;
						
						sbInsert.append(a40 + ",") ;
						sbInsert.append(a41 + ",") ;
						sbInsert.append(a42 + ",") ;
						
						// Reading index 43 inside the try is what lets rows without a date column
						// still be imported.
						a43 = nextLine[43];
						sbInsert.append(a43); // date
					}
					catch(ArrayIndexOutOfBoundsException e){
						long date;
						// Milliseconds since the epoch, appended as a bare number for the date
						// column.
						date = System.currentTimeMillis();
						
						sbInsert.append(date);
						// The exception is only recorded and the row is still inserted, so a
						// missing date does not make the task report failure.
						MessaggioErrore = e.toString();
					}catch(Exception e){
						MessaggioErrore = e.toString();
					}
					
					Log.d(TAG, sbInsert.toString());
					// The closing parenthesis completes the values list; no trailing comma
					// precedes it because the last value is appended without one.
					String sqlStringInsert1 = sbInsert.toString() + ");";
					Log.d(TAG, "sqlStringInsert=" + sqlStringInsert1);
					
					// Each row is executed as its own statement as soon as it is read; an
					// SQLException from it is caught below and ends the import with false.
					myDBHelper.insertFromCSV(sqlStringInsert1);
					
				}
			}
		}
		catch (SQLException e) {
			// android.database.SQLException is unchecked, so it is only handled here because it is
			// caught explicitly.
			Log.e("ImportDatabaseCSV", e.getMessage(), e);
			return false;
		}
		
		catch (IOException e) {
			Log.e("ImportDatabaseCSV", e.getMessage(), e);
			return false;
		}
		// una riga con meno colonne del previsto
		catch (ArrayIndexOutOfBoundsException e) {
			// A row with too few columns aborts the remaining rows rather than being skipped.
			Log.e("ImportDatabaseCSV", e.getMessage(), e);
			return false;
		}
		finally {
			// Runs on every exit path, including the early returns, so the reader is closed
			// whether or not the import succeeded.
			if (br != null) {
				try { br.close(); } catch (IOException e) { Log.e("ImportDatabaseCSV", e.getMessage(), e); }
			}
		}
		// Reached when every non-blank data row was handled, which includes a file holding only
		// the header.
		return true;
	}
	
	/**
	 * Removes every comma, for example "1,5" becomes "15"; a null input throws
	 * NullPointerException.
	 */
	String TogliLaVirgola(String InputString) {
        InputString = InputString.replace(",", "");
        return InputString;
	}
	
	/**
	 * Runs on the UI thread after doInBackground, which is why the dialog and toasts are handled
	 * here and not in the background step.
	 */
	protected void onPostExecute(final Boolean success) {
		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		
		if (success ){
			String ImportaOK  = ctx.getString(R.string.ImportaOK);
			Toast.makeText(ctx, ImportaOK,Toast.LENGTH_SHORT).show();
		}
		else {
			String ImportaNOK = ctx.getString(R.string.ImportaNOK);
			Toast.makeText(ctx,ImportaNOK,Toast.LENGTH_SHORT).show();
		}
		// Closes the helper opened in onPreExecute, but only when it reports being open.
		if (myDBHelper.CheckIfIsOpen()) {
			myDBHelper.close();
		}
	}
}
