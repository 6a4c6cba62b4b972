package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.FirebaseMessaging

import java.util.Locale

class listviewTranslationsDataAdapter(
    mContentTitle: String,
    mItemClickListener: ItemClickListener,
    mBtnClickListener: BtnClickListener,
    mFontAwesome: Typeface,
    mDataItem: List<usmcOkiLibertyEvent>,
    mCanTalk: Boolean) : RecyclerView.Adapter<listviewTranslationsDataAdapter.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {
    var forSectionHeader: Boolean = false
    private var headerTitle: String? = null
    // Click listener for list items
    interface ItemClickListener {
        fun onTranslationItemClick(mDataItem: usmcOkiLibertyEvent)
    }
    // Click listener for the play button
    interface BtnClickListener {
        fun onPlayItemClick(mDataItem: usmcOkiLibertyEvent)
    }
    // Properties initialised from the constructor arguments
    var mContentTitle: String = mContentTitle
    var mItemClickListener: ItemClickListener = mItemClickListener
    var mBtnClickListener: BtnClickListener = mBtnClickListener
    var mFontAwesome: Typeface = mFontAwesome
    var mDataItem: List<usmcOkiLibertyEvent> = mDataItem
    var mDataClone: List<usmcOkiLibertyEvent>? = null
    var mCanTalk: Boolean = mCanTalk
    private var items: List<usmcOkiLibertyEvent> = mDataItem
    private val itemType = 1
    private val linkType = 2

    // StickyHeader interface: layout used for section headers
    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.cardview_section_header
    }

    private var headerType: Int = 0

    override fun isHeader(itemPosition: Int): Boolean {
        // A row whose mId is "0" is treated as a section row rather than a sentence throughout
        // this adapter.
        val isSectionRow = mDataItem[itemPosition].mId == "0"
        var wildcardTopic: String
        if (isSectionRow && mContentTitle == "Translations") {
            forSectionHeader = false
            // A letter header has a category and no sentence.
            if (mContentTitle == "Translations" && TextUtils.isEmpty(mDataItem[itemPosition].mEventName) && !TextUtils.isEmpty(mDataItem[itemPosition].mEventCategory)) {
                forSectionHeader = true
                wildcardTopic = mDataItem[itemPosition].mEventCategory.toString().lowercase(Locale.ROOT)
                // Example: category "Bus Stop" gives the topic "busstop_wildcard".
                wildcardTopic = wildcardTopic.replace(" ","") + "_wildcard"
                FirebaseMessaging.getInstance().unsubscribeFromTopic(wildcardTopic)
            }
            return true
        }
        return false
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (mDataItem[headerPosition].mId == "0") {
            if (mContentTitle == "Translations" && forSectionHeader) {
                val tvTitle = header.findViewById(R.id.tv_cardview_section_title) as TextView
                tvTitle.text = mDataItem[headerPosition].mEventCategory.toString()
            }
            if (forSectionHeader) {
                // headerTitle is only stored here; the caller's header view is changed solely by
                // the "Translations" branch above.
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(headerTitle,items[headerPosition].mEventCategory)) {
                    headerTitle = items[headerPosition].mEventCategory
                }
            } else {
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(headerTitle,items[headerPosition].mEventCategory)) {
                    headerTitle = items[headerPosition].mEventName
                }
            }
        }
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var i = itemPosition
        do {
            // isHeader can return true only for rows whose mId is "0" while mContentTitle is
            // "Translations", so other lists walk back to index 0 and get -1.
            if (isHeader(i)) {
                return i
            }
            i -= 1
        } while (i >= 0)
        // NO_POSITION means no header row exists at or above itemPosition.
        return RecyclerView.NO_POSITION
    }

    override fun getItemViewType(position: Int): Int {
        var viewType = itemType
        if (mDataItem[position].mId == "0") {
            // forSectionHeader is shared by every row, so its value is whatever the most recent
            // header-row call left, and onCreateViewHolder and onBindViewHolder read that value.
            forSectionHeader = false
            if (mContentTitle == "Translations") {
                forSectionHeader = true
            }
            getHeaderLayout(position)
            // headerType is 0 and itemType is 1, so view type 0 marks section rows.
            viewType = headerType
        } else if (mDataItem[position].mId == "0") {
            viewType = headerType
        }
        return viewType
    }

    private interface ViewHolderInterface {
        fun update(item: usmcOkiLibertyEvent)
    }

    // Define ViewHolder for handling objects from currentItem
    inner class ViewHolder(itemView: View, isHeader: Boolean, isLink: Boolean) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var sectionHeader: TextView? = null
        var btnPlay: TextView? = null
        var tvEng: TextView? = null
        var tvJpn: TextView? = null
        var tvHelper: TextView? = null

        init {
            if (isHeader) {
                sectionHeader = itemView.findViewById<View>(R.id.tv_cardview_section_title) as TextView
            } else {
                btnPlay = itemView.findViewById<View>(R.id.btn_play_icon) as TextView
                tvEng = itemView.findViewById<View>(R.id.tv_eng) as TextView
                tvJpn = itemView.findViewById<View>(R.id.tv_jpn) as TextView
                tvHelper = itemView.findViewById<View>(R.id.tv_helper) as TextView
                // The play button text is rendered in the icon typeface; when mCanTalk is false
                // the button stays in the layout but is hidden.
                btnPlay!!.typeface = mFontAwesome
                if (!mCanTalk) { btnPlay!!.visibility = View.INVISIBLE }
            }
            // Header rows get no click handler, so only sentence rows report taps.
            if (!isHeader) { itemView.setOnClickListener(this) } }

        override fun onClick(v: View?) {
            // adapterPosition can be NO_POSITION (-1) while an update is pending; such a tap is
            // ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (mDataItem[adapterPosition].mId != "0") {
                mItemClickListener.onTranslationItemClick(mDataItem[adapterPosition])
            } else v!!.isEnabled = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == headerType) {
            if (forSectionHeader) {
                var header = LayoutInflater.from(parent.context).inflate(R.layout.cardview_section_header, parent, false)
                ViewHolder(header, true, false)
            } else {
                var header = LayoutInflater.from(parent.context).inflate(R.layout.cardview_msg_header, parent, false)
                ViewHolder(header, true, false)
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_translation, parent, false)
            ViewHolder(view, false, true)
        }
    }

    // Update contents of the itemView to reflect item at the given position
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mDataItem[position].mId != "0") {
            // Bind the data to the views in the list_item_translation.xml
            val engSentence = mDataItem[position].mEventName.toString()
            val jpnSentence = mDataItem[position].mEventLocation.toString()
            val helperText = mDataItem[position].mEventLocationBldg.toString()
            holder.tvEng!!.text = engSentence
            holder.tvJpn!!.text = jpnSentence
            holder.tvHelper!!.text = helperText
            // Set a click listener on the play button
            holder.btnPlay!!.setOnClickListener {
                // The row's position is read at the tap, so a list change without a rebind still
                // plays this row's item; a tap while the adapter is updating is ignored.
                if (holder.adapterPosition != RecyclerView.NO_POSITION)
                    mBtnClickListener.onPlayItemClick(mDataItem[holder.adapterPosition])
            }
            val layoutParams = holder.itemView.layoutParams
            // 205 is a raw pixel height, not dp, so the on-screen size changes with screen
            // density.
            layoutParams.height = (205)
            holder.itemView.layoutParams = layoutParams
        } else {
            if (!forSectionHeader) {
                // Header holders leave btnPlay null; only a sentence holder has a button to hide.
                holder.btnPlay?.visibility = View.INVISIBLE
                holder.itemView.isEnabled = false
            } else {
                // rootView is the root of the attached view tree, and once the row is attached
                // that can be larger than the header card.
                val header = holder.sectionHeader!!.rootView
                bindHeaderData(header, position)
            }
        }
    }

    // Return the size of dataItem for use by the RecyclerView
    override fun getItemCount(): Int {
        return mDataItem.size
    }

    // Returns the item at the given position
    fun getItem(position: Int): usmcOkiLibertyEvent {
        return mDataItem[position]
    }

    // Function getEventShortInfo creates combined info string from various elements of the data item
    fun getEventShortInfo(data: usmcOkiLibertyEvent): String {
        // Creating combined strings
        var infoText = if (!data.mEventStartTime.isNullOrEmpty()) {
            data.mEventStartTime.toString()
        } else {
            ""
        }
        if (!data.mEventEndTime.isNullOrEmpty()) {
            if (infoText != "")
                infoText += " - "
            infoText += data.mEventEndTime
        }
        // Values stored as the literal text "null" in any letter case are also skipped.
        if (!data.mEventProgram.isNullOrEmpty() && data.mEventProgram.toString().lowercase() != "null") {
            if (infoText != "")
                infoText += ", "
            infoText += data.mEventProgram
        }
        // Example: start "10:00", end "12:00", program "Tour", location "Gym" gives "10:00 -
        // 12:00, Tour\nGym".
        if (infoText != "") {
            infoText += "\n"
        }
        if (!data.mEventLocation.isNullOrEmpty()) {
            infoText += data.mEventLocation
        }
        return infoText
    }

    // "updateData" function is used to update contents of the dataset via DiffUtil
    fun updateData(newData: List<usmcOkiLibertyEvent>, recyclerView: RecyclerView) {
        // The diff must be computed against the old list before mDataItem is replaced.
        val diffResult = DiffUtil.calculateDiff(EventsDiffCallback(mDataItem, newData))
        mDataItem = newData.toMutableList()
        // mDataClone, items and mDataItem all end up referring to one copied list.
        mDataClone = mDataItem
        items = mDataItem
        diffResult.dispatchUpdatesTo(this)
        // The list is always scrolled back to the top after an update.
        recyclerView.scrollToPosition(0)
    }
}
