package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ListView : AppCompatActivity(), TextToSpeech.OnInitListener,
    listviewDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.BtnClickListener,
    listviewNotificationsDataAdapter.ItemClickLister {

    internal lateinit var list : ArrayList<usmcOkiLibertyNotification>
    private lateinit var global: Global
    lateinit var binding : ActivityListviewBinding

    private val notification_data_file: String = "notifications.json"
    private val mMoshi: Moshi = Moshi.Builder().build()
    private val adapter: JsonAdapter<usmcOkiLibertyNotification> = mMoshi.adapter(usmcOkiLibertyNotification::class.java)

    fun setupNotificationsView() {
        val textButton: TextView = binding.textvNoData
        val image: ImageView = binding.imgvNoData
        val tempHeaderLabel: TextView = binding.tempHeaderLabel
        val textInfo: TextView = binding.tvInfo
        val recyclerView = binding.rvListview

        textButton.visibility = View.INVISIBLE
        image.visibility = View.INVISIBLE
        textButton.alpha = 0f
        image.alpha = 0f

        // A list whose first entry has mId "0" counts as empty, so a lone placeholder entry shows
        // the no-data state instead of the list.
        if(list.isNullOrEmpty() || (list[0].mId == "0")) {
            textInfo.setText(global.NO_NOTIFICATION_FOR_YOU)
            recyclerView.visibility = View.INVISIBLE
            textButton.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            textButton.alpha = 1f
            image.alpha = 1f
            textButton.setText(global.NOTHING_IN_FEED)
            tempHeaderLabel.visibility = View.INVISIBLE
        } else {
            if(list.size > 9 ) {
                usmcOkiLibertyNotification("0", "::: footer :::", "", "", "")
            }
            list.sortedByDescending { it.mId }

            textInfo.setText(global.NOTIFICATION_FOR_YOU)

            textButton.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            textButton.alpha = 1f
            image.alpha = 1f

            recyclerView.visibility = View.VISIBLE
            tempHeaderLabel.visibility = View.GONE
        }
    }

    /**
     * A null input gives null rather than an empty JSON string.
     */
    private fun convertJsonData(notification_data : usmcOkiLibertyNotification?) : String? {
        if (notification_data != null) {
            val jsonPair : String = adapter.toJson(notification_data)
            return jsonPair
        }
        return null
    }

    fun _convertJsonData( notification_data : usmcOkiLibertyNotification ) : String {
        //create an adapter for the type
        val mMoshiAdapter = Moshi.Builder().build().adapter(usmcOkiLibertyNotification::class.java)

        val jsonPair = mMoshiAdapter.toJson( notification_data )
        return jsonPair
    }

    fun addNewNotificationItem(jsonData : String, keyID : String ) {
        val listMyData = Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
        val jsonTrim = jsonData.trim()

        // The payload may be a JSON array or a single object; a single object is wrapped into a
        // one-element list so both shapes are stored the same way.
        val notifications = if(jsonTrim.startsWith("[")) {
            val listType = Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
            val adapter = mMoshi.adapter<List<usmcOkiLibertyNotification>>(listType)
            // A JSON null decodes to an empty list, so nothing is stored.
            adapter.fromJson(jsonData) ?: emptyList()
        } else {
            val adapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)
            // Single notification: wrap into list
            listOfNotNull(adapter.fromJson(jsonData))
        }

        if (!notifications.isNullOrEmpty()) {
            notifications.forEach { notification ->
                if (notification.mId != "0") {
                    NotificationStorage.saveNotification(this, notification)
                }
            }
        }
    }

    fun convertLongToTime(time: Long): String {
        val date = Date(time)
        // Uses the default locale and time zone, so 0L in UTC gives "Jan 01, 1970 00:00".
        val format = SimpleDateFormat("MMM dd, yyyy HH:mm" )
        return format.format(date)
    }

    fun convertLongToNotificationKeyID(time: Long): String {
        val date = Date(time)
        // Second resolution in the default time zone, so 0L in UTC gives "19700101 00:00:00", and
        // two times within the same second give the same key.
        val format = SimpleDateFormat("yyyyMMdd HH:mm:ss")
        return format.format(date)
    }

    /**
     * Returns null both for an invalid pattern and for text that does not match it, so callers
     * cannot tell the two apart.
     */
    fun String.toDate(pattern: String = "MM/dd/yy"): Date? {
        val format = try {
            SimpleDateFormat(pattern)
        } catch (e: IllegalArgumentException) {
            null
        }
        return format?.let {
            try {
                it.parse(this)
            } catch (e: ParseException) {
                null
            }
        }
    }

    @Throws(IOException::class)
    private fun saveNotification(newNotification: usmcOkiLibertyNotification) {
        val file = File(filesDir, notification_data_file)
        val listType = Types.newParameterizedType(
            List::class.java,
            usmcOkiLibertyNotification::class.java
        )
        val adapter = mMoshi.adapter<List<usmcOkiLibertyNotification>>(listType)

        val currentList = if (file.exists()) {
            val jsonString = file.readText()
            // An empty file or a literal "[]" skips parsing and starts from a new list.
            if (jsonString.isNotEmpty() && jsonString != "[]") {
                try {
                    adapter.fromJson(jsonString)?.toMutableList() ?: mutableListOf()
                } catch (e: Exception) {
                    e.printStackTrace()
                    mutableListOf() // Return an empty, mutable list in case of error
                }
            } else {
                mutableListOf() // Return an empty, mutable list if file is empty
            }
        } else {
            mutableListOf() // Return an empty, mutable list if file doesn't exist
        }

        // Check for duplicates
        if (currentList.any { it.mId == newNotification.mId }) {
            return
        }

        currentList.add(newNotification)
        val jsonString = adapter.toJson(currentList)
        // The whole list is rewritten on each save, so the cost grows with the number of stored
        // notifications.
        file.writeText(jsonString)
    }

    /**
     * Truncates toward zero and uses the system density, not the activity's: at density 2.75, 10
     * dp gives 27 px.
     */
    fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

    // Applies the margins after layout, only when the view sits in a ConstraintLayout
    fun View.setConstraintMarginsSafe(leftDp: Int = 0, topDp: Int = 0, rightDp: Int = 0, bottomDp: Int = 0) {
        // Posting delays the change until the view has been laid out, so layoutParams is set by
        // its parent; other parent types are left unchanged.
        post {
            val params = layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.setMargins(leftDp.dpToPx(), topDp.dpToPx(), rightDp.dpToPx(), bottomDp.dpToPx())
                // Reassigning layoutParams is what makes the new margins take effect.
                layoutParams = params
                requestLayout()
            }
        }
    }

    private fun myExistingFunctionToDisplay(events: List<usmcOkiLibertyEvent>) {
    }

    private fun setupListView() {
    }

    class Canvass(context: Context) : View(context) {

        override fun onDraw(canvas: Canvas) {
            // Alpha 0 leaves the background transparent behind the bar.
            canvas.drawColor(Color.argb(0, 255, 255, 255))
            val w = width
            val paint = Paint()
            paint.setARGB(255, 131, 5, 5)
            // draw the bar
            canvas.drawRect(0F, 300F, w.toFloat(), 39F, paint)
        }
    }

}
