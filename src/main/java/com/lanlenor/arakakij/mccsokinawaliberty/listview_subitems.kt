/*
 * Lets the user turn push-notification topics on and off for a list of subcategories passed in the
 * launching intent. onCreate reads that list, renumbers it and builds the recycler adapter. For
 * "notifications" content it also adds two tabs that set every subcategory's stored preference on
 * or off at once. Single-row taps come back through onListItemClick, which subscribes or
 * unsubscribes the row's FirebaseMessaging topic and a per-parent wildcard topic. The wildcard
 * stays subscribed while any other subcategory's preference is still enabled. The default
 * SharedPreferences, keyed by category name, and the item list are the state these paths share;
 * the bottom navigation bar opens other screens and shows today's day as its third icon.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewSubitemsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Receives row clicks from listviewSubitemsDataAdapter, which is given this activity as its second
 * constructor argument in onCreate.
 */
class listview_subitems : AppCompatActivity(), listviewSubitemsDataAdapter.ItemClickListener {
    private lateinit var binding: ActivityListviewSubitemsBinding

    /**
     * Default shared preferences, assigned in onCreate. Each key is a notification category name
     * holding a Boolean enabled flag. The tab handlers write these keys and
     * checkWildcardSubscriptionStatus reads them. Every use goes through !!, so any use before
     * onCreate would throw.
     */
    var mPrefs: SharedPreferences? = null
    /**
     * Read once in onCreate from the system notification setting. When it is false both tab
     * handlers do nothing; the same value is also handed to the adapter.
     */
    var mAppNotificationEnabled  = false

    private var gridLayoutManager: GridLayoutManager? = null
    private lateinit var viewPager: ViewPager

    // Variables related to the activity
    private val mArticleLoaderId = 1

    // Variables related to tabs, fragments etc
    var mTabLayout = false
    var global = Global()
    /**
     * Subcategory rows from the "da_data" extra. The click handler, the wildcard check, the tab
     * handlers and the adapter constructor all use this list.
     */
    var mDataNotificationSubCategory: MutableList<molNotificationSubCategory> = mutableListOf()
    var mDataClone: MutableList<molNotificationSubCategory>? = null
    var mItemPosition: Int = 0
    var mTitle: String = ""
    var mContentFor: String = ""
    /**
     * Read once from a new Global instance when the activity object is constructed.
     */
    private val mShowAlertToast = global.showAlertToast
    private var mOhSnap: String = ""
    /**
     * Tab captions filled by configureTabLayout; the tab handlers compare the selected caption
     * against "enable all".
     */
    var mTabItems: ArrayList<String> = arrayListOf()
    /**
     * Starts true and is passed to the adapter at construction. The tab handlers later set it to
     * true for Enable All and false for any other tab.
     */
    var mSubcategorySelectAll  = true

    private var mDataUrl: String = ""
    var mSelectedCategory: String = ""

    override fun onListItemClick(listItem: molNotificationSubCategory) {
        val mNotificationID = listItem.mId
        val mNotificationTitle = listItem.mNotificationTitle
        val mNotificationCategory = listItem.mNotificationCategory
        val mNotifcationSubscriptionStatus = listItem.mNotifcationSubscriptionStatus
        val mParentCategory = listItem.mNotificationParentCategory.lowercase(Locale.ROOT)
        // The topic name is the parent category lowercased, with spaces removed, plus a suffix.
        // For example, parent "Base Events" gives "baseevents_wildcard".
        var mWildcardCategory = "${mParentCategory.replace(" ", "")}_wildcard"

        // Status "1" means the row is currently subscribed, so the tap turns it off. Any other
        // value, including "0", turns it on.
        if (mNotifcationSubscriptionStatus == "1") {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(mNotificationCategory)
            // so that when set to "0" (disabled or unregistered), also check if any child subcategories are subscribed.
            // if so, then keep subscribed to "mWildcardCategory"
            checkWildcardSubscriptionStatus(mNotificationCategory, mWildcardCategory)
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic(mNotificationCategory)
            // Subscribing always adds the parent wildcard topic as well, so that topic is on
            // whenever at least one child was switched on through a tap.
            FirebaseMessaging.getInstance().subscribeToTopic(mWildcardCategory)
        }
     }

