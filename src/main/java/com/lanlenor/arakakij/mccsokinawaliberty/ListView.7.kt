package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Intent
import android.os.AsyncTask
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DatabaseReference
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.FileNotFoundException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListView : AppCompatActivity(), TextToSpeech.OnInitListener, listviewDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.BtnClickListener, listviewNotificationsDataAdapter.ItemClickLister {

    val debug = false

    lateinit var binding: ActivityListviewBinding

    internal var daList = ArrayList<String>()
    var contentType = "News"

    var notificionToPlay = 0
    var notificionsToPlay = 0
    var notificionMsg = ""
    var notificionMsgs = arrayOf("")

    lateinit var tts1 : TextToSpeech
    var tts2 : TextToSpeech? = null
    var showTTS2 = true
    private var mTextToSpeech: TextToSpeech? = null
    var LOCALE = Locale.US

    private val itemsAdapter:listviewDataAdapter     = listviewDataAdapter(this)
    private val translationsAdapter:listviewTranslationsDataAdapter     = listviewTranslationsDataAdapter(this, this, this)
    private val notificationsAdapter = listviewNotificationsDataAdapter(this)
    internal lateinit var list: ArrayList<usmcOkiLibertyNotification>
    private var mLoadFeeds = false
    lateinit var ref: DatabaseReference
    lateinit var viewModel: EventsViewModel

    private var mTitle: String = ""
    private lateinit var mDataUrl: String
    private lateinit var mNotificationItems: java.util.ArrayList<usmcOkiLibertyNotification>
    private val mMoshi: Moshi = Moshi.Builder().build()
    private val adapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)


    lateinit var alertCancel: AlertDialog

    private fun loadNotificationData(
        textvNoData: TextView,
        imgvNoData: ImageView,
        tvInfo: TextView,
        vararg datafiles: String, // Takes any number of filenames
    ) {
        binding.progressBarForLisrview.visibility = View.VISIBLE
        binding.progressBarForLisrview.bringToFront()

        // Perform data loading on a background thread
        lifecycleScope.launch(Dispatchers.IO) {
            // This local Moshi adapter reads and writes a List of notifications and hides the
            // class-level single-item adapter inside this coroutine.
            val adapter = mMoshi.adapter<List<usmcOkiLibertyNotification>>(
                Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
            )
            val list = ArrayList<usmcOkiLibertyNotification>()
            var sentinelFileExists = false

            // The files are read in the order given, and their notifications are merged into one
            // list before sorting and de-duplication.
            for (filename in datafiles) {
                try {
                    var jsonString = try {
                        // 1. Read the file
                        openFileInput(filename).bufferedReader().use { it.readText() }
                    } catch (e: FileNotFoundException) {
                        // File doesn't exist, go on with an empty string
                        ""
                    }

                    // 2. Use safe cleaning logic
                    jsonString = NotificationStorage.fixNotificationJson(jsonString)

                    // If the cleaned json is not blank, write it back to the file.
                    if (jsonString.isNotBlank()) {
                        // The cleaned JSON replaces the file contents, so the next load reads the
                        // repaired form.
                        openFileOutput(filename, MODE_PRIVATE).use { it.write(jsonString.toByteArray()) }
                    }

                    // 3. Parse and add data to the list
                    if (jsonString == "[]") {
                        list.add(
                            usmcOkiLibertyNotification(
                                "0",
                                "",
                                "",
                                "",
                                "",
                                "Jan 01, 1900 00:00",
                                "190001010000#"
                            )
                        )
                        // Only set the flag to true if the EMPTY sentinel file was explicitly found.
                        sentinelFileExists = true
                        // This skips parsing, because the placeholder already stands in for this
                        // file.
                        continue
                    }
                    val notifications = adapter.fromJson(jsonString)
                    // A null parse result counts as no notifications and does not fail the whole
                    // load.
                    list.addAll(notifications ?: emptyList())
                } catch (e: FileNotFoundException) {
                    // Reset the file to an empty array
                    openFileOutput(filename, MODE_PRIVATE).bufferedWriter()
                        .use { it.write("[]") }
                } catch (e: Exception) {
                    // Any other error, such as malformed JSON, loses only this file's
                    // notifications. Files already read stay in the list.
                    e.printStackTrace()
                    // Continue to the next file even if one is corrupted
                }
            }

            // 4. Final processing on the collected list
            val result = prepNotificationData(list.toTypedArray())
            // The result is serialised only to test for emptiness. "[]" means no file produced any
            // notification, including no sentinel.
            val jsonArray = adapter.toJson(result)

            // Switch back to the main thread to update the UI
            withContext(Dispatchers.Main) {
                if (jsonArray != "[]") {
                    binding.lvData.makeVisible()
                    textvNoData.makeGone()
                    imgvNoData.makeGone()
                    // The info text shows only when real data was loaded and no file was a
                    // sentinel. If a sentinel was seen, the text is hidden but keeps its space.
                    if (!sentinelFileExists)
                        tvInfo.visible()
                    else
                        tvInfo.makeInvisible()
                    notificationsAdapter.applyItems(result.toTypedArray())
                    binding.lvData.adapter = notificationsAdapter
                    // This keeps a separate copy of the result for later clicks and refreshes.
                    mNotificationItems = java.util.ArrayList(result)
                } else {
                    binding.lvData.makeGone()
                    textvNoData.visible()
                    imgvNoData.visible()
                    tvInfo.makeGone()
                }
                binding.progressBarForLisrview.makeGone()
            }
        }
    }

    // Sorts the notifications newest first, fills in missing dates and keys and drops duplicates by key
    fun prepNotificationData(notificationData: Array<usmcOkiLibertyNotification>?): List<usmcOkiLibertyNotification> {
        if (notificationData == null || notificationData.isEmpty()) {
            return emptyList()
        }
        // The ids are compared as strings. Because the first twelve characters are yyyyMMddHHmm, a
        // descending string order puts the newest first, as long as the ids share that prefix
        // format.
        val sorted = notificationData.sortedByDescending { it.mId }
        val result = ArrayList<usmcOkiLibertyNotification>()
        val seenKeys = LinkedHashSet<String>()
        for (notification in sorted) {
            // Ids shorter than 12 characters are kept whole. The date fallback below then needs
            // the full 12 characters.
            val id = notification.mId.take(12)
            // The first 12 characters of the id are yyyyMMddHHmm
            val dateTime = if (!notification.mNotifcationDateTime.isNullOrBlank()) {
                notification.mNotifcationDateTime
            } else {
                // Example: the id "202403151230" gives "03/15/2024 12:30".
                id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(0, 4) + " " +
                        id.substring(8, 10) + ":" + id.substring(10, 12)
            }
            // A fallback key is the id, then "#", then the title, with spaces removed and
            // lower-cased in the root locale. Example: "202403151230" with "Road Closure" gives
            // "202403151230#roadclosure".
            val key = if (!notification.mNotificationKey.isNullOrBlank()) {
                notification.mNotificationKey
            } else {
                (id + "#" + notification.mNotificationTitle).replace(" ", "").lowercase(Locale.ROOT)
            }
            // The first notification seen with a key wins. After the sort, that is the one with
            // the greatest id.
            if (!seenKeys.contains(key)) {
                seenKeys.add(key)
                // The stored copy carries the trimmed id and the filled-in date and key.
                result.add(
                    notification.copy(
                        mId = id,
                        mNotifcationDateTime = dateTime,
                        mNotificationKey = key
                    )
                )
            }
        }
        return result
    }

    // Builds comma-separated JSON objects of the notifications, newest first, skipping duplicate keys
    fun _prepNotificationData(notificationData: Array<usmcOkiLibertyNotification>?): String {
        // A null array throws here, unlike in prepNotificationData.
        if (notificationData!!.isNotEmpty()) {
            val sorted = notificationData.sortedByDescending { it.mId }
            var json = ""
            for (i in 0 until sorted.size) {
                val id = sorted[i].mId.take(12)
                var dateTime = sorted[i].mNotifcationDateTime
                var key = sorted[i].mNotificationKey
                val title = sorted[i].mNotificationTitle
                val msg = sorted[i].mNotificationMsg
                val url = sorted[i].mNotificationURL
                // Only an exactly empty date or key is filled in here. A blank one made of spaces
                // is kept as it is.
                if (dateTime == "") {
                    dateTime = id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(0, 4) + " " +
                            id.substring(8, 10) + ":" + id.substring(10, 12)
                }
                if (key == "") {
                    key = (id + "#" + title).replace(" ", "").lowercase(Locale.ROOT)
                }
                // Duplicates are found by searching the JSON built so far. A key that appears
                // anywhere in earlier text, even inside another field, also causes the record to
                // be skipped.
                if (!json.contains(key)) {
                    json += "{"
                    json += "\"mId\":\"" + id + "\","
                    json += "\"mNotifcationDateTime\":\"" + dateTime + "\","
                    json += "\"mNotificationKey\":\"" + key + "\","
                    // The values are inserted without JSON escaping.
                    json += "\"mNotificationMsg\":\"" + msg + "\","
                    json += "\"mNotificationTitle\":\"" + title + "\","
                    json += "\"mNotificationURL\":\"" + url + "\""
                    json += "},"
                }
            }
            // Each object ends with a comma, so the caller must add brackets and remove the
            // trailing comma before parsing.
            return json
        }
        return ""
    }

    fun paresJSON(json: String) {
        val adapter = mMoshi.adapter(Array<usmcOkiLibertyNotification>::class.java)
        daList = ArrayList()
        // The "[]" sentinel becomes the same 1900 placeholder used when loading files.
        val notifications: Array<usmcOkiLibertyNotification> = if (json == "[]") {
            arrayOf(
                usmcOkiLibertyNotification(
                    "0",
                    "",
                    "",
                    "",
                    "",
                    "Jan 01, 1900 00:00",
                    "190001010000#"
                )
            )
        } else {
            try {
                adapter.fromJson(json) ?: arrayOf()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayOf()
            }
        }
        daList = ArrayList()
        for (notification in notifications) {
            daList.add(
                "id: " + notification.mId + "\nposted on: " + notification.mNotifcationDateTime +
                        "\ntitle: " + notification.mNotificationTitle + "\nmsg: " +
                        notification.mNotificationMsg + "\nurl: " + notification.mNotificationURL
            )
        }
        list = ArrayList(listOf(*notifications))
        mNotificationItems = list
        // The placeholder counts as an item, so an empty sentinel still opens the events fragment.
        if (mNotificationItems.isNotEmpty()) {
            viewModel.setFeeds(mNotificationItems)
            // This flag makes the next notification click reload the feeds instead of opening
            // content.
            mLoadFeeds = true
            Log.d("MOL:showEventsFragment", mTitle + ", '' >> @4060")
            showEventsFragment(mTitle, "")
        }
        binding.progressBarForLisrview.visibility = View.INVISIBLE
    }

    //listviewNotificationsDataAdapter.ItemClickLister
    override fun onNotificationClicked(line1: String, line2: String, line3: String, line4: String, line5: String) {
        // A normal item click is handled only when no feed reload is pending. A click on the
        // "<Load More News>" row falls through to the branches below.
        if (!mLoadFeeds && line2 != "<Load More News>") {
            lifecycleScope.launch(Dispatchers.IO) {
                val notification = usmcOkiLibertyNotification(
                    "0",
                    line3,
                    "",
                    line4,
                    line1,
                    line2,
                    line5
                )
                withContext(Dispatchers.Main) {
                    // The "Settings&Preferences" title opens the preferences screen instead of
                    // showing content.
                    if (line1 == "Settings&Preferences") {
                        val intent = Intent(this@ListView, PrefsActivity::class.java)
                                .putExtra("KEY_TITLE", "Settings&Preferences")
                        startActivity(intent)
                    } else {
                        showContent(notification, true)
                    }
                }
            }
        } else {
            if (mLoadFeeds) {
                // This block runs on a background executor. The flag is cleared first, so only one
                // click triggers the reload.
                AsyncTask.execute {
                    mLoadFeeds = false

                    // Show loading while we update listview
                    listViewLoading()
                    Log.d("MOL:showEventsFragment", mTitle +", '' >> @4123")

                    showEventsFragment(mTitle, "")
                }
            } else {
                // When the web view label reads "TTS", the spoken text comes from tvcontent
                // instead of tvWebview.
                if (binding.tvWebview.text == "TTS") {
                    ttsDialog(binding.tvcontent, binding.tvWebviewTitle)
                    binding.btnRight.icon =
                            ResourcesCompat.getDrawable(resources, R.mipmap.ic_tts, null)
                    binding.btnRight.visible()
                } else {
                    binding.btnRight.visible()
                    ttsDialog(binding.tvWebview, binding.tvWebviewTitle)
                }
            }
        }

    }

}
