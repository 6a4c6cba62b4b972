/*
 * Handles each broadcast it receives in two steps. It first reports the current connection state
 * to the shared companion listener, then reads the intent's extras as a pushed alert. An alert
 * with an id, title, body and publish time, arriving while notifications are enabled, becomes a
 * usmcOkiLibertyNotification. That object is serialized to JSON with Moshi and merged, newest
 * first, into a private app file. The record's key, built from the receive minute and the squeezed
 * lowercase title, decides whether the alert counts as already stored, and only alerts whose key
 * is not yet in the file are posted to the tray through sendFBNotification.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConnectivityReceiver : BroadcastReceiver() {

    private val TAG = "ConnectivityReceiver-FCM"
    /**
     * Channel id used both to create the channel and to build each notification, so the two uses
     * must match.
     */
    private val DEFAULT_NOTIFICATION_CHANNEL = "default_notification_channel"
    /**
     * Name of the private file that holds the stored alerts as comma-joined JSON objects; it is
     * read from a fresh Global instance.
     */
    val notification_data_file = Global().NOTIFICATION_DATA_FILE

    override fun onReceive(context: Context, intent: Intent?) {
        var myNotificationData = usmcOkiLibertyNotification()

            // Runs for every broadcast, before any null or extras check; when no listener is
            // registered, the null-checked call is skipped.
            connectivityReceiverListener?.onNetworkConnectivityChanged(isConnectedOrConnecting(context))

        if (intent != null) {
            intent.extras?.let { extras ->
                val keys : MutableIterator<String> = extras.keySet().iterator()

                val fb_notification_date : String
                val currentDateTime = Date()
                val df = SimpleDateFormat("yyyyMMdd HH:mm:ss")
                // The Id is based on the receive time, not on the alert's publish time.
                fb_notification_date = df.format(currentDateTime)
                // Id is the timestamp trimmed to yyyyMMddHHmm
                var fb_notification_Id : String = fb_notification_date.replace(" ", "").replace(":", "")
                // Removing the space and colons turns the 17-character "yyyyMMdd HH:mm:ss" text
                // into 14 digits, so dropLast(14 - 12 = 2) strips the seconds.
                if (fb_notification_Id.length != 12) {
                    fb_notification_Id = fb_notification_Id.dropLast(fb_notification_Id.length - 12)
                }
                var fb_notification_title : String = ""
                var fb_notification_msg : String = ""
                var fb_notification_date_received : String = ""
                var fb_notification_url : String = ""
                var fb_notification_action : String = ""

                // Only these five keys are read and any other extra is ignored; each value read
                // must be a String, or the cast throws.
                while (keys.hasNext()) {
                    val key: String? = keys.next()
                    print("$key = ${extras.get(key)}")

                    when(key) {
                        "title" -> {fb_notification_title = extras.get(key) as String}
                        "body" -> {fb_notification_msg = extras.get(key) as String}
                        "mol_alert_published" -> {fb_notification_date_received = extras.get(key) as String}
                        "mol_alert_url" -> {fb_notification_url = extras.get(key) as String}
                        "click_action" -> {fb_notification_action = extras.get(key) as String}
                    }

                }

                var hasNotificationAuthorization : Boolean = false

                val notificationManager = NotificationManagerCompat.from(context)
                    
                // When notifications are turned off for the app, nothing is stored or shown for
                // this alert.
                hasNotificationAuthorization = notificationManager.areNotificationsEnabled()

                if (hasNotificationAuthorization) {
                    // URL and click action may be empty, but the other four fields are required;
                    // an alert missing any of them is dropped without being stored.
                    if ((fb_notification_Id != "") &&
                        (fb_notification_title != "") &&
                        (fb_notification_msg != "") &&
                        (fb_notification_date_received != "")
                    ) {

                        print(":-)")

                        fb_notification_Id = fb_notification_Id.replace(":", "")
                        if (fb_notification_Id.length != 12) {
                            fb_notification_Id = fb_notification_Id.dropLast(fb_notification_Id.length - 12)
                        }

                        // Example: the title "Base Alert" yields "<12-digit Id>#basealert". Two
                        // alerts with the same title received in the same minute share a key, so
                        // the second is treated as already stored and is not shown.
                        val notificationKey : String = fb_notification_Id + "#" + fb_notification_title.lowercase(Locale.ROOT).replace(" ", "")

                        myNotificationData.mId = fb_notification_Id
                        myNotificationData.mNotificationTitle = fb_notification_title
                        myNotificationData.mNotificationMsg = fb_notification_msg
                        myNotificationData.mNotificationURL = fb_notification_url
                        myNotificationData.mNotifcationDateTime = fb_notification_date_received
                        myNotificationData.mNotificationKey = notificationKey
                        myNotificationData.mNotificationClickAction = fb_notification_action

                        // This returns null only for a null argument, so here it holds the new
                        // object's JSON.
                        var myNotificationData_json : String? = convertJsonData(myNotificationData)

                        if (myNotificationData_json != null) {
                            var alreadyStored = false
                            try {
                                // If the file does not exist yet, opening it throws an IOException
                                // that the empty catch absorbs, and the new object is then written
                                // alone.
                                var inputStreamReader = InputStreamReader(context.applicationContext.openFileInput(notification_data_file))
                                var bufferedReader = BufferedReader(inputStreamReader)
                                var current_line = bufferedReader.readLine()

                                var allText = StringBuilder()

                                // Lines are joined without separators, so the whole file is
                                // handled as one string.
                                while (current_line != null) {
                                    allText.append(current_line)
                                    current_line = bufferedReader.readLine()
                                }
                                bufferedReader.close()
                                inputStreamReader.close()

                                // With an empty file or "[]", the stored content is replaced by
                                // the new object alone.
                                if ((allText.length != 0) and (allText.toString() != "[]")) {
                                    print("all: $allText")
                                    print("myNotificationData: $myNotificationData_json")
                                    print("all.contains(myNotificationData): ${allText.contains(myNotificationData_json!!)}")

                                    // Already stored notifications are kept as they are; new ones are prepended and shown
                                    if (allText.toString().contains(notificationKey)) {
                                        // Matching is a substring search for the key over the
                                        // whole stored text; on a hit, the write below puts the
                                        // old text back unchanged.
                                        myNotificationData_json = allText.toString()
                                        alreadyStored = true
                                    } else {
                                        // The new JSON goes in front, joined to the old text by a
                                        // comma.
                                        myNotificationData_json += "," + allText
                                    }
                                }

                            } catch (e: IOException) {}

                            try {
                                // MODE_PRIVATE replaces the file's content rather than appending,
                                // so the string built above becomes the whole store.
                                var outputStreamWriter = OutputStreamWriter(context.applicationContext.openFileOutput(notification_data_file, Context.MODE_PRIVATE))
                                // Any "}{" pair left between objects gets a comma inserted as it
                                // is written.
                                outputStreamWriter.write(myNotificationData_json!!.replace("}{", "},{"))
                                outputStreamWriter.flush()
                                outputStreamWriter.close()
                            } catch (e: IOException) {}
                            // Every message not stored before is shown, the first one included
                            if (!alreadyStored) sendFBNotification(context, intent, fb_notification_title, fb_notification_msg)
                        }

                    }

                } else {
                    print("::: :-S :::")
                }

            }

        }
    }

    /**
     * Builds and posts one tray notification for an alert. It runs after the record is written, so
     * an alert blocked here by a missing permission stays stored and is not shown even if it
     * arrives again.
     */
    private fun sendFBNotification(context: Context, intent: Intent, fb_notification_title: String, fb_notification_msg: String) {

        // Request code 0; a tap opens the notifications feed. FLAG_IMMUTABLE is mandatory for
        // PendingIntents on Android 12 and later.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, ListView::class.java).putExtra("da_title", "Notifications"),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notificationSoundURI: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A random id from 1 to 99999 keeps separate alerts as separate tray entries. With the URL
        // used as the tag below, one post replaces another only when both tag and id match.
        val mNotifyID = (1..99999).random()

        // On API 33 and later, posting needs the runtime POST_NOTIFICATIONS grant; without it the
        // method logs a warning and returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                Log.w("ConnectivityReceiver", "Notification permission not granted")
                return
            }
        }

        // The channel is created on every post; creating a channel whose id already exists does
        // not reset settings the user changed.
        NotificationManagerCompat.from(context).createNotificationChannel(NotificationChannelCompat.Builder(
            DEFAULT_NOTIFICATION_CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Notifications").build())
        val mNotifyMgrBuilder = NotificationCompat.Builder(context, DEFAULT_NOTIFICATION_CHANNEL)
        // DEFAULT_ALL: default sound, vibration and lights.
        mNotifyMgrBuilder.setDefaults(Notification.DEFAULT_ALL)
        // The time shown on the notification is the posting time.
        mNotifyMgrBuilder.setWhen(System.currentTimeMillis())
        mNotifyMgrBuilder.setContentTitle(fb_notification_title)
        mNotifyMgrBuilder.setContentText(fb_notification_msg)
        mNotifyMgrBuilder.setAutoCancel(true)
        mNotifyMgrBuilder.setSmallIcon(R.drawable.mol)
        mNotifyMgrBuilder.setSound(notificationSoundURI)
        mNotifyMgrBuilder.setContentIntent(contentIntent)
        mNotifyMgrBuilder.setAutoCancel(true)

        // The link goes in the tag, where the feed reads it when it takes over shown notifications.
        NotificationManagerCompat.from(context).notify(intent.getStringExtra("mol_alert_url"), mNotifyID, mNotifyMgrBuilder.build())
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectivityChanged(isConnected: Boolean)
    }

    /**
     * Returns false when there is no active network; a network that is still connecting counts as
     * connected.
     */
    private fun isConnectedOrConnecting(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    /**
     * Each receiver object builds one Moshi instance and one adapter; KotlinJsonAdapterFactory
     * lets Moshi serialize the Kotlin class by reflection.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val notificationAdapter = moshi.adapter(usmcOkiLibertyNotification::class.java)
    /**
     * Returns null only when given null; otherwise it returns the adapter's JSON for the object.
     */
    private fun convertJsonData(notification_data: usmcOkiLibertyNotification?): String? {
        var returnJson : String? = null
        if (notification_data != null) {
            returnJson = notificationAdapter.toJson(notification_data)
        }
        return returnJson
    }

    companion object {
        /**
         * Shared by all receiver instances. Whatever component assigns it receives each
         * connectivity result, and setting it to null stops the callbacks.
         */
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}
