package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.app.LoaderManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.Loader
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityMainBinding

import de.cketti.mailto.EmailIntentBuilder

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Passes itself both as the loader callbacks for a List<usmcOkiLibertyMainCategory> and as the
 * click listener of every cardviewDataAdapter it creates, so all card clicks end up in
 * onCardItemClick.
 */
class MainActivity : AppCompatActivity(),
        LoaderManager.LoaderCallbacks<List<usmcOkiLibertyMainCategory>>,
        cardviewDataAdapter.ItemClickListener {

    /**
     * Assigned in onCreate only after the launch extras are handled; the connectivity receiver,
     * loader callbacks and click handler all read views through it, so none of them may run before
     * that assignment.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Set in onCreate; onDestroy detaches mCategoryListener from this same reference.
     */
    lateinit var ref: DatabaseReference
    /**
     * Holds the listener that addValueEventListener returns so onDestroy can remove exactly that
     * listener.
     */
    var mCategoryListener: ValueEventListener? = null
    /**
     * After each database update this points at the same ArrayList that is then sorted in place,
     * so it reflects the sorted order.
     */
    lateinit var molCategoryList: List<usmcOkiLibertyMainCategory>

    /**
     * Id handed to initLoader; LoaderManager reuses an existing loader with this id instead of
     * creating a second one.
     */
    private val mArticleLoaderId = 1
    private var mAppEndpointUrl = ""

    /**
     * Loader result without the display-order "-1" header entries and without "tab bar navigation"
     * entries; onCardItemClick rebuilds mMainCatData from it.
     */
    var mData: List<usmcOkiLibertyMainCategory>? = null
    /**
     * The list behind the carousel and the page dots; the scroll listener and click handler both
     * index into it with the !! operator.
     */
    var mMainCatData: List<usmcOkiLibertyMainCategory>? = null
    /**
     * The list behind the card grid, rebuilt on every main-category click and on every load.
     */
    var mSubCatData: List<usmcOkiLibertyMainCategory>? = null

    /**
     * Entries whose segue id is "splash-promo"; only the first one is ever read.
     */
    var mSplashPromoData: List<usmcOkiLibertyMainCategory>? = null
    /**
     * Becomes true once the promo fields below are filled, and together with
     * mShowSplashScreenPromo == "1" gates the promo launch at the end of onLoadFinished.
     */
    var mSplashScreenPromoReady: Boolean = false

    var global = Global()
    private var noInternetErr: String = global.noInternetMsg
    private val mShowAlertToast: String = global.showAlertToast
    /**
     * Text built before calling ohSnap; the dialog ohSnap shows does not change with it.
     */
    private var mOhSnap: String = ""

    /**
     * Column count of the card grid's GridLayoutManager.
     */
    var mSpanCount:Int  = 3

    /**
     * onCreate shows the featured-content alert only when this holds a non-empty value at the end
     * of onCreate.
     */
    var FEATURED_CONTENT:String = ""

    /**
     * Set by a card click so the next onScrolled call leaves the page dots alone once, keeping the
     * selection the click drew.
     */
    var mMainCategoryClicked = false
    /**
     * Opened at the end of onCreate; the header alert in onLoadFinished reads and writes it with
     * !!, which relies on onCreate having finished first.
     */
    var mPrefs: SharedPreferences? = null
    val mNotificationSubscription = global.NOTIFICATION_SUBSCRIPTIONS
    /**
     * Title of the category whose cards are in the grid; segueTo switches on it exactly as stored,
     * and adapters receive it lowercased.
     */
    var mSelectedParentCategoryTitle = ""

    /**
     * This value and the next are passed to CenterZoomLinearLayoutManager when the carousel is set
     * up.
     */
    val mShrinkDistance = 0.77f
    val mShrinkAmount = 0.27f

    //index of the last clicked main category, -1 when none
    var mClickedMainCategoryIndex: Int = -1

    private val TAG = "USMCLibertyApp-MainActivity"

    /**
     * BroadcastReceiver for checking network connectivity
     */
    private var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A broadcast without EXTRA_NO_CONNECTIVITY reads as false and so counts as connected.
        override fun onReceive(context: Context, intent: Intent) {
            val notConnected = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false
            )
            if (notConnected) {
                // Shows imageView in place of both lists, and connected reverses this.
                disconnected()
            } else {
                connected()
            }
        }
    }

    //Splash Screen Promotion
    var mShowSplashScreenPromo = "1"
    /**
     * These promo fields stay empty until onLoadFinished fills them from the first promo entry,
     * and are then sent as extras to splashScreenPromo.
     */
    var mSplashScreenPromoTitle = ""
    var mSplashScreenPromoSubTitle = ""
    var mSplashScreenPromoBtnCaption = ""
    var mSplashScreenPromoImgURL = ""
    var mSplashScreenPromoWallColor = ""
    var mSplashScreenPromoBtnCaptionColor = ""
    var mSplashScreenPromoBtnFaceColor = ""

    /**
     * Value of the "ReDirect" launch extra, or empty when that extra is missing.
     */
    var mRedirect:String = ""

    /**
     * Handles a click on a main category or subcategory card
     */
    override fun onCardItemClick(mainMenuItem: usmcOkiLibertyMainCategory) {

        // Resolves the clicked card's parent in mMainCatData, redraws the dots, then takes one of
        // two paths: a card with both a segue id and a parent id goes to segueTo and the lists
        // stay as they are; any other card is treated as a main category, so the carousel is
        // rebuilt with it highlighted and scrolled into view and the grid is refilled with its
        // subcategories or, lacking those, with a single copy of the card.
        val mSegueID = mainMenuItem.mSegueID
        val mTitle = mainMenuItem.mTitle
        val mParentNodeID = mainMenuItem.mParentNodeID

        // Read and cleared by the carousel scroll listener so that the scroll caused below does
        // not overwrite the dots drawn here.
        mMainCategoryClicked = true

        val rvMolMainCategories = binding.rvMolMainCategories
        val rvCardview = binding.rvCardview


        //look up the parent category by id, then by title
        var intSelectedMainIndex = mMainCatData!!.indexOfFirst { it.mId == mParentNodeID }
        // Main categories are parsed with an empty parent id, so for them the id lookup returns -1
        // and the title match finds the card itself; e.g. a main card "Events" at index 3 resolves
        // to 3.
        if (intSelectedMainIndex == -1 && mTitle != "") {
            intSelectedMainIndex = mMainCatData!!.indexOfFirst { it.mTitle == mTitle }
        }
        //set the selected category; a card whose parent is not found keeps the category whose cards show
        mSelectedParentCategoryTitle = mMainCatData!!.getOrNull(intSelectedMainIndex)?.mTitle ?: mSelectedParentCategoryTitle

        // Index 0 and a not-found -1 are not stored; the scroll listener ignores both values
        // anyway.
        if (intSelectedMainIndex > 0) {
            mClickedMainCategoryIndex = intSelectedMainIndex
        }

        // With index -1 every dot is drawn unselected.
        setPageIndexDots(mMainCatData!!.size, intSelectedMainIndex)

        //go direct to link if there
        if (mSegueID != "" && mParentNodeID != "") {
            // Looks the parent up again by the title just resolved, so this index equals
            // intSelectedMainIndex unless titles repeat or the parent was not found.
            val intSelectedParentIndex = mMainCatData!!.indexOfFirst { it.mTitle == mSelectedParentCategoryTitle }

            //send the subcategories data when required ie in cases directory or contacts
            val subcategories = mMainCatData!!.getOrNull(intSelectedParentIndex)?.mSubCategory
            // The parent's full subcategory list goes along so Directory or ThingsToDo receive the
            // clicked card's siblings; the early return keeps the carousel and grid unchanged.
            segueTo(mSegueID, mainMenuItem, subcategories)
            return
        }

        // For a main-category click the selected title becomes the card's own title, so later card
        // clicks switch in segueTo on this category.
        mSelectedParentCategoryTitle = mTitle

        //separate list for the scroll view, 'mData' is kept unmodified
        mMainCatData = mData!!.filter { it.mSegueID != "splash-promo" }

        // A new adapter is built on each click so it receives the current selection index and
        // lowercased title.
        rvMolMainCategories.adapter = cardviewDataAdapter(
                this,
                mMainCatData!!,
                mMainCategory = true,
                mTopNavItem = true,
                intSelectedMainIndex,
                mSelectedParentCategoryTitle.lowercase()
        )

        //scroll so the selected category shows next to its predecessor, the first and last stay as they are
        var _scrollTo = intSelectedMainIndex
        // Only a negative index is changed here, since any negative value also passes the first
        // two tests, so a not-found -1 becomes 0.
        if (_scrollTo != 0 && _scrollTo != mMainCatData!!.size && _scrollTo < 0) {
            _scrollTo = 0
        }
        var scrollPosition = 0
        if (_scrollTo != 0) {
            // With 8 categories, index 5 scrolls to 4 so its predecessor shows beside it, index 7
            // (the last) scrolls to 7 and index 0 stays at 0.
            scrollPosition = if (_scrollTo == mMainCatData!!.size - 1) _scrollTo else _scrollTo - 1
        }
        rvMolMainCategories.scrollToPosition(scrollPosition)

        //cardview list type
        val subcategories = mainMenuItem.mSubCategory
        // A card with subcategories fills the grid with them converted to main-category records; a
        // "splash-promo" card with subcategories leaves the grid as it was.
        if (subcategories != null && subcategories.size > 0) {
            if (mainMenuItem.mSegueID != "splash-promo") {
                mSubCatData = convertSubCategory(subcategories)
                rvCardview.adapter = cardviewDataAdapter(
                    this,
                    mSubCatData!!,
                    mMainCategory = false,
                    mTopNavItem = false,
                    -1,
                    mSelectedParentCategoryTitle.lowercase()
                )
            }
        } else {
            //cover for linkout and unhandled types
            var arrMainCategoryList = arrayListOf<usmcOkiLibertyMainCategory>()
            // The copy uses its own id as parent id and has no subcategories, so clicking it in
            // the grid finds itself by id and, when it has a segue id, goes straight to segueTo.
            arrMainCategoryList.add(usmcOkiLibertyMainCategory(mainMenuItem.mId, mainMenuItem.mId, mainMenuItem.mTitle, mainMenuItem.mSegueID, mainMenuItem.mSiteURL, null, mainMenuItem.mIconName, mainMenuItem.mDisplayOrder, mainMenuItem.mAltTitle))
            mSubCatData = arrMainCategoryList
            rvCardview.adapter = cardviewDataAdapter(
                this,
                mSubCatData!!,
                mMainCategory = false,
                mTopNavItem = false,
                -1,
                mSelectedParentCategoryTitle.lowercase()
            )
        }
    }


    /**
     * Chooses where a card leads and starts at most one activity or dialog; if no branch matches,
     * nothing happens. "toweb" is matched case-insensitively before anything else and routed by
     * URL alone; all other segues are routed by the parent category title, matched exactly, and
     * then by segue id or item title, where some branches compare the segue id as given
     * ("toCollection", "toList") and others lowercased.
     */
    private fun segueTo(
        segueID: String,
        mainMenuItem: usmcOkiLibertyMainCategory,
        subCategories: List<usmcOkiLibertyCategory>?
    ) {

        //MainMenuItem
        val mCategoryTitle = mSelectedParentCategoryTitle
        val mItemID = mainMenuItem.mId
        val mItemTitle = mainMenuItem.mTitle
        val mItemSegueID = segueID.lowercase()
        val mItemSiteURL = mainMenuItem.mSiteURL

        // prioritize goto web cases
        if (mItemSegueID == "toweb") {

            // Only the lowercased copy is used for the prefix and suffix tests; the original URL
            // is what gets opened.
            val mSiteURLLower = mItemSiteURL.lowercase()

            // True for three portal prefixes and for main-site pages whose URL ends in "#mol";
            // e.g. a main-site page ending in "#MOL" also qualifies after lowercasing.
            val mLocalWebView:Boolean =
                    (mSiteURLLower.startsWith("https://app-portal.example")
                            || mSiteURLLower.startsWith("https://health-form.example")
                            || mSiteURLLower.startsWith("https://swim-guide.example")
                            || (mSiteURLLower.startsWith("https://www.main-site.example") && mSiteURLLower.endsWith("#mol")))

                if (mLocalWebView) {

                    // Main-site "#mol" pages are confirmed through LinkDialog with false as the
                    // last argument, while the other in-app pages open Webview directly.
                    if ((mSiteURLLower.startsWith("https://www.main-site.example") && mSiteURLLower.endsWith("#mol"))) {

                        //confirm navigation to the desktop site
                        LinkDialog.create(
                            this,
                            this.global.OPEN_LINK_TITLE,
                            this.global.OPEN_LINK_MSG,
                            mItemSiteURL, //holds the link to open
                            Webview::class.java,
                            mItemTitle,
                            false
                        ).show()

                    } else {
                        //normal webview
                        if (mItemSiteURL.lowercase().startsWith("http://") || mItemSiteURL.lowercase().startsWith("https://")) {
                            // "da_url" and "web_view_title" are the extra keys this class uses for
                            // every Webview start.
                            val intent = Intent(this, Webview::class.java)
                            intent.putExtra("da_url", mItemSiteURL)
                            intent.putExtra("web_view_title", mItemTitle)
                            startActivity(intent)
                        }
                    }

                } else if (mSiteURLLower.startsWith("https://www.main-site.example")){

                    if (mItemSiteURL.lowercase().endsWith("#mol")) {
                        LinkDialog.create(
                            this,
                            this.global.OPEN_LINK_TITLE,
                            this.global.OPEN_LINK_MSG,
                            mItemSiteURL, //holds the link to open
                            Webview::class.java,
                            mItemTitle,
                            false
                        ).show()
                    } else {
                        // Other main-site pages are confirmed with true as the last argument, the
                        // same value the external-link branch below passes.
                        LinkDialog.create(
                            this,
                            this.global.OPEN_LINK_TITLE,
                            this.global.OPEN_LINK_MSG,
                            mItemSiteURL, //holds the link to open
                            Webview::class.java,
                            mItemTitle,
                            true
                        ).show()
                    }

                } else {

                    //confirm navigation to external sources
                    LinkDialog.create(
                        this,
                        this.global.OPEN_LINK_TITLE,
                        this.global.OPEN_LINK_DISCLAIMER,
                        mItemSiteURL, //holds the link to open
                        Webview::class.java,
                        mItemTitle,
                        true
                    ).show()

                }

            // Returning here means no "toweb" item ever reaches the category switch below.
            return
        }
        // end prioritize goto web cases

        when(mCategoryTitle) {

            "Things To Do" -> {

                //One-level version
                if (segueID == "toCollection") {

                    // The segue id is compared as given, so a lowercased "tocollection" matches
                    // neither this nor the "toList" test and nothing opens.
                    val intent = Intent(this, ThingsToDo::class.java)
                    intent.putExtra("things_to_do_folder_id", mItemID)
                    intent.putExtra("things_to_do_category_title", mItemTitle)
                    intent.putExtra("subcategory_data", subCategories as java.io.Serializable?)
                    startActivity(intent)

                } else if (segueID == "toList") {

                    // For the four titles below, the item's site URL field is sent as "da_tagIds";
                    // any other title opens ListView with only "da_title".
                    val intent = Intent(this, ListView::class.java)
                    intent.putExtra("da_title", mItemTitle)
                    when (mItemTitle.lowercase()) {
                        "smp" -> {
                            intent.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                        }
                        "food trucks" -> {
                            intent.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                        }
                        "tours+" -> {
                            intent.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                        }
                        "mccs bowling" -> {
                            intent.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                        }
                    }
                    startActivity(intent)
                }
            }

            "Transportation",
            "Contact Us" -> {
                // Segue ids in this branch are compared lowercased, so "toTableView" and
                // "totableview" both match.
                when(segueID.lowercase()) {
                    "toweb" -> {
                        val mItemSiteURL = mainMenuItem.mSiteURL
                        if (mItemSiteURL.lowercase().contains("https://app-portal.example/")) {
                            val intent = Intent(this, Webview::class.java)
                            intent.putExtra("da_url", mItemSiteURL)
                            intent.putExtra("web_view_title", mItemTitle)
                            startActivity(intent)
                        } else {
                            val webpage: Uri = Uri.parse(mItemSiteURL)
                            val intent = Intent(Intent.ACTION_VIEW, webpage)
                            val bundle = Bundle()
                            bundle.putBoolean("new_window", true)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    }

                    "totableview" ->  {
                        // Directory receives the title and the parent's subcategories; the list
                        // travels as a Serializable extra.
                        val intent = Intent(this, Directory::class.java)
                        intent.putExtra("directory_title", mItemTitle)
                        intent.putExtra("subcategory_data", subCategories as java.io.Serializable?)
                        startActivity(intent)
                    }

                    "mailto" ->  {
                        //send email
                        val mItemSiteURL = mainMenuItem.mSiteURL

                        // The item's site URL field is used as the recipient address, and the
                        // subject ends with the parent category title.
                        EmailIntentBuilder.from(this)
                                .to(mItemSiteURL)
                                .subject("Island Outpost App " + mCategoryTitle)
                                .body("Some text here")
                                .start()
                    }
                }
            }

            "Today" -> {

                var mItemSiteURL = mainMenuItem.mSiteURL

                // A "yen rate" item on a portal URL opens in Webview, a "yen rate" item elsewhere
                // goes to an external viewer with the "new_window" flag, and every other item
                // under this category opens in Webview.
                val intent: Intent = if (mItemTitle.lowercase().contains("yen rate") && mItemSiteURL.lowercase().contains("https://app-portal.example/")) {
                    Intent(this, Webview::class.java).also{
                        it.putExtra("da_url", mItemSiteURL)
                        it.putExtra("web_view_title", mItemTitle)
                    }
                } else if (mItemTitle.lowercase().contains("yen rate")) {
                    val uri = Uri.parse(mItemSiteURL)
                    val bundle = Bundle()
                    Intent(Intent.ACTION_VIEW, uri).also {
                        bundle.putBoolean("new_window", true)
                        it.putExtras(bundle)
                    }
                } else {
                    Intent(this, Webview::class.java).also{
                        it.putExtra("da_url", mItemSiteURL)
                        it.putExtra("web_view_title", mItemTitle)
                    }
                }

                startActivity(intent)


            }
            "Liberty Tools" -> {
                var mItemSiteURL: String

                // Items under this category are matched by exact title; an unlisted title with a
                // non-empty URL opens in Webview.
                when (mItemTitle) {
                    "Liberty Guide" -> {
                        val intent = Intent(this, LibertyGuide::class.java)
                        intent.putExtra("content_title", mItemTitle)
                        startActivity(intent)
                    }

                    "Today", "Liberty Policies"  -> {
                        mItemSiteURL = mainMenuItem.mSiteURL

                        //pdf file opens in the google docs viewer
                        if (mItemSiteURL.lowercase().indexOf(".pdf") > 0) {
                            // Any URL containing ".pdf" after its first character is appended
                            // unencoded to an external document viewer address and opened outside
                            // the app.
                            val webpage: Uri = Uri.parse("http://docs.google.com/gview?embedded=true&url="+mItemSiteURL)
                            val intent = Intent(Intent.ACTION_VIEW, webpage)
                            val bundle = Bundle()
                            bundle.putBoolean("new_window", true)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, Webview::class.java)
                            intent.putExtra("da_url", mItemSiteURL)
                            intent.putExtra("web_view_title", mainMenuItem.mTitle)
                            startActivity(intent)
                        }
                    }

                    "Off Limits", "Emergency Numbers", "Command Numbers"  -> {
                        // These three titles list their entries in Directory with the parent's
                        // subcategories.
                        val intent = Intent(this, Directory::class.java)
                        intent.putExtra("directory_title", mItemTitle)
                        intent.putExtra("subcategory_data", subCategories as java.io.Serializable?)
                        startActivity(intent)
                    }
                    "Know Your Limit" -> {
                        mItemSiteURL = mainMenuItem.mSiteURL
                        val intent = Intent(this, Webview::class.java)
                        intent.putExtra("da_url", mItemSiteURL)
                        intent.putExtra("web_view_title", mItemTitle)
                        startActivity(intent)
                    }
                    else -> {
                        //not defined
                        if (mainMenuItem.mSiteURL != "") {
                            // An unlisted title with an empty URL opens nothing.
                            mItemSiteURL = mainMenuItem.mSiteURL
                            val intent = Intent(this, Webview::class.java)
                            intent.putExtra("da_url", mItemSiteURL)
                            intent.putExtra("web_view_title", mItemTitle)
                            startActivity(intent)
                        }
                    }
                }
            }

            "Events" -> {

                // These six titles, compared lowercased, open ListView; any other item opens its
                // URL.
                if (mItemTitle.lowercase() == "mccs" || mItemTitle.lowercase() == "smp" || mItemTitle.lowercase() == "food trucks" || mItemTitle.lowercase() == "worship service" || mItemTitle.lowercase() == "tours+" || mItemTitle.lowercase() == "mccs bowling") {
                    val intent = Intent(this, ListView::class.java).also {
                        it.putExtra("da_title", mItemTitle)
                        when (mItemTitle.lowercase()) {
                            "smp" -> {
                                it.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                            }
                            "food trucks" -> {
                                it.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                            }
                            "tours+" -> {
                                it.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                            }
                            "mccs bowling" -> {
                                it.putExtra("da_tagIds", mainMenuItem.mSiteURL)
                            }
                        }
                    }
                    startActivity(intent)
                } else {
                    val mItemSiteURL = mainMenuItem.mSiteURL
                    // Portal URLs stay inside the app; every other URL goes to an external viewer
                    // with the "new_window" flag.
                    if (mItemSiteURL.lowercase().contains("https://app-portal.example/")) {
                        val intent = Intent(this, Webview::class.java)
                        intent.putExtra("da_url", mItemSiteURL)
                        intent.putExtra("web_view_title", mItemTitle)
                        startActivity(intent)
                    } else {

                        val webpage: Uri = Uri.parse(mItemSiteURL)
                        val intent = Intent(Intent.ACTION_VIEW, webpage)
                        val bundle = Bundle()
                        bundle.putBoolean("new_window", true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }

            // if all else fails include the url
            else -> {
                // Under an unknown category only http or https URLs open, so an item with any
                // other scheme or an empty URL does nothing.
                val mItemSiteURL = mainMenuItem.mSiteURL
                if (mItemSiteURL.lowercase().startsWith("http://") || mItemSiteURL.lowercase().startsWith("https://")) {
                    val intent = Intent(this, Webview::class.java)
                    intent.putExtra("da_url", mItemSiteURL)
                    intent.putExtra("web_view_title", mItemTitle)
                    startActivity(intent)
                }
            }

        }


    }

    /**
     * Shows the four main views when mShowSplashScreenPromo is "0" and hides them for any other
     * value, so a promo start keeps the lists hidden until onLoadFinished either switches the flag
     * to "0" and calls this again or leaves for the promo screen.
     */
    private fun setupRecyclerView() {

        // Views are looked up with findViewById, so this must run after setContentView.
        var layoutMOLMain: RelativeLayout = findViewById(R.id.layoutMOLMain)
        var rvMolMainCategories: RecyclerView = findViewById(R.id.rv_molMainCategories)
        var viewPagerCounterDots: LinearLayout = findViewById(R.id.viewPagerCounterDots)
        var rvCardView: RecyclerView = findViewById(R.id.rv_cardview)

        //hide main ui on startup if only splashscreen to be shown
        if (mShowSplashScreenPromo == "0") {
            layoutMOLMain.visibility = View.VISIBLE
            rvMolMainCategories.visibility = View.VISIBLE
            viewPagerCounterDots.visibility = View.VISIBLE
            rvCardView.visibility = View.VISIBLE
        } else {
            layoutMOLMain.visibility = View.INVISIBLE
            rvMolMainCategories.visibility = View.INVISIBLE
            viewPagerCounterDots.visibility = View.INVISIBLE
            rvCardView.visibility = View.INVISIBLE
        }
    }

    /**
     * Swaps both lists for the image view; the page dots keep their visibility.
     */
    private fun disconnected() {
        val rvCardview = binding.rvCardview
        val imageView = binding.imageView
        val rvMolMainCategories = binding.rvMolMainCategories


        rvCardview.visibility = View.INVISIBLE
        imageView.visibility = View.VISIBLE
        rvMolMainCategories.visibility = View.INVISIBLE
    }

    /**
     * Reverses disconnected() and makes both lists visible even when a promo start had hidden
     * them.
     */
    private fun connected() {
        val rvCardview = binding.rvCardview
        val imageView = binding.imageView
        val rvMolMainCategories = binding.rvMolMainCategories


        rvCardview.visibility = View.VISIBLE
        imageView.visibility = View.INVISIBLE
        rvMolMainCategories.visibility = View.VISIBLE
    }


    /**
     * Handles the launch extras, inflates the layout, attaches the database listener that drives
     * all data loading, then sets up the calendar icon, the network check, both RecyclerViews, the
     * bottom navigation and the preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mConnectivityChangedIntentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // ConnectivityReceiver is registered here; the broadcastReceiver field once the binding
        // is set. The registrations are never undone in this class.
        registerReceiver(ConnectivityReceiver(), mConnectivityChangedIntentFilter)


        // Getting the launch parameters from the intent
        val extras = intent.extras
        // A launch without extras keeps mShowSplashScreenPromo at "1" and mRedirect empty.
        if (extras != null) {
            // A missing extra keeps the default "1", as a launch without extras does.
            mShowSplashScreenPromo = extras.getString("ShowSplashScreenPromo") ?: mShowSplashScreenPromo

            // A redirect starts ListView on top, and this activity still finishes creating itself
            // beneath it.
            mRedirect = extras.getString("ReDirect") ?: ""

            if (mRedirect.isNotEmpty()){
                val TAG:String = "MainActivity:Redirect"
                Log.d(TAG, "mRedirect value = " + mRedirect)
                if (mRedirect == "Translations"){
                    val intent = Intent(this, ListView::class.java)
                    intent.putExtra("da_title", "Translations")
                    this.startActivity(intent)
                } else if (mRedirect == "Notifications"){
                    val intent = Intent(this, ListView::class.java)
                    intent.putExtra("da_title", "Notifications")
                    this.startActivity(intent)
                }
            }
        }


        // setupRecyclerView and every later view access need the content view set first.
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupRecyclerView()
        registerReceiver(broadcastReceiver, mConnectivityChangedIntentFilter)

        //category list lookup
        ref = FirebaseDatabase.getInstance().getReference("molcategory-v11")
        // Starts as an empty list so the field is initialized before the first database callback
        // replaces it.
        molCategoryList = ArrayList<usmcOkiLibertyMainCategory>()
        // The listener fires once with the current data and again after every change on the node;
        // each time the list is rebuilt and runLoaders is called.
        mCategoryListener = ref.addValueEventListener(object: ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node does nothing, so neither the progress bar nor the loader starts.
                if (snapshot.exists()){
                    val arrMainCategoryList = arrayListOf<usmcOkiLibertyMainCategory>()

                    var subcategories: ArrayList<usmcOkiLibertyCategory>
                    var mItemSiteURL: String
                    for (catSnapshot in snapshot.children) {

                        // A missing "id" becomes the text "null", because toString on a null value
                        // gives that string.
                        val mItemID: String = catSnapshot.child("id").value.toString()
                        val mItemTitle = catSnapshot.child("title").value
                        val mItemSegueID = catSnapshot.child("segueID").value

                        // "siteURL" is preferred over "link"; with neither, the URL is empty.
                        mItemSiteURL = if (catSnapshot.hasChild("siteURL")) {
                            catSnapshot.child("siteURL").value.toString()
                        } else if (catSnapshot.hasChild("link")) {
                            catSnapshot.child("link").value.toString()
                        } else {
                            ""
                        }
                        val mItemIconName = if (catSnapshot.hasChild("iconName")) {catSnapshot.child("iconName").value.toString()} else {""}
                        val mItemDisplayOrder = catSnapshot.child("displayOrder").value
                        val mItemAltTitle = if (catSnapshot.hasChild("altTile")) {catSnapshot.child("altTile").value.toString()} else {""}

                        //subcategories where applicable
                        subcategories = arrayListOf<usmcOkiLibertyCategory>()

                        if (catSnapshot.hasChild("subCategory")) {
                            val subCategorySnapshot = catSnapshot.child("subCategory")
                            for (snapshot in subCategorySnapshot.children) {
                                val subCatItemID = snapshot.child("id").value.toString()
                                val subCatItemParentID = snapshot.child("parentNodeID").value
                                val subCatTitle = snapshot.child("title").value
                                val subCatSegueID = snapshot.child("segueID").value
                                val subCatDisplayOrder = snapshot.child("displayOrder").value

                                // Missing optional fields stay null here and become the text
                                // "null" after the toString calls when the record is built below.
                                val subCatSiteURL:String? = if (snapshot.hasChild("siteURL")) {snapshot.child("siteURL").value as String?} else {null}
                                val subCatIconName = if (snapshot.hasChild("iconName")) {snapshot.child("iconName").value as String?} else {null}
                                val subCatAltTitle = if (snapshot.hasChild("altTitle")) {snapshot.child("altTitle").value as String?} else {null}

                                subcategories.add(usmcOkiLibertyCategory(subCatItemID, subCatItemParentID.toString(), subCatTitle.toString(), subCatSegueID.toString(), subCatSiteURL.toString(), subCatIconName.toString(), subCatDisplayOrder.toString(), subCatAltTitle.toString()))
                            }
                        }

                        //build the category entry
                        arrMainCategoryList.add(usmcOkiLibertyMainCategory(mItemID, "", mItemTitle.toString(), mItemSegueID.toString(), mItemSiteURL, (if (subcategories.size > 0) {subcategories} else {null}), mItemIconName, mItemDisplayOrder.toString(), mItemAltTitle))

                    }

                    // Sorting and starting the loader sit in one try, so a failure in either ends
                    // in the ohSnap dialog.
                    try {
                        //cached for multiloader use
                        molCategoryList = arrMainCategoryList

                        //sort list by display order
                        if (molCategoryList.size > 1) {
                            // mDisplayOrder is a String, so the order is lexicographic: "10" sorts
                            // before "2"; sorting in place also reorders molCategoryList, which is
                            // the same list.
                            arrMainCategoryList.sortBy { it.mDisplayOrder }
                        }

                        runLoaders()
                    } catch(e:Exception) {
                        // ohSnap ends the activity when its dialog button is pressed.
                        ohSnap(e.message.toString())
                    }

                }

            }

            override fun onCancelled(error: DatabaseError) {
                TODO("Not yet implemented")
            }
        })



        //Menu
        val navView: BottomNavigationView = findViewById(R.id.navigation)


        //show today's date on the calendar icon
        val today = navView.menu.getItem(2)
        if (today != null) {
            var todayIconID: Int = R.drawable.cal01

            // The "dd" pattern always gives two digits, so the 7th yields "07" and selects cal07;
            // the 1st matches no case and keeps cal01.
            var todayDate: String = SimpleDateFormat("dd/M/yyyy").format(Date())
            var date: String = todayDate.split("/")[0]
            when (date) {
                "2","02" -> {todayIconID = R.drawable.cal02}
                "3","03" -> {todayIconID = R.drawable.cal03}
                "4","04" -> {todayIconID = R.drawable.cal04}
                "5","05" -> {todayIconID = R.drawable.cal05}
                "6","06" -> {todayIconID = R.drawable.cal06}
                "7","07" -> {todayIconID = R.drawable.cal07}
                "8","08" -> {todayIconID = R.drawable.cal08}
                "9","09" -> {todayIconID = R.drawable.cal09}
                "10" -> {todayIconID = R.drawable.cal10}
                "11" -> {todayIconID = R.drawable.cal11}
                "12" -> {todayIconID = R.drawable.cal12}
                "13" -> {todayIconID = R.drawable.cal13}
                "14" -> {todayIconID = R.drawable.cal14}
                "15" -> {todayIconID = R.drawable.cal15}
                "16" -> {todayIconID = R.drawable.cal16}
                "17" -> {todayIconID = R.drawable.cal17}
                "18" -> {todayIconID = R.drawable.cal18}
                "19" -> {todayIconID = R.drawable.cal19}
                "20" -> {todayIconID = R.drawable.cal20}
                "21" -> {todayIconID = R.drawable.cal21}
                "22" -> {todayIconID = R.drawable.cal22}
                "23" -> {todayIconID = R.drawable.cal23}
                "24" -> {todayIconID = R.drawable.cal24}
                "25" -> {todayIconID = R.drawable.cal25}
                "26" -> {todayIconID = R.drawable.cal26}
                "27" -> {todayIconID = R.drawable.cal27}
                "28" -> {todayIconID = R.drawable.cal28}
                "29" -> {todayIconID = R.drawable.cal29}
                "30" -> {todayIconID = R.drawable.cal30}
                "31" -> {todayIconID = R.drawable.cal31}
            }

            // Only the icon of the third menu item changes.
            today.icon = ContextCompat.getDrawable(this, todayIconID)
        }


        //disable the main navigation without a network connection
        val baseContext: Context = this.baseContext
        // Any non-null result from QueryUtils.checkNetworkConnection shows the ohSnap dialog and
        // disables the navigation bar.
        if (QueryUtils.checkNetworkConnection(baseContext) != null) {

            mOhSnap = getString(R.string.no_network_connection) + " ::: oncreate @mainactivity"
            ohSnap(mOhSnap)

            navView.setEnabled(false)
        }


        val rvCardview = binding.rvCardview
        val rvMolMainCategories = binding.rvMolMainCategories

        //setup the view
        rvCardview.layoutManager = GridLayoutManager(this, mSpanCount)
        rvCardview.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        layoutManager.reverseLayout = false
        rvMolMainCategories.layoutManager = layoutManager
        rvMolMainCategories.setHasFixedSize(false)

        //carousel swipeable view
        rvMolMainCategories.layoutManager = CenterZoomLinearLayoutManager(this, mShrinkDistance, mShrinkAmount)
        rvMolMainCategories.addItemDecoration(BoundsOffsetDecoration());



        // The home item is selected before the listener below is attached, so this does not start
        // a new home screen.
        navView.setSelectedItemId(R.id.nav_home)
        navView.setOnNavigationItemSelectedListener { menuItem ->


            when (menuItem.itemId) {
                R.id.nav_home -> {
                    // The "0" extra makes the new instance show its lists at once instead of
                    // hiding them for a promo.
                    val home = Intent(this, MainActivity::class.java)
                    home.putExtra("ShowSplashScreenPromo", "0")
                    startActivity(home)
                }

                R.id.nav_directory -> {
                    val directory = Intent(this, Directory::class.java)
                    directory.putExtra("directory_title", "Command Numbers")
                    startActivity(directory)
                }

                R.id.nav_today -> {
                    val libertyCardView = Intent(this, liberty_cardView::class.java).also {
                        it.putExtra("subcategory_title", "Today")
                    }
                    startActivity(libertyCardView)
                }

                R.id.nav_translations -> {

                    val translationsList = Intent(this, ListView::class.java).also {
                        it.putExtra("da_title", "Translations")
                    }
                    startActivity(translationsList)
                }

                R.id.nav_notifications -> {

                    val notificationsList = Intent(this, ListView::class.java).also {
                        it.putExtra("da_title", "Notifications")
                    }
                    startActivity(notificationsList)
                }

            }
            // Returning true marks the tapped item as selected.
            true
        }


        if (FEATURED_CONTENT != "") {
            showFeaturedContentAlert()
        }

        // Opened last in onCreate; the header alert's buttons store per-alert choices here keyed
        // by alert id.
        mPrefs = this.getSharedPreferences(
            mNotificationSubscription,
            Context.MODE_PRIVATE
        )

    }


    /**
     * Shows a non-cancelable dialog built from fixed string resources whose only button finishes
     * this activity.
     */
    fun ohSnap(errorMsg: String) {
        val builder = AlertDialog.Builder(this)

        builder
            .setMessage(this.getString(R.string.sorry_no_liberty_app_for_you))
            .setCancelable(false)
            .setPositiveButton(this.getString(R.string.okay_btn)) { dialog, id ->
                finish()
            }

        val alertDialog = builder.create()
        alertDialog.setTitle(R.string.could_not_connect_title)
        alertDialog.show()
    }


    /**
     * Offers one fixed page; the positive button opens it in Webview and the negative button just
     * closes the dialog.
     */
    fun showFeaturedContentAlert() {

        val selectedAlertType = if (FEATURED_CONTENT != "") {FEATURED_CONTENT} else {""}
        val defaultAlert = (selectedAlertType == "")

        val mdTitle = "Featured content"
        val mdDescription = "Would you like to read 'Know Your Limit' now?"
        val mdPositive = "Okey Sure..."
        val mdNegative = "No Thanks!"
        val mdSiteURL = "https://www.info-site.example/app/limits.htm"

        val builder = AlertDialog.Builder(this)

        builder
            .setMessage(mdDescription)
            .setPositiveButton(mdPositive) { dialog, id ->
                // click to go to web url
                startActivity(goToWebView(mdSiteURL))
            }
            .setNegativeButton(mdNegative) { dialog, id ->
                //nothing
            }

        val alertDialog = builder.create()
        alertDialog.setTitle(mdTitle)
        alertDialog.show()

    }


    /**
     * Only "da_url" is set, so Webview gets no "web_view_title" from this intent.
     */
    fun goToWebView(url:String): Intent {
        val intent = Intent(this, Webview::class.java)
        intent.putExtra("da_url", url)
        return intent
    }



    //*** extension function
    fun View.setMarginExtensionFunction(left: Int, top: Int, right: Int, bottom: Int) {
        // The cast holds for the dots because they are given LinearLayout.LayoutParams, a
        // MarginLayoutParams subclass, before this is called.
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(left, top, right, bottom)
        this.layoutParams = params
    }

    /**
     * Removes every dot and draws totalDots new ones; e.g. totalDots 5 and selectedIndexAt 2 marks
     * the third dot, and an index outside 0 until totalDots leaves all of them unselected.
     */
    fun setPageIndexDots(totalDots: Int, selectedIndexAt: Int) {
        val linearLayout: LinearLayout = findViewById(R.id.viewPagerCounterDots)
        linearLayout.removeAllViews()
        //set our indicators
        for (i in 0..totalDots - 1) {
            var mImageView = ImageView(this)
            // Sizes and the margins set next are raw pixels, not density-scaled units.
            mImageView.layoutParams = LinearLayout.LayoutParams(21, 21)
            mImageView.setMarginExtensionFunction(12, -15, 12, 0)
            mImageView.setImageResource(if (i == selectedIndexAt) R.drawable.dot_selected else R.drawable.dot_unselected)
            linearLayout.addView(mImageView)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // the category data stops reaching this screen once it is gone
        mCategoryListener?.let { ref.removeEventListener(it) }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Ticks the navigation item that matches the action bar title; a missing action bar gives
        // the text "null", which matches no case.
        val mynavigation: BottomNavigationView = findViewById(R.id.navigation)

        //mark the tab matching the current title
        when((supportActionBar?.title).toString().lowercase()) {
            "mccs okinawa liberty" -> {
                if(mynavigation.selectedItemId != R.id.nav_home) {
                    // Writes the "0" extra into this activity's own launch intent before ticking
                    // the home item.
                    intent.putExtra("ShowSplashScreenPromo", "0")
                    mynavigation.checkItem(R.id.nav_home)
                }
            }

            "command numbers" -> {
                if(mynavigation.selectedItemId != R.id.nav_directory) {
                    mynavigation.checkItem(R.id.nav_directory)
                }
            }

            "today" -> {
                if(mynavigation.selectedItemId != R.id.nav_today) {
                    mynavigation.checkItem(R.id.nav_today)
                }
            }
        }

    }

    /**
     * Marks the menu item with the given id as checked.
     */
    internal fun BottomNavigationView.checkItem(actionID: Int) {

        val item = this.menu.findItem(actionID)
        // An id not found in the menu leaves the menu as it is.
        item?.isChecked = true
        return
    }



    /**
     * Update the screen to start a data loader
     */
    private fun runLoaders() {

        //run the progress bar
        val progressBar: ProgressBar = binding.progressBar
        // Visible until onLoadFinished, or until the offline or failure paths below hide it again.
        progressBar.visibility = View.VISIBLE

        // Get a reference to the ConnectivityManager to check state of network connectivity
        val connMgr = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // A null network counts as offline.
        val activeNetwork: NetworkInfo? = connMgr.activeNetworkInfo

        try{
            // Offline, the spinner is hidden and nothing loads; the next database callback calls
            // this again.
            if (activeNetwork?.isConnectedOrConnecting == true) {

                // Get a reference to the LoaderManager, in order to interact with loaders.
                if (loaderManager != null) {

                    // Later calls with the same id reuse the existing loader rather than starting
                    // a new one.
                    loaderManager.initLoader(
                        mArticleLoaderId,
                        null,
                        this
                    )

                }
            } else {

                progressBar.visibility = View.INVISIBLE
            }

        } catch (e: Exception) {
            progressBar.visibility = View.INVISIBLE
            mOhSnap = "runloaders @ mainactivity " + e.message
            ohSnap(mOhSnap)
            Log.e("", "runloaders @ mainactivity " + e.message)
        }
    }


    /**
     * Instantiate and return a new Loader for the given ID.
     * @param i The ID whose loader is to be created.
     * @param bundle Any arguments supplied by the caller.
     * @return Return a new Loader instance that is ready to start loading.
     */
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<usmcOkiLibertyMainCategory>> {

        // baseUri is not passed to the loader. MainActivityCategoryLoader takes only the context.
        val baseUri: Uri = Uri.parse(mAppEndpointUrl)

        // The loader gets only this activity as context, so the category data reaches it by some
        // other route.
        return MainActivityCategoryLoader(this)
    }


    /**
     * Called when a previously created loader has finished its load
     * @param loader The Loader that has finished.
     * @param data The data generated by the Loader.
     */
    override fun onLoadFinished(
            loader: Loader<List<usmcOkiLibertyMainCategory>>,
            data: List<usmcOkiLibertyMainCategory>?
    ) {
        //stop the progress bar
        val progressBar: ProgressBar = binding.progressBar
        // Hidden first so the spinner also disappears on the empty-data path.
        progressBar.visibility = View.INVISIBLE

        val rvMolMainCategories: RecyclerView = binding.rvMolMainCategories
        val rvCardview: RecyclerView = binding.rvCardview


        //Set screen if there is data
        if (data != null && !data.isEmpty()) {

            if (data.isNotEmpty()) {

                // split all the arrays from single object
                //cache all items except -1 which is for popup
                val mHeaderData = data.filter { it.mDisplayOrder == "-1" }
                // Entries with display order "-1" are held back for the header alert.
                mData = data.filter { it.mDisplayOrder != "-1" }

                //exclude portals from scrolling, the splash promotion has type 'splash-promo'
                mData = mData!!.filter { it.mSegueID != "tab bar navigation" }
                // The carousel and dots use this list, which excludes the promo entries.
                mMainCatData = mData!!.filter { it.mSegueID != "splash-promo" }

                mSplashPromoData = mData!!.filter { it.mSegueID == "splash-promo" }
                // Without a promo entry the home screen shows at once, as with the promo switched off.
                if (mSplashPromoData!!.isEmpty() && mShowSplashScreenPromo == "1") {
                    // Without a promo entry the views are shown at once, and the "0" value keeps
                    // this load from taking the promo path below.
                    mShowSplashScreenPromo = "0"
                    setupRecyclerView()
                }

                // The carousel starts with the first category selected.
                rvMolMainCategories.adapter = cardviewDataAdapter(
                    this,
                    mMainCatData!!,
                    true,
                    true,
                    mSelectedMainCategoryIndex = 0,
                    mSelectedParentCategoryTitle.lowercase()
                )


                //setup listener for categories
                setMOLCategoryRecyclerViewScrollListener()



                //Dots indicator
                if (mMainCatData!!.size > 0) {
                    // Draws the dots with the first one selected to match the carousel.
                    setPageIndexDots(mMainCatData!!.size, 0)
                }


                //Subcategory list data, mData[0] = first menu selection item; a start with the
                //promo ("1") takes this branch to prepare it
                if ((mData!![0].mSubCategory?.size ?: 0) > 0 || mShowSplashScreenPromo == "1") {

                    //load second level data into list view
                    mSubCatData = convertSubCategory(mData!![0].mSubCategory.orEmpty())

                    // The grid is filled only when the first entry is not a promo and the promo is
                    // switched off; otherwise the promo branch below fills the promo fields.
                    if (mData!![0].mSegueID != "splash-promo" && mShowSplashScreenPromo == "0") {

                        //setup the ui
                        rvCardview.adapter = cardviewDataAdapter(
                            this,
                            mSubCatData!!,
                            mMainCategory = false,
                            mTopNavItem = false,
                            -1,
                            mSelectedParentCategoryTitle.lowercase()
                        )

                    } else if (mSplashPromoData!![0].mSegueID == "splash-promo") {
                        //Prepare the splashscreen promotion

                        mSubCatData =convertSubCategory(mSplashPromoData!![0].mSubCategory!!)

                        // The promo's main title comes from the promo entry itself; subtitle,
                        // button caption and image come from its first subcategory.
                        mSplashScreenPromoTitle = mSplashPromoData!![0].mTitle
                        mSplashScreenPromoSubTitle = mSubCatData!![0].mTitle
                        mSplashScreenPromoBtnCaption = mSubCatData!![0].mSegueID
                        if (mSubCatData!![0].mSegueID.contains("#")) {
                            // E.g. "Learn more#FFFFFF#0000FF" gives caption "Learn more", caption
                            // color "#FFFFFF" and button face "#0000FF".
                            val options =  mSubCatData!![0].mSegueID.split("#") //overrides btn caption and colors
                            mSplashScreenPromoBtnCaption = options[0]
                            mSplashScreenPromoBtnCaptionColor = "#" + options[1]
                            mSplashScreenPromoBtnFaceColor = "#" + options[2]
                        }
                        if (mSubCatData!![0].mSiteURL.contains("#")) {
                            // E.g. "promo.png#112233" gives image "promo.png" and wall color
                            // "#112233".
                            val options =  mSubCatData!![0].mSiteURL.split("#") //overrides image url and wall color
                            mSplashScreenPromoImgURL = options[0]
                            mSplashScreenPromoWallColor = "#" + options[1]
                        } else {
                            mSplashScreenPromoImgURL = mSubCatData!![0].mSiteURL
                            // An empty wall color is sent as is to the promo screen.
                            mSplashScreenPromoWallColor = "" //set to default
                        }
                        //set ready condition for post processing
                        mSplashScreenPromoReady = true
                    }

                } else {

                    var arrMainCategoryList = arrayListOf<usmcOkiLibertyMainCategory>()
                    // The first entry has no subcategories, so the grid shows a single card copied
                    // from it, with its parent id carried over.
                    arrMainCategoryList.add(usmcOkiLibertyMainCategory(mData!![0].mId, mData!![0].mParentNodeID, mData!![0].mTitle, mData!![0].mSegueID, mData!![0].mSiteURL, null, mData!![0].mIconName, mData!![0].mDisplayOrder, mData!![0].mAltTitle))
                    mSubCatData = arrMainCategoryList
                    rvCardview.adapter = cardviewDataAdapter(
                        this,
                        mSubCatData!!,
                        mMainCategory = false,
                        mTopNavItem = false,
                        mSelectedMainCategoryIndex = -1,
                        mSelectedParentCategoryTitle.lowercase()
                    )
                }



                //------Show header data as an alert
                if (mHeaderData.isNotEmpty()) {
                    // Only the first header entry is shown, as an alert whose title is its title
                    // and whose message is its alt title.
                    var molId = mHeaderData[0].mId
                    var molSegueID =  mHeaderData[0].mSegueID //hidden
                    var molEventTitle =  mHeaderData[0].mTitle //label

                    var molEventDescription =  mHeaderData[0].mAltTitle //content paragraph

                    var molEventURL =  mHeaderData[0].mSiteURL //target

                    // The icon-name field holds up to three button labels separated by "|":
                    // neutral, positive and negative.
                    var molLabels = if (mHeaderData[0].mIconName != "") {mHeaderData[0].mIconName} else {"Not Now|Find out more|Ignore"}

                    var options = molLabels.split("|") // labels

                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(molEventTitle).setMessage(molEventDescription)

                    // An empty label leaves that button out.
                    if (options[0].isNotEmpty()) {
                        builder.setNeutralButton(options[0]) { dialog, id ->
                            //remember that this choice was made
                            val editor = mPrefs!!.edit()
                            // The neutral button stores true, so the alert is shown again on the
                            // next load.
                            editor.putBoolean(molId, true)
                            editor.apply()
                        }
                    }

                    if (molEventURL.isNotEmpty()) {
                        if (options[1].isNotEmpty()) {
                            // The positive button appears only when the entry has a URL and opens
                            // it in Webview.
                            builder.setPositiveButton(options[1]) { dialog, id ->
                                val intent = Intent(this, Webview::class.java)
                                intent.putExtra("da_url", molEventURL)
                                intent.putExtra("web_view_title", molEventTitle)
                                this.startActivity(intent)
                            }
                        }
                    }

                    if (molId.isNotEmpty()){
                        if (options[2].isNotEmpty()){
                            builder.setNegativeButton(options[2]) { dialog, id ->
                                //remember that this alert was dismissed
                                val editor = mPrefs!!.edit()
                                // The negative button stores false for this id, which keeps the
                                // alert from showing on later loads.
                                editor.putBoolean(molId, false)
                                editor.apply()
                            }
                        }
                    }


                    //show unless previously dismissed
                    if (mPrefs!!.getBoolean(molId, true)) {
                        // A missing key reads as true, so a new alert id shows once before any
                        // choice is stored.
                        builder.create().show()
                    }

                }

            }

            //launch the splashscreen promotion
            if (mSplashScreenPromoReady && mShowSplashScreenPromo == "1") {
                // Opens the promo screen and finishes this activity; the home screen comes back
                // only through a later launch.
                val promoIntent = Intent(this, splashScreenPromo::class.java)
                promoIntent.putExtra("title", mSplashScreenPromoTitle)
                promoIntent.putExtra("description", mSplashScreenPromoSubTitle)
                promoIntent.putExtra("btnCaption", mSplashScreenPromoBtnCaption)
                promoIntent.putExtra("imgURL", mSplashScreenPromoImgURL)
                promoIntent.putExtra("wallColor", mSplashScreenPromoWallColor)
                promoIntent.putExtra("btnCaptionColor", mSplashScreenPromoBtnCaptionColor)
                promoIntent.putExtra("btnFaceColor", mSplashScreenPromoBtnFaceColor)
                startActivity(promoIntent)
                finish()
                // Called after finish so the promo slides in while this screen fades.
                overridePendingTransition(R.anim.splash_slide_in, R.anim.fade)
            }

        } else {

            // Both null and empty results end in the ohSnap dialog, which closes the activity.
            mOhSnap = "data == null || data.isEmpty() onLoadFinished @mainactivity"
            ohSnap(mOhSnap)
        }

    }


    /**
     * Called when a previously created loader is being reset; the loaders are run again.
     * @param loader The Loader that is being reset.
     */
    override fun onLoaderReset(loader: Loader<List<usmcOkiLibertyMainCategory>>) {
        // Reset starts the load again through the same connectivity check.
        runLoaders()
    }



    /**
     * Converts subcategory entries into main category entries for the card adapter.
     */
    private fun convertSubCategory(subcategories:  List<usmcOkiLibertyCategory>): List<usmcOkiLibertyMainCategory> {

        // Subcategories become one-level main-category records with no children of their own, so
        // the adapter can show them as cards.
        var arrMainCategoryList = arrayListOf<usmcOkiLibertyMainCategory>()
        for (subCategory in subcategories) {
            arrMainCategoryList.add(usmcOkiLibertyMainCategory(subCategory.mId, subCategory.mParentNodeID, subCategory.mTitle,subCategory.mSegueID, subCategory.mSiteURL,null, subCategory.mIconName, subCategory.mDisplayOrder, subCategory.mAltTitle))
        }

        return arrMainCategoryList
    }



    private fun setMOLCategoryRecyclerViewScrollListener() {
        val rvMolMainCategories = binding.rvMolMainCategories

        // Attached on each successful load, so every load adds one more listener to the carousel.
        rvMolMainCategories.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // after a click, enlarge the clicked category and shrink the rest
                if (mClickedMainCategoryIndex != -1 &&  mClickedMainCategoryIndex != 0) {
                    // The clicked card is the last category; only the last visible child is
                    // enlarged.
                    if (mClickedMainCategoryIndex == mMainCatData!!.size - 1) {
                        //last item selected
                        val firstVisibleItemIndex = recyclerView.getChildAdapterPosition(
                                recyclerView.getChildAt(0))
                        val lastVisibleItemIndex = recyclerView.getChildAdapterPosition(
                                        recyclerView.getChildAt(recyclerView.childCount - 1))
                        // Subtracting the first visible adapter position from the last gives the
                        // child index of the last visible view.
                        val childView =
                                recyclerView.getChildAt(lastVisibleItemIndex - firstVisibleItemIndex)

                        childView!!.scaleX = 0.9951299f
                        childView.scaleY = 0.9951299f

                    } else {

                        //determine the visible children
                        val firstVisibleItemIndex = recyclerView.getChildAdapterPosition(
                            recyclerView.getChildAt(0))
                        val lastVisibleItemIndex = recyclerView.getChildAdapterPosition(
                            recyclerView.getChildAt(recyclerView.childCount - 1))
                        // The loop below runs over child indexes 0 until this count, scaling each
                        // view to 0.9951299 if it is the clicked card and to 0.73 otherwise.
                        val childNodes = lastVisibleItemIndex - firstVisibleItemIndex


                        var childView: View
                        for (node in 0 until childNodes) {

                            childView = recyclerView.getChildAt(node)

                            // When the second-to-last category is the last visible one, the view
                            // just before the last visible child is enlarged instead of the
                            // clicked card.
                            if (lastVisibleItemIndex == mMainCatData!!.size - 2) {
                                if ((lastVisibleItemIndex - 1) == node) {
                                    //last valid menu
                                    childView.scaleX = 0.9951299f
                                    childView.scaleY = 0.9951299f

                                } else {
                                    //all else scale
                                    childView.scaleX = 0.73f
                                    childView.scaleY = 0.73f
                                }
                            } else {
                                if ((firstVisibleItemIndex + node) == mClickedMainCategoryIndex) {
                                    childView.scaleX = 0.9951299f
                                    childView.scaleY = 0.9951299f

                                } else {
                                    //all else scale
                                    childView.scaleX = 0.73f
                                    childView.scaleY = 0.73f
                                }
                            }

                        }
                    }
                }
                // Cleared after the first scroll event, so the zoom is applied once per click.
                mClickedMainCategoryIndex = -1 //instant only



                val items: Int = recyclerView.layoutManager?.itemCount ?: 0
                // Stays 0 while the carousel is at its very start.
                val xOff = recyclerView.computeHorizontalScrollOffset()
                val xRange = recyclerView.computeHorizontalScrollRange()

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                var lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()

                val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()


                val midPosition = (firstVisibleItemIndex + lastVisibleItemIndex) / 2

                //move forward when scrolling forwards
                var mCurrentItemPosition = if (dx > 0) (firstVisibleItemIndex + 1) else lastVisibleItemIndex


                //check if we are @ last item in list
                if (mMainCatData!!.size - 1 == lastVisibleItemIndex) {
                    // E.g. with positions 2 to 4 visible, a forward scroll picks 3 and a backward
                    // scroll picks 4; if 4 is the last category it picks 4 either way, and a view
                    // starting at 0 picks 0.
                    mCurrentItemPosition =
                        lastVisibleItemIndex
                } else {
                    if (firstVisibleItemIndex == 0) {
                        mCurrentItemPosition = firstVisibleItemIndex
                    }
                }

                //keep the position within range
                if (mMainCatData!!.size < mCurrentItemPosition) { mCurrentItemPosition =
                    mData!!.size - 1
                } else if (mCurrentItemPosition < 0) { mCurrentItemPosition = 0 }


                //a click already updated the indicators
                if (mMainCategoryClicked) {
                    // Skips this one update so the dots drawn by the click stay.
                    mMainCategoryClicked = false
                } else {
                    // At offset 0 the dots are left as they are.
                    if (mMainCatData!!.size > 0 && xOff != 0) {

                        //set our indicators
                        setPageIndexDots(mMainCatData!!.size, mCurrentItemPosition)

                    }
                }

            }

        })
    }


    /**
     * Checks whether Google Play Services is available on the device.
     */
    private fun checkGooglePlayServices(): Boolean {
        // Only ConnectionResult.SUCCESS counts as available; every other result code returns
        // false.
        val api = GoogleApiAvailability.getInstance()
        val resultCode: Int = api.isGooglePlayServicesAvailable(this)
        return resultCode == ConnectionResult.SUCCESS
    }

}
