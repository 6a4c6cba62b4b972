package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

fun EventsFragment.loadNotificationDataResult(datafiles: Array<String>): String {

    // populate view using local saved data
    var notification_data_result = ""
    // Set once any file is read, and never reset for later files.
    var dataFileExists = false

    // Each file that reads successfully replaces the result, so the last readable file wins.
    for (datafile in datafiles) { // read notification data from local storage

        var data = ""
        try {
            val inputStream: InputStream = requireContext().openFileInput(datafile)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var receiveString: String? = bufferedReader.readLine()
            while (receiveString != null) {
                stringBuilder.append(receiveString)
                receiveString = bufferedReader.readLine()
            }
            bufferedReader.close()
            inputStreamReader.close()

            dataFileExists = true // we succeeded reading the local data file
            data = stringBuilder.toString() // the data file will be read from here
            // All brackets are stripped, one outer pair added and the gaps between objects filled,
            // e.g. "[{a}][{b}]" becomes "[{a},{b}]".
            data = ("[" + data.replace("[", "") // remove the opening bracket
                .replace("]", "") + // remove the closing bracket
                "]").replace(
                    "}{", "},{"
                )
            notification_data_result = data

            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build() // now we use Moshi to parse the notification data
            val jsonAdapter = moshi.adapter(Array<usmcOkiLibertyNotification>::class.java) // turn the notifications data into a JsonAdapter
            val notifications: Array<usmcOkiLibertyNotification>? = jsonAdapter.fromJson(data) // notification items go into this array


            var notification_data_notifications = "["

            // The prepared items are parsed and prepped a second time after their commas are
            // normalised.
            notification_data_notifications = notification_data_notifications + _prepNotificationData(notifications)

            // Removing every "}," and then turning "}{" into "},{" leaves exactly one comma
            // between objects and none before the closing bracket.
            if (notification_data_notifications != "[") notification_data_notifications =
                notification_data_notifications.replace("},", "}") // to avoid extra comma before the end bracket
                    .replace(
                        "}{",
                        "},{"
                    ) // fill in missing commas between notifications

            notification_data_notifications = "$notification_data_notifications]" // don't forget the end bracket

            // An empty list is not parsed again.
            if(notification_data_notifications != "[]") {
                val notifications: Array<usmcOkiLibertyNotification>? = jsonAdapter.fromJson(notification_data_notifications)

                notification_data_notifications = "[" + _prepNotificationData(notifications) + "]"
            }

            notification_data_notifications = notification_data_notifications.replace("},", "}")
                .replace("}{", "},{")

            notification_data_result = notification_data_notifications


        } catch (e: Exception) { // if we can't read the local data file
            // a file that was read but not parsed gives no notifications, not its unprepared text
            if (notification_data_result == data) notification_data_result = "[]"
        }
        // If no file has been read yet, "[]" is written to the notification data file and becomes
        // the result.
        if(!dataFileExists) {
            val outputStreamWriter = OutputStreamWriter(
                requireContext().openFileOutput(
                    notification_data_file,
                    Context.MODE_PRIVATE
                )
            )
            val newData = "[]"
            outputStreamWriter.write(newData)
            outputStreamWriter.flush()
            outputStreamWriter.close()
            notification_data_result = newData
        }

    }
    return notification_data_result
}
