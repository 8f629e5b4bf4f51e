/*
 * Runs one end-to-end pass of DownloadHelper: a focus listener on a tagged view, a recording from
 * the local panel's live stream, and a guide import into LocalDatabase. The recording and the
 * import run on background threads in real time while the main looper stays paused. The test
 * therefore waits on file size, then moves looper time forward so the timed steps fall due, and
 * prints whatever exists at the end.
 */
package app.recording.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import app.database.local.LocalDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import panel.Panel;

/**
 * The README's example: plays the app's screens under Robolectric against the panel stand-in
 * (stubs/panel) and prints what came back. It asserts nothing.
 * Run: mvn test -Dtest=DownloadHelperExample
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperExample {

    @Test
    public void run() throws Exception {
        try (Panel panel = new Panel(0)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View button = new View(activity);
            // A non-null tag sends the listener down its tagged branch, which DownloadHelperTest
            // shows scaling a view to 1.12.
            button.setTag("3");
            // In touch mode, requestFocus does nothing unless the view is focusable in touch mode;
            // setting this also makes the view focusable.
            button.setFocusableInTouchMode(true);
            activity.setContentView(button);
            button.setOnFocusChangeListener(new DownloadHelper.FocusScaleListener(button, activity));
            button.requestFocus();

            File recording = new File("target/recordings/channel1.ts");
            recording.getParentFile().mkdirs();
            // Removes a file left by an earlier run, so the length check below only passes on
            // bytes written by this recording.
            recording.delete();
            new DownloadHelper().k0(activity, "channel1", panel.url("/live/1.ts"), "1", 3, recording.getParentFile().getAbsolutePath());
            // Waits without running the looper, so nothing timed runs before the download thread
            // has written its first bytes.
            MainLooper.waitFor(() -> recording.length() > 0);

            // EpgLoadTask reads the guide address from this preference; guide.xml is a file the
            // panel serves by name.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("epg_url", panel.url("/guide.xml")).apply();
            LocalDatabase db = new LocalDatabase(activity);
            // Runs on an AsyncTask thread and, as EpgLoadTaskTest shows, ends by writing the epg
            // import status for stream "1".
            new DownloadHelper.EpgLoadTask(1, activity, db).execute();

            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // 62 s of looper time in one step: as in RecordingSessionTest, this passes the planned
            // end of the recording, so its result notification falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
            // runUntil idles the looper between checks, which lets notification posts and
            // onPostExecute steps run. It gives up after about ten seconds, so either value below
            // may still print as null.
            MainLooper.runUntil(() -> shadowOf(notificationManager).getNotification(455) != null && importStatus(db) != null);

            Notification result = shadowOf(notificationManager).getNotification(455);
            System.out.println("Focused view scale: " + button.getScaleX());
            System.out.println("Recording: " + recording + ", " + recording.length() + " bytes");
            System.out.println("Result notification: " + (result == null ? null : result.extras.getString(Notification.EXTRA_TEXT)));
            System.out.println("Guide import status: " + importStatus(db));
            System.out.println("Guide rows: " + DatabaseUtils.queryNumEntries(db.getReadableDatabase(), LocalDatabase.TABLE_EPG));
            db.close();
        }
    }

    private static String importStatus(LocalDatabase db) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT status FROM " + LocalDatabase.TABLE_IMPORT_STATUS
                + " WHERE type = ? AND stream_id = ?", new String[]{"epg", "1"})) {
            // Returns null until EpgLoadTask has written its row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
