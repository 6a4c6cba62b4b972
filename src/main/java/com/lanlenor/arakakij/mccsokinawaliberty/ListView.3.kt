package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ListView : AppCompatActivity(), TextToSpeech.OnInitListener, listviewDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.BtnClickListener,
    listviewNotificationsDataAdapter.ItemClickLister {

    lateinit var binding: ActivityListviewBinding
    lateinit var viewModel: EventsViewModel

    private val TAG = "ListView"

    private lateinit var sharedViewModel: SharedViewModel
    private var mPrefs: SharedPreferences? = null

    private val global = Global()
    private var BASE_EM_MOD_DATASTORE_URL = ""
    private var SPEACH_HELPER_URL = ""

    var mTitle = "default_title"
    private var mTagIds = ""
    private var mDataUrl = ""
    private var mDataSourceName = "default_datasourcename"
    private var mUserQuery = ""
    private var mOhSnap = ""

    private var g_load_firebase_realtime_database = false

    private val notification_data_file: String = "push_notifications"

    private var mEXTRA = ""

    var mLoadFeeds = false

    private var mTTS: TextToSpeech? = null

    private var notificationManager: NotificationManager? = null
    lateinit var list: ArrayList<usmcOkiLibertyNotification>
    private var mSelectedCategory = ""
    private var mAppNotificationEnabled = false

    private var mTabLayout = false
    private var mTabItems: ArrayList<String> = ArrayList()

    private var mSectionHeaderHeight = 0

    private lateinit var gridLayoutManager: GridLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The intent is handled before any view lookups below run.
        Log.d(TAG, "@555 handleIntent at onCreate")
        handleIntent(intent)

        val rv_listview = findViewById<RecyclerView>(R.id.rv_listview)
        val tvInfo = binding.tvInfo
        val progress_bar_lisrview = binding.progressBarForLisrview
        val tempHeaderLabel = binding.tempHeaderLabel

        val imgvNoData = binding.imgvNoData
        val textvNoData = binding.textvNoData

        val appBarLayout = binding.appBarLayoutTabs
        val tabLayout = binding.tabLayout

        rv_listview.layoutManager = LinearLayoutManager(this)
        mLoadFeeds = false

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        viewModel = ViewModelProvider(this).get(EventsViewModel::class.java)

        mAppNotificationEnabled = NotificationManagerCompat. from (this). areNotificationsEnabled ()

        val navigation_view = findViewById<View>(R.id.navigation) as BottomNavigationView

        // Show today's day of the month on the third bottom navigation icon
        val notification_item_id: MenuItem? = navigation_view.menu.getItem(2)
        if (notification_item_id != null) {
            var new_icon: Int = R.drawable.cal01
            // Uses the device's default time zone, so the icon follows the local date.
            val dateFormatter = SimpleDateFormat("dd/M/yyyy")
            val strDate = dateFormatter.format(Date())
            val strDate_dateOnly = strDate.split("/")

            // The day is taken from "dd/M/yyyy", so it is always two digits, for example "07". Day
            // 1 matches no branch and keeps the cal01 default.
            when (strDate_dateOnly[0]) {
                "2", "02" -> new_icon = R.drawable.cal02
                "3", "03" -> new_icon = R.drawable.cal03
                "4", "04" -> new_icon = R.drawable.cal04
                "5", "05" -> new_icon = R.drawable.cal05
                "6", "06" -> new_icon = R.drawable.cal06
                "7", "07" -> new_icon = R.drawable.cal07
                "8", "08" -> new_icon = R.drawable.cal08
                "9", "09" -> new_icon = R.drawable.cal09
                "10" -> new_icon = R.drawable.cal10
                "11" -> new_icon = R.drawable.cal11
                "12" -> new_icon = R.drawable.cal12
                "13" -> new_icon = R.drawable.cal13
                "14" -> new_icon = R.drawable.cal14
                "15" -> new_icon = R.drawable.cal15
                "16" -> new_icon = R.drawable.cal16
                "17" -> new_icon = R.drawable.cal17
                "18" -> new_icon = R.drawable.cal18
                "19" -> new_icon = R.drawable.cal19
                "20" -> new_icon = R.drawable.cal20
                "21" -> new_icon = R.drawable.cal21
                "22" -> new_icon = R.drawable.cal22
                "23" -> new_icon = R.drawable.cal23
                "24" -> new_icon = R.drawable.cal24
                "25" -> new_icon = R.drawable.cal25
                "26" -> new_icon = R.drawable.cal26
                "27" -> new_icon = R.drawable.cal27
                "28" -> new_icon = R.drawable.cal28
                "29" -> new_icon = R.drawable.cal29
                "30" -> new_icon = R.drawable.cal30
                "31" -> new_icon = R.drawable.cal31
            }
            // The icon is replaced on every create, so it shows the current day when the screen
            // opens.
            notification_item_id.setIcon(ContextCompat.getDrawable(this, new_icon))
        }

        // Check the network connection
        val networkInfo = QueryUtils.checkNetworkConnection(baseContext)

        if (networkInfo != null) {
            mOhSnap = getString(R.string.no_network_connection) + " ::: oncreate @listview"
            ohSnap(mOhSnap)
            navigation_view.isEnabled = false
        }

        // extract the intent extras
        val extras = intent.extras
        if (extras != null) {
            mTitle = extras.getString("da_title", "Notifications")

            if (mTitle == "SMP" || mTitle == "Food Trucks" || mTitle == "Tours+" || mTitle == "MCCS Bowling") {
                mTagIds = extras.getString("da_tagIds", "")
            }

            // Build the event query for the event screens
            if (mTitle == "MCCS" || mTitle == "SMP" || mTitle == "Food Trucks" ||  mTitle == "Worship Service" || mTitle == "Tours+" ||  mTitle == "MCCS Bowling") {
                // The query covers 90 days starting today and asks for up to 2500 events in one
                // page (start 0, end 2500). Screens may add a tag, group or section below.
                val expmgr_events_params = expmgrEventParam()
                val today: String = SimpleDateFormat("yyyy-MM-dd").format(Date()).toString()

                expmgr_events_params.days = 90
                expmgr_events_params.pageSize = 2500
                expmgr_events_params.startDate = today
                expmgr_events_params.start = 0
                expmgr_events_params.end = 2500
                expmgr_events_params.endDate = null
                expmgr_events_params.sectionId = "activity"
                expmgr_events_params.activityIds = null

                when (mTitle) {
                    "MCCS" ->  {
                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + Gson().toJson(expmgr_events_params)
                        mDataSourceName = mTitle
                    }
                    "SMP" -> {
                        expmgr_events_params.tagIds = mTagIds
                        expmgr_events_params.groupIDs = "efa1e661-a901-4868-8106-7abd36d4d201"
                        expmgr_events_params.sectionId = "activity-single-marine-program-sub"
                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + Gson().toJson(expmgr_events_params)
                        mDataSourceName = mTitle
                    }
                    "Tours+", "MCCS Bowling","Food Trucks" -> {
                        expmgr_events_params.tagIds = mTagIds

                        if (mTitle == "Food Trucks") {
                            expmgr_events_params.groupIDs = "efa1e661-a901-4868-8106-7abd36d4d201"
                        } else if (mTitle == "Tours+") {
                            expmgr_events_params.groupIDs = "efa1e661-a901-4868-8106-7abd36d4d201"
                            expmgr_events_params.sectionId = "activity-tickets-and-travel"
                        } else if (mTitle == "MCCS Bowling") {
                            expmgr_events_params.groupIDs = "efa1e661-a901-4868-8106-7abd36d4d201"
                        }

                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + Gson().toJson(expmgr_events_params)
                        mDataSourceName = mTitle
                    }
                    "Worship Service" -> {
                        // The millisecond timestamp makes every request URL different, so a cached
                        // copy of the file is not reused.
                        mDataUrl = "https://schedules-host.example/_mcb_winter_holiday_schedule.json?v=" + System.currentTimeMillis()

                        mDataSourceName = mTitle
                    }
                }
            }

            mEXTRA = extras.toString()

            val mol_alert_title: String = extras.getString("mol_alert_title", "#").toString()
            val mol_alert_body: String = extras.getString("mol_alert_body", "#").toString()
            val mol_alert_url: String = extras.getString("mol_alert_url", "#").toString()
            val mol_alert_dt: String = extras.getString("mol_alert_dt", "#").toString()
            val mol_alert_published: String = extras.getString("mol_alert_published", "#").toString()
            val mol_alert_key_id: String = extras.getString("mol_alert_key_id", "#").toString()
            // "#" is the default for a missing extra. The tapped alert is stored only when all six
            // mol_alert_* extras are present.
            if (mol_alert_title != "#" && mol_alert_body != "#" && mol_alert_url != "#" && mol_alert_dt != "#" && mol_alert_published != "#" && mol_alert_key_id != "#") {
                // Store the notification the user tapped to open this screen
                val new_NotificationKeyID = mol_alert_key_id.replace(":", "")
                // The !! throws in onCreate if convertJsonData returns null for this item.
                addNewNotificationItem(
                    jsonData = convertJsonData(
                        usmcOkiLibertyNotification(
                            mId = new_NotificationKeyID.replace(" ", "")
                                .replace(":", ""),
                            mMessageTitle = mol_alert_title,
                            mMessageBody = mol_alert_body,
                            mURL = mol_alert_url,
                            mDatePublished = mol_alert_published
                        )
                    )!!, keyID = new_NotificationKeyID
                )

            }

            appBarLayout.visibility = View.INVISIBLE
            tabLayout.visibility = View.INVISIBLE

            textvNoData?.visibility = View.GONE
            imgvNoData?.visibility = View.GONE
            textvNoData?.alpha = 0F
            imgvNoData?.alpha = 0F

            // "Translations" also matches the later Translations blocks, which set the list and
            // info-label sizes again.
            if (mTitle == "***MCCS***" || mTitle == "***SMP***" || mTitle == "Translations" || mTitle == "***Food Trucks***") {
                val tab_layout = findViewById<TabLayout>(R.id.tab_layout)
                tab_layout.layoutParams.height = 0
                tab_layout.layoutParams = tab_layout.layoutParams

                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 115 * 1, 0, 0)

                var layoutParams2 = tempHeaderLabel.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.setMargins(0, 0, 0, 0)

                val tvInfo_height = findViewById<TextView>(R.id.tv_info)
                tvInfo_height.layoutParams.height =  95

                tvInfo_height.layoutParams = tvInfo_height.layoutParams
            }

            // setMargins takes pixels, not dp. For example, 230 * 2 is 460 px.
            if (mTitle == "MCCS" || mTitle == "SMP" || mTitle == "Food Trucks" || mTitle == "Worship Service" || mTitle == "Tours+" || mTitle == "MCCS Bowling") {

                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 115 * 1, 0, 0)
                rv_listview.layoutParams = layoutParams

                tempHeaderLabel.bringToFront()
                var layoutParams2 = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.setMargins(0, 230 * 2, 0, 0)
                tempHeaderLabel.layoutParams = layoutParams2

                val _temp_header_label = findViewById<TextView>(R.id.temp_header_label)
                _temp_header_label.layoutParams.height = 115 * 2
                _temp_header_label.layoutParams = _temp_header_label.layoutParams
                _temp_header_label.gravity = Gravity.CENTER_VERTICAL

                val tvInfo_height = findViewById<TextView>(R.id.tv_info)
                tvInfo_height.layoutParams.height =  0
                tvInfo_height.layoutParams = tvInfo_height.layoutParams
            }

            // Event screens get category tabs
            if (mTitle == "MCCS" || mTitle == "SMP" || mTitle == "Food Trucks" || mTitle == "Worship Service" || mTitle == "Tours+" || mTitle == "MCCS Bowling") {
                tvInfo.visibility = View.GONE
                appBarLayout.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                mTabLayout = true

                // Cleared first so that tabs are not doubled if this code runs again.
                mTabItems.clear()
                //add tabs items
                var tabItems = arrayOf("ALL", "SCH", "HAN", "COU", "FOS", "FUT", "KIN")
                if (mTitle == "Tours+") {
                    tabItems = arrayOf("ALL", "On-Island Tours", "Off-Island Tours")
                }
                for (tabItem in tabItems) {
                    mTabItems.add(tabItem)
                }

                // The first tab ("ALL" or "Feed") is the category selected at start.
                mSelectedCategory = mTabItems[0]

                configureTabLayout(mTabItems)

                tempHeaderLabel.bringToFront()
                var layoutParams2 = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.setMargins(0, 175, 0, 0)
                tempHeaderLabel.layoutParams = layoutParams2

                val _temp_header_label = findViewById<TextView>(R.id.temp_header_label)
                _temp_header_label.layoutParams.height = 115 * 1
                _temp_header_label.layoutParams = _temp_header_label.layoutParams
                _temp_header_label.gravity = Gravity.CENTER_VERTICAL

                (appBarLayout.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 75, 0, 0)

                val tvInfo_height = findViewById<TextView>(R.id.tv_info)
                tvInfo_height.layoutParams.height =  0
                tvInfo_height.layoutParams = tvInfo_height.layoutParams
                tvInfo_height.visibility = View.GONE

                textvNoData?.visibility = View.GONE
                imgvNoData?.visibility = View.GONE
                textvNoData?.alpha = 0F
                imgvNoData?.alpha = 0F
            }

            /**
             * set the list's top margin for the translations screen
             */
            if (mTitle == "Translations") {
                Log.d("MOL:ListView.kt @1029", "layoutParams")

                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams

                layoutParams.setMargins(0, 230 * 1, 0, 0)
                rv_listview.layoutParams = layoutParams
                rv_listview.requestLayout()

                tempHeaderLabel.bringToFront()
                var layoutParams2 = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams

                layoutParams2.setMargins(0, 115 * 1, 0, 0)
                tempHeaderLabel.layoutParams = layoutParams2

                val _temp_header_label = findViewById<TextView>(R.id.temp_header_label)
                _temp_header_label.layoutParams.height = 115 * 1
                _temp_header_label.layoutParams = _temp_header_label.layoutParams
                _temp_header_label.gravity = Gravity.CENTER_VERTICAL

                textvNoData?.visibility = View.GONE
                imgvNoData?.visibility = View.GONE
                textvNoData?.alpha = 0F
                imgvNoData?.alpha = 0F

                val tvInfo_height = tvInfo.layoutParams as ViewGroup.MarginLayoutParams
                tvInfo_height.height = (115 * 1) + 10
                tvInfo.layoutParams = tvInfo_height

                tvInfo.text = global.TRANSLATIONS_LBL
                tvInfo.textSize = 13.5F

                tvInfo.visibility = View.VISIBLE

                tvInfo.bringToFront()
            }

            when (mTitle) {
                "MCCS" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                "SMP" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                "Food Trucks" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                "Worship Service" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                "Tours+" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }
                "MCCS Bowling" ->
                {
                    navigation_view.selectedItemId = R.id.nav_home
                    tvInfo.visibility = View.GONE
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                }

                "Translations" ->
                {
                    // This flag stops the URL-based showEventsFragment call further down. These
                    // screens fill their lists from the database listeners instead.
                    g_load_firebase_realtime_database = true

                    mDataUrl = ""
                    ref = FirebaseDatabase.getInstance().getReference("translation")
                    molTranslationsList = ArrayList<usmcOkiLibertyEvent>()
                    molTranslationsListClone = ArrayList<usmcOkiLibertyEvent>()

                    // Get the translations from the database
                    ref.addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.exists()) {

                                val categoryList = ArrayList<usmcOkiLibertyEvent>()
                                var lastCat = ""
                                for (event in dataSnapshot.children) {
                                    val mId = event.child("id").getValue()
                                    event.child("title").getValue()
                                    val mEng = event.child("eng").getValue()
                                    val mHelper = event.child("helper").getValue()
                                    val mJpn = event.child("jpn").getValue()
                                    event.child("kanaHelper").getValue()
                                    val mPublished = event.child("published").getValue()

                                    // getValue returns Any, so only a stored string "1" matches. A
                                    // numeric 1 does not.
                                    if (mPublished == "1") {
                                        // Translations items display when published = 1

                                        val mEventName = mEng.toString().replace("[?]#39;", "'")
                                        val mEventLocation = mJpn.toString().replace(".", "")
                                        val mEventLocationBldg = mHelper.toString().replace("。", "")
                                        val mEventImagePath = mPublished.toString()

                                        // A header row starts each new first letter
                                        val cat = mEng.toString()[0].toString()
                                        if (lastCat != cat) {
                                            lastCat = cat
                                            // Header rows are marked by id "0" and carry the
                                            // letter in the eleventh field.
                                            categoryList.add(usmcOkiLibertyEvent("0", "", "", "", "", "", "", "", "", "", lastCat, "", "", "", "", ""))
                                        }

                                        categoryList.add(
                                            usmcOkiLibertyEvent(mId.toString(), mEventName, mEventLocation, mEventLocationBldg, "", "", "", "", "", "", lastCat, mEventImagePath, "", "", "", ""))
                                    }
                                }

                                try {
                                    // Both fields point to the same list object, not separate
                                    // copies.
                                    molTranslationsList = categoryList
                                    molTranslationsListClone = categoryList

                                    // Cleared here so that code reading mLoadFeeds treats the
                                    // translations list as loaded.
                                    mLoadFeeds = false

                                    Log.d("MOL:showEventsFragment", ""+mTitle+", '' >> @1222")
                                    showEventsFragment(mTitle, "")
                                } catch (e: Exception) {
                                    ohSnap(e.message.toString())
                                }
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            TODO("Not yet implemented")
                        }
                    })

                    mDataSourceName = mTitle

                    if (mUserQuery == "") {
                        navigation_view.selectedItemId = R.id.nav_translations
                    }

                    // text to speech
                    val hid_webView: WebView = binding.webView

                    try {
                        SPEACH_HELPER_URL = SPEACH_HELPER_URL.replace("_speach", "_speach_")

                        hid_webView.visibility = View.INVISIBLE

                        // onInit is called on this activity once the engine is ready. An
                        // UnsupportedOperationException here is ignored, and the screen then works
                        // without speech.
                        mTTS = TextToSpeech(this, this)
                    } catch (e: UnsupportedOperationException) {
                    }

                    navigation_view.selectedItemId = R.id.nav_translations

                    val tvInfo_height = tvInfo.layoutParams as ViewGroup.MarginLayoutParams
                    tvInfo_height.height = (115 * 1) + 10
                    tvInfo.layoutParams = tvInfo_height

                    tvInfo.text = global.TRANSLATIONS_LBL
                    tvInfo.textSize = 13.5F
                    tvInfo.visibility = View.VISIBLE

                    tvInfo.bringToFront()

                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE

                }
                "Notifications" ->
                {
                    g_load_firebase_realtime_database = true

                    mDataSourceName = mTitle

                    progress_bar_lisrview.visibility = View.INVISIBLE

                    loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                    mTabLayout = true

                    val tvInfo_height = tvInfo.layoutParams as ViewGroup.MarginLayoutParams
                    tvInfo_height.height = (115 * 1) + 10
                    tvInfo.layoutParams = tvInfo_height

                    tvInfo.textSize = 13.5F
                    tvInfo.visibility = View.VISIBLE

                    tvInfo.bringToFront()

                    mTabItems.clear()
                    //add tabs items
                    mTabItems.add("Feed")
                    mTabItems.add("Subscriptions")

                    mSelectedCategory = mTabItems[0]
                    // The Feed tab is selected first. While this flag is true, the category
                    // listener stores its list but does not call showEventsFragment.
                    mLoadFeeds = true

                    configureTabLayout(mTabItems)

                    navigation_view.selectedItemId = R.id.nav_notifications

                    // Move the notifications still shown in the status bar into the saved feed
                    notificationManager  = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    // Status-bar notifications are copied into the saved feed. Entries without an
                    // "android.title" extra are skipped.
                    if (notificationManager!!.activeNotifications.size > 0) {
                        val activeNotifications: Array<StatusBarNotification> = notificationManager!!.activeNotifications
                        val list = ArrayList<usmcOkiLibertyNotification>()
                        for (notification in activeNotifications) {
                            if (notification.notification.extras.get("android.title") == null) {
                                // do nothing
                            } else {
                                list.add(usmcOkiLibertyNotification(
                                    mId = convertLongToNotificationKeyID(notification.postTime).replace(" ", "").replace(":", ""),
                                    mMessageTitle =  notification.notification.extras.get("android.title").toString(),
                                    mMessageBody = notification.notification.extras.get("android.text").toString(),
                                    mURL = if (notification.tag != null && notification.tag.toString() != null) notification.tag.toString() else "",
                                    mDatePublished = convertLongToTime(notification.postTime)
                                ))
                            }
                        }

                        list.sortedByDescending { it.mDatePublished }

                        for (item in list) {
                            val jsonData = convertJsonData(item)!!
                            addNewNotificationItem(jsonData = jsonData, keyID = item.mId)
                        }

                        // Cancelled only after saving, so the same notifications are not imported
                        // again on the next open. The feed is then reloaded to include them.
                        notificationManager!!.cancelAll()
                        loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                    }

                    mDataUrl = ""
                    mDataSourceName = mTitle

                    ref = FirebaseDatabase.getInstance().getReference("notificationCategory-v0")
                    molNotificationCategoryList = ArrayList<usmcOkiLibertyEvent>()
                    molNotificationCategoryListClone = ArrayList<usmcOkiLibertyEvent>()

                    ref.addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.exists()) {
                                val categoryList = ArrayList<usmcOkiLibertyEvent>()
                                val categoryList_ = ArrayList<usmcOkiLibertyEvent>()

                                for (event in dataSnapshot.children) {
                                    val mId = event.child("id").getValue()
                                    val mEventCategory = event.child("notification_category").getValue()
                                    val mEventDatetime = event.child("notification_description").getValue()
                                    val mEventAdmissionFee = event.child("notification_installation").getValue()
                                    var mEventOnbaseFee = event.child("notification_title").getValue()

                                    var _mSubCategories : ArrayList<molNotificationSubCategory> = ArrayList()

                                    // Subcategories are read only when the node has a
                                    // "notification_subcategory" child. Each one inherits the
                                    // parent's category text as mEventName.
                                    if (event.child("notification_subcategory").exists()) {

                                        for (subevent in event.child("notification_subcategory").children) {
                                            val _mEventDatetime = subevent.child("notification_subcategory").getValue().toString()
                                            val _mEvent__ = subevent.child("notification_title").getValue().toString()
                                            val _mEventCategory = mEventCategory.toString()

                                            _mSubCategories?.add(molNotificationSubCategory(
                                                mId= "0",
                                                mNotificationCategory = _mEventDatetime,
                                                mNotificationTitle = _mEvent__,
                                                mNotificationInstallation = "0",
                                                mEventName = _mEventCategory
                                            ))
                                        }
                                    }

                                        // The constructor that takes a subcategory list is used
                                        // only when at least one subcategory was found.
                                        categoryList.add(
                                            if (_mSubCategories.size == 0) {
                                                usmcOkiLibertyEvent(mId.toString(), mEventCategory.toString(), mEventOnbaseFee.toString(), mEventDatetime.toString(), "",
                                                    "", "", "", "", "", mEventAdmissionFee.toString(), "", "", "", "", "")
                                            } else {
                                                usmcOkiLibertyEvent(mId.toString(), mEventCategory.toString(), mEventOnbaseFee.toString(), mEventDatetime.toString(), "",
                                                    "", "", "", "", "", mEventAdmissionFee.toString(), "", "", "", "", "", _mSubCategories)
                                            }
                                        )

                                }

                                categoryList.sortedWith(compareBy {it.mEventOnbaseFee})

                                var lastCat = ""
                                for (event in categoryList) {
                                    val mId = event.mId
                                    val mEventName = event.mEventName
                                    val mEventLocationBldg = event.mEventLocationBldg
                                    val mEventCategory = event.mEventCategory
                                    val mEventLocation = event.mEventLocation

                                    var sub_categoties : ArrayList<molNotificationSubCategory> = ArrayList()

                                    var moleventlist_subcategory = event.mSubCategories
                                    // Subcategories are copied with mEventName set to the parent
                                    // row's name.
                                    if (moleventlist_subcategory.isNullOrEmpty().not()) {
                                        val loopUntil: Int = moleventlist_subcategory!!.size - 1
                                        if (loopUntil >= 0) {
                                            for (i in 0..loopUntil) {
                                                sub_categoties.add(molNotificationSubCategory(
                                                    mId  = "0",
                                                    mNotificationCategory  = moleventlist_subcategory[i].mNotificationCategory.toString(),
                                                    mNotificationTitle = moleventlist_subcategory[i].mNotificationTitle.toString(),
                                                    mNotificationInstallation = "0",
                                                    mEventName = mEventName.toString()))
                                            }
                                        }
                                    }

                                    val categoryEvent =
                                        if (sub_categoties.size == 0)
                                            usmcOkiLibertyEvent(mId.toString(), mEventName.toString(), mEventLocation.toString(), mEventLocationBldg.toString(),
                                                "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", "")
                                        else
                                            usmcOkiLibertyEvent(mId.toString(), mEventName.toString(), mEventLocation.toString(), mEventLocationBldg.toString(),
                                                "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", "", sub_categoties)

                                    // Add a header row for a category that has none yet
                                    val header = categoryList_.firstOrNull { it.mId == "0" && it.mEventProgram == mEventCategory.toString() }
                                    if (header == null && lastCat != mEventCategory.toString()) {
                                        lastCat = mEventCategory.toString()
                                        categoryList_.add(usmcOkiLibertyEvent("0", "", mEventCategory.toString(), mEventCategory.toString(),
                                            "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", ""))
                                    }

                                    categoryList_.add(categoryEvent)
                                }

                                try {
                                    // The list and its clone share one object.
                                    molNotificationCategoryList = categoryList_
                                    molNotificationCategoryListClone = categoryList_

                                    if (mLoadFeeds == false) {

                                        Log.d("MOL:showEventsFragment", ""+mTitle+", '' >> @1799")
                                        showEventsFragment(mTitle, "")
                                        progress_bar_lisrview.visibility = View.INVISIBLE
                                    }
                                } catch (e: Exception) {
                                    ohSnap(e.message.toString())
                                }

                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            TODO("Not yet implemented")
                        }
                    })

                    sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
                    // infoText decides between the "for you" label and the empty-feed message. Any
                    // value other than NOTIFICATION_FOR_YOU shows the empty state.
                    sharedViewModel.infoText.observe(this) { info ->
                        //handle UI update here
                        tvInfo.text = info

                        if (info == global.NOTIFICATION_FOR_YOU) {

                            textvNoData?.visibility = View.GONE
                            imgvNoData?.visibility = View.GONE
                            textvNoData?.alpha = 0F
                            imgvNoData?.alpha = 0F

                        } else {

                            tvInfo.text = global.NO_NOTIFICATION_FOR_YOU

                            textvNoData?.text = global.NOTHING_IN_FEED
                            textvNoData?.visibility = View.VISIBLE
                            imgvNoData?.visibility = View.VISIBLE
                            textvNoData?.alpha = 1.0F
                            imgvNoData?.alpha = 1.0F
                        }

                    }

                    if (mUserQuery == "") {
                        navigation_view.selectedItemId = R.id.nav_notifications
                    }
                }
                "_Notifications" ->
                {
                    g_load_firebase_realtime_database = true

                    mDataSourceName = mTitle

                    progress_bar_lisrview.visibility = View.VISIBLE
                    progress_bar_lisrview.bringToFront()
                    loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                    appBarLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                    mTabLayout = true

                    mTabItems.clear()
                    //add tabs items
                    mTabItems.add("Feed")
                    mTabItems.add("Subscriptions")

                    mSelectedCategory = mTabItems[0]

                    configureTabLayout(mTabItems)

                    navigation_view.selectedItemId = R.id.nav_notifications

                    // Move the notifications still shown in the status bar into the saved feed
                    notificationManager  = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    if (notificationManager!!.activeNotifications.size > 0) {
                        val activeNotifications: Array<StatusBarNotification> = notificationManager!!.activeNotifications
                        val list = ArrayList<usmcOkiLibertyNotification>()
                        for (notification in activeNotifications) {
                            if (notification.notification.extras.get("android.title") == null) {
                                // do nothing
                            } else {
                                list.add(usmcOkiLibertyNotification(
                                    mId = convertLongToNotificationKeyID(notification.postTime).replace(" ", "").replace(":", ""),
                                    mMessageTitle =  notification.notification.extras.get("android.title").toString(),
                                    mMessageBody = notification.notification.extras.get("android.text").toString(),
                                    mURL = if (notification.tag != null && notification.tag.toString() != null) notification.tag.toString() else "",
                                    mDatePublished = convertLongToTime(notification.postTime)
                                ))
                            }
                        }

                        list.sortedByDescending { it.mDatePublished }

                        for (item in list) {
                            val jsonData = convertJsonData(item)!!
                            addNewNotificationItem(jsonData = jsonData, keyID = item.mId)
                        }

                        notificationManager!!.cancelAll()
                        loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                    }
                }
            }

            // Set up the recycler view
            gridLayoutManager = GridLayoutManager(this, 1)
            rv_listview.layoutManager = gridLayoutManager
            rv_listview.setHasFixedSize(true)

            supportActionBar?.title = mTitle

            val mTitle_lowercase = mTitle.lowercase()
            // For example, "MCCS" becomes "MCCS Events" and "Food Trucks" becomes "Food Trucks
            // Schedule". Translations, Notifications and Worship Service keep their plain title.
            if (mTitle_lowercase != "translations" && mTitle_lowercase != "notifications" && mTitle_lowercase != "worship service") {
                if (mTitle_lowercase == "food trucks") {
                    supportActionBar?.title = "$mTitle Schedule"
                } else {
                    supportActionBar?.title = "$mTitle Events"
                }
            }


            // Only screens that load from a data URL fetch here. The database-backed screens were
            // filled by their listeners above.
            if (g_load_firebase_realtime_database != true) {

                try {
                    // The header height is recorded after the per-screen layout changes above have
                    // set it.
                    mSectionHeaderHeight = tempHeaderLabel.layoutParams.height

                    if (mTitle != "Notifications") {
                        progress_bar_lisrview.visibility = View.VISIBLE
                        progress_bar_lisrview.bringToFront()

                        Log.d("MOL:showEventsFragment", ""+mTitle+", "+mDataUrl+" >> @2086")
                        showEventsFragment(mTitle, mDataUrl)
                    }
                } catch (e: Exception) {
                    ohSnap(getString(R.string.no_data) + "\nReason:" + e.message)
                }

            }

            val mContext: Context = this

            // Every item opens a new activity. Home, Translations and Notifications go through
            // MainActivity, with ReDirect naming the target screen.
            navigation_view.setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        val intent = Intent(mContext, MainActivity::class.java)
                        intent.putExtra("ShowSplashScreenPromo", "0")
                        startActivity(intent)
                    }
                    R.id.nav_directory -> {
                        val intent = Intent(mContext, Directory::class.java)
                        intent.putExtra("directory_title", "Command Numbers").toString()
                        startActivity(intent)
                    }
                    R.id.nav_today -> {
                        val intent = Intent(mContext, liberty_cardView::class.java)
                        var subcategory_title = "Today"
                        intent.putExtra("subcategory_title", "${subcategory_title}")
                        startActivity(intent)
                    }
                    R.id.nav_translations -> {
                        val intent = Intent(mContext, MainActivity::class.java)
                        intent.putExtra("ShowSplashScreenPromo", "0")
                        intent.putExtra("ReDirect", "Translations")
                        startActivity(intent)
                    }
                    R.id.nav_notifications -> {
                        val intent = Intent(mContext, MainActivity::class.java)
                        intent.putExtra("ShowSplashScreenPromo", "0")
                        intent.putExtra("ReDirect", "Notifications")
                        startActivity(intent)
                    }
                }
                true
            }

            // The section header is shown only for the known list screens. Any other title hides
            // it.
            when (mTitle.lowercase(Locale.ROOT)) {
                "mccs", "smp", "food trucks", "notifications", "translations", "worship service", "tours+","mccs bowling" -> {
                    mSectionHeaderHeight = tempHeaderLabel.layoutParams.height

                    tempHeaderLabel.visibility = View.VISIBLE
                }
                else -> {
                    tempHeaderLabel.visibility = View.INVISIBLE
                }
            }

            rv_listview.isNestedScrollingEnabled = true

            if (mTitle.lowercase(Locale.ROOT) == "notifications" || mTitle.lowercase(
                    Locale.ROOT
                ) == "translations"
            ) {
                progress_bar_lisrview.visibility = View.GONE

            } else {

                // The progress bar stays visible while the event list is null or empty and hides
                // once items arrive.
                viewModel.events.observe(this) { items ->
                    if (!items.isNullOrEmpty()) {
                        progress_bar_lisrview.visibility = View.GONE
                    } else {
                        //run loading indicator
                        progress_bar_lisrview.visibility = View.VISIBLE
                        progress_bar_lisrview.bringToFront()
                    }
                }

            }

        }
    }

}