    /**
     * Re-subscribes the global and parent wildcard topics if any other listed subcategory is still
     * enabled in preferences. If none is enabled, the parent wildcard topic is unsubscribed; the
     * global one may still serve other categories.
     */
    private fun checkWildcardSubscriptionStatus(unsubscribedCategory: String, wildcardCategory: String) {
        var mSubCategory: String
        // Scans every listed subcategory, not only those under the same parent, and stops at the
        // first one whose preference is true. Example: switching off A while B's key is true
        // re-subscribes both wildcard topics and returns. If no other key is true, only the parent
        // wildcard is dropped.
        for (index in 0 until mDataNotificationSubCategory.size) {
            mSubCategory = mDataNotificationSubCategory[index].mNotificationCategory
            // Only ids of zero and above are checked. Ids are rewritten in onCreate as index*11, so
            // the entry at index 0 (id "0") counts, and a "-1" header does not.
            if ((mDataNotificationSubCategory[index].mId.toInt() >= 0) && (mSubCategory != unsubscribedCategory)) {
                if (mPrefs!!.getBoolean(mSubCategory, false)) {
                    FirebaseMessaging.getInstance().subscribeToTopic(global.MOL_WILDCARD)
                    FirebaseMessaging.getInstance().subscribeToTopic(wildcardCategory)
                    return
                }
            }
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic(wildcardCategory)
    }

    //region : System Override Methods  ----------------------------------------------------------->>>

    @SuppressLint("NonConstantResourceId", "SetTextI18n")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListviewSubitemsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val context = this

        val tvContentinfo = binding.tvContentinfo
        val appBarLayoutTabs = binding.appBarLayoutTabs
        val tabLayout = binding.tabLayout
        val rvListview = binding.rvListview

        viewPager = findViewById(R.id.pager)
        // A limit of 1 keeps one page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1

        // preferencemanager
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        mAppNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

        // Setup the navigation bar
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        // The third menu item is given a calendar icon for today's day of the month.
        val menuItem = navigation.menu.getItem(2) ;
        if (menuItem != null) {
            var mCalendarDate = R.drawable.cal01
            // The "dd" pattern zero-pads the day, so the 5th gives mDay "05", which maps to cal05.
            // mCalendarDate keeps cal01 if no branch matches.
            val mDate = SimpleDateFormat("dd/M/yyyy").format(Date())
            val mDay = mDate.split(("/"))[0]

            when (mDay) {
                "1", "01"   -> mCalendarDate = R.drawable.cal01
                "2", "02"   -> mCalendarDate = R.drawable.cal02
                "3", "03"   -> mCalendarDate = R.drawable.cal03
                "4", "04"   -> mCalendarDate = R.drawable.cal04
                "5", "05"   -> mCalendarDate = R.drawable.cal05
                "6", "06"   -> mCalendarDate = R.drawable.cal06
                "7", "07"   -> mCalendarDate = R.drawable.cal07
                "8", "08"   -> mCalendarDate = R.drawable.cal08
                "9", "09"   -> mCalendarDate = R.drawable.cal09
                "10"        -> mCalendarDate = R.drawable.cal10
                "11"        -> mCalendarDate = R.drawable.cal11
                "12"        -> mCalendarDate = R.drawable.cal12
                "13"        -> mCalendarDate = R.drawable.cal13
                "14"        -> mCalendarDate = R.drawable.cal14
                "15"        -> mCalendarDate = R.drawable.cal15
                "16"        -> mCalendarDate = R.drawable.cal16
                "17"        -> mCalendarDate = R.drawable.cal17
                "18"        -> mCalendarDate = R.drawable.cal18
                "19"        -> mCalendarDate = R.drawable.cal19
                "20"        -> mCalendarDate = R.drawable.cal20
                "21"        -> mCalendarDate = R.drawable.cal21
                "22"        -> mCalendarDate = R.drawable.cal22
                "23"        -> mCalendarDate = R.drawable.cal23
                "24"        -> mCalendarDate = R.drawable.cal24
                "25"        -> mCalendarDate = R.drawable.cal25
                "26"        -> mCalendarDate = R.drawable.cal26
                "27"        -> mCalendarDate = R.drawable.cal27
                "28"        -> mCalendarDate = R.drawable.cal28
                "29"        -> mCalendarDate = R.drawable.cal29
                "30"        -> mCalendarDate = R.drawable.cal30
                "31"        -> mCalendarDate = R.drawable.cal31
            }

            menuItem.icon = ContextCompat.getDrawable(
                this,
                mCalendarDate)
        }

        // check network connectivity
        if (QueryUtils.checkNetworkConnection(baseContext) != null) {
            // A non-null result from QueryUtils.checkNetworkConnection is handled as the
            // no-network case. The dialog's button finishes the activity, but the rest of onCreate
            // still runs in the meantime.
            mOhSnap = getString(R.string.no_network_connection) + " ::: oncreate @listview"
            ohSnap(mOhSnap)

            // disable the navigation bar
            navigation.isEnabled = false
        }

        // Without extras onCreate stops here. The list, adapter, navigation listener and layout
        // manager are then never set up.
        val extras = intent.extras ?: return
        // A missing "da_title" or "da_content_for" makes the String cast throw. "da_data" is cast
        // without checking its element type.
        mTitle = extras["da_title"] as String
        mDataNotificationSubCategory = extras["da_data"] as MutableList<molNotificationSubCategory>
        mContentFor = extras["da_content_for"] as String

        var i = 0
        // Ids become "0", "11", "22" and so on by position; the wildcard check relies on each id
        // parsing as an integer of zero or more.
        while (i < mDataNotificationSubCategory.size) {
            mDataNotificationSubCategory[i].mId = (i*11).toString()
            i++
        }

        val mHeader = molNotificationSubCategory()
        mHeader.mId = "-1"
        mHeader.mNotificationTitle = "Enable or disable notification subscriptions or topics."
        mHeader.mNotificationCategory = "for header text"
        mHeader.mNotifcationSubscriptionStatus  = "0"

        // sort the "mDataNotificationSubCategory" field
        if (mDataNotificationSubCategory.size > 1) {
            // For lists of up to ten entries (ids "0" to "99"), the string sort keeps the order in
            // which ids were assigned.
            mDataNotificationSubCategory.sortBy { it.mId }
        }

        // Set the "contentinfo" textview and the tabLayout at the base of the screen
        tvContentinfo.text = "Enable or disable notification subscriptions or topics."
        // The tabs stay hidden unless the content type is "notifications".
        appBarLayoutTabs.visibility = View.INVISIBLE
        tabLayout.visibility = View.INVISIBLE

        // Set the title of the screen accordingly
        if (supportActionBar != null) {
            supportActionBar!!.title = mTitle
        }

        // Only "notifications" gets tabs and an adapter; any other value leaves the list without
        // an adapter.
        when (mContentFor) {
            "notifications" -> {
                // This runs before the item listener is attached near the end of onCreate. It
                // therefore highlights the item without launching another screen.
                navigation.selectedItemId = R.id.nav_notifications
                supportActionBar?.title = "$mTitle Notifications"
                appBarLayoutTabs.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                mTabLayout = true
                mTabItems.clear()
                configureTabLayout(mTabItems)

                // With an empty list no adapter is set, and the adapter?. call in
                // resetSubscriptions then does nothing.
                if (!mDataNotificationSubCategory.isEmpty()) {
                    val mFontAwesome = Typeface.createFromAsset(assets, "fontawesome-webfont.ttf")
                    rvListview.adapter = listviewSubitemsDataAdapter(
                        "Notifications",
                        this,
                        mFontAwesome,
                        mDataNotificationSubCategory,
                        mPrefs!!,
                        mAppNotificationEnabled,
                        mSubcategorySelectAll
                    )
                }
            }
        }

        // Each choice starts a new activity on top of this one without finishing it. Returning
        // true marks the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener { item ->
            // Open the screen for the selected navigation menu item
            when (item.itemId) {
                R.id.nav_home -> {
                    val mIntent = Intent(this@listview_subitems, MainActivity::class.java)
                    mIntent.putExtra("ShowSplashScreenPromo", "0")
                    this@listview_subitems.startActivity(mIntent)
                }

                R.id.nav_directory -> {
                    val mIntent = Intent(this@listview_subitems, Directory::class.java)
                    mIntent.putExtra("directory_title", "Command Numbers")
                    this@listview_subitems.startActivity(mIntent)
                }

                R.id.nav_today -> {
                    val mIntent = Intent(this@listview_subitems, liberty_cardView::class.java)
                    mIntent.putExtra("subcategory_title", "Today")
                    this@listview_subitems.startActivity(mIntent)
                }

                R.id.nav_translations -> {
                    val mIntent = Intent(this@listview_subitems, ListView::class.java)
                    mIntent.putExtra("da_title", "Translations")
                    this@listview_subitems.startActivity(mIntent)
                }

                R.id.nav_notifications -> {
                    val mIntent = Intent(this@listview_subitems, ListView::class.java)
                    mIntent.putExtra("da_title", "Notifications")
                    this@listview_subitems.startActivity(mIntent)
                }
            }

            true
        }

