/*
 * Shows a list of notification subcategory rows in a RecyclerView, and when the title is exactly
 * "Notifications" turns each non-header row into a subscription switch backed by SharedPreferences
 * and Firebase Cloud Messaging topics. getItemViewType picks a header or item type from each row's
 * mId, onCreateViewHolder inflates the matching layout, and onBindViewHolder restores the switch
 * from preferences, writes the state back, syncs the topic, then installs a listener that
 * subscribes or unsubscribes the category, a global wildcard topic and a per-parent wildcard
 * topic. mDataItem is the list read by binding, clicks, header lookups and the item count.
 * updateSubCategoryData replaces it with a full refresh, while updateAdapter diffs it against a
 * saved snapshot.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.messaging.FirebaseMessaging

class listviewSubitemsDataAdapter(var mContentTitle: String,
                                  var mItemClickListener: ItemClickListener,
                                  var mFontAwesome: Typeface,
                                  var mDataItem: List<molNotificationSubCategory>,
                                  var mPref: SharedPreferences,
                                  var mAppNotificationEnabled: Boolean,
                                  var mSubcategorySelectAll: Boolean
) :
    RecyclerView.Adapter<listviewSubitemsDataAdapter.ViewHolder>(),
    StickyHeaderItemDecoration.StickyHeaderInterface {

    /**
     * View type for ordinary rows. getItemViewType returns it for any row whose mId is not "-1"
     * and is not "0" under the "mccs" or "smp" titles.
     */
    private val itemType: Int = 1
    private var headerType: Int = 0
    private val linkType: Int = 2
    /**
     * Keeps the list object given to the constructor. Later reassignments of mDataItem do not
     * change what this refers to.
     */
    private val items: List<molNotificationSubCategory> = mDataItem
    /**
     * Holds the last list given to updateAdapter, as the baseline for the next diff. It starts as
     * the list passed to the constructor, which is what the view shows before the first call.
     */
    private var notificationSubCategory = mDataItem.toMutableList()
    /**
     * Reset and set on every getItemViewType call for a "-1" row, so it only reflects the header
     * position asked about most recently.
     */
    var forNotificationSubscriptionSectionHeader = false
    /**
     * Supplies the MOL_WILDCARD topic name that the switch listener and
     * checkWildcardSubscriptionStatus subscribe to and unsubscribe from.
     */
    var global = Global()

    private interface ViewHolderInterface {
        fun update(item: molNotificationSubCategory)
    }

    /**
     * Receives the row from mDataItem at the tapped position, from ViewHolder.onClick.
     */
    interface ItemClickListener {
        open fun onListItemClick(mDataItem: molNotificationSubCategory)
    }

    /**
     * isHeader comes from onCreateViewHolder. A header holder only gets sectionHeader, an item
     * holder gets the other three views, and all four stay null unless mContentTitle is exactly
     * "Notifications".
     */
    inner class ViewHolder(itemView: View, isHeader: Boolean) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var hfSubscriptionCategory: TextView? = null
        var tvSubscriptionTitle: TextView? = null
        var swSubscriptionStatus: SwitchMaterial? = null
        var sectionHeader: TextView? = null

        init {

            if (isHeader) {
                if (mContentTitle == "Notifications") {
                    this.sectionHeader =
                        itemView.findViewById(R.id.tv_cardview_msg_header)
                }
            }
            else {
                if (mContentTitle == "Notifications") {
                    if (mAppNotificationEnabled) {
                        this.hfSubscriptionCategory =
                            itemView.findViewById(R.id.subscription_type)
                        this.tvSubscriptionTitle =
                            itemView.findViewById(R.id.subscription_category)
                        this.swSubscriptionStatus =
                            itemView.findViewById(R.id.subscription_status)
                    } else {
                        this.hfSubscriptionCategory =
                            itemView.findViewById(R.id.subscription_type)
                        this.tvSubscriptionTitle =
                            itemView.findViewById(R.id.subscription_category)
                        this.swSubscriptionStatus =
                            itemView.findViewById(R.id.subscription_status)
                    }

                    // Only item rows under "Notifications" get a click listener, so header rows
                    // and rows under other titles never reach onClick.
                    itemView.setOnClickListener(this)
                }
            }

        }

        override fun onClick(v: View?) {
            if (mContentTitle.lowercase() == "notifications") {
                // The position is looked up in mDataItem at click time, so the listener gets the
                // row at that position in the current list, not the row that was bound.
                val pos = getAdapterPosition()
                mItemClickListener.onListItemClick(mDataItem[pos])
            }
        }
    }

    /**
     * Only a "-1" row under "Notifications" gets text, its title looked up by id inside the given
     * view. Any other position leaves the header view as it is.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        if (mDataItem.get(headerPosition).mId == "-1" && mContentTitle == "Notifications") {
            val tv = header.findViewById<TextView>(R.id.tv_cardview_msg_header)
            tv.text = mDataItem.get(headerPosition).mNotificationTitle.toString()
        }
    }

    /**
     * Every position answers false. As a result, the backward search in getHeaderPositionForItem
     * never finds a header.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return false
    }

    /**
     * Walks backward from itemPosition to 0 and returns the first header found, or -1. For
     * example, item 3 checks 3, 2, 1 and 0, and since isHeader is false for each of them, the
     * result is -1.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPosition = itemPosition
        var headerPosition = -1
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition
                break
            }
            itemPosition -= 1
        } while (itemPosition >= 0)

        return headerPosition

    }

    /**
     * Picks the sticky header layout by title alone: "Notifications" uses the message header card,
     * and every other title uses the section header card.
     */
    override fun getHeaderLayout(headerPosition: Int): Int {
        if (mContentTitle == "Notifications") {
            return R.layout.cardview_msg_header
        } else {
            return R.layout.cardview_section_header
        }
    }

    /**
     * Redraws every row without touching notificationSubCategory. A later updateAdapter call
     * therefore still diffs from the list of the previous updateAdapter call or from the
     * constructor's list.
     */
    fun updateSubCategoryData(data: List<molNotificationSubCategory>) {
        mDataItem = data
        notifyDataSetChanged()
    }

    /**
     * For example, a row with mId "-1" is a header under any title, and a row with mId "0" is a
     * header only under "mccs" or "smp". Under "Notifications", the same "0" row returns itemType
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataItem.get(position).mId.equals("-1")) {
            forNotificationSubscriptionSectionHeader = false;
            if (mContentTitle == "Notifications" && mDataItem.get(position).mNotificationCategory == "for header text") {
                forNotificationSubscriptionSectionHeader = true;
            }
            getHeaderLayout(position)
            return this.headerType

        } else if (
            mDataItem.get(position).mId.equals("0") &&
                (mContentTitle.lowercase() == "mccs" ||
                        mContentTitle.lowercase() == "smp")
        ) {
            return this.headerType
        } else {
            return this.itemType
        }
    }


    /**
     * A header-type row gets the message header card with isHeader true only under
     * "Notifications". Under any other title, header and item types alike get the subscription
     * item layout as item holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (mContentTitle == "Notifications") {
            if (viewType == headerType) {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.cardview_msg_header, parent, false)

                return ViewHolder(view, true)

            } else if (viewType == itemType) {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.list_item_subscription, parent, false)

                return ViewHolder(view, false)
            }
        }
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_item_subscription, parent, false)

        return ViewHolder(view, false)
    }

    /**
     * "-1" rows are filled through bindHeaderData. Other rows are only filled under
     * "Notifications", either as live switches when notifications are enabled or as read-only
     * greyed rows otherwise.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            mDataItem.get(position).mId.equals("-1") -> {
                // bindHeaderData looks up the header TextView by id starting from the root of the
                // view tree that holds sectionHeader.
                val sectionHeader = holder.sectionHeader!!.rootView
                bindHeaderData(sectionHeader, position)
            }
            else -> {
                if (mContentTitle == "Notifications") {
                    if (mAppNotificationEnabled) {
                        // In the enabled layout, "*" characters are removed from the title. The
                        // disabled layout at the else branch shows the title unchanged.
                        holder.tvSubscriptionTitle?.text =
                            mDataItem.get(position).mNotificationTitle.toString().replace("*", "")
                        holder.hfSubscriptionCategory?.text =
                            mDataItem.get(position).mNotificationCategory.toString()

                        if (mAppNotificationEnabled) {
                            // The switch is reset before being read from preferences, so a
                            // recycled holder never keeps the previous row's checked state. A
                            // missing key counts as off. The listener a recycled holder kept from
                            // its previous row is dropped first, so these changes do not reach it.
                            holder.swSubscriptionStatus!!.setOnCheckedChangeListener(null)
                            holder.swSubscriptionStatus!!.isChecked = false
                            val key = mDataItem.get(position).mNotificationCategory

                            if (mPref != null) {
                                if (mPref.contains(key)) {
                                    if (mPref.getBoolean(key, false)) {
                                        holder.swSubscriptionStatus!!.isChecked = true
                                    } else {
                                        holder.swSubscriptionStatus!!.isChecked = false
                                    }
                                } else {
                                    holder.swSubscriptionStatus!!.isChecked = false
                                }
                            }

                        }

                        // Right after the switch is restored, its state is written back under the
                        // category key and the topic subscription is matched to it. Each bind
                        // therefore re-applies the stored choice to Firebase Messaging.
                        val editor = mPref.edit()

                        // Rows whose title equals their category skip the write and the topic
                        // call. For example, with title "Events" and category "Events", nothing is
                        // stored or subscribed at bind time.
                        if (mDataItem.get(position).mNotificationTitle.toString() != mDataItem.get(
                                position
                            ).mNotificationCategory.toString()
                        ) {
                            if (holder.swSubscriptionStatus!!.isChecked) {
                                editor.putBoolean(
                                    mDataItem.get(position).mNotificationCategory.toString(),
                                    true
                                );
                                FirebaseMessaging.getInstance()
                                    .subscribeToTopic(mDataItem.get(position).mNotificationCategory.toString())
                            } else {
                                editor.putBoolean(
                                    mDataItem.get(position).mNotificationCategory.toString(),
                                    false
                                );
                                FirebaseMessaging.getInstance()
                                    .unsubscribeFromTopic(mDataItem.get(position).mNotificationCategory.toString())
                            }
                        }

                        editor.apply()

                        if (mAppNotificationEnabled) {
                            // The lambda keeps the position from this bind and reads mDataItem at
                            // that index each time the switch changes.
                            holder.swSubscriptionStatus?.setOnCheckedChangeListener { _, isChecked ->
                                val switchState = if (isChecked) "ON" else "OFF"
                                var mNotificationCategory =
                                    mDataItem.get(position).mNotificationCategory
                                var mNotifcationSubscriptionStatus =
                                    mDataItem.get(position).mNotifcationSubscriptionStatus
                                val mPrefEditor = mPref.edit()
                                // topic shared by all categories under the same parent category
                                val wildcardCategory =
                                    mDataItem.get(position).mNotificationParentCategory.toString()
                                        .lowercase().replace(" ", "") + "_wildcard"
                                // Every switch-off takes this branch, whatever the item's status,
                                // so its preference is written and the wildcards are rechecked.
                                if (!isChecked) {
                                    mPrefEditor.putBoolean(
                                        mNotificationCategory,
                                        false
                                    );
                                    // The status is changed on the row object inside mDataItem
                                    // itself, so any other holder of that object sees "0" too.
                                    mDataItem.get(position).mNotifcationSubscriptionStatus =
                                        "0";
                                    FirebaseMessaging.getInstance()
                                        .unsubscribeFromTopic(mNotificationCategory)
                                    FirebaseMessaging.getInstance()
                                        .unsubscribeFromTopic(global.MOL_WILDCARD)
                                    FirebaseMessaging.getInstance()
                                        .unsubscribeFromTopic(wildcardCategory)
                                    // Both wildcard topics have just been dropped, so this
                                    // restores them if another category is still on. The new false
                                    // value is only applied at mPrefEditor.apply below, so the
                                    // check skips this category by name instead of relying on
                                    // preferences.
                                    checkWildcardSubscriptionStatus(mNotificationCategory, wildcardCategory)
                                } else if (isChecked) {
                                    // Switching on subscribes the category, the global wildcard
                                    // and the parent wildcard together, so any one enabled
                                    // category keeps both wildcard topics active.
                                    mPrefEditor.putBoolean(mNotificationCategory, true)
                                    mDataItem.get(position).mNotifcationSubscriptionStatus = "1"
                                    FirebaseMessaging.getInstance()
                                        .subscribeToTopic(mNotificationCategory)
                                    FirebaseMessaging.getInstance()
                                        .subscribeToTopic(global.MOL_WILDCARD)
                                    FirebaseMessaging.getInstance()
                                        .subscribeToTopic(wildcardCategory)
                                } else {
                                    FirebaseMessaging.getInstance()
                                        .unsubscribeFromTopic(mNotificationCategory)
                                    checkWildcardSubscriptionStatus(mNotificationCategory, wildcardCategory)
                                }
                                // apply makes the new value visible to later getBoolean calls on
                                // mPref at once and writes it to disk in the background.
                                mPrefEditor.apply()
                            }
                        }
                        // These calls undo the disabled, half-transparent state a recycled holder
                        // may keep from a row bound while notifications were off.
                        holder.swSubscriptionStatus!!.isEnabled = true
                        holder.swSubscriptionStatus!!.alpha = 1f
                        holder.tvSubscriptionTitle!!.isEnabled = true
                        holder.hfSubscriptionCategory!!.isEnabled = true
                    } else {
                        // With app notifications off, rows show the stored switch state read-only
                        // and greyed with "#999999". No preference is written, no topic call is
                        // made and no listener is set here.
                        holder.tvSubscriptionTitle?.text =
                            mDataItem.get(position).mNotificationTitle.toString()
                        holder.hfSubscriptionCategory?.text =
                            mDataItem.get(position).mNotificationCategory.toString()
                        val key = mDataItem.get(position).mNotificationCategory
                        if (mDataItem.get(position).mId != "-1") {
                            // A missing key reads as off.
                            holder.swSubscriptionStatus!!.isChecked = mPref.getBoolean(key, false)
                        }
                        holder.swSubscriptionStatus!!.isEnabled = false
                        holder.swSubscriptionStatus!!.alpha = 0.5f
                        holder.tvSubscriptionTitle!!.isEnabled = false
                        holder.hfSubscriptionCategory!!.isEnabled = false
                        holder.tvSubscriptionTitle!!.setTextColor(Color.parseColor("#999999"))
                        holder.hfSubscriptionCategory!!.setTextColor(Color.parseColor("#999999"))
                    }
                }
            }
        }
    }

    // Re-subscribes the wildcard topics if any other category is still switched on.
    private fun checkWildcardSubscriptionStatus(unsubscribedCategory: String, wildcardCategory: String) {
        // Only rows with a numeric mId of 0 and above count as categories (listview_subitems numbers
        // them from "0"). toInt throws on a non-numeric id, and "-1" header rows are skipped. The
        // scan stops at the first other category still enabled in preferences.
        for (i in 0 until mDataItem.size) {
            val category = mDataItem.get(i).mNotificationCategory
            if (mDataItem.get(i).mId.toInt() >= 0 &&
                category != unsubscribedCategory &&
                mPref.getBoolean(category, false)
            ) {
                // The first match subscribes both wildcard topics and ends the scan. For example,
                // if categories A and B are on and A is switched off, B is found and both
                // wildcards are restored. If no other category is on, both stay unsubscribed.
                FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                FirebaseMessaging.getInstance().subscribeToTopic(wildcardCategory)
                return
            }
        }
    }

    override fun getItemCount(): Int {
        // The count follows whichever list mDataItem holds now, so it matches the list replaced by
        // updateSubCategoryData or updateAdapter.
        return mDataItem.size
    }

    /**
     * The diff is computed against the last list passed here (at first the constructor's list).
     * The snapshot and mDataItem are set before dispatch, so the counts match the changes and the
     * next call diffs from this list.
     */
    fun updateAdapter(updatedList: List<molNotificationSubCategory>) {
        // The callback compares the saved snapshot, as the old list, with the incoming list, as
        // the new one.
        val diffUtilCallback =
            _molNotificationSubscriptionDiffUtilCallback(notificationSubCategory, updatedList)
        val result = DiffUtil.calculateDiff(diffUtilCallback)
        // Copying into a new mutable list means that later changes to the caller's list structure
        // do not alter the baseline for the next diff.
        notificationSubCategory = updatedList.toMutableList()
        mDataItem = updatedList
        result.dispatchUpdatesTo(this)
    }
}
