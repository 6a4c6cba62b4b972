/*
 * Shows one of several list screens chosen by the "da_title" extra: event lists loaded from a URL
 * query, a Japanese phrase list and a notification-category list read from Firebase Realtime
 * Database, and a notification feed kept in app-private JSON files. onCreate picks the screen,
 * lays out the header label, tabs and info text, starts the data load and registers the bottom
 * navigation. Each load ends by handing a list to showEventsFragment, which swaps a new
 * EventsFragment into the container. Shared fields such as mTitle, mSelectedCategory, mLoadFeeds,
 * mDataClone and mUserQuery carry the screen's state between the tab listener, the search view,
 * the scroll listener and the adapters' click callbacks. Notifications still shown in the status
 * bar are copied into the stored feed and then cleared, and feed files are read, merged and
 * deduplicated on a background coroutine before the UI is updated on the main thread.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.app.NotificationManager
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the click interfaces of the three list adapters and TextToSpeech's init listener.
 * Rows and buttons in every list variant call back into the override methods below, and the phrase
 * screen's speech engine reports readiness through onInit. Most state lives in mutable fields that
 * onCreate fills before any of these callbacks can run.
 */
class ListView : AppCompatActivity(),
    TextToSpeech.OnInitListener,
    listviewDataAdapter.ItemClickListener,
    listviewTranslationsDataAdapter.ItemClickListener,
    listviewTranslationsDataAdapter.BtnClickListener,
    listviewNotificationsDataAdapter.ItemClickListener {

    /**
     * Assigned only in the Notifications branch of onCreate. Its infoText LiveData decides whether
     * tvInfo and the empty-state image and text show the for-you message or the nothing-in-feed
     * state.
     */
    private lateinit var sharedViewModel: SharedViewModel
    // Member variables.
    private val mArticleLoaderId = 1
    /**
     * Set from the "da_title" extra, falling back to "Notifications" when the extra is absent.
     * Every branch in onCreate, the tab listener, the search view and the header logic compare
     * against it, so a new screen needs its title added in each of those places.
     */
    var mTitle = ""
    /**
     * Read from "da_tagIds" only for SMP, Food Trucks, Tours+ and MCCS Bowling, then copied into
     * the event query's tagIds; other titles leave it empty.
     */
    var mTagIds = ""
    /**
     * True while the Notifications screen shows its Feed tab. When it is set, showEventsFragment
     * turns the title "Notifications" into "Feed" and the category listener skips pushing the
     * category fragment, so it must be set before those calls run.
     */
    var mLoadFeeds = false
    var global = Global()
    /**
     * Base address for the event-list queries; onCreate appends "?do=get_event_list&jsondata=" and
     * the encoded query to it.
     */
    private var BASE_EM_MOD_DATASTORE_URL = global.USMC_OKI_LIBERTY_EM_MOD_DATASTORE_URL
    /**
     * The URL handed to the fragment. It is built for the event titles and set to "" for the
     * Firebase-backed screens, whose data comes from listeners instead.
     */
    private var mDataUrl = ""
    private var mDataSourceName = ""
    /**
     * Only the Translations branch changes it, inserting an extra underscore after "_speach".
     */
    private var SPEACH_HELPER_URL = global.speachHelperUrl
    /**
     * Holds the message passed to ohSnap when onCreate's network check triggers.
     */
    private var mOhSnap = ""
    /**
     * Created only on the Translations screen. onPlayItemClick and ttsDialog test it for null and
     * either fall back or do nothing, and onDestroy stops it and shuts it down.
     */
    private var mTTS: TextToSpeech? = null
    /**
     * Becomes true only after onInit succeeds and the Japanese locale is accepted; runReLoaders
     * passes it to the translations adapter.
     */
    private var mCanTalk = false
    /**
     * Starts false and flips to true on the first play that goes through the web view path in
     * onPlayItemClick.
     */
    private var mAllowToPlay = false
    private var mDoNotAskMeAgain = false

    /**
     * Base event list. filterDataset copies it into mDataClone when no clone exists yet, and it
     * also seeds the adapters built at construction.
     */
    var mData: List<usmcOkiLibertyEvent> = ArrayList()
    /**
     * Working list that sorting, filtering and the scroll header read from. On Translations,
     * filterDataset resets it to molTranslationsListClone on every search. printSectionHeader
     * indexes into it with the first visible position, so it must line up with what the list
     * shows.
     */
    var mDataClone: List<usmcOkiLibertyEvent>? = null
    /**
     * When non-empty, printSectionHeader takes the header text and row ids from this list instead
     * of mDataClone.
     */
    var mDataFilteredByInstallation: List<usmcOkiLibertyEvent>? = null
    /**
     * Position of the first completely visible row, saved in onPause.
     */
    var mItemPosition = 0
    /**
     * Current search text. filterDataset sets it and clears it again when a search finds nothing,
     * sortData filters the phrase list by it, and onTranslationItemClick forwards it as
     * "user_query".
     */
    var mUserQuery = ""

    /**
     * Both getters delegate to gridLayoutManager, a lateinit field set only when onCreate receives
     * extras, so reading them earlier throws UninitializedPropertyAccessException.
     */
    private val firstVisibleItemPosition
        get() = gridLayoutManager.findFirstVisibleItemPosition()

    private val lastVisibleItemPosition
        get() = gridLayoutManager.findLastVisibleItemPosition()

    /**
     * One-column GridLayoutManager assigned in onCreate; onPause casts the list's layout manager
     * to this type.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var notificationManager: NotificationManager

    val mNotificationSubscription = global.NOTIFICATION_SUBSCRIPTIONS

    /**
     * Taken from the header label's layout height after onCreate has resized it for the current
     * title.
     */
    private var mSectionHeaderHeight = 0

    /**
     * Default shared preferences, set in onCreate. itemsAdapter dereferences it with !!, so that
     * lazy adapter must not be touched before onCreate.
     */
    var mPrefs: SharedPreferences? = null

    /**
     * Read once in onCreate from NotificationManagerCompat. The Subscriptions tab uses it to
     * choose between the blocked and enabled info texts, so a change in system settings is seen
     * only when the activity is created again.
     */
    var mAppNotificationEnabled = false

    /**
     * Set to true for every screen that builds a tab row through configureTabLayout.
     */
    var mTabLayout = false

    /**
     * Text of the selected tab. onCreate starts it at the first tab, and the tab listener updates
     * it on the Notifications screen. The scroll listener and printSectionHeader branch on "feed"
     * and "subscriptions", compared in lower case.
     */
    var mSelectedCategory = ""
    /**
     * Raw text of the selected event tab, such as "FOS", before the tab listener maps it to an
     * installation name.
     */
    var mSelectedInstallation = "all"

    /**
     * Tab titles passed to configureTabLayout; it is cleared before each refill so tabs do not
     * repeat.
     */
    var mTabItems = ArrayList<String>()
    var mNotificationJsonData = ""

    internal lateinit var daList: ArrayList<String>
    /**
     * Notifications parsed by parseJSON. setupNotificationsView treats a list whose first item has
     * mId "0" as empty.
     */
    internal lateinit var list: ArrayList<usmcOkiLibertyNotification>

    /**
     * Last notification list shown, replaced by loadNotificationData and parseJSON.
     */
    var mNotificationItems = ArrayList<usmcOkiLibertyNotification>()

    /**
     * Name of the app-private file that holds the stored feed; loadNotificationData and
     * saveNotification read and write it.
     */
    val notification_data_file: String = global.NOTIFICATION_DATA_FILE

    var mEXTRA = ""

    /**
     * Created lazily by the activity-ktx viewModels delegate on first access and scoped to this
     * activity.
     */
    private val notificationsViewModel by viewModels<NotificationsViewModel>()

    /**
     * Moshi with KotlinJsonAdapterFactory reads and writes the Kotlin data classes by reflection,
     * honouring constructor defaults and nullability. Every adapter below is built from this one
     * instance.
     */
    private val mMoshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * Adapter for a single notification object, used by convertJsonData.
     */
    private val adapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)

    private val TAG = "ListView.kt"

    /**
     * Points at "translation" or "notificationCategory-v0" depending on the screen. refListener is
     * registered on it right after assignment, so it is initialized whenever onDestroy removes
     * that listener.
     */
    lateinit var ref: DatabaseReference
    // The listener on ref, removed when the screen is destroyed.
    private var refListener: ValueEventListener? = null

    /**
     * Phrase rows with letter headers as shown; a search replaces it with filtered or sorted
     * versions.
     */
    lateinit var molTranslationsList: List<usmcOkiLibertyEvent>

    /**
     * Full phrase list from the last database update, kept so a search can always start again from
     * every row.
     */
    lateinit var molTranslationsListClone: List<usmcOkiLibertyEvent>

    /**
     * Category rows with headers, passed to the category fragment as "initialData".
     */
    lateinit var molNotificationCategoryList: List<usmcOkiLibertyEvent>

    /**
     * Unfiltered copy that the Subscriptions tab restores molNotificationCategoryList from before
     * showing the fragment.
     */
    lateinit var molNotificationCategoryListClone: List<usmcOkiLibertyEvent>

    /**
     * Becomes true once showEventsFragment has built the category fragment.
     */
    var mNotificationCategoryListIsInitialized = false
    /**
     * True for Translations, Notifications and _Notifications, whose data arrives from Firebase
     * listeners or local files. When it is false, onCreate loads the fragment from mDataUrl.
     */
    var g_load_firebase_realtime_database: Boolean = false

    /**
     * Opens the detail screen with the tapped event. The cast to Serializable requires
     * usmcOkiLibertyEvent to implement it, or it throws ClassCastException.
     */
    override fun onListItemClick(listItem: usmcOkiLibertyEvent) {
        val intent = Intent(this, InfoView::class.java).apply {
            putExtra("da_class", "usmcOkiLibertyEvent")
            putExtra("da_data", listItem as Serializable)
            putExtra("da_title", mTitle)
        }
        startActivity(intent)
    }

    /**
     * Reads the phrase row's fields: mEventName holds the English text and mEventLocationBldg the
     * helper text. A null field becomes the word "null" here, since a string template prints null
     * that way.
     */
    override fun onTranslationItemClick(listItem: usmcOkiLibertyEvent) {
        val engPhrase: String = "${listItem.mEventName?.toString()}"
        val jpnPhrase: String = "${listItem.mEventLocationBldg?.toString()}"
        val intent = Intent(this, JPNHelper::class.java).apply {
            putExtra("jpn_helper", jpnPhrase)
            putExtra("user_query", mUserQuery)
            putExtra("eng_phrase", engPhrase)
        }
        startActivity(intent)
    }

    /**
     * Speaks the row's helper text. With an engine present, QUEUE_FLUSH cuts off any phrase still
     * being read. Without one, the text is wrapped by JSONObject.quote so quotes and backslashes
     * stay inside the JavaScript string literal.
     */
    override fun onPlayItemClick(listItem: usmcOkiLibertyEvent) {
        val phraseID = "${listItem.mId?.toString()}"
        val engPhrase = "${listItem.mEventLocation?.toString()}"
        val jpnPhrase = "${listItem.mEventLocationBldg?.toString()}"

        // Speak with the TTS engine when it is available, otherwise through the web view's JavaScript helper.
        if (mTTS != null) mTTS!!.speak(jpnPhrase, TextToSpeech.QUEUE_FLUSH, null,"")
        else {
            binding.webView.evaluateJavascript("javascript: setJPHelper(${JSONObject.quote(jpnPhrase)})", null)
            if (!mAllowToPlay) {
                mAllowToPlay = true
                binding.webView.evaluateJavascript("javascript: setJPHelper(${JSONObject.quote(jpnPhrase)})", null)
            }
        }
    }

    /**
     * Shows a custom dialog for a feed row. Rows with id "0" or "-1" stop after hiding the header
     * label, so placeholder rows open nothing. The message turns "<br />" into a line break and
     * "|" into a blank line, so "A|B" reads as two paragraphs.
     */
    override fun onNotificationItemClick(listItem: usmcOkiLibertyNotification) {
        val notificationId = listItem.mId
        // Decodes "&#39;" to an apostrophe and the "{and}" token to "&", for example "Tom&#39;s
        // {and} Co" becomes "Tom's & Co".
        val notificationTitle = listItem.mNotificationTitle!!
            .replace("&#39;", "'")
            .replace("{and}", "&")
        val notificationMsg = listItem.mNotificationMsg!!
            .replace("&#39;", "'")
            .replace("{and}", "&")
            .replace("<br />", "\n")
            .replace("|", "\n\n")
        // A URL that does not match Patterns.WEB_URL is blanked, and a blank URL hides the See
        // More button further down.
        var notificationURL = listItem.mNotificationURL
        if (!Patterns.WEB_URL.matcher(notificationURL).matches()) {
            notificationURL = ""
        }
        binding.tempHeaderLabel.visibility = View.INVISIBLE
        if (notificationId == "0" || notificationId == "-1") {
            return
        }
        // Builds the dialog from the notification_viewer layout with the CustomAlertDialog theme,
        // filling in the title, message and button labels before showing it.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.notification_viewer, null)
        val titleView: TextView = dialogLayout.findViewById(R.id.notification_title)
        val messageView: TextView = dialogLayout.findViewById(R.id.notification_content)
        val closeButtonView: Button = dialogLayout.findViewById(R.id.notification_button_close)
        val moreButtonView: Button = dialogLayout.findViewById(R.id.notification_button_seemore)
        titleView.text = notificationTitle
        messageView.text = notificationMsg
        messageView.setPadding(0, -15, 0, 0)
        closeButtonView.text = "Close"
        moreButtonView.text = "See More..."
        builder.setView(dialogLayout)
        val dialog: AlertDialog = builder.create()
        // The dialog is not cancelable, so back presses and outside taps do nothing; only the
        // Close button dismisses it.
        dialog.setCancelable(false)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.dialog_animation
        dialog.show()
        closeButtonView.setOnClickListener {
            dialog.cancel()
        }

        if (notificationURL == "") {
            // Hide the see more button if we don't have a valid URL.
            moreButtonView.visibility = View.GONE
        } else {
            // Starts with the disclaimer text and federatedLink set to true. Links under the fixed
            // site prefix get the other message, and only those that also end in "#mol" turn the
            // federated flag off. Both checks compare the lowercased URL, so case does not matter.
            var openLinkMsg = global.OPEN_LINK_DISCLAIMER
            var federatedLink = true
            // Links on the own site get a different message, and those ending in "#mol"
            // are not treated as federated links.
            if (notificationURL.lowercase().startsWith("https://www.liberty-portal.example")){
                openLinkMsg = global.OPEN_LINK_MSG
                if (notificationURL.lowercase().endsWith("#mol")){
                federatedLink = false
                }
            }
            // Each tap builds a fresh LinkDialog with the Webview activity as target and the
            // title, message, URL and flag chosen above.
            moreButtonView.setOnClickListener {
                val createDialog = LinkDialog.create(
                    this,
                    global.OPEN_LINK_TITLE, // Title.
                    openLinkMsg, // Message to user.
                    notificationURL, // Link to open.
                    Webview::class.java, // Activity to use.
                    notificationTitle, // Notification title passed as extra.
                    federatedLink) // Whether the link is federated.
                createDialog.show()
            }
        }
    }

    // When a notification item is clicked
    private fun _onNotificationItemClick(listItem: usmcOkiLibertyNotification) {
        // Plain AlertDialog version of the notification viewer with the same text decoding. An
        // "Open URL" button appears only for a URL that passed the web-pattern check, and ids "0"
        // and "-1" show nothing.
        var nid = listItem.mId
        var ntitle: String = listItem.mNotificationTitle!!.replace("&#39;", "'").replace("{and}", "&")
        // Decodes the feed's escapes: "&#39;" becomes an apostrophe, "{and}" becomes "&", and both
        // "<br />" and "|" become line breaks, with "|" starting a new paragraph.
        var nmsg: String = listItem.mNotificationMsg!!.replace("&#39;", "'").replace("{and}", "&").replace("<br />", "\n").replace("|", "\n\n")
        // Only keep the URL if it looks like a valid web address
        var nurl = listItem.mNotificationURL
        if (!Patterns.WEB_URL.matcher(nurl).matches()) nurl = ""

        binding.tempHeaderLabel.visibility = View.INVISIBLE

        if ((nid != "0") && (nid != "-1")) {
            // Popup alert to display the selected item info and/or URL
            val builder : AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(ntitle)
            builder.setMessage(nmsg)
            if (!nurl.isNullOrEmpty()) {
                // Opens the URL inside the app's Webview activity, passing the decoded title as
                // "web_view_title".
                builder.setPositiveButton("Open URL") { dialog, which ->
                    // Open linked URL in-app
                    val webview_intent = Intent(this@ListView, Webview::class.java)
                    webview_intent.putExtra("da_url", nurl)
                    webview_intent.putExtra("web_view_title", ntitle)
                    startActivity(webview_intent)
                }
            }
            builder.setNeutralButton("Close") { dialog, which ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    // Sub categories clicker
    override fun onShowNotificationSubCategories(listItem: usmcOkiLibertyEvent) {
        // Requires mSubCategories to be non-null, or the !! throws. The list goes to
        // listview_subitems as "da_data", with the row's mEventLocation as its title and
        // "notifications" as the content type.
        var mSubCategories: List<molNotificationSubCategory> = listItem.mSubCategories!!
        var subitem_intent = Intent(this, listview_subitems::class.java)
        subitem_intent.putExtra("da_data", mSubCategories as Serializable)
        subitem_intent.putExtra("da_title", listItem.mEventLocation)
        subitem_intent.putExtra("da_content_for", "notifications")
        startActivity(subitem_intent)
    }

    // Notifications on/off selection
    override fun onSubscriptionStateChanged(listItem: usmcOkiLibertyEvent, isChecked: Boolean) {
        // Only redraws every row of the current adapter; the subscription change itself is handled
        // in the adapter.
        binding.rvListview.adapter?.notifyDataSetChanged()
    }

    /**
     * View binding, assigned first thing in onCreate; every other method reaches its views through
     * it.
     */
    lateinit var binding: ActivityListviewBinding
    /**
     * Events view model. Its events LiveData drives the progress bar, and the event tabs set its
     * selectedInstallation.
     */
    lateinit var viewModel: EventsViewModel

    /**
     * Sets the screen up in a fixed order: binding and intent handling, shared services, the date
     * icon, then everything keyed on the extras. Later steps depend on fields that earlier ones
     * set, such as mTitle, mLoadFeeds and the tab list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "@555 handleIntent at onCreate")
        // Runs before the layout is configured, so a feed-open action starts MainActivity while
        // this screen is still being built.
        handleIntent(intent)

        val rv_listview = findViewById<RecyclerView>(R.id.rv_listview)
        val tvInfo = binding.tvInfo
        val progress_bar_lisrview = binding.progressBarForLisrview
        val tempHeaderLabel = binding.tempHeaderLabel

        val imgvNoData = binding.imgvNoData
        val textvNoData = binding.textvNoData

        val appBarLayout = binding.appBarLayoutTabs
        val tabLayout = binding.tabLayout

        // Temporary; it is replaced by a one-column GridLayoutManager further down when extras
        // exist.
        rv_listview.layoutManager = LinearLayoutManager(this)
        mLoadFeeds = false

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        viewModel = ViewModelProvider(this).get(EventsViewModel::class.java)

        // Captured only once, here.
        mAppNotificationEnabled = NotificationManagerCompat. from (this). areNotificationsEnabled ()

        val navigation_view = findViewById<View>(R.id.navigation) as BottomNavigationView

        // Show today's day of the month on the third bottom navigation icon
        val today_item: MenuItem? = navigation_view.menu.getItem(2)
        // The date is formatted as day/month/year, so the part before the first "/" is the
        // two-digit day. Day "07" matches the "7", "07" case and picks cal07, while day "01"
        // matches no case and keeps the cal01 default.
        if (today_item != null) {
            var new_icon: Int = R.drawable.cal01
            val dateFormatter = SimpleDateFormat("dd/M/yyyy")
            val strDate = dateFormatter.format(Date())
            val strDate_dateOnly = strDate.split("/")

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
            // Replaces the icon of the third menu item only; its label stays.
            today_item.setIcon(ContextCompat.getDrawable(this, new_icon))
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
            // A missing title becomes "Notifications", which sends the screen into the
            // notification branch below.
            mTitle = extras.getString("da_title", "Notifications")

            // Only these four screens carry tag ids in their intent; others leave mTagIds empty.
            if (mTitle == "SMP" || mTitle == "Food Trucks" || mTitle == "Tours+" || mTitle == "MCCS Bowling") {
                mTagIds = extras.getString("da_tagIds", "")
            }

            // Build the event query for the event screens
            if (mTitle == "MCCS" || mTitle == "SMP" || mTitle == "Food Trucks" ||  mTitle == "Worship Service" || mTitle == "Tours+" ||  mTitle == "MCCS Bowling") {
                // Every event screen shares this query: 90 days from today, page size 2500 with
                // start 0 and end 2500, no end date and the "activity" section. The when below
                // adds tag ids, group ids and sections per title.
                val expmgr_events_params = expmgrEventParam()
                // Today's date in yyyy-MM-dd, using the default time zone.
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
                        // Gson turns the query object into JSON, which is URL-encoded in UTF-8 and
                        // sent as the jsondata parameter, so any field added to expmgrEventParam
                        // travels in the request.
                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + URLEncoder.encode(Gson().toJson(expmgr_events_params), "UTF-8")
                        mDataSourceName = mTitle
                    }
                    "SMP" -> {
                        expmgr_events_params.tagIds = mTagIds
                        expmgr_events_params.groupIDs = "efa1e661-a901-4868-8106-7abd36d4d201"
                        expmgr_events_params.sectionId = "activity-single-marine-program-sub"
                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + URLEncoder.encode(Gson().toJson(expmgr_events_params), "UTF-8")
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

                        mDataUrl = BASE_EM_MOD_DATASTORE_URL + "?do=get_event_list&jsondata=" + URLEncoder.encode(Gson().toJson(expmgr_events_params), "UTF-8")
                        mDataSourceName = mTitle
                    }
                    "Worship Service" -> {
                        // Reads the address from the "liberty.worship.url" system property, with a
                        // built-in fallback. The current time in milliseconds is appended as "v",
                        // so each load asks for a distinct URL.
                        mDataUrl = System.getProperty("liberty.worship.url", "https://schedules-host.example/_mcb_winter_holiday_schedule.json") + "?v=" + System.currentTimeMillis()

                        mDataSourceName = mTitle
                    }
                }
            }

            // Keeps the extras in their printed form.
            mEXTRA = extras.toString()

            // Each alert field defaults to "#", which stands for missing; a notification is stored
            // only when all six are present.
            val mol_alert_title: String = extras.getString("mol_alert_title", "#").toString()
            val mol_alert_body: String = extras.getString("mol_alert_body", "#").toString()
            val mol_alert_url: String = extras.getString("mol_alert_url", "#").toString()
            val mol_alert_dt: String = extras.getString("mol_alert_dt", "#").toString()
            val mol_alert_published: String = extras.getString("mol_alert_published", "#").toString()
            val mol_alert_key_id: String = extras.getString("mol_alert_key_id", "#").toString()
            if (mol_alert_title != "#" && mol_alert_body != "#" && mol_alert_url != "#" && mol_alert_dt != "#" && mol_alert_published != "#" && mol_alert_key_id != "#") {
                // Store the notification the user tapped to open this screen
                val new_NotificationKeyID = mol_alert_key_id.replace(":", "")
                // The stored id is the key with every ":" and space removed, and the key passed
                // alongside it has its colons removed. convertJsonData returns null only for a
                // null argument, so the !! here cannot fire.
                addNewNotificationItem(
                    jsonData = convertJsonData(
                        usmcOkiLibertyNotification(
                            mId = new_NotificationKeyID.replace(" ", "")
                                .replace(":", ""),
                            mNotificationTitle = mol_alert_title,
                            mNotificationMsg = mol_alert_body,
                            mNotificationURL = mol_alert_url,
                            mNotifcationDateTime = mol_alert_published
                        )
                    )!!, keyID = new_NotificationKeyID
                )

            }

            // Tabs and the no-data views start hidden; the branches below reveal what each screen
            // needs.
            appBarLayout.visibility = View.INVISIBLE
            tabLayout.visibility = View.INVISIBLE

            textvNoData?.visibility = View.GONE
            imgvNoData?.visibility = View.GONE
            textvNoData?.alpha = 0F
            imgvNoData?.alpha = 0F

            // Layout values here and below are raw pixels, since setMargins and
            // layoutParams.height take pixels, not dp. These settings also apply to Translations,
            // whose own block below then overrides the list margin and the header label.
            if (mTitle == "***MCCS***" || mTitle == "***SMP***" || mTitle == "Translations" || mTitle == "***Food Trucks***") {
                val tab_layout = findViewById<TabLayout>(R.id.tab_layout)
                tab_layout.layoutParams.height = 0
                tab_layout.layoutParams = tab_layout.layoutParams

                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 115 * 1, 0, 0)

                var headerLabelParams = tempHeaderLabel.layoutParams as ViewGroup.MarginLayoutParams
                headerLabelParams.setMargins(0, 0, 0, 0)

                val tvInfo_height = findViewById<TextView>(R.id.tv_info)
                tvInfo_height.layoutParams.height =  95

                tvInfo_height.layoutParams = tvInfo_height.layoutParams
            }

            // Event screens: the list is pushed down, the header label is brought above the list
            // at a larger top margin, and tv_info is collapsed to zero height.
            if (mTitle == "MCCS" || mTitle == "SMP" || mTitle == "Food Trucks" || mTitle == "Worship Service" || mTitle == "Tours+" || mTitle == "MCCS Bowling") {

                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 115 * 1, 0, 0)
                rv_listview.layoutParams = layoutParams

                // bringToFront keeps the floating date label drawn above the list.
                tempHeaderLabel.bringToFront()
                var headerLabelParams = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams
                headerLabelParams.setMargins(0, 230 * 2, 0, 0)
                tempHeaderLabel.layoutParams = headerLabelParams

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
                // Event screens get the tab row. This block resets the header label's margin and
                // height again, so its values win over those set in the block above.
                tvInfo.visibility = View.GONE
                appBarLayout.visibility = View.VISIBLE
                tabLayout.visibility = View.VISIBLE
                mTabLayout = true

                mTabItems.clear()
                //add tabs items
                var tabItems = arrayOf("ALL", "SCH", "HAN", "COU", "FOS", "FUT", "KIN")
                // Tours+ uses tour types instead of installation codes; the tab listener maps both
                // sets to filter values.
                if (mTitle == "Tours+") {
                    tabItems = arrayOf("ALL", "On-Island Tours", "Off-Island Tours")
                }
                for (tabItem in tabItems) {
                    mTabItems.add(tabItem)
                }

                // The first tab, "ALL", starts selected, so no installation filter applies.
                mSelectedCategory = mTabItems[0]

                // Adds the tabs and their listener; the tab row must be filled after mTabItems.
                configureTabLayout(mTabItems)

                tempHeaderLabel.bringToFront()
                var headerLabelParams = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams
                headerLabelParams.setMargins(0, 175, 0, 0)
                tempHeaderLabel.layoutParams = headerLabelParams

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

                // Translations: the list margin is set to 230 pixels and the header label placed
                // at 115, with tv_info shown above it holding the translations label.
                var layoutParams = rv_listview.layoutParams as ViewGroup.MarginLayoutParams

                layoutParams.setMargins(0, 230 * 1, 0, 0)
                rv_listview.layoutParams = layoutParams
                rv_listview.requestLayout()

                tempHeaderLabel.bringToFront()
                var headerLabelParams = tempHeaderLabel.layoutParams as ConstraintLayout.LayoutParams

                headerLabelParams.setMargins(0, 115 * 1, 0, 0)
                tempHeaderLabel.layoutParams = headerLabelParams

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

            // Per-title setup. The bottom navigation item is selected here before its listener is
            // registered further down, so these assignments only mark the item and start no
            // activity.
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
                    // Marks the screen as driven by Firebase data, so the URL load near the end of
                    // onCreate is skipped.
                    g_load_firebase_realtime_database = true

                    mDataUrl = ""
                    ref = FirebaseDatabase.getInstance().getReference("translation")
                    molTranslationsList = ArrayList<usmcOkiLibertyEvent>()
                    molTranslationsListClone = ArrayList<usmcOkiLibertyEvent>()

                    // Get the translations from the database
                    refListener = ref.addValueEventListener(object : ValueEventListener {
                        // Runs on the main thread for the first snapshot and again after every
                        // change in the "translation" node, rebuilding the whole phrase list each
                        // time.
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // A missing node leaves the lists empty and shows no fragment.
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

                                    // Only rows whose published value equals the string "1" are
                                    // kept; a numeric 1 would come back from Firebase as a Long
                                    // and would not match. The English text also has the literal
                                    // text "[?]#39;" replaced, since String.replace here is not a
                                    // regex.
                                    if (mPublished == "1") {
                                        // Translations items display when published = 1

                                        val mEventName = mEng.toString().replace("[?]#39;", "'")
                                        // The Japanese text loses every "." and the helper text
                                        // every "。". The published value is stored in the
                                        // image-path slot.
                                        val mEventLocation = mJpn.toString().replace(".", "")
                                        val mEventLocationBldg = mHelper.toString().replace("。", "")
                                        val mEventImagePath = mPublished.toString()

                                        // A header row starts each new first letter
                                        val cat = mEng.toString()[0].toString()
                                        // A header row with id "0" is added when the first
                                        // character of the English text differs from the previous
                                        // row's, so "Ant", "Apple", "Bus" gives headers A and B.
                                        // Rows must arrive grouped by first letter, or a letter
                                        // gets another header each time it reappears.
                                        if (lastCat != cat) {
                                            lastCat = cat
                                            // The header's only content is the letter, placed in
                                            // the same position that the phrase rows use for their
                                            // letter.
                                            categoryList.add(usmcOkiLibertyEvent("0", "", "", "", "", "", "", "", "", "", lastCat, "", "", "", "", ""))
                                        }

                                        categoryList.add(
                                            usmcOkiLibertyEvent(mId.toString(), mEventName, mEventLocation, mEventLocationBldg, "", "", "", "", "", "", lastCat, mEventImagePath, "", "", "", ""))
                                    }
                                }

                                // Both fields point at the same list object. Later filtering
                                // assigns new lists to molTranslationsList, so the clone keeps the
                                // full set.
                                try {
                                    molTranslationsList = categoryList
                                    molTranslationsListClone = categoryList

                                    mLoadFeeds = false

                                    Log.d("MOL:showEventsFragment", ""+mTitle+", '' >> @1222")
                                    // With mTitle "Translations" and an empty URL,
                                    // showEventsFragment passes molTranslationsList as the
                                    // fragment's initial data.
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

                    // Marks the translations item in the bottom navigation while no search text is
                    // set.
                    if (mUserQuery == "") {
                        navigation_view.selectedItemId = R.id.nav_translations
                    }

                    // text to speech
                    val hid_webView: WebView = binding.webView

                    try {
                        SPEACH_HELPER_URL = SPEACH_HELPER_URL.replace("_speach", "_speach_")

                        hid_webView.visibility = View.INVISIBLE

                        // The engine starts asynchronously and reports through onInit; until then
                        // mCanTalk stays false.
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
                    // The notification screen loads the stored feed first, then imports status bar
                    // notifications, then listens for category data.
                    g_load_firebase_realtime_database = true

                    mDataSourceName = mTitle

                    progress_bar_lisrview.visibility = View.INVISIBLE

                    // Starts a background read of the feed file. Its result arrives later on the
                    // main thread, after the rest of this branch has run.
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

                    // There are two tabs, Feed and Subscriptions. Feed is selected first and
                    // mLoadFeeds is set, so the category listener does not replace the feed with
                    // the category fragment.
                    mTabItems.clear()
                    //add tabs items
                    mTabItems.add("Feed")
                    mTabItems.add("Subscriptions")

                    mSelectedCategory = mTabItems[0]
                    mLoadFeeds = true

                    configureTabLayout(mTabItems)

                    navigation_view.selectedItemId = R.id.nav_notifications

                    // Move the notifications still shown in the status bar into the saved feed
                    notificationManager  = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    // Every notification of this app still shown in the status bar is copied into
                    // the stored feed.
                    if (notificationManager!!.activeNotifications.size > 0) {
                        val activeNotifications: Array<StatusBarNotification> = notificationManager!!.activeNotifications
                        val list = ArrayList<usmcOkiLibertyNotification>()
                        for (notification in activeNotifications) {
                            // Notifications without an "android.title" extra are skipped.
                            if (notification.notification.extras.get("android.title") == null) {
                                // do nothing
                            } else {
                                // The id is the post time as yyyyMMdd HH:mm:ss with the space and
                                // colons removed, giving 14 digits in the form yyyyMMddHHmmss. The
                                // URL comes from the notification's tag, or "" when no tag is set,
                                // and the date text uses the "MMM dd, yyyy HH:mm" form.
                                list.add(usmcOkiLibertyNotification(
                                    mId = convertLongToNotificationKeyID(notification.postTime).replace(" ", "").replace(":", ""),
                                    mNotificationTitle =  notification.notification.extras.get("android.title").toString(),
                                    mNotificationMsg = notification.notification.extras.get("android.text").toString(),
                                    mNotificationURL = if (notification.tag != null && notification.tag.toString() != null) notification.tag.toString() else "",
                                    mNotifcationDateTime = convertLongToTime(notification.postTime)
                                ))
                            }
                        }

                        list.sortedByDescending { it.mNotifcationDateTime }

                        for (item in list) {
                            // Each item is written through addNewNotificationItem, which skips id
                            // "0".
                            val jsonData = convertJsonData(item)!!
                            addNewNotificationItem(jsonData = jsonData, keyID = item.mId)
                        }

                        // Clears all of the app's status bar notifications after copying them,
                        // then reloads the feed so the copies show.
                        notificationManager!!.cancelAll()
                        loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                    }

                    mDataUrl = ""
                    mDataSourceName = mTitle

                    // Category definitions come from the "notificationCategory-v0" node;
                    // molNotificationCategoryList stays empty until the first snapshot arrives.
                    ref = FirebaseDatabase.getInstance().getReference("notificationCategory-v0")
                    molNotificationCategoryList = ArrayList<usmcOkiLibertyEvent>()
                    molNotificationCategoryListClone = ArrayList<usmcOkiLibertyEvent>()

                    refListener = ref.addValueEventListener(object : ValueEventListener {
                        // Rebuilds the category list on every change in two passes: the first
                        // reads each node into a row, and the second copies the rows and inserts
                        // header rows.
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            if (dataSnapshot.exists()) {
                                val categoryList = ArrayList<usmcOkiLibertyEvent>()
                                val categoryList_ = ArrayList<usmcOkiLibertyEvent>()

                                // Each child becomes a row by constructor position: its category
                                // text goes into mEventName, its title into mEventLocation, its
                                // description into mEventLocationBldg and its installation into
                                // mEventCategory.
                                for (event in dataSnapshot.children) {
                                    val mId = event.child("id").getValue()
                                    val mEventCategory = event.child("notification_category").getValue()
                                    val mDescription = event.child("notification_description").getValue()
                                    val mInstallation = event.child("notification_installation").getValue()
                                    var mNotificationTitle = event.child("notification_title").getValue()

                                    var _mSubCategories : ArrayList<molNotificationSubCategory> = ArrayList()

                                    // Subcategories are read only when the node has a
                                    // "notification_subcategory" child. Each one inherits the
                                    // parent's category text as mNotificationParentCategory.
                                    if (event.child("notification_subcategory").exists()) {

                                        for (subevent in event.child("notification_subcategory").children) {
                                            val _mSubcategory = subevent.child("notification_subcategory").getValue().toString()
                                            val _mTitle = subevent.child("notification_title").getValue().toString()
                                            val _mEventCategory = mEventCategory.toString()

                                            // Each subcategory starts with id "0" and subscription
                                            // status "0".
                                            _mSubCategories?.add(molNotificationSubCategory(
                                                mId= "0",
                                                mNotificationCategory = _mSubcategory,
                                                mNotificationTitle = _mTitle,
                                                mNotifcationSubscriptionStatus = "0",
                                                mNotificationParentCategory = _mEventCategory
                                            ))
                                        }
                                    }

                                        // The constructor that takes the subcategory list is used
                                        // only when at least one subcategory was read.
                                        categoryList.add(
                                            if (_mSubCategories.size == 0) {
                                                usmcOkiLibertyEvent(mId.toString(), mEventCategory.toString(), mNotificationTitle.toString(), mDescription.toString(), "",
                                                    "", "", "", "", "", mInstallation.toString(), "", "", "", "", "")
                                            } else {
                                                usmcOkiLibertyEvent(mId.toString(), mEventCategory.toString(), mNotificationTitle.toString(), mDescription.toString(), "",
                                                    "", "", "", "", "", mInstallation.toString(), "", "", "", "", "", _mSubCategories)
                                            }
                                        )

                                }

                                categoryList.sortedWith(compareBy {it.mEventLocation})

                                // Second pass. mEventCategory here is the installation text stored
                                // by the first pass, so headers group rows by installation.
                                var lastCat = ""
                                for (event in categoryList) {
                                    val mId = event.mId
                                    val mEventName = event.mEventName
                                    val mEventLocationBldg = event.mEventLocationBldg
                                    val mEventCategory = event.mEventCategory
                                    val mEventLocation = event.mEventLocation

                                    var sub_categories : ArrayList<molNotificationSubCategory> = ArrayList()

                                    var moleventlist_subcategory = event.mSubCategories
                                    // Subcategories are copied with mNotificationParentCategory set to the parent
                                    // row's name.
                                    if (moleventlist_subcategory.isNullOrEmpty().not()) {
                                        // Copies each subcategory with its parent category set to
                                        // the row's mEventName, which holds the node's category
                                        // text, and resets its status to "0".
                                        val loopUntil: Int = moleventlist_subcategory!!.size - 1
                                        if (loopUntil >= 0) {
                                            for (i in 0..loopUntil) {
                                                sub_categories.add(molNotificationSubCategory(
                                                    mId  = "0",
                                                    mNotificationCategory  = moleventlist_subcategory[i].mNotificationCategory.toString(),
                                                    mNotificationTitle = moleventlist_subcategory[i].mNotificationTitle.toString(),
                                                    mNotifcationSubscriptionStatus = "0",
                                                    mNotificationParentCategory = mEventName.toString()))
                                            }
                                        }
                                    }

                                    val categoryEvent =
                                        if (sub_categories.size == 0)
                                            usmcOkiLibertyEvent(mId.toString(), mEventName.toString(), mEventLocation.toString(), mEventLocationBldg.toString(),
                                                "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", "")
                                        else
                                            usmcOkiLibertyEvent(mId.toString(), mEventName.toString(), mEventLocation.toString(), mEventLocationBldg.toString(),
                                                "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", "", sub_categories)

                                    // Add a header row for a category that has none yet
                                    val header = categoryList_.firstOrNull { it.mId == "0" && it.mEventProgram == mEventCategory.toString() }
                                    // A header row with id "0" is added only when no matching
                                    // header is already in categoryList_ and the installation
                                    // differs from the previous row's.
                                    if (header == null && lastCat != mEventCategory.toString()) {
                                        lastCat = mEventCategory.toString()
                                        categoryList_.add(usmcOkiLibertyEvent("0", "", mEventCategory.toString(), mEventCategory.toString(),
                                            "", "", "", "", "", "", mEventCategory.toString(), "", "", "", "", ""))
                                    }

                                    categoryList_.add(categoryEvent)
                                }

                                // Both fields share one list; the Subscriptions tab later copies
                                // the clone back.
                                try {
                                    molNotificationCategoryList = categoryList_
                                    molNotificationCategoryListClone = categoryList_

                                    // While the Feed tab is selected the category fragment is not
                                    // pushed, so a database update does not cover the feed. The
                                    // Subscriptions tab later shows it from
                                    // molNotificationCategoryList.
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

                    // Scoped to this activity, so any fragment that asks the activity for
                    // SharedViewModel shares its infoText.
                    sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
                    sharedViewModel.infoText.observe(this) { info ->
                        //handle UI update here
                        tvInfo.text = info

                        // Any text other than the for-you message is replaced with the
                        // no-notification message, and the nothing-in-feed image and text are
                        // shown at full opacity.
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

                    // Marks the notifications item while no search text is set.
                    if (mUserQuery == "") {
                        navigation_view.selectedItemId = R.id.nav_notifications
                    }
                }
                "_Notifications" ->
                {
                    // Runs the same feed import as Notifications, but with the progress bar shown,
                    // no category listener or shared view model, and mLoadFeeds left unchanged.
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
                                    mNotificationTitle =  notification.notification.extras.get("android.title").toString(),
                                    mNotificationMsg = notification.notification.extras.get("android.text").toString(),
                                    mNotificationURL = if (notification.tag != null && notification.tag.toString() != null) notification.tag.toString() else "",
                                    mNotifcationDateTime = convertLongToTime(notification.postTime)
                                ))
                            }
                        }

                        list.sortedByDescending { it.mNotifcationDateTime }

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
            // One span makes the grid a single column. The visible-position getters and onPause
            // depend on this manager being a GridLayoutManager.
            rv_listview.layoutManager = gridLayoutManager
            // setHasFixedSize tells RecyclerView that adapter changes do not change its own size,
            // so it skips a full relayout for them.
            rv_listview.setHasFixedSize(true)

            // The bar shows the title, with " Events" appended for event screens and " Schedule"
            // for Food Trucks. "MCCS" becomes "MCCS Events", while Translations, Notifications and
            // Worship Service keep the bare title.
            supportActionBar?.title = mTitle

            val mTitle_lowercase = mTitle.lowercase()
            if (mTitle_lowercase != "translations" && mTitle_lowercase != "notifications" && mTitle_lowercase != "worship service") {
                if (mTitle_lowercase == "food trucks") {
                    supportActionBar?.title = "$mTitle Schedule"
                } else {
                    supportActionBar?.title = "$mTitle Events"
                }
            }


            // Only the URL-backed event screens get here; their fragment loads from mDataUrl with
            // the progress bar in front.
            if (g_load_firebase_realtime_database != true) {

                try {
                    // Captured here, and again by the switch below for the same titles.
                    mSectionHeaderHeight = tempHeaderLabel.layoutParams.height

                    if (mTitle != "Notifications") {
                        progress_bar_lisrview.visibility = View.VISIBLE
                        progress_bar_lisrview.bringToFront()

                        Log.d("MOL:showEventsFragment", ""+mTitle+", "+mDataUrl+" >> @2086")
                        showEventsFragment(mTitle, mDataUrl)
                    }
                } catch (e: Exception) {
                    // A failure shows ohSnap with the reason, and its OK button finishes the
                    // activity.
                    ohSnap(getString(R.string.no_data) + "\nReason:" + e.message)
                }

            }

            // Kept in a local so the listener lambda below builds its intents with the activity as
            // context.
            val mContext: Context = this

            // Registered after every programmatic selectedItemId assignment above, so only user
            // taps reach it. Translations and Notifications go through MainActivity with
            // "ReDirect" rather than opening this screen directly.
            navigation_view.setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        val intent = Intent(mContext, MainActivity::class.java)
                        intent.putExtra("ShowSplashScreenPromo", "0")
                        startActivity(intent)
                    }
                    R.id.nav_directory -> {
                        val intent = Intent(mContext, Directory::class.java)
                        intent.putExtra("directory_title", "Command Numbers")
                        startActivity(intent)
                    }
                    R.id.nav_today -> {
                        val intent = Intent(mContext, liberty_cardView::class.java)
                        intent.putExtra("subcategory_title", "Today")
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
                // Returning true lets the tapped item show as selected.
                true
            }

            // The date header label shows only for the known titles; any other title keeps it
            // hidden.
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

            // Translations and Notifications manage their own progress bar. Other screens show it
            // until viewModel.events delivers a non-empty list, and show it again whenever an
            // empty list arrives.
            if (mTitle.lowercase(Locale.ROOT) == "notifications" || mTitle.lowercase(
                    Locale.ROOT
                ) == "translations"
            ) {
                progress_bar_lisrview.visibility = View.GONE

            } else {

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

    /**
     * Called when the activity is reused for a new intent. Only the click action is handled; the
     * screen's data is not rebuilt.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "@2267 onNewIntent...")
        intent?.let {
            handleIntent(it)
        }
    }

    /**
     * Only the click_action "open_notification_feed" does anything: it opens MainActivity with
     * "ReDirect" set to Notifications. Any other value, including null, is ignored.
     */
    private fun handleIntent(intent: Intent) {
        val mol_alert_key_id = intent.getStringExtra("mol_alert_key_id")
        val click_action = intent.getStringExtra("click_action")
        Log.d(TAG, "@2275 handleIntent: $mol_alert_key_id | $click_action")

        when (click_action) {
            "open_notification_feed" -> {
                // launch main
                val main = Intent(this, MainActivity::class.java)
                main.putExtra("ShowSplashScreenPromo", "0")
                main.putExtra("ReDirect", "Notifications")
                this.startActivity(main)
            }
            else -> {
                null
            }
        }
    }


    /**
     * Binds a notifications adapter that starts empty and receives every update from
     * notificationsViewModel's LiveData for as long as this activity is alive.
     */
    private fun initNotificationsFeedSection(rv_listview: RecyclerView, tv_info: TextView) {
        val dataAdapter = listviewNotificationsDataAdapter(this,
          ArrayList<usmcOkiLibertyNotification>()
        )
        rv_listview.adapter = dataAdapter
        rv_listview.layoutManager = LinearLayoutManager(this)
        notificationsViewModel.notifications.observe(this) {
            dataAdapter.updateData(it)
        }

        // The for-you text shows only with two or more items; a single item, such as the mId "0"
        // placeholder, shows the no-notification text.
        if (list != null && 1 <  list.size) tv_info.text = global.NOTIFICATION_FOR_YOU else tv_info.text = global.NO_NOTIFICATION_FOR_YOU
    }

    private fun updateListView(events: List<usmcOkiLibertyEvent>) {
        myExistingFunctionToDisplay(events)
    }
    /**
     * Rows built by sortData for the start-time sort: a header row for each new date, followed by
     * that date's events.
     */
    private var mDataWithHeader: MutableList<usmcOkiLibertyEvent> = mutableListOf()

    /**
     * Builds a new EventsFragment on each call and replaces the container's fragment with it.
     * Which list goes in as "initialData" depends on the title: categories for Notifications,
     * phrases for Translations, and nothing for event screens, which load from dataUrl.
     */
    internal fun showEventsFragment(title: String, dataUrl: String) {
        var title = title
        // With the feed tab active, "Notifications" becomes "Feed", so callers that want the
        // category fragment clear mLoadFeeds first.
        if (title == "Notifications" && mLoadFeeds) {
            title = "Feed"
        }
        val eventsFragment = EventsFragment()
        // Prepare to insert a data fragment.
        if (title == "Notifications") {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                // Every variant tells the fragment to use the preferences file named "prefs".
                putString("prefsName", "prefs")

                // Copied into a new ArrayList, so the bundle holds a Serializable list and later
                // reassignments of the field do not reach the fragment.
                putSerializable(
                    "initialData", ArrayList(
                        molNotificationCategoryList
                    )
                )
            }
            eventsFragment.arguments = args
            mNotificationCategoryListIsInitialized = true
        } else if (title == "Feed") {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                putString("prefsName", "prefs")
                putSerializable("initialData", ArrayList(eventsFragment.mNotificationItems))
            }
            eventsFragment.arguments = args
        } else if (title == "Translations") {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                putString("prefsName", "prefs")
                putSerializable("initialData", ArrayList(molTranslationsList))
            }
            eventsFragment.arguments = args
        } else {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                putString("prefsName", "prefs")
            }
            eventsFragment.arguments = args
        }

        // The fragment calls this with a new header text; the label is made visible and shows it.
        eventsFragment.setHeaderUpdater { newHeaderName ->
            binding.tempHeaderLabel.apply {
                visibility = View.VISIBLE
                text = newHeaderName
            }

        }
        // replace drops the previous EventsFragment from the container, and addToBackStack makes
        // back step to it, so each call adds one back stack entry. commitAllowingStateLoss lets
        // the transaction commit even when a database callback arrives after the activity has
        // saved its state.
        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentContainer.id, eventsFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }


    /**
     * Forwards to the Context version using the view's context.
     */
    fun View.dpToPx(dp: Float): Int {
        return this.context.dpToPx(dp)
    }

    /**
     * Converts dp to pixels with the display density and truncates: 16 dp at density 2.0 gives 32,
     * and 10.5 dp at 1.5 gives 15.75, returned as 15.
     */
    fun Context.dpToPx(dp: Float): Int {
        val density = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            density
        ).toInt()
    }

    fun ohSnap(errorMsg: String) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(this)
        var title = R.string.could_not_connect_title
        var message = getString(R.string.sorry_no_liberty_app_for_you)
        if (errorMsg == "data == null || data.isEmpty() onLoadFinished @listview") {
            title = R.string.no_data_available
            message = "No Data to display at this time. Please come back later."
        }
        val btnOk = getString(R.string.okay_btn)

        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(btnOk) { _, _ -> finish() }
        val aboutDialog = alertDialogBuilder.create()
        aboutDialog.setTitle(title)
        aboutDialog.show()
    }

    /**
     * Shows the text in a dialog that only its OK button can dismiss; unlike ohSnap, it leaves the
     * activity open.
     */
    fun showTips(tips: String) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(this)
        val title = R.string.mol_reminder
        val btnOk = getString(R.string.okay_btn)

        alertDialogBuilder
            .setMessage(tips)
            .setCancelable(false)
            .setPositiveButton(btnOk) { dialog, _ -> dialog.dismiss() }

        val aboutDialog = alertDialogBuilder.create()
        aboutDialog.setTitle(title)
        aboutDialog.show()
    }
    override fun onResume() {
        super.onResume()
        if (mTitle.lowercase() == "translations") {
        }

    }

    override fun onPostResume() {
        super.onPostResume()
        val navigation = findViewById<View>(R.id.navigation) as BottomNavigationView
        val mTitle = supportActionBar?.title.toString()
        if (mTitle.lowercase() == "translations") {
        }
    }

    /**
     * Saves the first completely visible row. If the layout manager is not a GridLayoutManager, as
     * when onCreate got no extras and only the LinearLayoutManager was set, the cast throws and
     * the activity finishes.
     */
    override fun onPause() {
        super.onPause()
        val recView = findViewById<View>(R.id.rv_listview) as RecyclerView
        try {
            val layoutManager = recView.layoutManager
            mItemPosition = (layoutManager as GridLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
        } catch (e: Exception) {
            finish()
        }

    }

    /**
     * Called once the engine created in the Translations branch has started. On success, pitch 1.0
     * and rate 0.9 are applied and Japanese is requested. Missing or unsupported language data
     * shows a notice and leaves mCanTalk false.
     */
    override fun onInit(status: Int) {
        mTTS?.let {
            if (status == TextToSpeech.SUCCESS) {
                val pitch = "1.0"
                val speedRate = "0.9"
                it.apply {
                    setPitch(pitch.toFloat())
                    setSpeechRate(speedRate.toFloat())
                }
                // setLanguage returns a status code; LANG_MISSING_DATA and LANG_NOT_SUPPORTED are
                // the two failures checked.
                val result = it.setLanguage(Locale.JAPAN)
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED
                ) {
                    val notice =
                        "The Language specified (JAPANESE) is not supported on this device."
                    showTips(notice)
                } else {
                    mCanTalk = true
                }
            }
        }

    }

    /**
     * Stops and shuts down the speech engine, then removes the database listener. Without the
     * removal, the listener would keep calling into the destroyed activity on every database
     * change.
     */
    override fun onDestroy() {
        mTTS?.apply {
            stop()
            shutdown()
        }
        refListener?.let { ref.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Shows the progress bar, rebuilds the list from the given rows and hides the bar again; an
     * empty list leaves the current adapter in place. Only Translations gets a new adapter here,
     * built with the font from the assets and the current mCanTalk.
     */
    private fun runReLoaders(filteredData: List<usmcOkiLibertyEvent>) {
        binding.apply {
            val progbar: ProgressBar = this.progressBarForLisrview
            val recView: RecyclerView = this.rvListview
            progbar.apply {
                visibility = View.VISIBLE
                this.bringToFront()
            }
            if (filteredData.isNotEmpty()) {
                recView.visibility = View.VISIBLE
                // Loads the icon font from the app's assets on each call.
                val fontFamily =
                    Typeface.createFromAsset(this@ListView.assets, "fontawesome-webfont.ttf")
                val title = mTitle.lowercase()
                if (title == "translations") {
                    val myAdapter =
                        listviewTranslationsDataAdapter(
                            mTitle,
                            this@ListView, this@ListView, fontFamily, filteredData, mCanTalk
                        )
                    recView.adapter = myAdapter
                } else {
                    val sortByDateAlign =
                        if (mSelectedCategory == "Subscriptions")
                            filteredData.sortedWith(compareBy({ it.mEventCategory }, { it.mId }))
                        else filteredData
                }
            }
            progbar.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns mDataClone ordered by the given key. On Translations with search text, rows are
     * first narrowed to those whose mEventName contains the text, ignoring case. An unknown key
     * returns the rows unchanged.
     */
    private fun sortData(selectedCategory: String): List<usmcOkiLibertyEvent> {
        var cloneList = mDataClone as List<usmcOkiLibertyEvent>
        if (mTitle.lowercase() == "translations" && mUserQuery != "") {
            cloneList = cloneList.filter {
                it.mEventName!!.lowercase().contains(mUserQuery.lowercase(), true)
            }
        }

        return when (selectedCategory) {
            "mEventName" -> {
                cloneList.sortedWith(compareBy { it.mEventName })
            }
            "mStartTimeHHMM" -> {
                // Runs three sorts in a row. Kotlin's sortedWith is stable, so the last sort, by
                // the first eight characters of the start text parsed as MM/dd/yy, decides the
                // order, and the earlier sorts only break ties. A start that does not parse yields
                // null, and compareValues puts null first.
                val mSortData = cloneList.sortedWith(compareBy { it.mEventName })
                    .sortedWith(compareBy { it.mEventStartDt })
                    .sortedWith(object: Comparator<usmcOkiLibertyEvent> {
                        override fun compare(a: usmcOkiLibertyEvent, b: usmcOkiLibertyEvent): Int {
                            return compareValues(
                                a.mEventStartDt.substring(0, 8).toDate(),
                                b.mEventStartDt.substring(0, 8).toDate()
                            )
                        }
                    })
                if (mSortData.isNotEmpty()) {
                    var prevDate = ""
                    for (i in mSortData.indices) {
                        // The date part is the start text up to its first space. A header row with
                        // id "0" and that date as its name is inserted each time the date part
                        // changes.
                        val parsedDate = mSortData[i].mEventStartDt.toString().split(' ')[0]
                        if (parsedDate != prevDate) {
                            prevDate = parsedDate
                            //Make date header object here
                            val newDataHeader = usmcOkiLibertyEvent(
                                "0", parsedDate, "",
                                "", "", "",
                                "", "", "", "", "",
                                "", "", "", "", ""
                            )
                            mDataWithHeader.add(newDataHeader)
                        }
                        mDataWithHeader.add(mSortData[i])
                    }
                }
                mDataWithHeader
            }
            "dictionaryIndex" -> {
                // Groups rows by category, then by name, the order the index headers need.
                cloneList.sortedWith(compareBy({ it.mEventCategory }, { it.mEventName }))
            }
            else -> {
                cloneList
            }
        }
    }

    /**
     * Only Translations gets the search menu; every other screen returns false, so no menu shows.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        return if (mTitle.lowercase() == "translations") {
            menuInflater.inflate(R.menu.menu_searchtool, menu)
            val searchItem = menu?.findItem(R.id.searchMenu)
            val searchView = searchItem!!.actionView as SearchView

            val manager = getSystemService(Context.SEARCH_SERVICE) as SearchManager // Setup search manager

            // The hint is wrapped in a font tag so Html.fromHtml shows it in white.
            if (mTitle.lowercase() == "translations") {
                searchView.queryHint =
                    Html.fromHtml("<font color=#ffffff>" + resources.getString(R.string.translation_search_hint) + "</font>")
            } else if (mTitle.lowercase() != "notifications") {
                searchView.queryHint =
                    Html.fromHtml("<font color=#ffffff>" + resources.getString(R.string.feed_search_hint) + "</font>")
            }

            // Ties the SearchView to this activity's searchable configuration.
            searchView.setSearchableInfo(manager.getSearchableInfo(componentName)) // Setup SearchView

            searchView.setOnSearchClickListener {
            }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Filters on every keystroke. Non-empty text yields either the single no-result
                // row or sortData's matches sorted by name, and clearing the text sorts the full
                // clone. Either way, index headers are added and a new fragment is shown.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText != null) {
                        mUserQuery = newText

                        if (newText.isNotEmpty()) {

                            val filteredList = filterDataset(newText)

                            // A one-row result with mId "1" is the no-results row and is kept as
                            // is. Otherwise filterDataset has left mUserQuery set to the text, and
                            // sortData filters and sorts mDataClone by it: typing "ta" keeps rows
                            // whose English name contains "ta" in any case.
                            molTranslationsList = if (filteredList.size == 1 && filteredList[0].mId == "1") {
                                filteredList as MutableList<usmcOkiLibertyEvent>
                            } else {
                                // Sorts the translations by mEventName
                                sortData("mEventName") as MutableList<usmcOkiLibertyEvent>
                            }

                            molTranslationsList = QueryUtils.insertIndexHeaderItems(molTranslationsList)

                            mLoadFeeds = false
                            Log.d("MOL:showEventsFragment", "${mTitle}, '' >> @3089")
                            showEventsFragment(mTitle, "")

                        } else if (newText.isEmpty()) {
                            molTranslationsList = QueryUtils.insertIndexHeaderItems(sortData("mEventName"))

                            mLoadFeeds = false
                            Log.d("MOL:showEventsFragment", "${mTitle}, '' >> @3102")
                            showEventsFragment(mTitle, "")
                        }
                    }

                    // Returning false lets the SearchView also run its default handling of the
                    // text change.
                    return false
                }

                // Submitting filters mDataClone the same way and rebuilds the list through
                // runReLoaders; an empty submission shows the whole clone. Returning false lets
                // the SearchView go on with its default submit handling.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    mUserQuery = ""
                    if (query != null) {
                        mUserQuery = query
                        mDataClone as List<usmcOkiLibertyEvent>

                        if (query.isNotEmpty()) {
                            val filteredList: List<usmcOkiLibertyEvent> = filterDataset(query)
                            runReLoaders(filteredList)
                        }

                        if (query.isEmpty()) {
                            runReLoaders(mDataClone!!)
                        }
                    }
                    return false
                }

                // Picks the rows to search. For Translations it is always the full
                // molTranslationsListClone, stored into mDataClone; for other screens it is
                // mDataClone, copied from mData the first time.
                private fun filterDataset(query: String): List<usmcOkiLibertyEvent> {
                    query.trimEnd().trimStart().toString()
                    mUserQuery = query

                    val dataSetToFilter: List<usmcOkiLibertyEvent> = if (mTitle.lowercase() == "translations") {
                        mDataClone = molTranslationsListClone
                        mDataClone!!
                    } else {
                        if (mDataClone == null) {
                            mDataClone = mData
                        }

                        mDataClone!!
                    }

                    // FILTER ALGORITHM
                    // Filters the list by mEventName that matches the criteria
                    val returnList = dataSetToFilter.filter {
                        // A row matches when its mEventName contains the query anywhere, ignoring
                        // case; a null mEventName throws on the !!.
                        it.mEventName!!.lowercase().contains(query.lowercase(), true)
                    }

                    // If no matches are found for the query item, a list holding a single
                    // item with the no-results message is returned instead
                    return if (returnList.isEmpty()) {
                        val list: MutableList<usmcOkiLibertyEvent> = ArrayList<usmcOkiLibertyEvent>()
                        val noResult = "No Results for: $query"
                        val noResultJapanese = "$query: 検索結果なし"
                        // The no-results row uses mId "1", which onQueryTextChange checks for. Its
                        // name holds the English message and its helper slot holds the Japanese
                        // one.
                        list.add(usmcOkiLibertyEvent("1", noResult,"",noResultJapanese,"","","","","","",
                                " ","","","","",""
                        ))
                        // Clearing the query means a later sortData call sorts all rows instead of
                        // filtering by the failed text.
                        mUserQuery = ""
                        return list
                    }
                    else { returnList }
                }

            })

            searchView.setOnCloseListener {
                false
            }
            super.onCreateOptionsMenu(menu)
        }
        else { false }
    }


    /**
     * Keeps the floating header label in step with scrolling on screens other than the
     * notification feed.
     */
    private fun setRecyclerViewScrollListener() {
        val listView = binding.rvListview
        val tempHeaderLabel = binding.tempHeaderLabel

        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // On the Notifications feed tab, the label is hidden and nothing else happens.
                if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "feed") {
                    tempHeaderLabel.visibility = View.INVISIBLE
                    return
                }

                try {
                    super.onScrollStateChanged(recyclerView, newState)

                    val layoutManager = recyclerView.layoutManager!!
                    val totalItemCount = layoutManager.itemCount

                    tempHeaderLabel.visibility = View.VISIBLE
                    // Runs on each change of scroll state, not on every scrolled pixel. Any
                    // exception, such as an index past the end of mDataClone, is swallowed and the
                    // label keeps its last state.
                    printSectionHeader(firstVisibleItemPosition, lastVisibleItemPosition)
                }
                catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Updates the floating label for the first visible row: date text on event screens, category
     * text on Translations and the Subscriptions tab. When the row after it is a header (id "0"),
     * the label's content is scrolled up so the incoming header appears to push it out. The colors
     * change to match the row type.
     */
    fun printSectionHeader(firstItem: Int, lastItem: Int) {
        // Label that displays the dates in each Fragment as the user scrolls through them.
        val tempHeaderLabel = binding.tempHeaderLabel

        val context = this
        val listItem: Int

        // Event screens: the label shows the first visible row's date.
        if (mTitle.lowercase() !="translations" && !(mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions")) {
            var headerText: String
            // When the first visible row's start text is empty, the next row's is used.
            val headerLabelItem = mDataClone!![firstItem].mEventStartDt.toString()
            if (headerLabelItem == "") {
                headerText = mDataClone!![firstItem + 1].mEventStartDt.toString()
            }
            else{
                headerText = headerLabelItem
            }
            // Items filtered by installation take precedence over the cloned data
            if (mDataFilteredByInstallation != null && mDataFilteredByInstallation!!.size > 0) {
                headerText = mDataFilteredByInstallation!![firstItem].mEventStartDt.toString()
                if (headerText == "") {
                    headerText = mDataFilteredByInstallation!![firstItem + 1].mEventStartDt.toString()
                }
            }
            // Fetches the date that will be displayed in the Header while the user scrolls through the list
            listItem = firstItem
            // Takes the text before the first space and puts two line breaks above it, so a start
            // text holding a date and a time shows only the date, on the third line of the label.
            // An empty result leaves the label unchanged.
            val headerDate = headerText.split(" ")[0]
            if (headerDate.isNotEmpty()) {
                tempHeaderLabel.text = "\n\n$headerDate"
            }
        }
        else {
            // Subscriptions indents the category by two spaces and aligns it to the start, while
            // Translations shows it as is. Both read the row after the first visible one.
            if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                tempHeaderLabel.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                listItem = firstItem
                tempHeaderLabel.text = "  ${mDataClone!![listItem + 1].mEventCategory}"
            }
            else{
                listItem = firstItem
                tempHeaderLabel.text = mDataClone!![listItem + 1].mEventCategory
            }
        }

        // The id of the row after the first visible one decides the style; id "0" marks a header
        // row.
        var row = mDataClone!![listItem + 1].mId.toString()
        if (mDataFilteredByInstallation != null && mDataFilteredByInstallation!!.size > 0) {
            row = mDataFilteredByInstallation!![listItem + 1].mId.toString()
        }

        when {
            row == "0" -> {

                val viewItem: View? = gridLayoutManager.findViewByPosition(firstVisibleItemPosition + 1)
                val headerHeight: Int = tempHeaderLabel.height
                // When the next row's view is laid out, its top minus 55 pixels is the distance to
                // the label; otherwise 25 is assumed.
                var offsetFromTop: Int = if (viewItem != null) {
                    viewItem.top - 50 - 5
                } else { 25 }

                // Example: a label 115 pixels tall and a next-row top of 100 give an offset of 45
                // and a scrollToY of 70, which moves the label's content up 70 pixels. When the
                // offset is greater than the height, only the colors are set.
                val scrollToY = headerHeight - offsetFromTop
                if (offsetFromTop == headerHeight || offsetFromTop < headerHeight) {
                    if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                        tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                    } else {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_darkblue)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                    }

                    // Scrolls the label's content, not the view's position, so the text slides up
                    // inside a fixed frame.
                    tempHeaderLabel.scrollTo( 0, scrollToY)
                    tempHeaderLabel.bringToFront()

                } else {
                    if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                        tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                    } else {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_darkblue)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                    }
                }

            }
            else -> {
                if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                    tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                    tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                    tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                } else {
                    tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_blue)
                    tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                }

                tempHeaderLabel.bringToFront()
            }
        }
    }

    /**
     * Replaces the tab row with one tab per title and wires it to the pager and to the listener
     * below. Listeners are added on each call, so calling it twice leaves both sets active.
     */
    private fun configureTabLayout(tabs: ArrayList<String>) {
        binding.apply {
            tabLayout.removeAllTabs()

            for (title in tabs) {
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }

            // Keeps the tab indicator following pager swipes; onTabSelected moves the pager the
            // other way.
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // do nothing
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // do nothing
                }

                // Translations ignores tab selection. Notifications switches between the feed and
                // category lists, and event screens map the tab to an installation filter value.
                override fun onTabSelected(tab: TabLayout.Tab) {

                    if ((mTitle.lowercase() == "translations")) {

                    } else if ((mTitle.lowercase() == "notifications")) {

                        pager.currentItem = tab.position
                        mSelectedCategory = tab.text.toString()

                        // Feed: mLoadFeeds is set, the header label and empty-state views are
                        // hidden, and the feed file is reloaded in the background.
                        if (mSelectedCategory.lowercase() == "feed") {
                            mLoadFeeds = true
                            tempHeaderLabel.visibility = View.INVISIBLE
                            textvNoData.visibility = View.INVISIBLE
                            imgvNoData.visibility = View.INVISIBLE
                            textvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                            loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                            progressBarForLisrview.visibility = View.INVISIBLE
                        } else if (mSelectedCategory.lowercase() == "subscriptions") {
                            // Subscriptions: mLoadFeeds is cleared before showEventsFragment, so
                            // the title stays "Notifications" and the full category list goes to
                            // the fragment.
                            mLoadFeeds = false
                            molNotificationCategoryList = molNotificationCategoryListClone
                            textvNoData.visibility = View.INVISIBLE
                            imgvNoData.visibility = View.INVISIBLE
                            textvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                            showEventsFragment(mTitle, "")
                            tempHeaderLabel.visibility = View.INVISIBLE
                            rvListview.visibility = View.VISIBLE
                            // The info text follows the notification permission captured in
                            // onCreate.
                            if (mAppNotificationEnabled == false) tvInfo.text = global.NOTIFICATION_BLOCKED
                            else tvInfo.text = global.NOTIFICATION_ENABLED
                        }
                    } else if ((mTitle.lowercase() == "mccs") || (mTitle.lowercase() == "smp") || (mTitle.lowercase() == "food trucks") || (mTitle.lowercase() == "worship service") || (mTitle.lowercase() == "tours+") || (mTitle.lowercase() == "mccs bowling")) {

                        pager.currentItem = tab.position
                        mSelectedInstallation = tab.text.toString()
                        // Installation codes map to camp names, and the Tours+ tabs map to
                        // "On-Island" or "Off-Island"; "ALL" and any unknown tab map to "*".
                        var selectedTabValue = when (mSelectedInstallation) {
                            "FOS" -> "Camp Foster"
                            "KIN" -> "Camp Kinser"
                            "TGC" -> "Taiyo Golf Club"
                            "FUT" -> "MCAS Futenma"
                            "COU" -> "Camp Courtney"
                            "HAN" -> "Camp Hansen"
                            "SCH" -> "Camp Schwab"
                            "On-Island Tours" -> "On-Island"
                            "Off-Island Tours" -> "Off-Island"
                            else -> "*"
                        }

                        // Publishes the filter value through the events view model, where the list
                        // fragment can observe it.
                        viewModel.selectedInstallation.value = selectedTabValue

                        if (selectedTabValue == "") {
                            mDataFilteredByInstallation = mDataClone
                            if (selectedTabValue != "*") {
                                if (mTitle.lowercase() == "tours+") {
                                    if (selectedTabValue == "On-Island") {
                                        mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { it.mEventStartDt!!.equals(it.mEventEndDt!!, ignoreCase = true) || it.mEventName!!.uppercase().contains("GOLDEN KINGS") || it.mId == "0" }
                                    } else if (selectedTabValue == "Off-Island") {
                                        mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { (!it.mEventStartDt!!.equals(it.mEventEndDt!!, ignoreCase = true) && !it.mEventName!!.uppercase().contains("GOLDEN KINGS")) || it.mId == "0" }
                                    }
                                } else {
                                    mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { it.mEventInstallation!!.lowercase().equals(selectedTabValue.lowercase(), ignoreCase = true) || it.mId == "0" }
                                }
                                var allTmpDataEvents = ArrayList<usmcOkiLibertyEvent>()
                                for (event in mDataFilteredByInstallation.orEmpty()) {
                                    if (event.mId == "0") {
                                        val nextDayCount = mDataFilteredByInstallation?.count { it.mEventStartDt == event.mEventName } ?: 0
                                        if (nextDayCount != 0) {
                                            allTmpDataEvents.add(event)
                                        }
                                    } else {
                                        allTmpDataEvents.add(event)
                                    }
                                }
                                mDataFilteredByInstallation = allTmpDataEvents
                            }
                            runReLoaders(mDataFilteredByInstallation!!)
                        }
                    }
                }
            })
        }
    }

    val debug = false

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

    /**
     * Built on first access from the values of mTitle, mSelectedCategory, mData, mPrefs and
     * mAppNotificationEnabled at that moment. mPrefs!! throws if it is reached before onCreate
     * sets it.
     */
    private val itemsAdapter:listviewDataAdapter     by lazy { listviewDataAdapter(mTitle, mSelectedCategory, this, Typeface.DEFAULT, mData, mPrefs!!, mAppNotificationEnabled) }
    /**
     * Built during construction, while mTitle is "" and mCanTalk is false; runReLoaders makes its
     * own adapter instead.
     */
    private val translationsAdapter:listviewTranslationsDataAdapter     = listviewTranslationsDataAdapter(mTitle, this, this, Typeface.DEFAULT, mData, mCanTalk)
    /**
     * Feed adapter that loadNotificationData fills with applyItems and attaches to the list.
     */
    private val notificationsAdapter = listviewNotificationsDataAdapter(this, mutableListOf())

    lateinit var alertCancel: AlertDialog

    /**
     * Reads every named file on Dispatchers.IO, merges the notifications, deduplicates them with
     * prepNotificationData and updates the views on the main thread. The lifecycleScope job is
     * cancelled when the activity is destroyed, so a pending result is dropped then.
     */
    private fun loadNotificationData(
        textvNoData: TextView,
        imgvNoData: ImageView,
        tvInfo: TextView,
        vararg datafiles: String, // Takes any number of filenames
    ) {
        // The bar is shown before the coroutine starts and hidden again once the results are
        // applied.
        binding.progressBarForLisrview.visibility = View.VISIBLE
        binding.progressBarForLisrview.bringToFront()

        // Perform data loading on a background thread
        lifecycleScope.launch(Dispatchers.IO) {
            // Adapter for a JSON array of notifications, built inside the coroutine for this read.
            val adapter = mMoshi.adapter<List<usmcOkiLibertyNotification>>(
                Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
            )
            val list = ArrayList<usmcOkiLibertyNotification>()
            // Set only when a file holds exactly "[]"; the main-thread step then hides tvInfo.
            var sentinelFileExists = false

            for (filename in datafiles) {
                try {
                    // A missing file reads as "", so the first run goes on with no content instead
                    // of failing.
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
                        // Text that is not blank after processing is written back, so the file
                        // holds the processed form for the next read.
                        openFileOutput(filename, MODE_PRIVATE).use { it.write(jsonString.toByteArray()) }
                    }

                    // 3. Parse and add data to the list
                    if (jsonString == "[]") {
                        // A file holding exactly "[]" contributes one placeholder row with id "0".
                        // It keeps the list non-empty, so the feed shows with that row rather than
                        // the empty-state views.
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
                        // The placeholder replaces parsing for this file, and the loop moves to
                        // the next file.
                        continue
                    }
                    // If fromJson returns null, nothing is added. A parse error is caught below,
                    // and the next file is still read.
                    val notifications = adapter.fromJson(jsonString)
                    list.addAll(notifications ?: emptyList())
                } catch (e: FileNotFoundException) {
                    // Reset the file to an empty array
                    openFileOutput(filename, MODE_PRIVATE).bufferedWriter()
                        .use { it.write("[]") }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Continue to the next file even if one is corrupted
                }
            }

            // 4. Final processing on the collected list
            val result = prepNotificationData(list.toTypedArray())
            // jsonArray is "[]" only when no file contributed any row, placeholder included.
            val jsonArray = adapter.toJson(result)

            // Switch back to the main thread to update the UI
            withContext(Dispatchers.Main) {
                // A non-empty result shows the list and hides the empty-state views; tvInfo is
                // visible unless a placeholder file was read.
                if (jsonArray != "[]") {
                    binding.rvListview.makeVisible()
                    textvNoData.makeGone()
                    imgvNoData.makeGone()
                    if (!sentinelFileExists)
                        tvInfo.visible()
                    else
                        tvInfo.makeInvisible()
                    // The adapter receives the deduplicated rows before it is attached, so the
                    // list draws them on its first layout.
                    notificationsAdapter.applyItems(result.toTypedArray())
                    binding.rvListview.adapter = notificationsAdapter
                    // Keeps a copy of the rows shown, for the rest of the activity.
                    mNotificationItems = java.util.ArrayList(result)
                } else {
                    binding.rvListview.makeGone()
                    textvNoData.visible()
                    imgvNoData.visible()
                    tvInfo.makeGone()
                }
                binding.progressBarForLisrview.makeGone()
                // Hands the feed to the view model and shows it in the Feed fragment, whose rows can be swiped away.
                showNotificationResult(jsonArray, result.toMutableList(), sentinelFileExists, textvNoData, imgvNoData, tvInfo)
            }
        }
    }

    // Sorts the notifications newest first, fills in missing dates and keys and drops duplicates by key
    fun prepNotificationData(notificationData: Array<usmcOkiLibertyNotification>?): List<usmcOkiLibertyNotification> {
        // Null or empty input gives an empty list. Rows are ordered by mId from high to low, which
        // is newest first for ids built from post times. Each id is cut to its first 12
        // characters, and the first row with a given key wins, so of two rows sharing a key the
        // one with the larger full id is kept.
        if (notificationData == null || notificationData.isEmpty()) {
            return emptyList()
        }
        val sorted = notificationData.sortedByDescending { it.mId }
        val result = ArrayList<usmcOkiLibertyNotification>()
        val seenKeys = LinkedHashSet<String>()
        for (notification in sorted) {
            // A 14-digit yyyyMMddHHmmss id becomes yyyyMMddHHmm, and shorter ids stay as they are.
            // The date fallback below needs at least 12 characters, or substring throws.
            val id = notification.mId.take(12)
            // The first 12 characters of the id are yyyyMMddHHmm
            val dateTime = if (!notification.mNotifcationDateTime.isNullOrBlank()) {
                notification.mNotifcationDateTime
            } else {
                // Builds the date as MM/dd/yyyy HH:mm from the id: characters 4-5 are the month,
                // 6-7 the day, 0-3 the year, 8-9 the hour and 10-11 the minute.
                id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(0, 4) + " " +
                        id.substring(8, 10) + ":" + id.substring(10, 12)
            }
            // Without a stored key, the key is the id, "#" and the title, with spaces removed and
            // lowercased. Two "Pool Closed" rows posted in the same minute therefore collapse into
            // one row.
            val key = if (!notification.mNotificationKey.isNullOrBlank()) {
                notification.mNotificationKey
            } else {
                (id + "#" + notification.mNotificationTitle).replace(" ", "").lowercase(Locale.ROOT)
            }
            // seenKeys is a LinkedHashSet, so membership checks take constant time, and the result
            // keeps the sorted order.
            if (!seenKeys.contains(key)) {
                seenKeys.add(key)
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
        // Returns the notifications as JSON objects, each followed by a comma, with no enclosing
        // brackets, so a caller must wrap the text and drop the final comma to get an array.
        // notificationData must not be null, and an empty array gives "". Ids and keys are derived
        // the same way as in prepNotificationData.
        if (notificationData!!.isNotEmpty()) {
            val sorted = notificationData.sortedByDescending { it.mId }
            var json = ""
            // The String adapter writes each value as a JSON string literal, so quotes and
            // backslashes inside the text are escaped.
            val quote = mMoshi.adapter(String::class.java)
            for (i in 0 until sorted.size) {
                val id = sorted[i].mId.take(12)
                var dateTime = sorted[i].mNotifcationDateTime
                var key = sorted[i].mNotificationKey
                val title = sorted[i].mNotificationTitle
                val msg = sorted[i].mNotificationMsg
                val url = sorted[i].mNotificationURL
                // Only an empty date string is rebuilt from the id, as in prepNotificationData.
                if (dateTime == "") {
                    dateTime = id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(0, 4) + " " +
                            id.substring(8, 10) + ":" + id.substring(10, 12)
                }
                if (key == "") {
                    key = (id + "#" + title).replace(" ", "").lowercase(Locale.ROOT)
                }
                // Duplicates are found by searching the JSON built so far for the key as it is
                // written, a quoted JSON string.
                if (!json.contains(quote.toJson(key))) {
                    json += "{"
                    json += "\"mId\":" + quote.toJson(id) + ","
                    json += "\"mNotifcationDateTime\":" + quote.toJson(dateTime) + ","
                    json += "\"mNotificationKey\":" + quote.toJson(key) + ","
                    // The values are written as JSON strings, their quotes and backslashes escaped.
                    json += "\"mNotificationMsg\":" + quote.toJson(msg) + ","
                    json += "\"mNotificationTitle\":" + quote.toJson(title) + ","
                    json += "\"mNotificationURL\":" + quote.toJson(url)
                    json += "},"
                }
            }
            return json
        }
        return ""
    }

    /**
     * Parses a notifications JSON array into list and mNotificationItems. When any row results, it
     * pushes them to the view model and shows the feed fragment. "[]" becomes a single placeholder
     * row with id "0", so the feed still shows, while text that fails to parse gives no rows and
     * only hides the progress bar.
     */
    fun parseJSON(json: String) {
        val adapter = mMoshi.adapter(Array<usmcOkiLibertyNotification>::class.java)
        daList = ArrayList()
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
            // Builds one readable text block per notification in daList.
            daList.add(
                "id: " + notification.mId + "\nposted on: " + notification.mNotifcationDateTime +
                        "\ntitle: " + notification.mNotificationTitle + "\nmsg: " +
                        notification.mNotificationMsg + "\nurl: " + notification.mNotificationURL
            )
        }
        list = ArrayList(listOf(*notifications))
        mNotificationItems = list
        // mLoadFeeds is set before showEventsFragment, so a Notifications title is shown as
        // "Feed".
        if (mNotificationItems.isNotEmpty()) {
            viewModel.setFeeds(mNotificationItems)
            mLoadFeeds = true
            Log.d("MOL:showEventsFragment", mTitle + ", '' >> @4060")
            showEventsFragment(mTitle, "")
        }
        binding.progressBarForLisrview.visibility = View.INVISIBLE
    }

    //listviewNotificationsDataAdapter.ItemClickListener
    fun onNotificationClicked(line1: String, line2: String, line3: String, line4: String, line5: String) {
        // Handles a tap that arrives with the notifications adapter's five text lines. Outside the
        // feed, any row except "<Load More News>" builds a notification from the lines. The
        // "Settings&Preferences" row opens PrefsActivity, and others open their URL in the in-app
        // web view.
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
                    // The Settings&Preferences row is matched on line1 and opens PrefsActivity
                    // with that title.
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
                // With the feed showing, the flag is cleared and the fragment rebuilt through
                // AsyncTask.execute. Because mLoadFeeds is already false by then, the title stays
                // "Notifications" and the category list is shown.
                AsyncTask.execute {
                    mLoadFeeds = false

                    // Show loading while we update listview
                    listViewLoading()
                    Log.d("MOL:showEventsFragment", mTitle +", '' >> @4123")

                    showEventsFragment(mTitle, "")
                }
            } else {
                // In the remaining case, the content is offered in a dialog with a Play button.
                // When tvWebview holds the text "TTS", the body comes from tvcontent and the right
                // button gets the speech icon.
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

    // Opens a notification's link in the in-app web view, or in the browser when inApp is false.
    private fun showContent(notification: usmcOkiLibertyNotification, inApp: Boolean) {
        // With inApp true, the Webview activity opens the URL; with false, a standard ACTION_VIEW
        // intent hands it to the system. Both carry the URL and title as extras.
        val intent = if (inApp) Intent(this, Webview::class.java) else Intent(Intent.ACTION_VIEW, Uri.parse(notification.mNotificationURL))
        startActivity(intent.putExtra("da_url", notification.mNotificationURL).putExtra("web_view_title", notification.mNotificationTitle))
    }

    // Called off the main thread, so the progress bar is shown through the UI thread.
    private fun listViewLoading() = runOnUiThread { binding.progressBarForLisrview.makeVisible() }

    // Shows the text with a button that reads it aloud through the TTS engine.
    private fun ttsDialog(content: TextView, title: TextView) {
        // Play speaks the text with QUEUE_FLUSH when the engine exists; without an engine the
        // button does nothing. Close just dismisses the dialog.
        AlertDialog.Builder(this).setTitle(title.text).setMessage(content.text)
            .setPositiveButton("Play") { _, _ -> mTTS?.speak(content.text, TextToSpeech.QUEUE_FLUSH, null, "") }
            .setNegativeButton("Close", null).show()
    }

    private fun View.makeVisible() { visibility = View.VISIBLE }
    private fun View.makeGone() { visibility = View.GONE }
    private fun View.makeInvisible() { visibility = View.INVISIBLE }
    // Also restores the alpha that the empty-state views are faded to elsewhere.
    private fun View.visible() { alpha = 1f; visibility = View.VISIBLE }

    /**
     * Sets the feed's empty or filled state from list. An empty list, or one whose first row is
     * the id "0" placeholder, hides the list and shows the nothing-in-feed message; otherwise the
     * list and the for-you info text show.
     */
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
     * Serializes one notification with the shared single-object adapter; null in gives null out.
     */
    private fun convertJsonData(notification_data : usmcOkiLibertyNotification?) : String? {
        if (notification_data != null) {
            return adapter.toJson(notification_data)
        }
        return null
    }

    /**
     * Gives the same output as convertJsonData for a non-null notification, using an adapter
     * obtained again from the same Moshi instance.
     */
    fun _convertJsonData( notification_data : usmcOkiLibertyNotification ) : String {
        //create an adapter for the type
        val mMoshiAdapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)

        val jsonPair = mMoshiAdapter.toJson( notification_data )
        return jsonPair
    }

    /**
     * Accepts either a JSON array or a single object, chosen by whether the trimmed text starts
     * with "[", and hands each parsed notification to NotificationStorage.saveNotification.
     */
    fun addNewNotificationItem(jsonData : String, keyID : String ) {
        val listMyData = Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
        val jsonTrim = jsonData.trim()

        val notifications = if(jsonTrim.startsWith("[")) {
            val listType = Types.newParameterizedType(List::class.java, usmcOkiLibertyNotification::class.java)
            val adapter = mMoshi.adapter<List<usmcOkiLibertyNotification>>(listType)
            adapter.fromJson(jsonData) ?: emptyList()
        } else {
            val adapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)
            // Single notification: wrap into list
            listOfNotNull(adapter.fromJson(jsonData))
        }

        if (!notifications.isNullOrEmpty()) {
            notifications.forEach { notification ->
                if (notification.mId != "0") {
                    // Rows with id "0", such as the placeholder, are not passed on for storage.
                    NotificationStorage.saveNotification(this, notification)
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds as "MMM dd, yyyy HH:mm" in the default locale and time zone.
     */
    fun convertLongToTime(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("MMM dd, yyyy HH:mm" )
        return format.format(date)
    }

    /**
     * Formats epoch milliseconds as "yyyyMMdd HH:mm:ss". Callers strip the space and colons to get
     * a 14-digit key that sorts in time order as text.
     */
    fun convertLongToNotificationKeyID(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("yyyyMMdd HH:mm:ss")
        return format.format(date)
    }

    /**
     * Parses the text with the pattern, MM/dd/yy by default. An invalid pattern and text that does
     * not parse both give null rather than throwing. SimpleDateFormat is lenient by default, so a
     * month value of 13 rolls into the next year instead of failing.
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

    /**
     * Appends one notification to the feed file unless one with the same mId is already stored. A
     * missing file, an empty file, "[]" or text that fails to parse all start from an empty list.
     * In the last case, the write replaces the file's content with only the new entry.
     */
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

        // The whole list is rewritten each time, so the file always holds one JSON array.
        currentList.add(newNotification)
        val jsonString = adapter.toJson(currentList)
        file.writeText(jsonString)
    }

    /**
     * Converts with the system display density and truncates: 3 at density 2.75 is 8.25, returned
     * as 8.
     */
    fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

    // Applies the margins after layout, only when the view sits in a ConstraintLayout
    fun View.setConstraintMarginsSafe(leftDp: Int = 0, topDp: Int = 0, rightDp: Int = 0, bottomDp: Int = 0) {
        // post defers the change until the view's message queue runs it. Layout params other than
        // ConstraintLayout.LayoutParams are left untouched, and the margins are given in dp and
        // converted with Int.dpToPx.
        post {
            val params = layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.setMargins(leftDp.dpToPx(), topDp.dpToPx(), rightDp.dpToPx(), bottomDp.dpToPx())
                layoutParams = params
                requestLayout()
            }
        }
    }

    private fun myExistingFunctionToDisplay(events: List<usmcOkiLibertyEvent>) {
    }

    private fun setupListView() {
    }

    /**
     * Draws a horizontal bar across the full width of the view.
     */
    class Canvass(context: Context) : View(context) {

        override fun onDraw(canvas: Canvas) {
            // Clears to fully transparent first, so only the bar adds color.
            canvas.drawColor(Color.argb(0, 255, 255, 255))
            val w = width
            val paint = Paint()
            paint.setARGB(255, 131, 5, 5)
            // draw the bar
            canvas.drawRect(0F, 300F, w.toFloat(), 39F, paint)
        }
    }

}
