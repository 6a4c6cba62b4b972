/*
 * Holds the stored notifications as observable LiveData backed by a file in the app's internal
 * files directory. Both loading and adding read that file on the IO dispatcher, pass its text
 * through NotificationStorage.fixNotificationJson, parse it with Moshi and publish the result on
 * the main thread. Loading sorts the list newest first by mId; adding puts the new notification at
 * the front and rewrites the whole file.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The mutable holder stays private, and observers get only the read-only notifications view.
     */
    private val _notifications = MutableLiveData<List<usmcOkiLibertyNotification>>()
    val notifications: LiveData<List<usmcOkiLibertyNotification>> = _notifications

    // Load notifications from file
    fun loadNotifications(context: Context) {
        // File reads and writes run off the main thread; LiveData.value may only be set on the
        // main thread, so each result is published inside withContext(Dispatchers.Main).
        viewModelScope.launch(Dispatchers.IO) {
            val fileName = Global().NOTIFICATION_DATA_FILE
            val file = File(context.filesDir, fileName)

            if (!file.exists()) {
                withContext(Dispatchers.Main) {
                    // A missing file still publishes an empty list, so observers always receive a
                    // value.
                    _notifications.value = emptyList()
                }
                return@launch
            }

            // The receiver stores bare objects; fixNotificationJson makes them one array
            val jsonString = NotificationStorage.fixNotificationJson(file.readText()).ifEmpty { "[]" }
            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val arrayType = Array<usmcOkiLibertyNotification>::class.java
            val jsonAdapter = moshi.adapter(arrayType)
            val notificationsArray = jsonAdapter.fromJson(jsonString)
            // Sorting by mId puts ids 3, 7, 5 in the order 7, 5, 3; a null parse result becomes an
            // empty list.
            val notificationsList = notificationsArray?.sortedByDescending { it.mId } ?: emptyList()

            withContext(Dispatchers.Main) {
                _notifications.value = notificationsList
            }
        }
    }

    // Add a notification and save to file
    fun addNotification(context: Context, notification: usmcOkiLibertyNotification) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileName = Global().NOTIFICATION_DATA_FILE
            val file = File(context.filesDir, fileName)
            // A missing file is passed to fixNotificationJson as ""; an empty result becomes "[]",
            // which parses to an empty list.
            val currentNotifications = NotificationStorage.fixNotificationJson(if (file.exists()) file.readText() else "").ifEmpty { "[]" }

            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val listType = Types.newParameterizedType(
                MutableList::class.java,
                usmcOkiLibertyNotification::class.java
            )
            val jsonAdapter = moshi.adapter<MutableList<usmcOkiLibertyNotification>>(listType)

            val notificationsList = jsonAdapter.fromJson(currentNotifications)?.toMutableList() ?: mutableListOf()
            // Index 0 puts the new notification first, matching the newest-first order of loading,
            // but the list is not re-sorted here.
            notificationsList.add(0, notification)

            val updatedJson = jsonAdapter.toJson(notificationsList)
            // writeText replaces the file's whole content with the updated array.
            file.writeText(updatedJson)

            withContext(Dispatchers.Main) {
                // The in-memory list is published directly, without reading the file back.
                _notifications.value = notificationsList
            }
        }
    }
}
