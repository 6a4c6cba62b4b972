package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.speech.tts.TextToSpeech
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.database.DatabaseReference
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject
import java.io.Serializable

class ListView : AppCompatActivity(),
    TextToSpeech.OnInitListener,
    listviewDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.BtnClickListener,
    listviewNotificationsDataAdapter.ItemClickLister {

    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var viewModel: EventsViewModel
    // Member variables.
    private val mArticleLoaderId = 1
    var mTitle = ""
    var mTagIds = ""
    var mLoadFeeds = false
    var global = Global()
    private var BASE_EM_MOD_DATASTORE_URL = global.USMC_OKI_LIBERTY_EM_MOD_DATASTORE_URL
    private var mDataUrl = ""
    private var mDataSourceName = ""
    private var SPEACH_HELPER_URL = global.speachHelperUrl
    private var mOhSnap = ""
    private var mTTS: TextToSpeech? = null
    private var mCanTalk = false
    private var mAllowToPlay = false
    private var mDoNotAskMeAgain = false

    var mData: List<usmcOkiLibertyEvent> = ArrayList()
    var mDataClone: List<usmcOkiLibertyEvent>? = null
    var mDataFilteredByInstallation: List<usmcOkiLibertyEvent>? = null
    var mDataWithHeader: List<usmcOkiLibertyEvent> = ArrayList()
    var mItemPosition = 0
    var mUserQuery = ""

    private val firstVisibleItemPosition
        get() = gridLayoutManager.findFirstVisibleItemPosition()

    private val lastVisibleItemPosition
        get() = gridLayoutManager.findLastVisibleItemPosition()

    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var notificationManager: NotificationManager

    val mNotificationSubscription = global.NOTIFICATION_SUBSCRIPTIONS

    private var mSectionHeaderHeight = 0

    var mPrefs: SharedPreferences? = null

    var mAppNotificationEnabled = false

    var mTabLayout = false

    var mSelectedCategory = ""
    var mSelectedInstallation = "all"

    var mTabItems = ArrayList<String>()
    var mNotificationJsonData = ""

    internal lateinit var daList: ArrayList<String>
    internal lateinit var list: ArrayList<usmcOkiLibertyNotification>

    var mNotificationItems = ArrayList<usmcOkiLibertyNotification>()

    val notification_data_file: String = global.NOTIFICATION_DATA_FILE

    var mEXTRA = ""

    private lateinit var binding: ActivityListviewBinding
    private val notificationsViewModel by viewModels<NotificationsViewModel>()

    private val mMoshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val adapter = mMoshi.adapter(usmcOkiLibertyNotification::class.java)

    private val TAG = "ListView.kt"

    lateinit var ref: DatabaseReference

    lateinit var molTranslationsList: List<usmcOkiLibertyEvent>

    lateinit var molTranslationsListClone: List<usmcOkiLibertyEvent>

    lateinit var molNotificationCategoryList: List<usmcOkiLibertyEvent>

    lateinit var molNotificationCategoryListClone: List<usmcOkiLibertyEvent>

    var mNotificationCategoryListIsInitialized = false
    var g_load_firebase_realtime_database: Boolean = false

    /**
     * Passes the tapped event as a Serializable extra under "da_data", along with the current list
     * title.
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
     * For translations, mEventName holds the English phrase and mEventLocationBldg the Japanese
     * one; a null field becomes the text "null".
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
     * mEventLocationBldg is the phrase that gets spoken, and QUEUE_FLUSH drops any speech still
     * queued.
     */
    override fun onPlayItemClick(listItem: usmcOkiLibertyEvent) {
        val phraseID = "${listItem.mId?.toString()}"
        val engPhrase = "${listItem.mEventLocation?.toString()}"
        val jpnPhrase = "${listItem.mEventLocationBldg?.toString()}"

        // Speak with the TTS engine when it is available, otherwise through the web view's JavaScript helper.
        if (mTTS != null) mTTS!!.speak(jpnPhrase, TextToSpeech.QUEUE_FLUSH, null,"")
        else {
            // When no TTS engine exists, the phrase goes to the page's setJPHelper function;
            // JSONObject.quote escapes quotes and backslashes so the text stays a valid JavaScript
            // string literal.
            binding.webView.evaluateJavascript("javascript: setJPHelper(${JSONObject.quote(jpnPhrase)})", null)
            // The first play without TTS sends the same phrase a second time and sets
            // mAllowToPlay, so only that first tap runs setJPHelper twice.
            if (!mAllowToPlay) {
                mAllowToPlay = true
                binding.webView.evaluateJavascript("javascript: setJPHelper(${JSONObject.quote(jpnPhrase)})", null)
            }
        }
    }

    override fun onNotificationItemClick(listItem: usmcOkiLibertyNotification) {
        val notificationId = listItem.mId
        // Decodes "&#39;" to an apostrophe and the "{and}" token to "&", for example "Tom&#39;s
        // {and} Co" becomes "Tom's & Co".
        val notificationTitle = listItem.mNotificationTitle!!
            .replace("&#39;", "'")
            .replace("{and}", "&")
        // Besides the title's replacements, "<br />" becomes one line break and each "|" becomes a
        // blank line between paragraphs.
        val notificationMsg = listItem.mNotificationMsg!!
            .replace("&#39;", "'")
            .replace("{and}", "&")
            .replace("<br />", "\n")
            .replace("|", "\n\n")
        var notificationURL = listItem.mNotificationURL
        // A URL that is not a web URL is blanked, and the blank value later hides the "See
        // More..." button.
        if (!Patterns.WEB_URL.matcher(notificationURL).matches()) {
            notificationURL = ""
        }
        binding.tempHeaderLabel.visibility = View.INVISIBLE
        // Ids "0" and "-1" only hide the header label and open no dialog; the title and message
        // are still read first, so a null title or message throws even for these ids.
        if (notificationId == "0" || notificationId == "-1") {
            return
        }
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
        // The dialog cannot be dismissed by back or an outside tap; the Close button is its way
        // out.
        dialog.setCancelable(false)
        // The transparent window background lets the custom notification_viewer layout draw its
        // own frame.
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
            // notificationURL, openLinkMsg and federatedLink are read when the button is tapped
            // and are no longer changed after this point.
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

}
