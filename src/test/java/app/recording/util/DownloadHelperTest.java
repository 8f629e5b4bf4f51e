/*
 * Checks under Robolectric that DownloadHelper's class initializes and that FocusScaleListener
 * scales and restyles views as focus moves. Each test gets a fresh Activity, attaches listeners,
 * moves focus with requestFocus, then advances the paused main looper 150 ms so the scale
 * animation has finished before values are read.
 */
package app.recording.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.eggziepanels.smartersspacetv.R;
import com.nst.iptvsmarterstvbox.view.activity.RecordingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void classLoadsThroughStringDecoder() throws Exception {
        // forName initializes the class, so an exception in DownloadHelper's static initializer
        // fails this test.
        Class.forName("app.recording.util.DownloadHelper");
    }

    @Test
    public void focusScalesTaggedViewAndResetsItOnFocusLoss() {
        View tagged = focusableView("1");
        View untagged = focusableView(null);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(tagged, 100, 100);
        layout.addView(untagged, 100, 100);
        activity.setContentView(layout);
        tagged.setOnFocusChangeListener(new DownloadHelper.FocusScaleListener(tagged, activity));
        untagged.setOnFocusChangeListener(new DownloadHelper.FocusScaleListener(untagged, activity));

        tagged.requestFocus();
        animate();
        assertEquals(1.12f, tagged.getScaleX(), 0.001f);
        assertEquals(1.12f, tagged.getScaleY(), 0.001f);
        assertEquals(R.drawable.back_btn_effect, backgroundOf(tagged));

        // Moving focus to the other view takes it from the tagged one, which reaches the reset
        // path. The untagged view never grows but still gets its own background.
        untagged.requestFocus();
        animate();
        assertEquals(1.0f, tagged.getScaleX(), 0.001f);
        assertEquals(1.0f, tagged.getScaleY(), 0.001f);
        assertEquals(R.drawable.black_button_dark, backgroundOf(tagged));
        assertEquals(1.0f, untagged.getScaleX(), 0.001f);
        assertEquals(R.drawable.selector_checkbox, backgroundOf(untagged));
    }

    @Test
    public void withoutActivityFocusChangesNothing() {
        View view = focusableView("3");
        activity.setContentView(view);
        // With a null activity, the listener leaves scale and background alone, yet the view still
        // takes focus.
        view.setOnFocusChangeListener(new DownloadHelper.FocusScaleListener(view, (RecordingActivity) null));

        view.requestFocus();
        animate();
        assertTrue(view.hasFocus());
        assertEquals(1.0f, view.getScaleX(), 0.001f);
        assertNull(view.getBackground());
    }

    private View focusableView(String tag) {
        View view = new View(activity);
        view.setTag(tag);
        view.setFocusable(true);
        // Both flags are set, so requestFocus works in touch mode as well.
        view.setFocusableInTouchMode(true);
        return view;
    }

    private static void animate() {
        // The asserted scales rely on the focus animation having ended within these 150 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private static int backgroundOf(View view) {
        // Compares backgrounds by the R.drawable id that Robolectric recorded when it created the
        // drawable.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
