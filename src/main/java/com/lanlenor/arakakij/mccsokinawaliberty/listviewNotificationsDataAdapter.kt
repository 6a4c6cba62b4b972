/*
 * Shows notifications as a mix of header rows and detail rows, and passes a tapped detail row up
 * to the listener. An item whose mId is "0" is a header. The view type decides both which layout
 * is inflated and which views the holder looks up. Detail subtitles are built from the
 * notification's ID. The adapter edits the list it was given in place, and removeAt returns what
 * remains as JSON.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor's list is held by reference, so every change made here also shows in the
 * caller's list.
 */
class listviewNotificationsDataAdapter(
    private val mItemClickListener: ItemClickListener,
    private val mNotificationItems: MutableList<usmcOkiLibertyNotification>
) : RecyclerView.Adapter<listviewNotificationsDataAdapter.ViewHolder>() {

    fun updateData(newList: List<usmcOkiLibertyNotification>) {
        // Clears and refills the same list object rather than replacing it, then redraws every
        // row.
        mNotificationItems.clear()
        mNotificationItems.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Wraps the array as a list view and hands it to updateData.
     */
    fun applyItems(items: Array<usmcOkiLibertyNotification>) = updateData(items.asList())

    /**
     * Returns the live list, not a copy; changing it directly bypasses the adapter's change
     * notifications.
     */
    fun getAllItems(): MutableList<usmcOkiLibertyNotification> = mNotificationItems
    override fun getItemCount(): Int = mNotificationItems.size

    override fun getItemViewType(position: Int): Int {
        return if (mNotificationItems[position].mId == "0") {
            1 // Header
        } else {
            0 // Details
        }
    }

    // This method creates the ViewHolder and inflates the appropriate layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutView = when (viewType) {
            1 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_msg_header, parent, false)
            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_notification, parent, false)
        }
        // The header flag tells the holder which views exist in the inflated layout, so it binds
        // only those.
        return ViewHolder(layoutView, viewType == 1)
    }

    // assign data elements to UI elements
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val notification = mNotificationItems[position]

        when (getItemViewType(position)) {
            1 -> { // Header
                // A header with a blank title and the placeholder date text is shown empty, with
                // both its row and its label transparent.
                if (notification.mNotificationTitle.isNullOrBlank() &&
                    notification.mNotifcationDateTime.toString() == "Jan 01, 1900 00:00"
                ) {
                    viewHolder.sectionHeader?.text = ""
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
                    viewHolder.sectionHeader?.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    viewHolder.sectionHeader?.text = "${notification.mNotificationTitle}\n${notification.mNotifcationDateTime}"
                }
            }

            0 -> { // Details
                viewHolder.tvTitle?.text = notification.mNotificationTitle ?: ""
                // A missing ID becomes "", which is too short to parse, so the subtitle is left
                // blank.
                viewHolder.tvSubtitle?.text = getNotificationPublishDtFromID(notification.mId ?: "")


            }
        }
    }

    // ViewHolder Class
    // grab all the view elements from the list layout
    inner class ViewHolder(itemView: View, isHeader: Boolean) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvTitle: TextView? = null
        var tvSubtitle: TextView? = null
        var tvIcon: TextView? = null
        var sectionHeader: TextView? = null

        init {
            if (isHeader) {
                // Header holders get no click listener, so taps on headers are never reported.
                sectionHeader = itemView.findViewById(R.id.tv_cardview_msg_header)
            } else {
                tvTitle = itemView.findViewById(R.id.notification_title)
                tvSubtitle = itemView.findViewById(R.id.notification_subtitle)
                tvIcon = itemView.findViewById(R.id.tv_icon)
                // The row and each of its labels share one handler, so a tap anywhere on the row
                // gives the same result.
                itemView.setOnClickListener(this)
                tvTitle?.setOnClickListener(this)
                tvSubtitle?.setOnClickListener(this)
                tvIcon?.setOnClickListener(this)
            }
        }

        // When itemView in RecyclerView is clicked, triggers onClick
        override fun onClick(v: View?) {
            // getOrNull skips the click when the position is -1 or no longer inside the list.
            val clickedItem = mNotificationItems.getOrNull(adapterPosition)
            if (clickedItem != null) {
                mItemClickListener.onNotificationItemClick(clickedItem)
            }
        }
    }

    // Removes an item from the RecyclerView by index and returns the remaining items as JSON.
    fun removeAt(index: Int): String {
        // An index outside the list changes nothing and returns "[]".
        if (index in 0 until mNotificationItems.size) {
            mNotificationItems.removeAt(index)
            notifyItemRemoved(index)

            return try {
                // The Kotlin reflection factory lets Moshi serialize the Kotlin data class without
                // generated adapters.
                val coder = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val type = Types.newParameterizedType(
                    MutableList::class.java,
                    usmcOkiLibertyNotification::class.java
                )
                val jsonAdapter = coder.adapter<MutableList<usmcOkiLibertyNotification>>(type)
                jsonAdapter.toJson(mNotificationItems)
            } catch (excep: Exception) {
                // If serialization fails, the item stays removed but the caller gets "[]".
                Log.e("listviewNotificationsDataAdapter", "Error serializing notifications: ${excep.message}")
                "[]"
            }
        }
        return "[]"
    }

    // This converts mNotificationID into Notification Date
    private fun getNotificationPublishDtFromID (NotificationID: String): String {
        // The first 12 characters are read as yyyyMMddHHmm. For example, "199912312359" is rebuilt
        // as "12/31/1999 23:59" and, in an English locale, returns "23:59, December 31, 1999".
        if (NotificationID.length < 12) { return "" } // provide blank string if NotificationID is too short to hold a date
        val dateTimeStrYear = NotificationID.substring(0,4)
        val dateTimeStrMonth = NotificationID.substring(4,6)
        val dateTimeStrDay = NotificationID.substring(6,8)
        val dateTimeStrHour = NotificationID.substring(8,10)
        val dateTimeStrMin = NotificationID.substring(10,12)

        val publishTime = "$dateTimeStrHour:$dateTimeStrMin"

        val dateStr = "$dateTimeStrMonth/$dateTimeStrDay/$dateTimeStrYear $publishTime"
        // The month name follows the device's default locale.
        val sdateFmt = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
        // The time comes straight from the ID's digits, while the date goes through Date parsing
        // and is then reformatted.
        return "${publishTime}, ${sdateFmt.format(Date(dateStr))}"

    }

    // Interface to pass click event up to the listener
    interface ItemClickListener {
        fun onNotificationItemClick(mDataItem: usmcOkiLibertyNotification)
    }
}
