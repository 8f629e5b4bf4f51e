/*
 * Stores the programme guide and a per-stream import status in an SQLite database named local.db.
 * addEpg writes a whole parsed batch in one transaction. clearEpg and getEpgCount act on the rows
 * whose channel equals one stream id. updateImportStatus keeps one status for each (type, stream
 * id) pair. Each call opens the database through the helper, so onCreate builds both tables on
 * first use.
 */
package app.database.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nst.iptvsmarterstvbox.model.pojo.XMLTVProgrammePojo;

import java.util.ArrayList;

/**
 * The app's local store: the programme guide, one row per programme keyed by its channel (the
 * stream id), and the import status, one row per type and stream id.
 */
public class LocalDatabase extends SQLiteOpenHelper {
    public static final String TABLE_EPG = "epg";
    public static final String TABLE_IMPORT_STATUS = "import_status";

    public LocalDatabase(Context context) {
        // Version 1 with no cursor factory; SQLiteOpenHelper runs onCreate only when local.db does
        // not yet exist.
        super(context, "local.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EPG + " (channel TEXT, start TEXT, stop TEXT, title TEXT, description TEXT)");
        // The epg table has no key, so adding the same programme twice stores two rows. The
        // composite key on import_status lets a later write replace an earlier one.
        db.execSQL("CREATE TABLE " + TABLE_IMPORT_STATUS + " (type TEXT, stream_id TEXT, status TEXT, PRIMARY KEY (type, stream_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addEpg(ArrayList<XMLTVProgrammePojo> programmes) {
        SQLiteDatabase db = getWritableDatabase();
        // If an exception leaves the loop, setTransactionSuccessful is skipped and endTransaction
        // rolls back every row, so a batch is stored whole or not at all.
        db.beginTransaction();
        try {
            for (XMLTVProgrammePojo programme : programmes) {
                ContentValues values = new ContentValues();
                values.put("channel", programme.channel);
                values.put("start", programme.start);
                values.put("stop", programme.stop);
                values.put("title", programme.title);
                values.put("description", programme.desc);
                db.insert(TABLE_EPG, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearEpg(String streamId) {
        // Deletes every programme whose guide channel attribute equals streamId.
        getWritableDatabase().delete(TABLE_EPG, "channel = ?", new String[]{streamId});
    }

    public int getEpgCount(String streamId) {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_EPG, "channel = ?", new String[]{streamId});
    }

    public void updateImportStatus(String type, String status, String streamId) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("stream_id", streamId);
        values.put("status", status);
        // CONFLICT_REPLACE deletes the existing row for the same (type, stream_id) and inserts
        // this one, so each pair holds only its latest status.
        getWritableDatabase().insertWithOnConflict(TABLE_IMPORT_STATUS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
