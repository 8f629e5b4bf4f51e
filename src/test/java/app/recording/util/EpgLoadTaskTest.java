/*
 * Runs DownloadHelper.EpgLoadTask against a guide served over local HTTP and checks what it leaves
 * in LocalDatabase and AppFlags. Each test gets a new panel and database handle. The task runs on
 * an AsyncTask thread, so the tests poll import_status through MainLooper.runUntil, which also
 * runs the task's main-thread steps.
 */
package app.recording.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;

import app.database.local.LocalDatabase;

import com.nst.iptvsmarterstvbox.model.pojo.XMLTVProgrammePojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import panel.Panel;

@RunWith(RobolectricTestRunner.class)
public class EpgLoadTaskTest {
    private Panel panel;
    private Context context;
    private LocalDatabase db;

    @Before
    public void setUp() throws Exception {
        panel = new Panel(0);
        context = RuntimeEnvironment.getApplication();
        db = new LocalDatabase(context);
    }

    @After
    public void tearDown() {
        db.close();
        panel.close();
    }

    @Test
    public void loadsGuideAndMarksItImported() throws Exception {
        setEpgUrl(panel.url("/guide.xml"));
        AppFlags.epgLoading = true;
        new DownloadHelper.EpgLoadTask(1, context, db).execute();
        // Status "1" marks a stream whose guide rows exist, and the load clears epgLoading. The
        // served guide holds 5 programmes in all, 3 of them on channel "1".
        MainLooper.runUntil(() -> "1".equals(status("1")));

        assertEquals("1", status("1"));
        assertEquals(5, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), LocalDatabase.TABLE_EPG));
        assertEquals(3, db.getEpgCount("1"));
        assertFalse(AppFlags.epgLoading);
    }

    @Test
    public void emptyParseGivesStatusFromStoredRows() throws Exception {
        setEpgUrl(panel.url("/missing.xml"));
        // A 404 leaves the parse empty and no rows for channel 2, so the status written is "2".
        new DownloadHelper.EpgLoadTask(2, context, db).execute();
        MainLooper.runUntil(() -> status("2") != null);
        assertEquals("2", status("2"));

        XMLTVProgrammePojo programme = new XMLTVProgrammePojo();
        programme.channel = "0";
        ArrayList<XMLTVProgrammePojo> stored = new ArrayList<>();
        stored.add(programme);
        // A row for channel "0" is inserted directly, then the address is emptied so the parse
        // yields nothing. The status still comes out "1", so the task decides the status from the
        // rows already stored, not from this parse.
        db.addEpg(stored);
        setEpgUrl("");
        new DownloadHelper.EpgLoadTask(0, context, db).execute();
        MainLooper.runUntil(() -> status("0") != null);
        assertEquals("1", status("0"));
        assertEquals(1, db.getEpgCount("0"));
    }

    private void setEpgUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("epg_url", url).apply();
    }

    private String status(String streamId) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT status FROM " + LocalDatabase.TABLE_IMPORT_STATUS
                + " WHERE type = ? AND stream_id = ?", new String[]{"epg", streamId})) {
            // Null until the task has written the row for this stream.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
