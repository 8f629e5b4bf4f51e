/*
 * Handles a recording notification's Stop action. createStopIntent builds the PendingIntent, and
 * launching it raises a shared flag and dismisses the notification. The activity shows nothing and
 * finishes inside onCreate.
 */
package com.nst.iptvsmarterstvbox.view.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Started by a recording's Stop action. It stores CANCELLED=true, which the download loop reads
 * for every chunk, removes that notification and finishes.
 */
public class NotificationActivity extends Activity {
    public static final String NOTIFICATION_ID = "notification_id";

    public static PendingIntent createStopIntent(int notificationId, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same
        // id.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the download loop in the same process sees the flag straight away.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("CANCELLED", true).apply();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the extra is missing, this cancels notification id 0.
        notificationManager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, 0));
        finish();
    }
}
