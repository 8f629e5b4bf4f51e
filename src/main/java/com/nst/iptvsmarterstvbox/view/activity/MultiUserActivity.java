package com.nst.iptvsmarterstvbox.view.activity;

import android.app.Activity;

/**
 * Declares MultiUserActivity, an Activity that overrides none of its methods.
 */
public class MultiUserActivity extends Activity {
}
