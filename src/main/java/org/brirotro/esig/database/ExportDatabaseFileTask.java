/*
 * Backs up the raw SQLite file in an AsyncTask by copying the bytes of esig.db from the app's data
 * directory to esig.db.backup.db in an E-Liquid Calc folder on external storage. onPreExecute
 * shows a progress dialog, doInBackground creates the folder and copies the file, and
 * onPostExecute dismisses the dialog and shows a success or failure toast. The file is read
 * directly from disk, not opened through EsigDatabaseHelper.
 */
package org.brirotro.esig.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.brirotro.esig.R;

public class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean>{
    ProgressDialog dialog;
    File dbFile;
    File exportDir;
    final String DIR_OUTPUT="E-Liquid Calc";
    Context ctx;

    public ExportDatabaseFileTask(Context context)
    {
        ctx=context;
        dbFile=new File(Environment.getDataDirectory() + "/data/org.brirotro.esig/databases/esig.db");
        dialog = new ProgressDialog(ctx);

        exportDir = new File(Environment.getExternalStorageDirectory(), DIR_OUTPUT);
    }

    @Override
    protected void onPreExecute() {
        this.dialog.setMessage(ctx.getString(R.string.Esportando));
        this.dialog.show();
    }

    @Override
    protected Boolean doInBackground(final String... args) {

        // The result of mkdirs is not checked. If the folder is still missing, createNewFile in
        // copyFile throws IOException, and the task reports failure.
        if (!exportDir.exists())
        {
            exportDir.mkdirs();
        }
        try
        {
            // copyFile logs its IOExceptions and throws them on, so a failed copy is reported.
            copyFile(dbFile);
            return true;
        }catch (IOException e)
        {
            Log.e("ExportDatabaseFileTask", e.getMessage(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(final Boolean success)
    {
        if (this.dialog.isShowing()){this.dialog.dismiss();}
        if (success)
        {
            String msgok=ctx.getString(R.string.EsportaOK);
            Toast.makeText(ctx, msgok, Toast.LENGTH_SHORT).show();
        }
        else
        {
            String msgok=ctx.getString(R.string.EsportaNOK);
            Toast.makeText(ctx, msgok, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads from the dbFile field and writes into exportDir under the source name plus .backup.db.
     * An existing backup is overwritten because FileOutputStream truncates it.
     */
    void copyFile(File file) throws IOException{
        File outfile=new File( exportDir, dbFile.getName()+".backup.db" );
        InputStream is = null;
        OutputStream os = null;
        try {
            outfile.createNewFile();
            is = new FileInputStream(dbFile.getAbsolutePath());
            os = new FileOutputStream(outfile);
            byte[] buff = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. For example, a 2500-byte file
            // is copied in chunks of 1024, 1024 and 452 bytes.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            is.close();
            os.close();
        }
        catch (IOException e){Log.e(getClass().getName(), e.getMessage(), e); throw e;}
        finally {
            // after a failed read or write the streams are still open
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }
}