        // A span count of one makes the grid a single-column list.
        gridLayoutManager = GridLayoutManager(context, 1)
        rvListview.layoutManager = gridLayoutManager
        rvListview.setHasFixedSize(true)
        rvListview.setNestedScrollingEnabled(true)
    }

    // for the tablayout
    private fun configureTabLayout(tabs: ArrayList<String>) {
        // Appends "Enable All" and "Disable All" to mTabItems, which is the same list passed in as
        // tabs, so callers clear it first, as onCreate does. Each call also attaches another
        // selection listener.
        val tabLayout = binding.tabLayout
        val pager = binding.pager
        val rvListview = binding.rvListview

        tabLayout.removeAllTabs()
        mTabItems.add("Enable All")
        mTabItems.add("Disable All")
        tabLayout.removeAllTabs()
        for (page in 0..mTabItems.size - 1) {
            tabLayout.addTab(
                tabLayout.newTab().setText(mTabItems[page])
            )

        }
        // Selecting a tab enables or disables all subscriptions
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each tab event sets this to "1" for Enable All and "0" for any other tab;
            // resetSubscriptions then copies it into every item.
            var subscription_status = "0"
            var tab_position = 0

            override fun onTabSelected(tab: TabLayout.Tab) {
                // TabLayout selects the first tab added before this listener exists. A first tap
                // on Enable All therefore arrives as a reselection, which is why onTabReselected
                // repeats this logic.
                if (mAppNotificationEnabled) {
                    pager.currentItem = tab.position

                    val tabSelected = tab.text.toString()
                    subscription_status = "0"
                    mSubcategorySelectAll = false

                    if (tabSelected.lowercase(Locale.ROOT) == "enable all") {
                        subscription_status = "1"
                        mSubcategorySelectAll = true
                    }
                    // now reset the subscription status
                    resetSubscriptions()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab_position = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // A tap on the already-selected tab is handled the same way, so pressing Enable
                // All again reapplies it.
                if (mAppNotificationEnabled) {
                    pager.currentItem = tab.position
                    tab_position = tab.position

                    val tabSelected = tab.text.toString()
                    subscription_status = "0"
                    mSubcategorySelectAll = false

                    if (tabSelected.lowercase(Locale.ROOT) == "enable all") {
                        subscription_status = "1"
                        mSubcategorySelectAll = true
                    }

                    // now reset the subscription status
                    resetSubscriptions()
                }
            }

            private fun resetSubscriptions() {
                // Only the stored preferences and each item's status change here; this method
                // makes no FirebaseMessaging call, and apply() writes asynchronously. Example:
                // Disable All with three rows stores false under all three category keys and sets
                // each status to "0".
                if (mDataNotificationSubCategory.size > 0) {
                    val mPrefEditor = mPrefs!!.edit()
                    val mSubScriptionStatus = subscription_status == "1"
                    var sCategory: String

                    for (i in 0..mDataNotificationSubCategory.size - 1) {
                        sCategory = mDataNotificationSubCategory[i].mNotificationCategory
                        mDataNotificationSubCategory[i].mNotifcationSubscriptionStatus = subscription_status
                        mPrefEditor.putBoolean(sCategory, mSubScriptionStatus)
                    }
                    mPrefEditor.apply()
                }

                // notify the adapter of subscription changes (there is none for an empty list)
                rvListview.adapter?.notifyDataSetChanged()
            }
        })
    }
    // end "configureTablayout"

    fun View.dpToPx(dp: Float) = context.dpToPx(dp)
    /**
     * Multiplies dp by the display density and truncates the result. For example, 10 dp at density
     * 2.625 gives 26.25, returned as 26. The View overload delegates to this one through its
     * context.
     */
    fun Context.dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }


    /**
     * Shows a non-cancelable error dialog whose title and message come from string resources. Its
     * button calls finish(), which closes this screen.
     */
    fun ohSnap(errorMsg: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val messageError = getString(R.string.sorry_no_liberty_app_for_you)
        val btnOKay = getString(R.string.okay_btn)
        builder.setMessage(messageError)
            .setCancelable(false)
            .setPositiveButton(btnOKay) { dialog, id -> finish() }

        val fragDialog = builder.create()
        fragDialog.setTitle(R.string.could_not_connect_title)
        fragDialog.show()
    }

    /**
     * Shows the given tips text in a non-cancelable reminder dialog whose button only dismisses
     * the dialog.
     */
    fun showTips(tips: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val btnOKay = getString(R.string.okay_btn)
        builder.setMessage(tips)
            .setCancelable(false)
            .setPositiveButton(btnOKay) { dialog, id -> dialog.dismiss() }

        val fragDialog = builder.create()
        fragDialog.setTitle(R.string.mol_reminder)
        fragDialog.show()
    }
    // endregion <<<--------------------------------------------------------------------------------------------------
}
