package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
   initialize function to read the
   existing notification data in the
   local data file, then write any
   new data to the local notification
   data file and prep it for saving.
 */
suspend fun EventsFragment.addNewNotificationItemData( // retrieves notification texts and adds new ones
    jsonData: String, keyID: String) {

    // save the new notification data
    withContext(Dispatchers.IO) { // use the IO context

        // Only the notification data file is read and rewritten here, whatever file another caller
        // passed elsewhere.
        val filePath = notification_data_file // get the data file path
        // Stays true if the file can't be opened, so a missing file is created holding just
        // jsonData.
        var newData = true

        // if a local data file exists, then read the old data from it
        var notification_data = jsonData // and address it to this variable
        // Any IOException leaves notification_data as jsonData and newData true, so the write
        // below still runs.
        try {

            val inputStream: InputStream = requireContext().openFileInput(filePath)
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
            // Lines are joined without separators, so line breaks in the file are dropped.
            notification_data = stringBuilder.toString()

            if (notification_data.isNotEmpty()) { // if the notification data already exists
                if(notification_data == "[]") {
                    newData = true
                    notification_data = jsonData // an empty list is replaced by the new text
                } else if (notification_data.contains(keyID)) { // check if the data includes the same key as the new text
                    newData = false
                } else {
                    newData = true
                    // New text goes first; "}{" becomes "},{" so adjacent objects stay comma
                    // separated.
                    notification_data =
                        "$jsonData,$notification_data".replace(
                            "}{",
                            "},{"
                        ) // add the new text with the old ones
                }
            } else {
                newData = true
                notification_data = jsonData // an empty file is replaced by the new text
            }
        } catch (e: IOException) {
            // failed to read the local data file
        }

        // overwrite the old data with the new data
        if(newData) {
            try {
                // MODE_PRIVATE truncates the file, so the whole combined text is written back.
                val outputStreamWriter = OutputStreamWriter(
                    requireContext().openFileOutput(
                        notification_data_file,
                        Context.MODE_PRIVATE
                    )
                )
                outputStreamWriter.write(notification_data)
                outputStreamWriter.flush()
                outputStreamWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
// addNewNotificationItemData
