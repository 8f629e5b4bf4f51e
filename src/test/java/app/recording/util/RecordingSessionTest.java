/*
 * Exercises DownloadHelper.RecordingSession, started directly or through k0, against the panel's
 * endless live stream, writing into a temporary folder. Downloads run on background threads in
 * real time while the main looper stays paused. Each test therefore mixes MainLooper waits on file
 * size with idleFor steps that move looper time so timed callbacks fall due. Results are read from
 * toasts, notifications 234231 and 455, the folder, and the RECORDING_STATUS and CANCELLED
 * preferences.
 */
package app.recording.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.eggziepanels.smartersspacetv.R;
import com.nst.iptvsmarterstvbox.view.activity.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import panel.Panel;

@RunWith(RobolectricTestRunner.class)
public class RecordingSessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Panel panel;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        panel = new Panel(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @After
    public void tearDown() {
        panel.close();
    }

    @Test
    public void recordsStreamUntilPlannedTime() throws Exception {
        new DownloadHelper().k0(activity, "show", panel.url("/live/1.ts"), "1", 5, folder.getRoot().getPath());
        assertEquals(activity.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        File file = new File(folder.getRoot(), "show.ts");
        // The first tick of the looper then already sees the download.
        MainLooper.waitFor(() -> file.length() > 0);

        idleFor(11);
        // The title shows elapsed time and the planned end; with these arguments the plan is one
        // minute, 00:01:00.
        assertEquals(activity.getString(R.string.recording_dots) + "00:00:12 - 00:01:00",
                notification(234231).extras.getString(Notification.EXTRA_TITLE));
        // Size taken before the final stretch, to show the stream kept writing until the end.
        long earlier = file.length();
        // 11 + 51 = 62 s of looper time passes the one-minute end; runUntil then lets the
        // background thread finish and post the result.
        idleFor(51);
        MainLooper.runUntil(() -> notification(455) != null);

        assertTrue(file.length() > earlier);
        assertEquals(activity.getString(R.string.download_completed), text(455));
        assertEquals(activity.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("completed", prefs.getString("RECORDING_STATUS", null));
    }

    @Test
    public void firstAttemptOntoExistingFileGetsTimestampPrefix() throws Exception {
        File existing = folder.newFile("show.ts");
        // When the target already exists, a first attempt does not write into it. It picks a name
        // made of 14 digits, an underscore and the original name, and the old file stays at 0
        // bytes.
        new DownloadHelper().new RecordingSession(activity, panel.url("/live/1.ts"), 1, "show", true, folder.getRoot().getPath());
        // Two entries means the new file has been created.
        MainLooper.runUntil(() -> folder.getRoot().list().length == 2);
        String[] names = folder.getRoot().list((dir, name) -> !name.equals("show.ts"));
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("\\d{14}_show\\.ts"));
        assertEquals(0, existing.length());
    }

    @Test
    public void emptyFolderRecordsIntoDocumentsStreamRecorder() throws Exception {
        File defaultFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "StreamRecorder");
        // An empty folder argument falls back to Documents/StreamRecorder. A name that already
        // ends in .ts is kept as it is, news.ts, while "show" above becomes show.ts.
        new DownloadHelper().new RecordingSession(activity, panel.url("/live/1.ts"), 1, "news.ts", true, "");
        MainLooper.runUntil(() -> new File(defaultFolder, "news.ts").length() > 0);
        assertArrayEquals(new String[]{"news.ts"}, defaultFolder.list());
    }

    @Test
    public void httpErrorRetriesEveryTenSecondsThenFails() {
        // Runs AsyncTask work on the calling thread, so each attempt finishes inside the looper
        // step that starts it and the test advances by looper time alone.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new DownloadHelper().k0(activity, "show", panel.url("/live/none"), "1", 2, folder.getRoot().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Through 9 s the only toast is the start; the first retry is due at 10 s, and the 2
        // passed to k0 shows as its limit.
        idleFor(9);
        assertEquals(activity.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertEquals("Retrying (1/2)", ShadowToast.getTextOfLatestToast());
        // Trace: the first attempt at 0 s, retry 1 at 10 s and retry 2 at 20 s all get a 404. With
        // the limit reached, the session ends with failed.
        idleFor(10);

        assertTrue(ShadowToast.showedToast("Retrying (2/2)"));
        assertEquals(activity.getString(R.string.download_failed), text(455));
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("failed", prefs.getString("RECORDING_STATUS", null));
    }

    @Test
    public void brokenStreamRetriesOntoSameFileForWhatIsLeft() throws Exception {
        // The port is kept so the panel can restart at the address the session keeps using.
        int port = new URL(panel.url("")).getPort();
        DownloadHelper helper = new DownloadHelper();
        helper.new RecordingSession(activity, panel.url("/live/1.ts"), 1, "show", true, folder.getRoot().getPath());
        File file = new File(folder.getRoot(), "show.ts");
        MainLooper.runUntil(() -> file.length() > 0);
        idleFor(30);
        long broken = breakStream(port);
        // The broken attempt has switched the helper into its retry state.
        assertTrue(helper.retrying);

        // The retry 10 s after the break appends to show.ts: the size grows past its value at the
        // break and the folder still holds one file.
        idleFor(10);
        assertEquals("Retrying (1/5)", ShadowToast.getTextOfLatestToast());
        MainLooper.runUntil(() -> file.length() > broken);
        idleFor(20);
        // A second failure after 50 s of the planned minute leaves 9 s to record.
        long brokenAgain = breakStream(port);
        idleFor(10);
        MainLooper.runUntil(() -> file.length() > brokenAgain);
        // The retry began with 9 s left. 5 s into it there is no result yet; after 10 more, 15 s
        // in, the end has passed.
        idleFor(5);
        assertNull(notification(455));
        idleFor(10);
        MainLooper.runUntil(() -> notification(455) != null);
        assertEquals(activity.getString(R.string.download_completed), text(455));
        // A retry writes into the same show.ts and does not pick a new timestamped name.
        assertEquals(1, folder.getRoot().list().length);
    }

    /** Closes the panel, runs the broken attempt's onPostExecute and starts the panel again. */
    private long breakStream(int port) throws Exception {
        panel.close();
        // The broken attempt's onPostExecute is the next message due on the looper.
        MainLooper.waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        // Running that onPostExecute lets the session register the failure before the panel comes
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        // The same port, so the session's URL answers again.
        panel = new Panel(port);
        return new File(folder.getRoot(), "show.ts").length();
    }

    @Test
    public void stopIntentEndsRecording() throws Exception {
        // A 30-minute plan, so within this test only the stop can end the recording.
        DownloadHelper.RecordingSession session = new DownloadHelper().new RecordingSession(activity, panel.url("/live/1.ts"), 30, "show", true, folder.getRoot().getPath());
        File file = new File(folder.getRoot(), "show.ts");
        MainLooper.runUntil(() -> file.length() > 0);
        idleFor(2);

        PendingIntent stop = NotificationActivity.createStopIntent(session.notificationId, activity);
        // The PendingIntent's saved intent is what the Stop action would launch; create runs
        // onCreate, which sets CANCELLED and finishes.
        Robolectric.buildActivity(NotificationActivity.class, shadowOf(stop).getSavedIntent()).create();
        assertTrue(prefs.getBoolean("CANCELLED", false));
        // cancelled turns true once the download loop has read the preference.
        MainLooper.waitFor(() -> session.cancelled);
        Thread.sleep(100);
        // The panel sends data every 10 ms, so the same size 200 ms apart shows that writing has
        // stopped.
        long size = file.length();
        Thread.sleep(200);
        assertEquals(size, file.length());

        // One second of looper time lets the stopped result post notification 455.
        idleFor(1);
        assertEquals(activity.getString(R.string.download_stopped), text(455));
        assertEquals("stopped", prefs.getString("RECORDING_STATUS", null));
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Notification notification(int id) {
        // Robolectric's notification shadow returns null when no notification was posted under
        // this id.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String text(int id) {
        return notification(id).extras.getString(Notification.EXTRA_TEXT);
    }
}
