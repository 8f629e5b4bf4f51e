package com.nst.iptvsmarterstvbox.view.ijkplayer.activities;

import android.app.Activity;

/**
 * Declares NSTIJKPlayerSkyActivity, an Activity that overrides none of its methods.
 */
public class NSTIJKPlayerSkyActivity extends Activity {
}
