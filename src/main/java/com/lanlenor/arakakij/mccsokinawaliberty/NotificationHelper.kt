/*
 * Posts a system notification for one usmcOkiLibertyNotification. Tapping it opens ListView with
 * the title extra "Notifications". Dismissing it broadcasts to NotificationDismissReceiver,
 * carrying the notification id and its mId. A single random id, drawn on each call, serves as both
 * the notify id and the dismiss PendingIntent request code.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

object NotificationHelper {

    fun sendNotification(context: Context, notificationData: usmcOkiLibertyNotification) {

        val intent = Intent(context, ListView::class.java).putExtra("da_title", "Notifications")
        // If ListView is already in the task, the activities above it are closed rather than a new
        // screen being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context,"default_notification_channel")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id: Int = (1..99999).random()



        val dismissIntent = Intent(context, NotificationDismissReceiver::class.java).apply {
            putExtra("notificationId", id)
            putExtra("mId",notificationData.mId)
        }
        // Using id as the request code keeps each notification's dismiss PendingIntent distinct.
        // Without it, FLAG_UPDATE_CURRENT would overwrite another notification's extras, because
        // extras do not make PendingIntents differ.
        val dismissPendingIntent = PendingIntent.getBroadcast(context,id, dismissIntent,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // With auto-cancel on, tapping opens pendingIntent and removes the notification. The
        // delete intent fires when the user dismisses it instead, for example by swiping.
        builder
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(notificationData.mNotificationTitle)
            .setContentText(notificationData.mNotificationMsg)
            .setSmallIcon(R.drawable.mol)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(dismissPendingIntent)
            .setAutoCancel(true)


        val notification = builder.build()
        notificationManager.notify(id,notification)
    }
}
