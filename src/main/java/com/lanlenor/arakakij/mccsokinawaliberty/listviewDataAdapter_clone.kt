/*
 * Shows event records in a RecyclerView, either as event cards with thumbnails or, when the
 * content title is exactly "Notifications", as subscription rows whose switches map to Firebase
 * Cloud Messaging topics. Rows with mId "0" act as headers: getItemViewType picks a view type,
 * onCreateViewHolder inflates the matching layout, and the ViewHolder init looks up the views that
 * layout needs. The adapter also serves the sticky-header decoration through isHeader,
 * getHeaderPositionForItem, getHeaderLayout and bindHeaderData. These calls share the
 * forNotificationSubscriptionSectionHeader flag, which each sets or reads for the row it last
 * looked at, so their call order decides which header layout is used. Switch states live in three
 * places at once: the subscription_status cache, SharedPreferences booleans keyed by event name,
 * and topic subscriptions for the event name, its category wildcard and global.MOL_WILDCARD.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * The whole display mode comes from mContentTitle: the exact string "Notifications" gives
 * subscription rows, and a lowercase match against six known titles turns on section-header
 * styling and click forwarding for event rows.
 */
class listviewDataAdapter_clone(
    var mContentTitle: String,
    var mSelectedCategory: String,
    var mItemClickListener: ItemClickListener,
    var mFontAwesome: Typeface,
    var mDataItem: List<usmcOkiLibertyEvent>,
    var mHeaderLabel: TextView,
    var mPref: SharedPreferences,
    var mAppNotificationEnabled: Boolean
) : RecyclerView.Adapter<listviewDataAdapter_clone.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {
    /**
     * This follows mDataItem, so after updateData header titles in bindHeaderData are read from
     * the new list.
     */
    private val items: List<usmcOkiLibertyEvent> get() = mDataItem
    /**
     * Supplies MOL_WILDCARD, the master topic that binding and the switch listener subscribe to
     * and that binding position 0 unsubscribes from.
     */
    var global = Global()

    /**
     * View-type codes from getItemViewType, compared in onCreateViewHolder: 0 plain header, 1
     * ordinary row, 2 row with subcategories, 3 category-only notification header.
     */
    private val linkType = 2
    private val itemType = 1
    private var headerType = 0
    private val sectionHeaderType = 3
    /**
     * Cache of switch states keyed by mSubscriptionTitle, which is the event name, holding "1" for
     * on and "0" for off; entries are appended on first bind or click and never removed.
     */
    var subscription_status = mutableListOf<usmcOkiLibertySubscriptionStatus>()
    /**
     * Last header title written by bindHeaderData.
     */
    private var headerTitle: String? = null
    /**
     * Set by getItemViewType and isHeader for the row they last examined, then read by
     * onCreateViewHolder, the ViewHolder init, getHeaderLayout and bindHeaderData to choose
     * between the category-only section header and the plain header; a read therefore reflects
     * whichever row was checked most recently.
     */
    var forNotificationSubscriptionSectionHeader: Boolean = false
    /**
     * Callbacks fired from ViewHolder.onClick: event rows of the six known titles call
     * onListItemClick, notification rows with subcategories call onShowNotificationSubCategories,
     * and other notification rows call onSubscriptionStateChanged.
     */
    interface ItemClickListener {
        // default no-op implementations, so listeners only override what they need
        fun onListItemClick(mDirectoryItem: usmcOkiLibertyEvent) {}
        fun onShowNotificationSubCategories(mDirectoryItem: usmcOkiLibertyEvent){}
        /**
         * isChecked is the state onClick has just set on the switch, not the state before the tap.
         */
        fun onSubscriptionStateChanged(mDirectoryItem: usmcOkiLibertyEvent, isChecked: Boolean){}
    }

    private interface ViewHolderInterface {
        fun update(item: usmcOkiLibertyEvent)
    }
    /**
     * Fills the pinned header view; rows whose mId is not "0" leave it untouched. For
     * Notifications the text view id depends on the shared flag, which isHeader sets for this row
     * when it is called on it. Other titles put mEventName in the section title, and the six known
     * titles also copy a non-empty name into mHeaderLabel, which lives outside the list.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (mDataItem[headerPosition].mId == "0"){
            when {
                mContentTitle == "Notifications" -> {
                    if (forNotificationSubscriptionSectionHeader) {
                        val ctitle = header.findViewById<TextView>(R.id.tv_cardview_section_title)
                        // Category headers are left-aligned and bold; nothing here resets these
                        // settings, so they stay on the view for later binds.
                        ctitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        ctitle.text = mDataItem[headerPosition].mEventCategory.toString()
                        ctitle.setTypeface(null, Typeface.BOLD)
                    }else{
                        val ctitle = header.findViewById<TextView>(R.id.tv_cardview_msg_header)
                        ctitle.text = mDataItem[headerPosition].mEventName.toString()
                    }
                }
                else -> {
                    val ctitle = header.findViewById<TextView>(R.id.tv_cardview_section_title)
                    ctitle.text = mDataItem[headerPosition].mEventName.toString()
                    // The lowercase comparison makes the match case-insensitive, e.g. "MCCS
                    // Bowling" matches "mccs bowling".
                    if (mContentTitle.lowercase(Locale.ROOT) == "mccs" || mContentTitle.lowercase(Locale.ROOT) == "smp" || mContentTitle.lowercase(Locale.ROOT) == "food trucks" || mContentTitle.lowercase(Locale.ROOT) == "worship service" || mContentTitle.lowercase(Locale.ROOT) == "tours+" || mContentTitle.lowercase(Locale.ROOT) == "mccs bowling") {
                        // An empty name leaves the label as it was, so it keeps the last non-empty
                        // header name shown.
                        if (mDataItem[headerPosition].mEventName!="") {
                            mHeaderLabel.text = mDataItem[headerPosition].mEventName
                        }
                    }
                }
            }
            if (forNotificationSubscriptionSectionHeader) {
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(
                        headerTitle,
                        items[headerPosition].mEventCategory
                    )
                ) {
                    headerTitle = items[headerPosition].mEventLocation
                }
            }else{
                // Because the assignment happens only when the value differs, headerTitle equals
                // mEventName after this branch either way.
                if (TextUtils.isEmpty(headerTitle) || !TextUtils.equals(
                        headerTitle,
                        items[headerPosition].mEventName
                    )
                ) {
                    headerTitle = items[headerPosition].mEventName
                }
            }
        }
    }

    /**
     * Walks backward from itemPosition, itemPosition included, to the nearest row that isHeader
     * accepts, and returns -1 when none lies at or above it. Example: with headers at 0 and 5,
     * item 7 checks 7, 6, 5 and returns 5. Each step calls isHeader, which can change the shared
     * flag and can send an unsubscribe request.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var i = itemPosition
        do {
            if (this.isHeader(i)) {
                return i
            }
            i -= 1
        } while (i >= 0)

        return -1
    }

    /**
     * The layout comes from the shared flag alone; headerPosition is not consulted, so the result
     * follows whichever row last set the flag.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        if (forNotificationSubscriptionSectionHeader){
            return R.layout.cardview_subscription_section_header
        }else{
            return R.layout.cardview_section_header
        }
    }



    /**
     * Only Notifications rows with mId "0" count as headers, so other titles get no sticky header
     * from the decoration. As a side effect it clears the shared flag, then sets it again for a
     * category-only header (empty name, non-empty category), where it may also unsubscribe the
     * category wildcard.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        var isHeaderRow = (mDataItem[itemPosition].mId == "0" && mContentTitle=="Notifications")
        if (isHeaderRow) {
            forNotificationSubscriptionSectionHeader = false
            if ((mContentTitle=="Notifications") && (TextUtils.isEmpty(mDataItem[itemPosition].mEventName)) && !TextUtils.isEmpty(mDataItem[itemPosition].mEventCategory)){
                forNotificationSubscriptionSectionHeader = true
                // The category is lowercased, its spaces are removed and "_wildcard" is appended,
                // e.g. "Base Events" becomes "baseevents_wildcard"; every place that builds a
                // category wildcard uses the same rule, so the names match.
                val mTopic = mDataItem[itemPosition].mEventCategory.toString().lowercase(Locale.ROOT).replace(" ", "")+"_wildcard"
                // This runs every time the decoration asks whether the row is a header, so the
                // category wildcard topic is dropped only while no topic of that category is on.
                if (mDataItem.none { it.mId != "0" && it.mEventCategory.lowercase(Locale.ROOT).replace(" ", "") + "_wildcard" == mTopic && mPref.getBoolean(it.mEventName, false) })
                    // The request is sent again on every matching call, and its result is not
                    // observed.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(mTopic)
            }
        }
        return isHeaderRow
    }

    /**
     * Inflates the layout for the view type. Header layouts also depend on the shared flag at call
     * time, which getItemViewType sets for the row it last examined.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        if (mContentTitle=="Notifications") {
            // Both header types share this branch; the flag, not the type, picks the layout.
            if (viewType == headerType || viewType == sectionHeaderType) {
                val view =
                    if (forNotificationSubscriptionSectionHeader) {
                        LayoutInflater.from(parent.context).inflate(R.layout.cardview_subscription_section_header, parent, false)

                    }else{
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.cardview_msg_header,
                            parent,
                            false
                        )
                    }

                // This is a viewholder for the header row
                holder = ViewHolder(view, isHeader = true, isLink = false)
            }else{
                when (viewType) {
                    linkType -> {
                        // Rows with subcategories get a layout with a "more" button instead of a
                        // switch.
                        val mView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_subscription_to_subcategory, parent, false)
                        holder = ViewHolder(mView, isHeader = false, isLink = true)
                    }
                    else-> {
                        val mView =
                            LayoutInflater.from(parent.context).inflate(R.layout.list_item_subscription, parent, false)
                        holder = ViewHolder(mView, isHeader = false, isLink = false)
                    }
                }
            }
        }else{
            // Outside Notifications, getItemViewType and isHeader only ever clear the flag, so the
            // plain section header is the layout inflated here while the title stays the same.
            if (viewType == headerType) {
                val mView =
                    if (forNotificationSubscriptionSectionHeader) {
                        LayoutInflater.from(parent.context).inflate(R.layout.cardview_subscription_section_header, parent, false)

                    }else{
                        LayoutInflater.from(parent.context).inflate(R.layout.cardview_section_header, parent, false)

                    }


                holder = ViewHolder(mView, isHeader = true, isLink = false)
            }
            else{
                // Every non-header row for these titles uses the event card layout.
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_event, parent, false)
                holder = ViewHolder(mView, isHeader = false, isLink = false)
            }
        }
        return holder
    }
    /**
     * Rows with mId "0" return from the first branch for every title. After that, Notifications
     * rows with a non-null mSubCategories become link rows and everything else is an ordinary row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataItem[position].mId == "0" -> {
                forNotificationSubscriptionSectionHeader = false
                if ((mContentTitle=="Notifications") && (TextUtils.isEmpty(mDataItem[position].mEventName)) && !TextUtils.isEmpty(mDataItem[position].mEventCategory)){
                    forNotificationSubscriptionSectionHeader = true
                }
                // Only getHeaderLayout's side-free result is computed here. The return value is
                // discarded. Category-only headers get their own view type, so a holder inflated
                // for one header layout is never recycled for the other.
                getHeaderLayout(position)
                // Example: a Notifications row with mId "0", an empty name and category "Housing"
                // returns 3; the same row with a name returns 0, as does any mId "0" row under
                // another title.
                if (forNotificationSubscriptionSectionHeader) sectionHeaderType else headerType
            }
            mDataItem[position].mId == "0" && (mContentTitle.lowercase(Locale.ROOT) == "mccs"
            || mContentTitle.lowercase(Locale.ROOT) == "smp"
            || mContentTitle.lowercase(Locale.ROOT) == "food trucks"
                    || mContentTitle.lowercase(Locale.ROOT) == "worship service"
                    || mContentTitle.lowercase(Locale.ROOT) == "tours+"
                    || mContentTitle.lowercase(Locale.ROOT) == "mccs bowling") -> {
                headerType
            }
            // A non-null but empty mSubCategories still makes a link row.
            mContentTitle == "Notifications" && mDataItem[position].mSubCategories != null -> {
                linkType
            }
            else -> {
                itemType
            }
        }
    }

    /**
     * Headers are bound through bindHeaderData, Notifications rows get switch or link binding, and
     * all other rows get event card binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mDataItem[position].mId == "0") {
            // bindHeaderData looks its text view up by id from this root, so the header holder's
            // sectionHeader has to have been found at creation.
            val headerView = holder.sectionHeader!!.getRootView()
            bindHeaderData(headerView, position)
        } else {
            if (mContentTitle == "Notifications") {
                // The event name is used as the preference key, the Firebase topic and the
                // subscription_status title.
                val mTopic = mDataItem[position].mEventName
                // toggleState starts from the stored preference; the click listener below captures
                // it and changes it.
                var toggleState = mPref.getBoolean(mTopic, false)
                var toggleValue = "?"
                var toggleIndex = -1
                var i = 0
                // Linear search for the cached entry; toggleIndex stays -1 when this title has not
                // been cached yet.
                for (item in subscription_status) {
                    if (item.mSubscriptionTitle == mTopic) {
                        toggleIndex = i
                        break
                    }
                    i++
                }
                // First time this title is seen: a cache entry is added with "1" only when the
                // preference key exists and is true.
                if (toggleIndex < 0){
                    val subscriptionStatus = usmcOkiLibertySubscriptionStatus()
                    subscriptionStatus.mSubscriptionTitle = mTopic
                    subscriptionStatus.mSubscriptionStatus = "0"
                    //we need to set the value according to the store pref values
                    if (mPref != null && mPref.contains(mTopic)) {
                        if (mPref.getBoolean(mTopic, false)){
                            subscriptionStatus.mSubscriptionStatus = "1"
                        }
                    }else {
                        subscriptionStatus.mSubscriptionStatus = "0"
                    }
                    toggleValue = subscriptionStatus.mSubscriptionStatus
                    subscription_status.add(subscriptionStatus)

                    // No earlier entry matched, so this search stops at the entry just appended,
                    // the last index; with three entries before it, the result is 3.
                    i = 0
                    for (item in subscription_status) {
                        if (item.mSubscriptionTitle == mTopic) {
                            break
                        }
                        i++
                    }
                    toggleIndex = i
                }else{
                    toggleValue = subscription_status[toggleIndex].mSubscriptionStatus
                }

                // The click listener captures toggleIndex, toggleState and position from this
                // bind. The switch also gets an on-checked-change listener further down, and a tap
                // on the switch reaches both.
                if (holder != null && holder.swSubscriptionStatus != null) {
                    holder.swSubscriptionStatus!!.setOnClickListener { view ->
                        if (holder.swSubscriptionStatus!!.isChecked){
                            //keep the new state in subscription_status so it survives a refresh
                            subscription_status[toggleIndex].mSubscriptionStatus = "1"
                            toggleState = true
                        }else{
                            subscription_status[toggleIndex].mSubscriptionStatus = "0"
                            toggleState = false
                        }
                        toggleValue = subscription_status[toggleIndex].mSubscriptionStatus

                        // Store the new state in the editor
                        val prefEditor = mPref.edit()
                        // The category wildcard is built from the row bound at this position.
                        val mCatTopic = mDataItem[position].mEventCategory.toString().lowercase(Locale.ROOT).replace(" ", "")+"_wildcard"
                        //set the preference value and assign to the category wildcard topic
                        // so if any one of the topics get selected we get a message
                        if(toggleState) {
                            // Turning on stores true under the title and subscribes to the title
                            // topic and the category wildcard; each subscription is requested
                            // twice, the second time with a listener that prints the outcome.
                            prefEditor.putBoolean(subscription_status[toggleIndex].mSubscriptionTitle, true)
                            FirebaseMessaging.getInstance().subscribeToTopic(subscription_status[toggleIndex].mSubscriptionTitle)
                            FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic)

                            FirebaseMessaging.getInstance().subscribeToTopic(subscription_status[toggleIndex].mSubscriptionTitle)
                                .addOnCompleteListener { task ->
                                    var msg = "@391 Successfully subscribed to topic: ${subscription_status[toggleIndex].mSubscriptionTitle}"
                                    // The outcome is only printed; a failed subscription leaves
                                    // the stored preference true.
                                    if(!task.isSuccessful) {
                                        msg = "@394 Failed to subscribe to topic: ${subscription_status[toggleIndex].mSubscriptionTitle} >>> ${task.exception}"
                                    }
                                    println(msg)
                                }
                            FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic)
                                .addOnCompleteListener { task ->
                                    var msg = "@401 Successfully subscribed to topic: $mCatTopic"
                                    if(!task.isSuccessful) {
                                        msg = "@404 Failed to subscribe to topic: ${mCatTopic} >>> ${task.exception}"
                                    }
                                    println(msg)
                                }

                        }else{
                            prefEditor.putBoolean(subscription_status[toggleIndex].mSubscriptionTitle, false)
                            //the category wildcard topic stays subscribed
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(subscription_status[toggleIndex].mSubscriptionTitle)
                        }
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later getBoolean calls already see the new value.
                        prefEditor.apply()
                    }
                }
                // A row whose name, location and category are all equal is shown disabled, e.g.
                // all three "General". The flag is set both ways because holders are reused.
                if (mDataItem[position].mEventName == mDataItem[position].mEventLocation &&
                    mDataItem[position].mEventName == mDataItem[position].mEventCategory &&
                    mDataItem[position].mEventLocation == mDataItem[position].mEventCategory
                    ){
                    holder.itemView.isEnabled = false
                }else{
                    holder.itemView.isEnabled = true
                }
                // Reached only when position 0 is a non-header Notifications row, and repeated on
                // every rebind of that row.
                if (position == 0){
                    //remove the master wildcard subscription automatically
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(global.MOL_WILDCARD)
                }
                if (mDataItem[position].mSubCategories!=null) {//show items with subcategories differently
                    if (holder != null && holder.hfSubscriptionCategory != null) {
                        holder.hfSubscriptionCategory!!.setText("${mDataItem[position].mEventName.toString()}")
                    }
                    // Link rows show the location as the subtitle; views that the holder did not
                    // look up are skipped by the null checks.
                    if (holder != null && holder.tvSubscriptionSubCategoryTitle != null) {
                        holder.tvSubscriptionSubCategoryTitle!!.setText("${mDataItem[position].mEventLocation.toString()}")
                    }
                }else {
                    if (mAppNotificationEnabled) {//notifications enabled: the switches are active
                        if (holder != null && holder.tvSubscriptionTitle != null) {
                            // Asterisks are removed from the shown location only; the keys still
                            // use the raw event name.
                            holder.tvSubscriptionTitle!!.setText(mDataItem[position].mEventLocation.toString().replace("*",""))
                        }
                        if (holder != null && holder.hfSubscriptionCategory != null) {
                            holder.hfSubscriptionCategory!!.setText("${mDataItem[position].mEventName.toString()}")
                        }

                        // preference key and topic: the event name, as the listeners and the click
                        // handler use it
                        val mTopic = mDataItem[position].mEventName

                        if (toggleIndex < 0){
                            val subscriptionStatus = usmcOkiLibertySubscriptionStatus()
                            subscriptionStatus.mSubscriptionTitle = mTopic
                            //we need to set the value according to the store pref values
                            if (mPref != null && mPref.contains(mTopic)) {
                                if (mPref.getBoolean(mTopic, false)){
                                    subscriptionStatus.mSubscriptionStatus = "1"
                                    toggleState = true
                                }else{
                                    subscriptionStatus.mSubscriptionStatus = "0"
                                    toggleState = false
                                }
                            }else {
                                subscriptionStatus.mSubscriptionStatus = "0"
                                toggleState = false
                            }
                            subscription_status.add(subscriptionStatus)
                        }else{
                            // The cached value decides the switch: "1" means checked, and anything
                            // else means unchecked.
                            toggleValue = subscription_status[toggleIndex].mSubscriptionStatus
                            toggleState = toggleValue == "1"
                        }
                        // Rows whose name equals their location skip this sync. For the others,
                        // except "*general" in any letter case, the switch, the topic
                        // subscriptions and the stored preference are all forced to match
                        // toggleState.
                        if (mDataItem[position].mEventName.toString() != mDataItem[position].mEventLocation.toString()){
                            if (mPref != null && mPref.contains(mTopic)) {
                                mPref.getBoolean(mTopic, false)
                            }
                            val editor = mPref.edit()
                            if (mTopic.lowercase(Locale.ROOT) != "*general") {
                                // A listener left from an earlier bind on a recycled holder is
                                // dropped first, so setting the checked state does not reach it.
                                holder.swSubscriptionStatus!!.setOnCheckedChangeListener(null)
                                if (toggleState) {
                                    // Setting the checked state happens before the new listener is
                                    // attached below. This keeps the listener from this bind from
                                    // firing.
                                    holder.swSubscriptionStatus!!.setChecked(true)
                                    // When on, every bind requests the title, master wildcard and
                                    // category wildcard subscriptions again and rewrites true, so
                                    // the master wildcard dropped when position 0 is bound comes
                                    // back once an enabled row is bound.
                                    FirebaseMessaging.getInstance().subscribeToTopic(mTopic)
                                    editor.putBoolean(mTopic, true)
                                    FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                                    val mCatTopic = mDataItem[position].mEventCategory.toString().lowercase(Locale.ROOT).replace(" ", "") + "_wildcard"
                                    FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic)
                                    FirebaseMessaging.getInstance().subscribeToTopic(mTopic)
                                        .addOnCompleteListener { task ->
                                            var msg = "@569 Successfully subscribed to topic: $mTopic"
                                            if (!task.isSuccessful) {
                                                msg =
                                                    "@572 Failed to subscribe to topic: $mTopic >>> ${task.exception}"
                                            }
                                            println(msg)
                                        }
                                    FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic)
                                        .addOnCompleteListener { task ->
                                            var msg = "@579 Successfully subscribed to topic: $mCatTopic"
                                            if (!task.isSuccessful) {
                                                msg =
                                                    "@582 Failed to subscribe to topic: ${mCatTopic} >>> ${task.exception}"
                                            }
                                            println(msg)
                                        }
                                } else {
                                    // When off, every bind unsubscribes the title topic and stores
                                    // false; the wildcards are left alone here.
                                    holder.swSubscriptionStatus!!.setChecked(false)
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(mTopic)
                                    editor.putBoolean(mTopic, false)
                                }
                                editor.apply()
                            }
                        }

                        if (holder != null && holder.swSubscriptionStatus != null) {
                            // This listener uses the raw event name as the key, as the bind above
                            // does.
                            holder.swSubscriptionStatus!!.setOnCheckedChangeListener { compoundButton, state ->
                                val mTopic_clean = mDataItem[position].mEventName

                                // Store the new state in the editor
                                val prefEditor = mPref.edit()

                                var toggleIndex = -1
                                for ((index, item) in subscription_status.withIndex()) {
                                    if (item.mSubscriptionTitle == mTopic_clean) {
                                        toggleIndex = index
                                        break
                                    }
                                }
                                val mCatTopic = mDataItem[position].mEventCategory.lowercase(Locale.ROOT).replace(" ", "")+"_wildcard"
                                //set the preference value and assign to the category wildcard topic
                                // so if any one of the topics get selected we get a message
                                if(state) {
                                    // Turning on stores true and subscribes the title, the master
                                    // wildcard and the category wildcard, each requested twice.
                                    prefEditor.putBoolean(mTopic_clean, true)
                                    FirebaseMessaging.getInstance().subscribeToTopic(mTopic_clean)
                                    FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                                    FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic)

                                    FirebaseMessaging.getInstance().subscribeToTopic(mTopic_clean)
                                        .addOnCompleteListener { task ->
                                            task.isSuccessful
                                        }
                                    FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD).addOnCompleteListener { task ->
                                        task.isSuccessful
                                    }
                                    FirebaseMessaging.getInstance().subscribeToTopic(mCatTopic).addOnCompleteListener { task ->
                                        task.isSuccessful
                                    }
                                    prefEditor.apply()
                                }else{
                                    // Turning off drops all three topics at once, then the loop
                                    // below subscribes again to the wildcards that other enabled
                                    // topics still need.
                                    prefEditor.putBoolean(mTopic_clean, false)

                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(mTopic_clean)
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(global.MOL_WILDCARD)
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(mCatTopic)
                                    prefEditor.apply()
                                    //if another topic is still enabled, subscribe to the master wildcard again,
                                    //and to the category wildcard when it shares this category
                                    var remove = false
                                    // Example: C in category "Y" is turned off while A in "X" and
                                    // B in "Y" are on, in that order. A subscribes the master
                                    // wildcard again and sets remove; B skips the master call,
                                    // matches "y_wildcard", subscribes it again and returns. With
                                    // no other enabled topic, all three topics stay unsubscribed.
                                    val mSize = mDataItem.size
                                    for (i in 0 until mSize) {
                                        val mLTopic_clean =
                                            mDataItem[i].mEventName.toString()
                                        val mLCatTopic =
                                            mDataItem[i].mEventCategory.lowercase(Locale.ROOT)
                                                .replace(" ", "") + "_wildcard"
                                        // Every mId reached here has to parse as an Int. Ids "0"
                                        // and "-1" fail the greater-than-zero test, and the topic
                                        // being turned off is skipped by its name.
                                        if (mDataItem[i].mId.toInt() > 0 && mLTopic_clean != mTopic_clean && mPref.getBoolean(mLTopic_clean, false)) {
                                            if (!remove) FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)

                                            // The category wildcard is restored only for an
                                            // enabled topic in the same category. The master
                                            // wildcard is restored once, and `remove` marks that;
                                            // later matches are still searched for this category.
                                            if (mCatTopic == mLCatTopic) {
                                                FirebaseMessaging.getInstance().subscribeToTopic(mLCatTopic)
                                                return@setOnCheckedChangeListener
                                            }
                                            remove = true
                                        }
                                    }
                                }

                            }//switch action
                        }

                        // Holders are reused, so the enabled state and alpha are set again here
                        // after the disabled branch may have dimmed them.
                        holder.swSubscriptionStatus!!.isEnabled = true
                        holder.swSubscriptionStatus!!.alpha = 1F
                        holder.tvSubscriptionTitle!!.isEnabled = true
                        holder.hfSubscriptionCategory!!.isEnabled = true
                    }else {//notifications disabled: show the stored states read-only
                        if (holder != null && holder.tvSubscriptionTitle != null) {
                            holder.tvSubscriptionTitle!!.text = mDataItem[position].mEventLocation.toString().replace("*","")
                        }
                        if (holder != null && holder.hfSubscriptionCategory != null) {
                            holder.hfSubscriptionCategory!!.text = mDataItem[position].mEventName.toString()
                        }
                        // Rows with mId "-1" keep whatever checked state the reused switch already
                        // had.
                        if (mDataItem[position].mId != "-1") {
                            // The key is the event name, as in the other branches.
                            if (mPref.getBoolean(mDataItem[position].mEventName, false)) {
                                holder.swSubscriptionStatus!!.setChecked(true)
                            } else {
                                holder.swSubscriptionStatus!!.setChecked(false)
                            }
                        }
                        // Disabled views ignore taps; the alpha and text colour dim the row.
                        holder.swSubscriptionStatus!!.isEnabled = false
                        holder.swSubscriptionStatus!!.alpha = 0.5F
                        holder.tvSubscriptionTitle!!.isEnabled = false
                        holder.hfSubscriptionCategory!!.isEnabled = false
                        holder.tvSubscriptionTitle!!.setTextColor(Color.parseColor("#55070707"))
                        holder.hfSubscriptionCategory!!.setTextColor(Color.parseColor("#55070707"))
                    }
                }
            }else{
                val imagePath: String? = mDataItem[position].mEventThumbnailImgURL
                // An empty path shows the bundled fallback image instead of loading.
                if (imagePath.toString().length == 0) {
                    if (holder != null && holder.imgThum != null) {
                        holder.imgThum!!.setImageResource(R.drawable.ega)
                    }
                }else{
                    // The thumbnail is a quarter of the screen width on each side. Example: a 1080
                    // px wide screen gives a 270 x 270 centre-cropped image, and "&w=270" is
                    // appended to the path.
                    val displaymetrics: DisplayMetrics = holder.itemView.context.resources.displayMetrics
                    val width = displaymetrics.widthPixels
                    Picasso.get()
                        .load(imagePath+"&w="+width/4)
                        .resize(width/4, width/4)
                        .centerCrop()
                        .placeholder(R.drawable.bg_whatthehex)
                        .error(R.drawable.mccs)
                        .into(holder.imgThum)
                }

                if (holder != null && holder.tvTitle != null) {
                    holder.tvTitle!!.text = mDataItem[position].mEventName.toString()
                }

                // The info text comes from getEventShortInfo and may contain line breaks.
                val shortInfo: String = getEventShortInfo(mDataItem[position])
                if (holder != null && holder.tvInfo != null) {
                    holder.tvInfo!!.text = shortInfo
                }

                if (holder != null && holder.tvInstallations != null) {
                    // The trailing newline adds an empty line under the location.
                    holder.tvInstallations!!.text = "${mDataItem[position].mEventLocation}\n"
                }

            }
        }

    }

    /**
     * Builds the info text: the program (skipping the literal "null"), then the POC followed by a
     * newline, then start and end times joined by " - ". Example: program "Bingo", POC "Club",
     * start "18:00" and end "20:00" give "Bingo\nClub\n18:00 - 20:00".
     */
    fun getEventShortInfo(data: usmcOkiLibertyEvent): String {
        var info = ""
        if (data.mEventProgram != null && data.mEventProgram.toString().isNotEmpty() && data.mEventProgram.toString().lowercase(Locale.ROOT) != "null") {
            info += data.mEventProgram
        }
        if (data.mEventPOC != null && data.mEventPOC.toString().isNotEmpty()) {
            // A POC already contained in the text is not added again, e.g. program "Club night"
            // with POC "Club".
            if (info.indexOf(data.mEventPOC.toString()) < 0) {
                if (info != "") {
                    info += "\n"
                }
                info += data.mEventPOC + "\n"
            }
        }
        // skip the times only when the start time is "00:00"
        if (data.mEventStartTime == null || data.mEventStartTime.toString().isEmpty() || data.mEventStartTime.toString() != "00:00") {
            if (data.mEventStartTime != null && data.mEventStartTime.toString().isNotEmpty()) {
                info += data.mEventStartTime
            }
            // With no start time, the end time follows whatever text came before, e.g. "Club\n -
            // 20:00".
            if (data.mEventEndTime != null && data.mEventEndTime.toString().isNotEmpty()) {
                if (info != "") {
                    info += " - "
                }
                info += data.mEventEndTime
            }
        }
        // For worship services the earlier text is thrown away. Example: installation "Camp A",
        // program "Mass" and start "09:00" give "Camp A\nMass @09:00"; with no installation the
        // result starts with a newline.
        if (mContentTitle.lowercase(Locale.ROOT) == "worship service"){
            info = ""
            if (data.mEventInstallation != null && data.mEventInstallation.toString().isNotEmpty() && data.mEventInstallation.toString().lowercase(Locale.ROOT)!="null") {
                info += data.mEventInstallation
            }
            if (data.mEventProgram != null && data.mEventProgram.toString().isNotEmpty() && data.mEventProgram.toString().lowercase(Locale.ROOT)!="null") {
                info += "\n"+data.mEventProgram
            }
            if (data.mEventStartTime != null && data.mEventStartTime.toString().isNotEmpty() && data.mEventStartTime.toString().lowercase(Locale.ROOT)!="null") {
                info += " @"+data.mEventStartTime
            }

        }

        return info
    }

    /**
     * Which views are looked up depends on isHeader, isLink, mContentTitle, the shared header flag
     * and mAppNotificationEnabled at creation time; fields that are not looked up stay null. The
     * holder itself is the click listener for the rows whose init registers it.
     */
    inner class ViewHolder (itemView: View, isHeader:Boolean, isLink:Boolean)  : RecyclerView.ViewHolder(itemView), View.OnClickListener   {
        var sectionHeader: TextView? = null
        var hfSubscriptionSubCategory: TextView? = null
        var tvSubscriptionSubCategoryTitle: TextView? = null
        var btnMore: Button? = null
        var hfSubscriptionCategory: TextView? = null
        var tvSubscriptionTitle: TextView? = null
        var swSubscriptionStatus: Switch? = null

        var imgThum: ImageView? = null
        var tvTitle: TextView? = null
        var tvInfo: TextView? = null
        var tvInstallations: TextView? = null

        init {
            // Header holders for titles other than Notifications and the six known titles keep
            // sectionHeader null.
            if (isHeader) {
                var csHeader = mContentTitle.lowercase(Locale.ROOT)
                if (mContentTitle=="Notifications"){
                    // Reads the same flag that onCreateViewHolder has just used to pick the
                    // layout, so the id looked up is one that the inflated layout contains.
                    if (forNotificationSubscriptionSectionHeader) {
                        sectionHeader = itemView.findViewById(R.id.tv_cardview_section_title)
                    }else{
                        sectionHeader = itemView.findViewById(R.id.tv_cardview_msg_header)
                    }
                }else{
                    when (csHeader) {
                        "mccs", "smp", "food trucks", "worship service", "tours+", "mccs bowling" -> sectionHeader =
                            itemView.findViewById(R.id.tv_cardview_section_title)
                    }
                }

            } else {
                if (mContentTitle=="Notifications"){
                    if (isLink){
                        hfSubscriptionSubCategory = itemView.findViewById(R.id.subscription_type)
                        tvSubscriptionSubCategoryTitle = itemView.findViewById(R.id.subscription_category)
                        btnMore = itemView.findViewById(R.id.btn_more)
                        btnMore?.typeface = mFontAwesome
                        // Link rows are dimmed at creation when notifications are off; binding
                        // does not change this alpha afterwards.
                        if (mAppNotificationEnabled){
                            itemView.alpha = 1F
                        }else{
                            itemView.alpha = 0.5F
                        }
                        itemView.setOnClickListener(this)
                    }else{
                        // Both branches look up the same views; only when notifications are
                        // enabled is the row click registered, and that click toggles the switch.
                        if (mAppNotificationEnabled){
                            hfSubscriptionCategory = itemView.findViewById(R.id.subscription_type)
                            tvSubscriptionTitle = itemView.findViewById(R.id.subscription_category)
                            swSubscriptionStatus = itemView.findViewById(R.id.subscription_status)
                            itemView.setOnClickListener(this)
                        }else{
                            hfSubscriptionCategory = itemView.findViewById(R.id.subscription_type)
                            tvSubscriptionTitle = itemView.findViewById(R.id.subscription_category)
                            swSubscriptionStatus = itemView.findViewById(R.id.subscription_status)
                        }
                    }
                }else {
                    imgThum = itemView.findViewById(R.id.iv_icon)
                    tvTitle = itemView.findViewById(R.id.tv_title)
                    tvInfo = itemView.findViewById(R.id.tv_info)
                    tvInstallations = itemView.findViewById(R.id.tv_installations)
                    // For the six known titles the location line is hidden and the thumbnail gets
                    // a light background with 1 px padding; every event row is clickable.
                    when (mContentTitle.lowercase(Locale.ROOT)) {
                        "mccs", "smp", "food trucks", "worship service", "tours+", "mccs bowling" -> {
                            tvInstallations!!.visibility = View.GONE
                            imgThum!!.setBackgroundColor(Color.parseColor("#eaeaea"))
                            imgThum!!.setPadding(1,1,1,1)
                            itemView.setOnClickListener(this)
                        }
                        else -> {
                            itemView.setOnClickListener(this)
                        }
                    }
                }
            }
        }
        /**
         * Uses adapterPosition at click time. Event rows forward the click only for the six known
         * titles.
         */
        override fun onClick(v: View?) {
            when (mContentTitle.lowercase(Locale.ROOT)) {
                "mccs", "smp", "food trucks", "worship service", "tours+", "mccs bowling" -> {
                    mItemClickListener.onListItemClick(mDataItem[adapterPosition]);
                }
            }
            // Link rows open their subcategories; other rows flip the cached entry and the switch,
            // then report the new state to the listener.
            if (mContentTitle.lowercase(Locale.ROOT)=="notifications"){
                if (mDataItem[adapterPosition].mSubCategories != null){
                    mItemClickListener.onShowNotificationSubCategories(mDataItem[adapterPosition])
                }else{
                    //find the topic in subscription_status, adding it when missing, and toggle its state
                    val mTopic = mDataItem[adapterPosition].mEventName
                    var toggleIndex = -1
                    var i = 0
                    for (item in subscription_status) {
                        if (item.mSubscriptionTitle == mTopic) {
                            toggleIndex = i
                            break
                        }
                        i++
                    }
                    if (toggleIndex < 0){
                        val mSubscriptionStatus: usmcOkiLibertySubscriptionStatus = usmcOkiLibertySubscriptionStatus()
                        mSubscriptionStatus.mSubscriptionTitle = mTopic
                        mSubscriptionStatus.mSubscriptionStatus = "0"//default toggle state for new topics
                        subscription_status.add(mSubscriptionStatus)
                        var cnt = 0
                        for (item in subscription_status) {
                            if (item.mSubscriptionTitle == mTopic) {
                                toggleIndex = cnt
                                break
                            }
                            cnt++
                        }
                    }
                    //toggle the state and store the state in the apps internal cache/list
                    if (toggleIndex >= 0){
                        // The cache is set to the opposite of the switch's current state before
                        // the switch is flipped, so both end on the same value: a switch that was
                        // on ends off with cache "0".
                        if (swSubscriptionStatus!!.isChecked){
                            subscription_status[toggleIndex].mSubscriptionStatus = "0"
                        }else{
                            subscription_status[toggleIndex].mSubscriptionStatus = "1"
                        }
                    }

                    val newToggleState: Boolean
                    if (swSubscriptionStatus!!.isChecked){
                        // setChecked also fires the on-checked-change listener that
                        // onBindViewHolder set, which updates the preferences and topics for the
                        // row bound there.
                        swSubscriptionStatus!!.setChecked(false)
                        newToggleState = false
                    }else {
                        swSubscriptionStatus!!.setChecked(true)
                        newToggleState = true
                    }
                    mItemClickListener.onSubscriptionStateChanged(mDataItem[adapterPosition], newToggleState);
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataItem.size;
    }

    /**
     * Old subscription_status entries are kept, so a title present in both lists keeps its cached
     * switch state instead of reading preferences again.
     */
    fun updateData(newData: List<usmcOkiLibertyEvent>){
        this.mDataItem = newData
        notifyDataSetChanged()
    }
}
