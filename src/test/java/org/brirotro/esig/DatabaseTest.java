/*
 * Checks that EsigDatabaseHelper upgrades an older recipe database to version 12 without losing
 * data. oldDatabase writes a t_ricette table in the old layout as a plain SQLite file, under the
 * name the helper opens, stores one row and sets the file's version. upgraded() then opens the
 * helper so its upgrade runs, and checks the version, the kept fields and a newly filled date. The
 * version 10 file has five flavour slots; the version 11 file already has eight.
 */
package org.brirotro.esig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.brirotro.esig.database.EsigDatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recipe database's upgrade from versions 10 and 11, which every saved recipe rests on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Writes one recipe into a database of an older version, with flavour slots 1 to n. */
    static void oldDatabase(int version, int flavours) {
        Context ctx = RuntimeEnvironment.getApplication();
        StringBuilder columns = new StringBuilder("_id integer primary key, nome text, pg_base integer, vg_base integer,"
                + " h2o_base integer, pg_comp_f integer, vg_comp_f integer, h2o_comp_f integer, nico_base real,"
                + " base_finale_ml real, quantita integer, nico_finale real, pg_finale_ml real, vg_finale_ml real,"
                + " h2o_finale_ml real, tipo_aromi text");
        // Columns are grouped by kind: all flavour names first, then all ml values, then all
        // percentages.
        for (String kind : new String[] {"nome text", "ml real", "per real"}) {
            for (int n = 1; n <= flavours; n++) {
                columns.append(", aroma").append(n).append('_').append(kind);
            }
        }
        columns.append(", voto integer, note text, rap_gocce_ml integer");
        // The file name must match the one the helper opens, or the helper would create a new
        // database instead of upgrading this one.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("esig.db"), null);
        db.execSQL("create table t_ricette (" + columns + ")");
        // Only some columns get values and the rest stay NULL. The id 7 lets the lookup by id
        // confirm that ids survive the upgrade.
        db.execSQL("insert into t_ricette (_id, nome, quantita, aroma1_nome, aroma1_per, voto, note)"
                + " values (?, ?, ?, ?, ?, ?, ?)", new Object[] {7, "Old", 30, "Mint", 5.0, 4, "kept"});
        // setVersion writes SQLite's user_version, the number the opening code compares with its
        // own to decide that an upgrade is due.
        db.setVersion(version);
        db.close();
    }

    static Cursor upgraded() {
        EsigDatabaseHelper helper = new EsigDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.open();
        // The helper exposes its open database as the db field.
        assertEquals(12, helper.db.getVersion());
        Cursor c = helper.getRicettabyID(7);
        assertTrue(c.moveToFirst());
        assertEquals("Old", c.getString(c.getColumnIndex("nome")));
        assertEquals(30, c.getInt(c.getColumnIndex("quantita")));
        assertEquals("Mint", c.getString(c.getColumnIndex("aroma1_nome")));
        assertEquals(4, c.getInt(c.getColumnIndex("voto")));
        assertEquals("kept", c.getString(c.getColumnIndex("note")));
        // The date column, in milliseconds, must have been filled in during the upgrade, less than
        // a minute ago.
        assertTrue(System.currentTimeMillis() - c.getLong(c.getColumnIndex("date")) < 60000);
        return c;
    }

    @Test
    public void upgradeFromVersion10RebuildsTheTableWithEightFlavoursAndADate() {
        oldDatabase(10, 5);
        Cursor c = upgraded();
        // Flavour slots added by the version 10 upgrade are filled with an empty name and a 0
        // percentage rather than NULL.
        assertEquals("", c.getString(c.getColumnIndex("aroma8_nome")));
        assertEquals(0.0, c.getDouble(c.getColumnIndex("aroma8_per")), 0);
    }

    @Test
    public void upgradeFromVersion11AddsTheDate() {
        oldDatabase(11, 8);
        upgraded();
    }
}
