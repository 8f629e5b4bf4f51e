package com.nst.iptvsmarterstvbox.view.activity;

import android.app.Activity;

/**
 * Declares VodActivityNewFlowSubCategories, an Activity that overrides none of its methods.
 */
public class VodActivityNewFlowSubCategories extends Activity {
}
