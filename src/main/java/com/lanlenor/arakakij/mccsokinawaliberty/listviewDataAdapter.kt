/*
 * Shows a list of usmcOkiLibertyEvent rows in a RecyclerView. For most titles each row is an event
 * card with a thumbnail, a title, short info and a location. When mContentTitle is
 * "Notifications", each row is a subscription row whose switch stores a boolean per topic in
 * SharedPreferences and subscribes or unsubscribes Firebase Messaging topics. Rows whose mId is
 * "0" are section headers. getItemViewType and isHeader set the shared flag
 * forNotificationSubscriptionSectionHeader, which getHeaderLayout, onCreateViewHolder and the
 * ViewHolder constructor then read, so those calls depend on the row examined just before them.
 * The click handler and the binder share subscription_status, an in-memory list of per-topic
 * "0"/"1" states. updateData swaps in new rows through a DiffUtil result and scrolls back to the
 * top.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * mDataItem is the list that every binder, click handler and header method indexes. mContentTitle
 * selects the mode: it is compared case-sensitively with "Notifications" in most places, but
 * lowercased in the when blocks, so a title such as "notifications" is treated as a subscription
 * list only in onClick.
 */
class listviewDataAdapter(var mContentTitle: String,
                          var mSelectedCategory: String,
                          var mItemClickListener: ItemClickListener,
                          var mFontAwesome: Typeface,
                          var mDataItem: List<usmcOkiLibertyEvent>,
                          var mPref: SharedPreferences,
                          var mAppNotificationEnabled: Boolean) : RecyclerView.Adapter<listviewDataAdapter.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {
    /**
     * In this class it is assigned only by updateData, so it stays null until the first updateData
     * call.
     */
    var mDataClone: List<usmcOkiLibertyEvent>? = null
    private var items: List<usmcOkiLibertyEvent> = mDataItem
    /**
     * The four view types are header 0, item 1, link 2 (a row that opens subcategories) and
     * section header 3.
     */
    private val itemType = 1
    private val linkType = 2
    private var headerType: Int = 0
    // Category headers of a Notifications list have their own layout and so their own view type
    private val sectionHeaderType = 3
    /**
     * Holds the result for the last row examined by getItemViewType or isHeader, not a per-row
     * value. Reading it is only meaningful right after one of those calls on the row in question.
     */
    var forNotificationSubscriptionSectionHeader: Boolean = false
    var global = Global()
    /**
     * Each entry pairs a topic title with "0" (off) or "1" (on). Entries are appended the first
     * time a topic is bound or clicked and are never removed here. Indices captured into listeners
     * therefore stay valid, even after updateData replaces the rows.
     */
    var subscription_status: MutableList<usmcOkiLibertySubscriptionStatus> = mutableListOf()
    private interface ViewHolderInterface {
        fun update(item: usmcOkiLibertyEvent)
    }
    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks its
     * screen uses. onSubscriptionStateChanged receives the switch state after the change.
     */
    open interface ItemClickListener {
        fun onListItemClick(listItem: usmcOkiLibertyEvent) {}
        fun onShowNotificationSubCategories(listItem: usmcOkiLibertyEvent) {}
        fun onSubscriptionStateChanged(listItem: usmcOkiLibertyEvent, isChecked: Boolean) {}
    }

    /**
     * One holder class serves every layout. Only the views belonging to the inflated layout are
     * looked up, and the rest stay null. isHeader and isLink come from onCreateViewHolder, and the
     * header branch reads the shared flag at construction time.
     */
    inner class ViewHolder (itemView: View, isHeader: Boolean, isLink: Boolean) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var swSubscriptionStatus: SwitchMaterial? = null
        var sectionHeader: TextView? = null
        var hfSubscriptionSubCategory: TextView? = null
        var tvSubscriptionSubCategoryTitle: TextView? = null
        var btnMore: Button? = null
        var hfSubscriptionCategory: TextView? = null
        var tvSubscriptionTitle: TextView? = null
        var imgThum: ImageView? = null
        var tvTitle: TextView? = null
        var tvInfo: TextView? = null
        var tvInstallations: TextView? = null
        init {
            // This lookup runs for every layout; in layouts without this id, findViewById returns
            // null and the field stays null.
            swSubscriptionStatus = itemView.findViewById(R.id.subscription_status)
            if (isHeader) {
                if (mContentTitle == "Notifications") {
                    if (forNotificationSubscriptionSectionHeader){
                        // The flag was set by the getItemViewType call that produced this view
                        // type. A category header (flag true) and a message header use different
                        // title views.
                        sectionHeader = itemView.findViewById<View>(R.id.tv_cardview_section_title) as TextView
                    }
                    else {
                        sectionHeader = itemView.findViewById<View>(R.id.tv_cardview_msg_header) as TextView
                    }
                }
                else {
                    // Only these six titles bind a sectionHeader for a header holder; for any
                    // other title, sectionHeader stays null.
                    when (mContentTitle.lowercase()) {
                        "mccs","smp", "food trucks", "worship service", "tours+", "mccs bowling"-> { sectionHeader = itemView.findViewById<View>(R.id.tv_cardview_section_title) as TextView }
                    }
                }
            }
            else {
                if (mContentTitle == "Notifications") {
                    if (isLink) {
                        hfSubscriptionSubCategory = itemView.findViewById(R.id.subscription_type)
                        tvSubscriptionSubCategoryTitle = itemView.findViewById(R.id.subscription_category)
                        btnMore = itemView.findViewById(R.id.btn_more)
                        btnMore?.typeface = mFontAwesome
                        // Link rows are dimmed to half opacity when app notifications are off, but
                        // they still get the click listener, so taps keep opening subcategories.
                        if (mAppNotificationEnabled)
                            itemView.alpha = 1.0f
                        else
                            itemView.alpha = 0.5f
                        itemView.setOnClickListener(this)
                    }
                    else {
                        // When notifications are off, plain subscription rows look up the same
                        // views but register no click listener, so tapping the row does nothing.
                        if (mAppNotificationEnabled) {
                            hfSubscriptionCategory = itemView.findViewById<View>(R.id.subscription_type) as TextView
                            tvSubscriptionTitle = itemView.findViewById<View>(R.id.subscription_category) as TextView
                            swSubscriptionStatus = itemView.findViewById(R.id.subscription_status)
                            itemView.setOnClickListener(this)
                        }
                        else {
                            hfSubscriptionCategory = itemView.findViewById<View>(R.id.subscription_type) as TextView
                            tvSubscriptionTitle = itemView.findViewById<View>(R.id.subscription_category) as TextView
                            swSubscriptionStatus = itemView.findViewById(R.id.subscription_status)
                        }
                    }
                }
                else {
                    // These casts throw if list_item_event lacks any of these ids, so the layout
                    // must keep all four.
                    imgThum = itemView.findViewById<View>(R.id.iv_icon) as ImageView
                    tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
                    tvInfo = itemView.findViewById<View>(R.id.tv_info) as TextView
                    tvInstallations = itemView.findViewById<View>(R.id.tv_installations) as TextView
                    // The listed titles hide the installations line and give the thumbnail a grey
                    // backing with a one-pixel inset. Every title, listed or not, still receives
                    // the click listener.
                    when (mContentTitle.lowercase()) {
                        "mccs","smp", "food trucks", "worship service", "tours+","mccs bowling"-> {
                            tvInstallations?.visibility = View.GONE
                            imgThum?.setBackgroundColor(Color.parseColor("#eaeaea"))
                            imgThum?.setPadding(1,1,1,1)
                            itemView.setOnClickListener(this)
                        }
                        else -> itemView.setOnClickListener(this)
                    }
                }
            }
        }

        /**
         * adapterPosition can be NO_POSITION (-1) while the adapter is updating; such a tap is
         * ignored. Clicks for titles not listed in the when are ignored too.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // "mccs bowling" gets the same callback as the other event titles; it is just listed
            // on its own line.
            when (mContentTitle.lowercase()) {
                "mccs","smp", "food trucks","worship service", "tours+" -> mItemClickListener.onListItemClick(mDataItem[adapterPosition])
                "mccs bowling" -> mItemClickListener.onListItemClick(mDataItem[adapterPosition])
                "notifications" -> {
                    // A row with subcategories opens its sub-list and returns before any switch or
                    // status change.
                    if (mDataItem[adapterPosition].mSubCategories != null) {
                        mItemClickListener.onShowNotificationSubCategories(mDataItem[adapterPosition])
                        return
                    }

                    // A linear search leaves index at the matching entry or at -1. For example,
                    // with three entries and no match, index reaches 2 on the last entry and is
                    // reset to -1; an empty list never enters the loop and also leaves -1.
                    val mTopic = mDataItem[adapterPosition].mEventName!!
                    var index = -1
                    for (status in subscription_status) {
                        index++
                        if (status.mSubscriptionTitle == mTopic) {
                            break
                        }
                        else {
                            // if this is the last entry
                            if (index == (subscription_status.count() - 1)) {
                                index = -1
                            }
                        }
                    }
                    // A topic with no entry yet is appended with "0" and searched again. Because
                    // it was just appended, the second search finds it at the last position.
                    if (index < 0) {
                        val aStatus = usmcOkiLibertySubscriptionStatus()
                        aStatus.mSubscriptionTitle = mTopic
                        aStatus.mSubscriptionStatus = "0"
                        subscription_status.add(aStatus)
                        index = -1
                        for (status in subscription_status) {
                            index++
                            if (status.mSubscriptionTitle == mTopic) {
                                break
                            }
                            else {
                                // if this is the last entry
                                if (index == (subscription_status.count() - 1)) {
                                    index = -1
                                }
                            }
                        }
                    }
                    // The stored status is the opposite of the switch's current state, because the
                    // switch is flipped right after: a checked switch records "0" and an unchecked
                    // one records "1".
                    if (index >= 0) {
                        if (swSubscriptionStatus!!.isChecked) {
                            subscription_status[index].mSubscriptionStatus = "0"
                        }
                        else {
                            subscription_status[index].mSubscriptionStatus = "1"
                        }
                    }
                    // checkedFlag ends up holding the switch state after the flip. setChecked also
                    // fires any OnCheckedChangeListener the binder attached to this switch.
                    var checkedFlag: Boolean = false
                    if (swSubscriptionStatus!!.isChecked) {
                        swSubscriptionStatus!!.setChecked(false)
                    }
                    else {
                        checkedFlag = true
                        swSubscriptionStatus!!.setChecked(true)
                    }
                    // The row is looked up by adapterPosition again here, so it reports the row
                    // the holder currently shows.
                    mItemClickListener.onSubscriptionStateChanged(mDataItem[adapterPosition], checkedFlag)
                }
            }
        }
    }

    /**
     * Walks backwards from itemPosition to the nearest header. For rows [header, a, b, header, c],
     * item 4 gives 3 and item 2 gives 0. With no header at or above the item, the result is
     * NO_POSITION, and that is the result for every row when mContentTitle is not "Notifications",
     * since isHeader only accepts that title. Each step calls isHeader with its side effects.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPosition = itemPosition
        var headerPosition = RecyclerView.NO_POSITION
        do {
            if (isHeader(itemPosition)) {
                headerPosition = itemPosition
                break
            }
            itemPosition -= 1
        } while (itemPosition >= 0)
        return headerPosition
    }

    /**
     * headerPosition is ignored. The layout follows whatever flag the last isHeader call left,
     * which, when called after getHeaderPositionForItem, is the flag for the header it found.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        if (forNotificationSubscriptionSectionHeader)
            return R.layout.cardview_subscription_section_header
        return R.layout.cardview_section_header
    }

    /**
     * Only rows with mId "0" are bound; for any other position this method changes nothing.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (mDataItem[headerPosition].mId == "0") {
            if (mContentTitle == "Notifications") {
                // A category header shows mEventCategory, bold and start-aligned; a message header
                // shows mEventName.
                if (forNotificationSubscriptionSectionHeader) {
                    var tvSectionTitle = header.findViewById<TextView>(R.id.tv_cardview_section_title)
                    tvSectionTitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    tvSectionTitle.text = mDataItem[headerPosition].mEventCategory.toString()
                    tvSectionTitle.setTypeface(null, Typeface.BOLD)
                }
                else
                    header.findViewById<TextView>(R.id.tv_cardview_msg_header).text = mDataItem[headerPosition].mEventName.toString()

            }
            else {
                val tv_msg_section_title = header.findViewById<TextView>(R.id.tv_cardview_section_title)
                tv_msg_section_title.text = mDataItem[headerPosition].mEventName.toString()
            }

            // For category headers, headerTitle is compared with mEventCategory but assigned
            // mEventLocation; for other headers it both compares with and stores mEventName.
            if (forNotificationSubscriptionSectionHeader) {
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(headerTitle, mDataItem[headerPosition].mEventCategory)) {
                    headerTitle = mDataItem[headerPosition].mEventLocation
                }
            }
            else {
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(headerTitle, mDataItem[headerPosition].mEventName)) {
                    headerTitle = mDataItem[headerPosition].mEventName
                }
            }
        }
    }
    /**
     * Written and compared only inside bindHeaderData.
     */
    private var headerTitle: String? = null

    /**
     * Only Notifications rows with mId "0" count as headers. Each call also sets the shared flag,
     * and for a category header it may issue an unsubscribe request, so every call from
     * getHeaderPositionForItem or the sticky decoration can repeat that request.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        if (mDataItem[itemPosition].mId == "0"
            && mContentTitle == "Notifications") {
            forNotificationSubscriptionSectionHeader = false
            if (mContentTitle == "Notifications"
                && TextUtils.isEmpty(mDataItem[itemPosition].mEventName)
                && !TextUtils.isEmpty(mDataItem[itemPosition].mEventCategory)) {
                forNotificationSubscriptionSectionHeader = true
                // this unsubscribes the wildcard topic of a top-level category header none of
                // whose topics is switched on
                val categoryTopic = mDataItem[itemPosition].mEventCategory.toString().toLowerCase(Locale.ROOT).replace(" ","")
                // The category topic is the lowercased category with spaces removed plus
                // "_wildcard"; for example, "Family Programs" gives "familyprograms_wildcard". It
                // is unsubscribed when no row in that category has its mEventName stored as true
                // in the preferences.
                if (mDataItem.none { it.mEventCategory == mDataItem[itemPosition].mEventCategory && mPref.getBoolean(it.mEventName, false) })
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(categoryTopic + "_wildcard")
            }
            return true
        }
        return false
    }

    /**
     * Header rows return headerType (0) for every content title, or sectionHeaderType (3) for a
     * category header of a Notifications list. The second mId "0" check can never be reached,
     * because the first one has already returned. Notification rows that have subcategories
     * return linkType (2), and all other rows return itemType (1).
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataItem[position].mId == "0") {
            // Sets the shared flag as a side effect, just before onCreateViewHolder runs for a
            // header of this type. RecyclerView caches holders by view type only, so each header
            // layout has its own view type.
            forNotificationSubscriptionSectionHeader = false
            if (mContentTitle == "Notifications"
                && TextUtils.isEmpty(mDataItem[position].mEventName)
                && !TextUtils.isEmpty(mDataItem[position].mEventCategory)) {
                forNotificationSubscriptionSectionHeader = true
            }
            getHeaderLayout(position)
            return if (forNotificationSubscriptionSectionHeader) sectionHeaderType else headerType
        }
        if (mDataItem[position].mId == "0") {
            if (mContentTitle.lowercase() == "mccs" ||
                mContentTitle.lowercase() == "smp" ||
                mContentTitle.lowercase() == "food trucks" ||
                mContentTitle.lowercase() == "worship service" ||
                mContentTitle.lowercase() == "tours+" ||
                mContentTitle.lowercase() == "mccs bowling") {
                return headerType
            }
        }
        // Link rows exist only in Notifications mode and are recognised by a non-null
        // mSubCategories.
        if (mContentTitle == "Notifications"
            && mDataItem[position].mSubCategories != null) {
            return linkType
        }
        return itemType
    }

    /**
     * In Notifications mode, the two header types inflate their own header layouts, linkType
     * inflates the subcategory layout and any other type inflates list_item_subscription. For
     * other titles, headerType inflates a section header layout (the subscription variant if the
     * shared flag is set) and any other type inflates list_item_event.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (mContentTitle == "Notifications") {
            if (viewType == headerType || viewType == sectionHeaderType) {
                if (viewType == sectionHeaderType) {
                    System.out.println("### forNotificationSubscriptionSectionHeader ###")
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_subscription_section_header, parent, false)
                    return ViewHolder(view, true, false)
                }
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_msg_header, parent, false)
                return ViewHolder(view, true, false)
            }
            if (viewType == linkType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_subscription_to_subcategory, parent, false)
                return ViewHolder(view, false, true)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_subscription, parent, false)
                return ViewHolder(view, false, false)
            }
        } else {
            if (viewType == headerType) {
                if (forNotificationSubscriptionSectionHeader) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_subscription_section_header, parent, false)
                    return ViewHolder(view, true, false)
                }
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_section_header, parent, false)
                return ViewHolder(view, true, false)
            }
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_event, parent, false)
            return ViewHolder(view, false, false)
        }
    }

    /**
     * Binds by view type rather than by mId. It is not the override, so RecyclerView's own binding
     * goes through onBindViewHolder, and this runs only where it is called directly. Out-of-range
     * positions are ignored.
     */
    fun onBindViewHolder_(holder: ViewHolder, listPosition: Int) {
        if (listPosition >= 0 && listPosition < mDataItem.size) {
            val data = mDataItem[listPosition]
            val viewType = getItemViewType(listPosition)
            when (viewType) {
                // A header returns after bindHeaderData only when its holder has a sectionHeader;
                // otherwise nothing is bound for that row.
                headerType, sectionHeaderType -> {
                    val header = holder.sectionHeader
                    header?.let {
                        // Set the title of the header
                        bindHeaderData(header, listPosition)
                        return
                    }
                }

                linkType -> {
                    holder.hfSubscriptionCategory?.text = data.mEventName
                    holder.tvSubscriptionSubCategoryTitle?.text = data.mEventLocation
                }

                itemType -> {
                    if (mContentTitle == "Notifications") {
                        // Reset the switch listener to avoid triggering the old one
                        holder.swSubscriptionStatus?.setOnCheckedChangeListener(null)
                        // A null name falls back to an empty topic key, which is then used both
                        // for the preference and for the topic calls.
                        val mTopic = data.mEventName ?: ""
                        val isNotifyOn = mPref.getBoolean(mTopic, false)
                        holder.swSubscriptionStatus?.isChecked = isNotifyOn

                        // Set a new listener
                        holder.swSubscriptionStatus?.setOnCheckedChangeListener { _, isChecked ->
                            // Update UI and state
                            mItemClickListener.onSubscriptionStateChanged(data, isChecked)
                            // The preference is written before the topic call, so the stored state
                            // follows the switch even if the subscribe or unsubscribe request
                            // later fails.
                            mPref.edit().apply {
                                putBoolean(mTopic, isChecked)
                                apply()
                            }
                            // Subscribe or unsubscribe based on switch state
                            if (isChecked) {
                                FirebaseMessaging.getInstance().subscribeToTopic(mTopic)
                            } else {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(mTopic)
                            }
                        }
                        // Asterisks are stripped from the displayed location only; the topic key
                        // stays the unmodified mEventName.
                        holder.tvSubscriptionTitle?.text = data.mEventLocation?.replace("*", "")
                        holder.hfSubscriptionCategory?.text = data.mEventName
                    }
                    else {
                        // Handle non-subscription content
                        holder.imgThum?.let{
                            imgThum ->
                            val imgPath = data.mEventThumbnailImgURL
                            if (imgPath.isNullOrEmpty()) {
                                imgThum.setImageResource(R.drawable.ega)
                            } else {
                                // The thumbnail is a square a quarter of the screen width; on a
                                // 1080 px wide screen that is 270, and the URL gets "&w=270"
                                // appended, which assumes the URL already carries a query string.
                                val screenWidth = holder.itemView.context.resources.displayMetrics.widthPixels / 4
                                val resizedImgPath = "$imgPath&w=$screenWidth"
                                // the internal image on the Chapels server is already sized
                                // so don't resize this image
                                val fixedImgPath = if (imgPath.startsWith("https://chapel-images.example/imgs/mcb_chapels"))
                                    imgPath else resizedImgPath
                                Picasso.get()
                                    .load(fixedImgPath)
                                    .resize(screenWidth, screenWidth)
                                    .centerCrop()
                                    .placeholder(R.drawable.bg_whatthehex)
                                    .error(R.drawable.mccs)
                                    .into(imgThum)
                            }
                        }
                        holder.tvTitle?.text = data.mEventName
                        holder.tvInfo?.text = getEventShortInfo(data)
                        holder.tvInstallations?.text = "${data.mEventLocation}\n"
                    }
                }
            }
        }
    }

    /**
     * The binder RecyclerView calls. Notification rows go through header, link, enabled and
     * disabled paths; every other title fills an event card. Positions outside mDataItem are
     * ignored.
     */
    override fun onBindViewHolder(holder: ViewHolder, listPosition: Int) {
        if (listPosition < 0 || listPosition >= mDataItem.size)
            return

        val data = mDataItem[listPosition]

        val eventShortInfo: String

        // This first listener only reports the change and captures listPosition, so it names the
        // row bound now. Enabled subscription rows replace it further down.
        if (mContentTitle == "Notifications") {
            holder.swSubscriptionStatus?.setOnCheckedChangeListener(null)
            holder.swSubscriptionStatus?.setOnCheckedChangeListener { compoundButton, isChecked ->
                mItemClickListener?.onSubscriptionStateChanged(mDataItem[listPosition], isChecked)
            }
        }

        // test for Header
        if (mDataItem[listPosition].mId == "0") {
            // bindHeaderData looks views up by id from the root of the header's view tree. Headers
            // return here, before any subscription logic.
            val header = holder.sectionHeader!!.rootView
            bindHeaderData(header, listPosition)
            return
        }

        if (mContentTitle == "Notifications") {
            // The topic name doubles as the SharedPreferences key for its on/off state.
            val mTopic = mDataItem[listPosition].mEventName
            var isNotifyOn = mPref.getBoolean(mTopic, false)

            var index = -1
            var status: String? = "?"

            for (findSubscription in subscription_status) {
                index++
                if (findSubscription.mSubscriptionTitle == mTopic) {
                    break
                } else {
                    // if this is the last entry
                    if (index == (subscription_status.count() - 1))
                        index = -1
                }
            }

            // A new entry gets "1" only when the preference key exists and is true; a missing key
            // or a false value gives "0".
            if (index < 0) {
                val add_status = usmcOkiLibertySubscriptionStatus()
                add_status.mSubscriptionTitle = mTopic
                add_status.mSubscriptionStatus = "0"
                if (mPref != null) {
                    if (mPref.contains(mTopic)) {
                        if (mPref.getBoolean(mTopic, false))
                            add_status.mSubscriptionStatus = "1"
                    }
                    else
                        add_status.mSubscriptionStatus = "0"
                }
                else
                    add_status.mSubscriptionStatus = "0"
                status = add_status.mSubscriptionStatus
                subscription_status.add(add_status)
                // After the append, index points at the new last entry, so the click listener
                // below never sees -1.
                index = -1
                for ((i, findSubscription) in subscription_status.withIndex()) {
                    if (findSubscription.mSubscriptionTitle == mTopic) {
                        index = i
                        break
                    }
                }
            } else {
                status = subscription_status[index].mSubscriptionStatus
            }

            // By the time the click listener fires, the switch has already toggled, so isChecked
            // is the new state. Turning a topic on subscribes both the topic and its category
            // wildcard, each twice, the second time with a logging listener. Turning it off
            // unsubscribes only the topic and leaves the wildcard as it is.
            holder.swSubscriptionStatus?.setOnClickListener(View.OnClickListener {
                if (holder.swSubscriptionStatus!!.isChecked) {
                    subscription_status[index!!]!!.mSubscriptionStatus = "1"
                    isNotifyOn = true
                } else {
                    subscription_status[index!!]!!.mSubscriptionStatus = "0"
                    isNotifyOn = false
                }
                status = subscription_status[index!!].mSubscriptionStatus
                val sharedPrefEdit = mPref!!.edit()
                // The category wildcard is that of the row bound to this holder.
                val st =
                    data.mEventCategory.toString()
                        .toLowerCase(Locale.ROOT)
                val cleanStr = st.replace(" ", "")
                // For example, category "Family Programs" gives "familyprograms_wildcard", the
                // same form isHeader unsubscribes.
                val maintopic = cleanStr + "_wildcard"
                if (isNotifyOn == true) {
                    sharedPrefEdit?.putBoolean(
                        subscription_status[index!!].mSubscriptionTitle,
                        true
                    )
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic(subscription_status[index!!].mSubscriptionTitle)
                    FirebaseMessaging.getInstance().subscribeToTopic(maintopic)
                    FirebaseMessaging.getInstance()
                        .subscribeToTopic(subscription_status[index!!].mSubscriptionTitle)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                println("@391 Successfully subscribed to topic: ${subscription_status[index!!].mSubscriptionTitle}")
                            } else {
                                println("@394 Failed to subscribe to topic: ${subscription_status[index!!].mSubscriptionTitle} >>> ${task.exception}")
                            }
                        }

                    FirebaseMessaging
                        .getInstance()
                        .subscribeToTopic(maintopic)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                println("@401 Successfully subscribed to topic: $maintopic")
                            } else {
                                println("@404 Failed to subscribe to topic: $maintopic >>> ${task.exception}")
                            }
                        }
                } else {
                    sharedPrefEdit?.putBoolean(
                        subscription_status[index!!].mSubscriptionTitle,
                        false
                    )
                    FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic(subscription_status[index!!].mSubscriptionTitle)
                }
                // apply() writes the preferences asynchronously and does not report failure.
                sharedPrefEdit?.apply()
            })

