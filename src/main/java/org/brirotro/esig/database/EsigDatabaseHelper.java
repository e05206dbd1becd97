/*
 * Stores e-liquid recipes in one SQLite table, t_ricette, with one row per recipe. Each row holds
 * base and final PG/VG/water shares, nicotine levels, eight aroma slots (name, ml, percent), a
 * rating, a note, a drops-per-ml ratio and a millisecond timestamp. The nested SQLiteOpenHelper
 * subclass creates and migrates the table. The outer class wraps it and keeps the open
 * SQLiteDatabase in the public db field, which stays null until open() or getDB() runs, so every
 * query and write method needs one of them called first. Name, aroma-name and note text is passed
 * through TogliCaratteri before writing, and the query methods hand back cursors that the caller
 * must close.
 */
package org.brirotro.esig.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EsigDatabaseHelper {

	/**
	 * Created in the constructor; the database file is only opened when getWritableDatabase is
	 * called on it.
	 */
	private EsigOpenHelper openHelper;
	/**
	 * Null until open() or getDB() runs. close() does not reset it, so CheckIfIsOpen asks isOpen()
	 * instead of only testing for null.
	 */
	public SQLiteDatabase db;
	private Context dbContext;

	private static final String DB_NAME = "esig.db";
	/**
	 * SQLiteOpenHelper stores this number in the database file. A higher value makes it call
	 * onUpgrade on existing files; a lower one calls onDowngrade, which wipes every recipe.
	 */
	private static final int DB_VERSION = 12;

	public static final String T_RICETTE = "t_ricette";

    public static final String C_ID = "_id";
    public static final String C_NOME = "nome";
    public static final String C_PG_BASE = "pg_base";
    public static final String C_VG_BASE = "vg_base";
    public static final String C_W_BASE = "h2o_base";
    
    public static final String C_PG_FINA = "pg_comp_f";
    public static final String C_VG_FINA = "vg_comp_f";
    public static final String C_W_FINA = "h2o_comp_f";
    
    public static final String C_QUANT = "quantita";
    public static final String C_N_BASE = "nico_base";
    public static final String C_N_FINE = "nico_finale";
    public static final String C_BASE_ML = "base_finale_ml";
    public static final String C_PG_ML = "pg_finale_ml";
    public static final String C_VG_ML = "vg_finale_ml";
    public static final String C_W_ML = "h2o_finale_ml";
    public static final String C_TIPO_ARO = "tipo_aromi";
    
    public static final String C_AR1_NOME = "aroma1_nome";
    public static final String C_AR2_NOME = "aroma2_nome";
    public static final String C_AR3_NOME = "aroma3_nome";
    public static final String C_AR4_NOME = "aroma4_nome";
    public static final String C_AR5_NOME = "aroma5_nome";
    public static final String C_AR6_NOME = "aroma6_nome";
    public static final String C_AR7_NOME = "aroma7_nome";
    public static final String C_AR8_NOME = "aroma8_nome";
    
    public static final String C_AR1_ML = "aroma1_ml";
    public static final String C_AR2_ML = "aroma2_ml";
    public static final String C_AR3_ML = "aroma3_ml";
    public static final String C_AR4_ML = "aroma4_ml";
    public static final String C_AR5_ML = "aroma5_ml";
    public static final String C_AR6_ML = "aroma6_ml";
    public static final String C_AR7_ML = "aroma7_ml";
    public static final String C_AR8_ML = "aroma8_ml";
    
    public static final String C_AR1_PER = "aroma1_per";
    public static final String C_AR2_PER = "aroma2_per";
    public static final String C_AR3_PER = "aroma3_per";
    public static final String C_AR4_PER = "aroma4_per";
    public static final String C_AR5_PER = "aroma5_per";
    public static final String C_AR6_PER = "aroma6_per";
    public static final String C_AR7_PER = "aroma7_per";
    public static final String C_AR8_PER = "aroma8_per";
    
    public static final String C_VOTO = "voto";
    public static final String C_NOTE = "note";
    public static final String C_RAP_G_ML ="rap_gocce_ml";
    /**
     * Holds System.currentTimeMillis() taken at insert time, or at upgrade time for rows that
     * existed before the upgrade.
     */
    public static final String C_DATA ="date";
    
    
    
	/**
	 * Only builds the helper; no file is opened here, so db is still null afterwards.
	 */
	public EsigDatabaseHelper(Context ctx){
		dbContext = ctx;
		openHelper = new EsigOpenHelper(dbContext, DB_NAME, null, DB_VERSION);

	}

	/**
	 * The column order here is the order SELECT * returns, and the CSV exporter reads fields by
	 * index 0 to 43 in this order. The aroma-name defaults of '' and the ml/percent defaults of
	 * 0.0 fill the slots that the onUpgrade copy does not supply.
	 */
	private static final String CREATE_SQL_T_RICETTE = "create table "
		    + T_RICETTE 
		    + " ( "
		    + C_ID
		    + " integer primary key, " 
		    + C_NOME
		    + " text, "
		    + C_PG_BASE
		    + " integer, "
		    + C_VG_BASE
		    + " integer, "
	        + C_W_BASE
	        + " integer, "
	        + C_PG_FINA
	        + " integer, "
		    + C_VG_FINA
		    + " integer, "
	        + C_W_FINA
	        + " integer, "
	        + C_N_BASE
	        + " real, "
	        + C_BASE_ML
	        + " real, "
	        + C_QUANT
	        + " integer, "
	        + C_N_FINE
	        + " real, "
	        + C_PG_ML
	        + " real, "
	        + C_VG_ML
	        + " real, "
            + C_W_ML
	        + " real, "
	        + C_TIPO_ARO
	        + " text, "
	        + C_AR1_NOME
	        + " text default '', "
	        + C_AR2_NOME
	        + " text default '', "
	        + C_AR3_NOME
	        + " text default '', "
	        + C_AR4_NOME
	        + " text default '', "
	        + C_AR5_NOME
	        + " text default '', "
	        + C_AR6_NOME
	        + " text default '', "
	        + C_AR7_NOME
	        + " text default '', "
	        + C_AR8_NOME
	        + " text default '' , "
	        + C_AR1_ML
	        + " real default 0.0, "
	        + C_AR2_ML
	        + " real default 0.0, "
	        + C_AR3_ML
	        + " real default 0.0, "
	        + C_AR4_ML
	        + " real default 0.0, "
	        + C_AR5_ML
	        + " real default 0.0, "
	        + C_AR6_ML
	        + " real default 0.0, "
	        + C_AR7_ML
	        + " real default 0.0, "
	        + C_AR8_ML
	        + " real default 0.0, "
	        + C_AR1_PER
	        + " real default 0.0, "
	        + C_AR2_PER
	        + " real default 0.0, "
	        + C_AR3_PER
	        + " real default 0.0, "
	        + C_AR4_PER
	        + " real default 0.0, "
	        + C_AR5_PER
	        + " real default 0.0, "
	        + C_AR6_PER
	        + " real default 0.0, "
	        + C_AR7_PER
	        + " real default 0.0, "
	        + C_AR8_PER
	        + " real default 0.0, "
	        + C_VOTO
	        + " integer, "
	        + C_NOTE
	        + " text, "
	        + C_RAP_G_ML
	        + " integer, "
            + C_DATA
            + " integer "

		    + "  " 
		    + ")";


	/**
	 * SQLiteOpenHelper calls this inside getWritableDatabase when the file is missing or its
	 * stored version differs from DB_VERSION.
	 */
	private static class EsigOpenHelper extends SQLiteOpenHelper {

		public EsigOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
			super(context, name, factory, version);

		}

		/**
		 * Runs once for a new file. onUpgrade also calls it after renaming the old table out of
		 * the way, which is why it only creates t_ricette under its fixed name.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			System.out.println("[EsigOpenHelper] ----------------------- CREAZIONE DB ---------------");
 			db.execSQL(CREATE_SQL_T_RICETTE);
 			db.execSQL( " PRAGMA foreign_keys = ON " );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
				int newVersion) 
		{
            System.out.println("[EsigOpenHelper]----------------------- UPDATE DB ---------------");

            // Files below version 11 get a table rebuild: the old table is renamed, a fresh one is
            // created, the shared columns are copied across and the old table is dropped. The
            // SELECT names only aroma slots 1 to 5, so the old table must have those columns or
            // execSQL throws. In the copied rows, slots 6 to 8 take the defaults '' and 0.0, and
            // date stays null until the update at the end.
            if (oldVersion < 11) {
                System.out.println("[EsigOpenHelper][UPDATE DB]");
                // rename the old table, recreate it and copy the old rows back
                String tempTableName = "RicetteOld";
                String sqlTemp = "ALTER TABLE " + T_RICETTE + " RENAME TO " + tempTableName;

                db.execSQL(sqlTemp);

                // Recreates t_ricette under its original name, which the rename has just freed.
                onCreate(db);

                sqlTemp = "INSERT INTO " + T_RICETTE + " (" +
                        C_ID + "," +
                        C_NOME + "," +
                        C_PG_BASE + "," +
                        C_VG_BASE + "," +
                        C_W_BASE + "," +
                        C_PG_FINA + "," +
                        C_VG_FINA + "," +
                        C_W_FINA + "," +
                        C_N_BASE + "," +
                        C_BASE_ML + "," +
                        C_QUANT + "," +
                        C_N_FINE + "," +
                        C_PG_ML + "," +
                        C_VG_ML + "," +
                        C_W_ML + "," +
                        C_TIPO_ARO + "," +

                        C_AR1_NOME + "," +
                        C_AR2_NOME + "," +
                        C_AR3_NOME + "," +
                        C_AR4_NOME + "," +
                        C_AR5_NOME + "," +

                        C_AR1_ML + "," +
                        C_AR2_ML + "," +
                        C_AR3_ML + "," +
                        C_AR4_ML + "," +
                        C_AR5_ML + "," +

                        C_AR1_PER + "," +
                        C_AR2_PER + "," +
                        C_AR3_PER + "," +
                        C_AR4_PER + "," +
                        C_AR5_PER + "," +

                        C_VOTO + "," +
                        C_NOTE + "," +
                        C_RAP_G_ML +
                        " )  SELECT " +
                        C_ID + "," +
                        C_NOME + "," +
                        C_PG_BASE + "," +
                        C_VG_BASE + "," +
                        C_W_BASE + "," +
                        C_PG_FINA + "," +
                        C_VG_FINA + "," +
                        C_W_FINA + "," +
                        C_N_BASE + "," +
                        C_BASE_ML + "," +
                        C_QUANT + "," +
                        C_N_FINE + "," +
                        C_PG_ML + "," +
                        C_VG_ML + "," +
                        C_W_ML + "," +
                        C_TIPO_ARO + "," +

                        C_AR1_NOME + "," +
                        C_AR2_NOME + "," +
                        C_AR3_NOME + "," +
                        C_AR4_NOME + "," +
                        C_AR5_NOME + "," +

                        C_AR1_ML + "," +
                        C_AR2_ML + "," +
                        C_AR3_ML + "," +
                        C_AR4_ML + "," +
                        C_AR5_ML + "," +

                        C_AR1_PER + "," +
                        C_AR2_PER + "," +
                        C_AR3_PER + "," +
                        C_AR4_PER + "," +
                        C_AR5_PER + "," +

                        C_VOTO + "," +
                        C_NOTE + "," +
                        C_RAP_G_ML +
                        " FROM " +
                        tempTableName;

                db.execSQL(sqlTemp);
                sqlTemp = "DROP TABLE " + tempTableName;
                db.execSQL(sqlTemp);
            } else if(oldVersion == 11){
                // A version 11 table already has every column except date. ADD COLUMN appends it
                // last, which keeps it at index 43 for the CSV exporter, with null in every
                // existing row.
                db.execSQL("ALTER TABLE "+T_RICETTE+" ADD COLUMN "+C_DATA+" integer");
            }
            // Runs after whichever branch applied. It sets date in every row to the moment of the
            // upgrade, since no earlier insert time is stored.
            db.execSQL("UPDATE "+T_RICETTE+" SET "+C_DATA+"="+System.currentTimeMillis());
		}
	    /**
	     * Drops the table with all its rows and recreates it empty, so opening a file with a
	     * DB_VERSION lower than the file's own loses every recipe.
	     */
	    @Override
	    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	db.execSQL("DROP TABLE IF EXISTS " + T_RICETTE);
			System.out.println("[EsigOpenHelper]----------------------- DOWNGRADE DB ---------------");
	        onCreate(db);
	    }
	
	}



	//---insert a recipe into the database---
	public void saveRicetta(String nome,Integer pg_base,Integer vg_base,Integer h2o_base,Integer pg_comp_f,Integer vg_comp_f,Integer h2o_comp_f,Double nicob, Double base_finale_ml, Integer quantita,Double nicof,
			Double pg_finale_ml,Double vg_finale_ml, Double h2o_finale_ml,String tipoaromi, String nomearomi1,String nomearomi2,String nomearomi3,String nomearomi4,String nomearomi5,String nomearomi6,String nomearomi7,String nomearomi8 ,
			Double ml1aromi, Double ml2aromi, Double ml3aromi, Double ml4aromi,Double ml5aromi,Double ml6aromi, Double ml7aromi, Double ml8aromi,
			Double per1aromi, Double per2aromi, Double per3aromi, Double per4aromi,Double per5aromi,Double per6aromi, Double per7aromi, Double per8aromi,
			Integer voto,String note, Integer rap_g_ml) 
	{
		// The name, aroma names and note go through TogliCaratteri, so those arguments must not be
		// null. The numeric arguments may be null, which ContentValues stores as SQL NULL. db must
		// already be open.
		ContentValues initialValues = new ContentValues();
		initialValues.put(C_NOME, TogliCaratteri(nome));
		initialValues.put(C_PG_BASE, pg_base);
		initialValues.put(C_VG_BASE, vg_base);
		initialValues.put(C_W_BASE, h2o_base);
		initialValues.put(C_N_BASE, nicob);
		
		initialValues.put(C_PG_FINA, pg_comp_f);
		initialValues.put(C_VG_FINA, vg_comp_f);
		initialValues.put(C_W_FINA, h2o_comp_f);
		initialValues.put(C_BASE_ML, base_finale_ml);
		initialValues.put(C_N_FINE,nicof);
		initialValues.put(C_QUANT, quantita);
		initialValues.put(C_PG_ML, pg_finale_ml);
		initialValues.put(C_VG_ML, vg_finale_ml);
		initialValues.put(C_W_ML, h2o_finale_ml);
		initialValues.put(C_TIPO_ARO, tipoaromi);
                                              
		initialValues.put(C_AR1_NOME, TogliCaratteri(nomearomi1));
		initialValues.put(C_AR2_NOME,TogliCaratteri(nomearomi2));
		initialValues.put(C_AR3_NOME,TogliCaratteri(nomearomi3));
		initialValues.put(C_AR4_NOME,TogliCaratteri(nomearomi4));
		initialValues.put(C_AR5_NOME,TogliCaratteri(nomearomi5));
		initialValues.put(C_AR6_NOME,TogliCaratteri(nomearomi6));
		initialValues.put(C_AR7_NOME,TogliCaratteri(nomearomi7));
		initialValues.put(C_AR8_NOME,TogliCaratteri(nomearomi8));
		                                    
		initialValues.put(C_AR1_ML,ml1aromi);
		initialValues.put(C_AR2_ML,ml2aromi);
		initialValues.put(C_AR3_ML,ml3aromi);
		initialValues.put(C_AR4_ML,ml4aromi);
		initialValues.put(C_AR5_ML,ml5aromi);
		initialValues.put(C_AR6_ML,ml6aromi);
		initialValues.put(C_AR7_ML,ml7aromi);
		initialValues.put(C_AR8_ML,ml8aromi);
		               
		initialValues.put(C_AR1_PER,per1aromi);
		initialValues.put(C_AR2_PER,per2aromi);
		initialValues.put(C_AR3_PER,per3aromi);
		initialValues.put(C_AR4_PER,per4aromi);
		initialValues.put(C_AR5_PER,per5aromi);
		initialValues.put(C_AR6_PER,per6aromi);
		initialValues.put(C_AR7_PER,per7aromi);
		initialValues.put(C_AR8_PER,per8aromi);
		     
		initialValues.put(C_VOTO, voto);
		initialValues.put(C_NOTE, TogliCaratteri(note));
		initialValues.put(C_RAP_G_ML, rap_g_ml);
        // Insert time in milliseconds since the epoch; the caller has no way to supply it.
        initialValues.put(C_DATA, System.currentTimeMillis());
		
		// _id is not put, so SQLite assigns it as the integer primary key.
		db.insert(T_RICETTE, null, initialValues);
	}
	
	    /**
	     * Prepares text for the comma-separated export: commas become spaces, double quotes are
	     * removed and line breaks become <br />. The CRLF replacement runs before the LF one, so a
	     * Windows break yields a single <br /> with no leftover carriage return. For example,
	     * a,b"c followed by CRLF and d becomes a bc<br />d. A null argument throws
	     * NullPointerException.
	     */
	    String TogliCaratteri(String passed) {
        String rets = "";
        rets = passed.replaceAll(",", " ").replaceAll("\\\"", "").replaceAll("\r\n", "<br />").replaceAll("\n","<br />");
        return rets;
    }

	
	
	// fetch one ricetta da DB by ID
    public Cursor getRicettabyID(Integer ID) {
    Log.d("[EsigDataBase]"," getRicettabyID");
		Cursor cursor=null;
		String mSelectionClause;
		// Returns 44 columns in this order, which differs from the table order (nico_base is third
		// here). Callers reading by index must follow this array, not the create statement.
		String [] projection = {C_ID,C_NOME,C_N_BASE,C_PG_BASE,C_VG_BASE,C_W_BASE,C_PG_FINA,C_VG_FINA,C_W_FINA,C_QUANT,C_N_FINE,C_BASE_ML,C_PG_ML,C_VG_ML,C_W_ML,C_TIPO_ARO,
				C_AR1_NOME,C_AR2_NOME,C_AR3_NOME,C_AR4_NOME,C_AR5_NOME,C_AR6_NOME,C_AR7_NOME,C_AR8_NOME,
				C_AR1_ML,C_AR2_ML,C_AR3_ML,C_AR4_ML,C_AR5_ML,C_AR6_ML,C_AR7_ML,C_AR8_ML,
				C_AR1_PER,C_AR2_PER,C_AR3_PER,C_AR4_PER,C_AR5_PER,C_AR6_PER,C_AR7_PER,C_AR8_PER,
				C_VOTO,C_NOTE,C_RAP_G_ML,C_DATA };
		// ID is concatenated into the clause. A null ID yields _id=null, which matches no row in
		// SQL, so the cursor comes back empty.
		mSelectionClause = C_ID + "=" + ID;
         cursor = db.query(T_RICETTE, 
				projection, 
				mSelectionClause,
				null,
				null,
				null,
				null);
		System.out.println("[getRicettabyID ][FINE]");
    	return  cursor ; 

    }    
    
    // fetch all ricette da DB
    public Cursor getAllRicetteSimple() {
    Log.d("[EsigDataBase]"," getAllRicetteSimple");
    	Cursor cursor=null;
    	// Eight summary columns for list views; the order of this array fixes the column indexes
    	// that callers see.
    	String [] projection = {C_ID,C_NOME,C_VOTO,C_PG_FINA,C_VG_FINA,C_W_FINA,C_N_FINE,C_DATA };
    	// Sorted by name with SQLite's default binary collation, so uppercase initials sort before
    	// lowercase ones.
    	cursor = db.query(T_RICETTE, 
				projection, 
				null,
				null,
				null,
				null,
				C_NOME+" asc ");
    	return  cursor ;
}
    
    // fetch all ricette da DB by Rating
    public Cursor getAllRicetteSimpleByRating() {
        Log.d("[EsigDataBase]"," getAllRicetteSimpleByRating");
    	Cursor cursor=null;
    	String [] projection = {C_ID,C_NOME,C_VOTO,C_PG_FINA,C_VG_FINA,C_W_FINA,C_N_FINE,C_DATA };
    	
    	// Highest rating first. SQLite treats NULL as the smallest value, so recipes without a
    	// rating come last.
    	cursor = db.query(T_RICETTE, 
				projection, 
				null,
				null,
				null,
				null,
				C_VOTO+" desc ");
    	
        return  cursor;
    }
    
    
    /**
     * Same summary projection ordered by _id descending, so the highest id comes first.
     */
    public Cursor getAllRicetteSimpleByID(){
        String[] projection = {C_ID, C_NOME, C_VOTO, C_PG_FINA, C_VG_FINA, C_W_FINA, C_N_FINE, C_DATA};
        return db.query(T_RICETTE,
                projection,
                null,
                null,
                null,
                null,
                C_ID+" desc "
        );
    }
    
    
    
    
    /**
     * Returns true whether or not a row with this ID existed; the count that delete returns is not
     * passed on.
     */
    public boolean rimuoviRicettaByID(Integer ID) {
    	db.delete(T_RICETTE,C_ID+"="+ID,null);
		return true;
	}
    
    /**
     * Changes only the name, rating and note and leaves the recipe's quantities alone. The ID is
     * bound as a ? argument. nomeric and nota must be non-null because they pass through
     * TogliCaratteri.
     */
    public void RinominaRicettabyID(Integer ID,String nomeric,Integer voto, String nota) {
    	ContentValues values = new ContentValues();
    	values.put(C_NOME, TogliCaratteri(nomeric));
    	values.put(C_VOTO, voto);
    	values.put(C_NOTE, TogliCaratteri(nota));
		db.update(T_RICETTE, values, C_ID + "=?", new String[]{ String.valueOf(ID) });
	}
    
    /**
     * Returns every column in table order. ExportDatabaseCSVFileTask relies on that order when it
     * reads fields 0 to 43 by index.
     */
    public Cursor getAllRicetteForCSV(){
    	return db.rawQuery("SELECT * FROM t_ricette", null);
    }
    
    /**
     * Executes the given statement as it is, with no cleaning or binding, so the caller must pass
     * complete SQL.
     */
    public void insertFromCSV(String sql){
    	db.execSQL(sql);
    }
    
    /**
     * Lets callers close only when needed; a db that was never opened is null and reports false
     * instead of throwing.
     */
    public boolean CheckIfIsOpen(){
        if (db==null)
        {
            return false;
        } else
        {
            return db.isOpen();
        }
    }
    
    //---opens the database---
	public void open() 
	{
		// Creates or upgrades the file on first use through EsigOpenHelper. This must run before
		// any query or write.
		db = openHelper.getWritableDatabase();
	}
	
	//---closes the database---    
	public void close() 
	{
		// Throws NullPointerException if neither open() nor getDB() was ever called. The db field
		// keeps the closed handle.
		db.close();
	}
	
	public SQLiteDatabase getDB(){
		// Does the same as open() and also returns the handle, so callers can use either one to
		// set db.
		db = openHelper.getWritableDatabase();
		return db;
	}

		
		
}
