package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationManagerCompat

/**
 * Told by NotificationHelper's delete intent when the user dismisses a posted notification
 * (extras "notificationId" and "mId"); the stored copy stays in the feed.
 */
class NotificationDismissReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives 0, so notification 0 is cancelled.
        val notificationId = intent.getIntExtra("notificationId", 0)
        Log.d("NotificationDismiss", "dismissed $notificationId (mId ${intent.getStringExtra("mId")})")
        // Removes only the posted notification; cancelling an ID that is not shown does nothing.
        NotificationManagerCompat.from(context).cancel(notificationId)
    }
}