//            deal with subscription button for NON-CATEGORIES
            if ((mDataItem[listPosition].mEventName == mDataItem[listPosition].mEventLocation) &&
                (mDataItem[listPosition].mEventName == mDataItem[listPosition].mEventCategory) &&
                (mDataItem[listPosition].mEventLocation == mDataItem[listPosition].mEventCategory)) {
                // This is one of the Top Level Categories
                holder.itemView.setEnabled(false)
            } else {
                // Rows whose name, location and category are all equal are disabled above as
                // top-level categories. Every other row is re-enabled here, because a recycled
                // holder keeps the enabled state of the row it showed before.
                holder.itemView.setEnabled(true)
            }

            // Binding position 0 unsubscribes global.MOL_WILDCARD. It is subscribed again further
            // down when any later row binds with a stored "on" state, so this relies on row 0
            // binding before the others.
            if (listPosition == 0)
                FirebaseMessaging.getInstance().unsubscribeFromTopic(global.MOL_WILDCARD)

            // Link rows only receive their two texts. The switch and subscription logic below is
            // for plain topic rows.
            if (mDataItem[listPosition].mSubCategories != null) {
                holder.hfSubscriptionCategory?.text = mDataItem[listPosition].mEventName.toString()
                holder.tvSubscriptionSubCategoryTitle?.text = mDataItem[listPosition].mEventLocation.toString()
                // nothing else to do here
            }
            else {
                if (mAppNotificationEnabled){
                    holder.tvSubscriptionTitle?.text = mDataItem[listPosition].mEventLocation.toString().replace("*","")
                    holder.hfSubscriptionCategory?.text = mDataItem[listPosition].mEventName.toString()
                    // The topic key is the raw mEventName, as in the switch listeners, so what
                    // bind subscribes is what turning the switch off unsubscribes.
                    val mTopic = mDataItem[listPosition].mEventName!!
                    var gotStatus = false
                    // gotStatus becomes true only when the stored or tracked status for this topic
                    // is on.
                    if (index < 0) {
                        val add_status = usmcOkiLibertySubscriptionStatus()
                        add_status.mSubscriptionTitle = mTopic
                        if (mPref != null) {
                            if (mPref.contains(mTopic)) {
                                if (mPref.getBoolean(mTopic, false)) {
                                    add_status.mSubscriptionStatus = "1"
                                    gotStatus = true
                                }
                                else {
                                    add_status.mSubscriptionStatus = "0"
                                }
                            }
                            else {
                                add_status.mSubscriptionStatus = "0"
                            }
                        }
                        subscription_status.add(add_status)
                    }
                    else {
                        status = subscription_status[index!!].mSubscriptionStatus
                        if (status == "1") {
                            gotStatus = true
                        }
                    }

                    // Rows whose name equals their location skip the restore step and only get the
                    // listener and enabled state below.
                    if (mDataItem[listPosition].mEventName.toString() != mDataItem[listPosition].mEventLocation.toString()) {
                        if (mPref != null && mPref.contains(mTopic)) {
                            mPref.getBoolean(mTopic, false)
                        }
                        var sharedPrefEdit: SharedPreferences.Editor? = mPref.edit()
                        // The "*general" topic, matched case-insensitively, is not restored from
                        // stored state here; its switch keeps whatever state it already had.
                        if (mTopic.lowercase() != "*general") {
                            // Here is where the stored subscription state is applied
                            if (gotStatus) {
                                // setChecked runs while the listener installed at the start of
                                // this bind is still attached, so restoring the state can call
                                // onSubscriptionStateChanged.
                                holder.swSubscriptionStatus!!.setChecked(true)
                                // subscribe to the topic
                                FirebaseMessaging.getInstance().subscribeToTopic(mTopic)
                                sharedPrefEdit?.putBoolean(mTopic, true)
                                FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                                // the category wildcard topic enables/disables all topics
                                // of a category with a single topic
                                val st = mDataItem[listPosition].mEventCategory.toString().toLowerCase(Locale.ROOT)
                                // Same category wildcard form as in isHeader, e.g. "Family
                                // Programs" becomes "familyprograms_wildcard".
                                val categoryTopic = st.replace(" ", "") + "_wildcard"
                                FirebaseMessaging.getInstance().subscribeToTopic(categoryTopic)

                                FirebaseMessaging.getInstance().subscribeToTopic(mTopic)
                                    .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            println("@569 Successfully subscribed to topic: $mTopic")
                                        } else {
                                            println("@572 Failed to subscribe to topic: $mTopic >>> ${task.exception}")
                                        }
                                    }

                                FirebaseMessaging.getInstance().subscribeToTopic(categoryTopic)
                                    .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            println("@579 Successfully subscribed to topic: $categoryTopic")
                                        } else {
                                            println("@582 Failed to subscribe to topic: $categoryTopic >>> ${task.exception}")
                                        }
                                    }

                            } else {
                                holder.swSubscriptionStatus!!.setChecked(false)
                                // unsubscribe from the topic
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(mTopic)
                                sharedPrefEdit?.putBoolean(mTopic, false)
                            }
                            // Binding therefore also writes the restored state back to the
                            // preferences and re-sends the subscribe or unsubscribe request on
                            // every bind of this row.
                            sharedPrefEdit?.apply()

                        }
                    }

                    // Replaces the earlier listener for enabled rows. Turning the switch on
                    // subscribes the topic, global.MOL_WILDCARD and the category wildcard. Turning
                    // it off unsubscribes all three, then scans the list to subscribe again any
                    // that another row still needs.
                    holder.swSubscriptionStatus!!.setOnCheckedChangeListener { _ /* buttonView */, isChecked ->
                        val topicName = mDataItem[listPosition].mEventName
                        val isNotifyOn = isChecked
                        val sharedPrefEdit = mPref.edit()
                        val st = mDataItem[listPosition].mEventCategory.toLowerCase(Locale.ROOT)
                        val categoryTopic = st.replace(" ", "") + "_wildcard"
                        if (isNotifyOn) {
                            sharedPrefEdit?.putBoolean(topicName, true)
                            FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                            FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                            FirebaseMessaging
                                .getInstance()
                                .subscribeToTopic(categoryTopic)
                            FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                                .addOnCompleteListener { task -> task.isSuccessful }
                            FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                                .addOnCompleteListener { task -> task.isSuccessful }
                            FirebaseMessaging.getInstance().subscribeToTopic(categoryTopic)
                                .addOnCompleteListener { task -> task.isSuccessful }
                        } else {
                            sharedPrefEdit?.putBoolean(topicName, false)
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName)
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(global.MOL_WILDCARD)
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(categoryTopic)
                            // The scan keeps only the first other row (mId above zero) whose
                            // preference is on. For example, turning off A in category 1 while B
                            // in category 2 is on resubscribes MOL_WILDCARD at B, sets itemsFound
                            // to 1 and stops further checks, so a later category-1 row C that is
                            // on does not bring back category 1's wildcard.
                            var itemsFound = 0   // for override control of MOL_WILDCARD unsubscription
                            for (element: usmcOkiLibertyEvent in mDataItem) {
                                val elementText = element.mEventName.toString()
                                val ct = element.mEventCategory.toLowerCase(Locale.ROOT)
                                val catTopic = ct.replace(" ", "") + "_wildcard"
                                var idStr = element.mId
                                // mId must parse as an integer, because toInt throws for any other
                                // text.
                                if (idStr.toInt() > 0 && (elementText != topicName) && itemsFound == 0) {
                                    val isStillOn = mPref.getBoolean(elementText, false)
                                    if (isStillOn) {
                                        FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                                        itemsFound++
                                        if (categoryTopic == catTopic) {
                                            FirebaseMessaging.getInstance().subscribeToTopic(catTopic)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Re-enables the controls, since a recycled holder may come from a disabled
                    // row.
                    holder.swSubscriptionStatus!!.isEnabled = true
                    holder.swSubscriptionStatus!!.setAlpha(1.0f)
                    holder.tvSubscriptionTitle!!.isEnabled = true
                    holder.hfSubscriptionCategory!!.isEnabled = true
                }
                else {
                    holder.tvSubscriptionTitle?.text = mDataItem[listPosition].mEventLocation.toString().replace("*","")
                    holder.hfSubscriptionCategory?.text = mDataItem[listPosition].mEventName.toString()
                    if (mDataItem[listPosition].mId != "-1") {
                        // This lookup key is the name with surrounding whitespace trimmed, e.g. "
                        // Foo " looks up "Foo". The enabled path uses the name as it is.
                        val mTopic = mDataItem[listPosition].mEventName.trimStart().toString().trimEnd().toString()
                        if (mPref.getBoolean(mTopic, false)==true) {
                            holder.swSubscriptionStatus?.isChecked = true
                        } else {
                            holder.swSubscriptionStatus?.isChecked = false
                        }
                    }
                    // With notifications off, switches still show the stored state but are
                    // disabled, half transparent and drawn in a muted text colour. Rows with mId
                    // "-1" keep whatever switch state the recycled holder had.
                    holder.swSubscriptionStatus?.isEnabled = false
                    holder.swSubscriptionStatus?.setAlpha(0.5f)
                    holder.tvSubscriptionTitle!!.isEnabled = false
                    holder.hfSubscriptionCategory!!.isEnabled = false
                    holder.tvSubscriptionTitle!!.setTextColor(Color.parseColor("#55070707"))
                    holder.hfSubscriptionCategory!!.setTextColor(Color.parseColor("#55070707"))
                }
            }
        } else {
            //    general dialog list as part of display dialog
            val eThumb = data.mEventThumbnailImgURL
            if (eThumb.toString().length == 0) {
                holder.imgThum?.setImageResource(R.drawable.ega)
            } else {
                val displayMetrics = holder.itemView.context.resources.displayMetrics
                // The same quarter-width square as in onBindViewHolder_, e.g. 270 px on a 1080 px
                // screen, appended as the "w" query parameter.
                val thumbSize = displayMetrics.widthPixels / 4
                val resizedImgPath = "$eThumb&w=$thumbSize"
                // the internal image on the Chapels server is already sized
                // so don't resize this image
                val fixedImgPath = if (eThumb!!.startsWith("https://chapel-images.example/imgs/mcb_chapels"))
                    eThumb else resizedImgPath
                // The placeholder shows while loading and the error drawable replaces it on
                // failure. The image is scaled to the square and then center-cropped.
                Picasso.get().load(fixedImgPath)
                    .resize(thumbSize, thumbSize)
                    .centerCrop()
                    .placeholder(R.drawable.bg_whatthehex)
                    .error(R.drawable.mccs)
                    .into(holder.imgThum)
            }
            holder.tvTitle?.text = data.mEventName.toString()

            //         define routine to build the "short info" section for this list item
            //         the initial entries are handled the same for all dialog calls
            eventShortInfo = getEventShortInfo(data)
            holder.tvInfo?.text = eventShortInfo
            holder.tvInstallations?.text = "${data.mEventLocation}\n"
        }
    }

    /**
     * Builds the info line: the program (skipping a literal "null"), the POC on a new line unless
     * already contained, then the times unless the start time is "00:00". For program "Bowling",
     * POC "Desk", 10:00 to 12:00, the result is "Bowling\nDesk\n10:00 - 12:00".
     */
    fun getEventShortInfo(data: usmcOkiLibertyEvent): String {
        var eventShortInfo = ""
        if (data.mEventProgram != null && data.mEventProgram!!.isNotEmpty()
            && data.mEventProgram.toString().lowercase() != "null") {
            eventShortInfo = data.mEventProgram.toString()
        }

        if (data.mEventPOC != null && data.mEventPOC!!.isNotEmpty()) {
            // The containment check keeps the POC from being repeated when the program text
            // already includes it.
            if (eventShortInfo.indexOf(data.mEventPOC.toString()) < 0) {
                if (eventShortInfo != "") eventShortInfo += "\n"
                eventShortInfo += "${data.mEventPOC}\n"
            }
        }

        // these items are handled the same for all dialog calls
        if (data.mEventStartTime != null &&
            data.mEventStartTime!!.isNotEmpty() &&
            data.mEventStartTime != null &&
            data.mEventStartTime!!.isNotEmpty() &&
            data.mEventStartTime.toString() == "00:00" &&
            data.mEventStartTime.toString() == "00:00") {
            // no times are shown for a "00:00" start time
        } else {
            // " - " is added whenever the text is non-empty, so an end time without a start time
            // still follows a dash after the program or POC.
            if (data.mEventStartTime != null &&
                data.mEventStartTime!!.isNotEmpty()) {
                eventShortInfo += data.mEventStartTime
            }
            if (data.mEventEndTime != null &&
                data.mEventEndTime!!.isNotEmpty()) {
                if (eventShortInfo != "") eventShortInfo += " - "
                eventShortInfo += data.mEventEndTime
            }
        }

        // special handling by individual dialog calls start here
        when (mContentTitle.lowercase()) {
            "worship service" -> {
                // Worship rows discard everything above and show installation, then program on a
                // new line, then " @" and the start time, e.g. "Camp X\nMass @09:00". An empty
                // installation leaves the text starting with a newline.
                eventShortInfo = ""
                if (data.mEventInstallation != null &&
                    data.mEventInstallation!!.isNotEmpty()
                    && data.mEventInstallation.toString().lowercase() != "null") {
                    eventShortInfo += "${data.mEventInstallation}"
                }
                if (data.mEventProgram != null &&
                    data.mEventProgram!!.isNotEmpty()
                    && data.mEventProgram.toString().lowercase() != "null") {
                    eventShortInfo += "\n${data.mEventProgram}"
                }
                if (data.mEventStartTime != null
                    && data.mEventStartTime!!.isNotEmpty()
                    && data.mEventStartTime.toString().lowercase() != "null") {
                    eventShortInfo += " @${data.mEventStartTime}"
                }
            }
        }
        return eventShortInfo
    }

    /**
     * Every binder bounds-checks positions against this same size.
     */
    override fun getItemCount(): Int {
        return mDataItem.size
    }

    /**
     * Has no bounds check, so an index outside mDataItem throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): usmcOkiLibertyEvent {
        return mDataItem[position]
    }

    // swap in new data and notify the adapter
    fun updateData(newData: List<usmcOkiLibertyEvent>, recyclerView: RecyclerView) {
        // The diff must be computed against the old list before it is replaced; computing it
        // afterwards would compare the new list with itself and dispatch no changes.
        val diffResult = DiffUtil.calculateDiff(
            EventsDiffCallback(this.mDataItem, newData)
        )
        // A mutable copy of newData becomes the single list behind mDataItem, mDataClone and
        // items. subscription_status is kept, so topic states tracked under earlier rows carry
        // over.
        val newList = newData.toMutableList()
        this.mDataItem = newList
        this.mDataClone = newList
        this.items = newList
        // Dispatching after the swap means the rebinds it triggers read the new rows.
        diffResult.dispatchUpdatesTo(this)
        // Each update returns the list to its first row.
        recyclerView.scrollToPosition(0)
    }
}
