/*
 * Shows one directory screen, chosen by the directory_title extra, as a list of phone numbers,
 * links or subcategories in a RecyclerView, optionally split into camp tabs. Database-backed
 * titles attach a Firebase Realtime Database listener, and the off-limits listener fills
 * molDirectoryList and starts a LoaderManager loader whose onLoadFinished stores the rows in
 * mDataClone, builds the tabs and sets the first adapter. Other titles turn the passed
 * subcategories into rows in onCreate and show them through runReLoaders. Tab selection runs
 * filterData and then runReLoaders, and the adapter's click callbacks route each row to a web
 * view, browser, dialer, SMS, email or another screen.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.AlertDialog
import android.app.LoaderManager
import android.content.AsyncTaskLoader
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Loader
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityDirectoryBinding
import de.cketti.mailto.EmailIntentBuilder
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements the loader callbacks for the directory list and both click callbacks of
 * directoryDataAdapter, which is why every adapter built here receives this activity twice.
 */
class Directory : AppCompatActivity(), LoaderManager.LoaderCallbacks<List<usmcOkiLibertyDirectory>>,
    directoryDataAdapter.ItemClickListener,
    directoryDataAdapter.BtnClickListener {

    private lateinit var binding: ActivityDirectoryBinding
    /**
     * Database location the active listener is attached to; only loadOffLimitsFRTDBData and
     * loadPhoneDirectoryFRTDBData assign it, so on other screens it stays uninitialized.
     */
    lateinit var ref: DatabaseReference
    // The listener on ref, removed when the screen is destroyed.
    private var refListener: ValueEventListener? = null
    /**
     * True when rows are grouped into camp tabs; onLoadFinished builds tabs only when this is set,
     * which onCreate does for Command Numbers, Emergency Numbers, Daiko and Taxi.
     */
    var mTabLayout: Boolean = false
    /**
     * Rows fetched from the database. The loader returns this list as is, and runReLoaders reads
     * it directly for Off Limits, Taxi and Daiko, so it must be assigned before either runs; both
     * load functions assign an empty list before attaching their listeners.
     */
    lateinit var molDirectoryList: List<usmcOkiLibertyDirectory>
    /**
     * Loader id passed to initLoader; with the same id LoaderManager hands back the existing
     * loader instead of creating another.
     */
    private val mArticleLoaderId = 1
    /**
     * Height used to collapse the tab bar on screens without tabs; it is still 0 when onCreate
     * uses it for that, and only the Command Numbers branch later sets it from the header label.
     */
    private var mSectionHeaderHeight = 0
    /**
     * Set by filterData from the size of the current category and read by the scroll listener to
     * decide whether the floating header label is updated.
     */
    private var mShowSectionHeader = false
    private lateinit var gridLayoutManager: GridLayoutManager
    var global = Global()
    private val mShowAlertToast = global.showAlertToast
    var mDirectoryTitle: String = ""
    /**
     * Rows built in onCreate from mDataSubCategory; created as an ArrayList so the casts that
     * append to it succeed.
     */
    var mData: List<usmcOkiLibertyDirectory> = ArrayList()
    /**
     * Last non-empty list delivered by the loader; filterData filters this with !!, so it is null
     * until onLoadFinished has run once.
     */
    var mDataClone: List<usmcOkiLibertyDirectory>? = null
    /**
     * Current category's rows with section header rows inserted; printSectionHeader indexes into
     * this list, so it must line up with the adapter's rows whenever headers are shown.
     */
    var mDataWithHeader: List<usmcOkiLibertyDirectory> = ArrayList()
    /**
     * Categories passed in by the previous screen; onCreate turns them into rows, and several
     * click paths forward them to the next screen.
     */
    var mDataSubCategory: List<usmcOkiLibertyCategory> = emptyList()
    /**
     * Minimum number of rows a category needs before filterData inserts alphabet section headers.
     */
    val mMinimumDirectories = 10
    /**
     * Passed to every adapter built here; it starts true, becomes false on devices with telephony,
     * and the tabbed titles force it false in onCreate.
     */
    var mIsTablet = true
    private var mOhSnap: String = ""
    private var mDataUrl: String = ""
    private var mDataSourceName: String = ""

    /**
     * Tab captions in display order, cleared and rebuilt on every load; index 0 is the tab shown
     * first.
     */
    var mTabItems = arrayListOf<String>()
    /**
     * Caption of the tab being shown. filterData and the Taxi/Daiko path of runReLoaders filter by
     * this value, so it has to be updated before either is called.
     */
    var mSelectedCategory: String = ""

    /**
     * Lays out the screen for the title, chooses the data source, fills rows from the
     * subcategories and wires the bottom navigation. The database listeners registered here
     * deliver their data later, through runLoaders and onLoadFinished, after onCreate has
     * returned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDirectoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A non-null result opens the error dialog, whose button closes the screen; onCreate
        // itself keeps running.
        if (QueryUtils.checkNetworkConnection(baseContext) != null) {
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @directory"
            ohSnap(mOhSnap)
        }

        // Retrieve the passed in extras; without them there is nothing to show
        val extras = intent.extras ?: return
        // The title selects layout, data source and click behaviour throughout this class; a
        // missing key becomes the text "null" through toString.
        mDirectoryTitle = extras.getString("directory_title").toString()
        if (mDirectoryTitle == "Total Fitness") {
            // Every title except Command Numbers and Emergency Numbers reads its rows from
            // subcategory_data; those two get theirs from the database only.
            mDataSubCategory = extras.get("subcategory_data") as ArrayList<usmcOkiLibertyCategory>
        } else if (mDirectoryTitle != "Command Numbers" &&
            mDirectoryTitle != "Emergency Numbers"
        ) {
            mDataSubCategory = extras.get("subcategory_data") as ArrayList<usmcOkiLibertyCategory>
        }

        // Devices without telephony count as tablets. Most titles then override mIsTablet in the
        // branches below.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            mIsTablet = false
        }

        // Tabbed screens leave a 155 pixel top margin for the tab strip, others collapse the tab
        // bar. These raw pixel margins are replaced by the dp margins runReLoaders sets when the
        // list sits in a ConstraintLayout.
        when (mDirectoryTitle) {
            "Total Fitness" -> {
                // mSectionHeaderHeight is still 0 here, so the tab bar and tab strip get zero
                // height.
                binding.appBarLayoutTabs.visibility = View.INVISIBLE
                binding.appBarLayoutTabs.layoutParams.height = mSectionHeaderHeight
                binding.tabLayout.visibility = View.INVISIBLE
                binding.tabLayout.layoutParams.height = mSectionHeaderHeight
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    0,
                    0,
                    55
                )
                mTabLayout = false
            }
            "Command Numbers" -> {
                // Each tabbed title reads the database child named by its lowercased title, for
                // example "command numbers".
                mIsTablet = false
                // Make layout elements visible
                binding.appBarLayoutTabs.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.VISIBLE
                mTabLayout = true
                // Set the top margin for rvDirectoryview to 155
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    155,
                    0,
                    55
                )

                // Load category data for the tabs from Firebase Realtime Database
                loadPhoneDirectoryFRTDBData(mDirectoryTitle.lowercase())
            }
            "Emergency Numbers" -> {
                mIsTablet = false
                // Make layout elements visible
                binding.appBarLayoutTabs.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.VISIBLE
                mTabLayout = true
                // Set the top margin for rvDirectoryview to 155
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    155,
                    0,
                    55
                )

                // Load category data for the tabs from Firebase Realtime Database
                loadPhoneDirectoryFRTDBData(mDirectoryTitle.lowercase())
            }
            "Daiko" -> {
                mIsTablet = false
                // Make layout elements visible
                binding.appBarLayoutTabs.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.VISIBLE
                mTabLayout = true
                // Set the top margin for rvDirectoryview to 155
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    155,
                    0,
                    55
                )

                // Load category data for the tabs from Firebase Realtime Database
                loadPhoneDirectoryFRTDBData(mDirectoryTitle.lowercase())
            }
            "Taxi" -> {
                mIsTablet = false
                // Make layout elements visible
                binding.appBarLayoutTabs.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.VISIBLE
                mTabLayout = true
                // Set the top margin for rvDirectoryview to 155
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    155,
                    0,
                    55
                )

                // Load category data for the tabs from Firebase Realtime Database
                loadPhoneDirectoryFRTDBData(mDirectoryTitle.lowercase())
            }
            "Off Limits" -> {
                // Off Limits has no tabs and loads one list from the offlimits node; that call
                // assigns molDirectoryList before runReLoaders reads it further down in onCreate.
                binding.appBarLayoutTabs.visibility = View.INVISIBLE
                binding.appBarLayoutTabs.layoutParams.height = mSectionHeaderHeight
                binding.tabLayout.visibility = View.INVISIBLE
                binding.tabLayout.layoutParams.height = mSectionHeaderHeight
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    0,
                    0,
                    55
                )
                // Load Off Limits data from Firebase Realtime Database
                loadOffLimitsFRTDBData()

                mTabLayout = false
            }
            else -> {
                binding.appBarLayoutTabs.visibility = View.INVISIBLE
                binding.appBarLayoutTabs.layoutParams.height = mSectionHeaderHeight
                binding.tabLayout.visibility = View.INVISIBLE
                binding.tabLayout.layoutParams.height = mSectionHeaderHeight
                (binding.rvDirectoryview.layoutParams as MarginLayoutParams).setMargins(
                    0,
                    0,
                    0,
                    155
                )

                mTabLayout = false
            }
        }

        // This title is overridden just below for Taxi and Daiko, and later with "Directory" for
        // Command Numbers, which onPostResume compares against.
        supportActionBar?.run {
            // Configure a title for the calling Activity.
            title = mDirectoryTitle

        }
        if (mDirectoryTitle.lowercase() == "taxi" || mDirectoryTitle.lowercase() == "daiko") {
            supportActionBar?.run {
                // Configure a title for the calling Activity.
                title = "Taxi and Daiko Service"
            }
        }

        // Single-column grid; the same manager answers the visible-position queries used for the
        // section header label.
        gridLayoutManager = GridLayoutManager(this, 1)
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        // The third bottom-navigation item gets a calendar icon for today's day of the month.
        val menuItem: MenuItem? = navView.menu.getItem(2)

        // The day comes first in this pattern, so splitting on "/" and taking index 0 gives the
        // day; on the 7th it is "07", which selects cal07. The single-digit cases accept both
        // spellings.
        val sdf: SimpleDateFormat = SimpleDateFormat("dd/M/yyyy")
        var resDay: Int = R.drawable.cal01
        val dayOfTheMonth: String = sdf.format(Date())
        when (dayOfTheMonth.split("/")[0]) {
            "1", "01" -> resDay = R.drawable.cal01
            "2", "02" -> resDay = R.drawable.cal02
            "3", "03" -> resDay = R.drawable.cal03
            "4", "04" -> resDay = R.drawable.cal04
            "5", "05" -> resDay = R.drawable.cal05
            "6", "06" -> resDay = R.drawable.cal06
            "7", "07" -> resDay = R.drawable.cal07
            "8", "08" -> resDay = R.drawable.cal08
            "9", "09" -> resDay = R.drawable.cal09
            "10" -> resDay = R.drawable.cal10
            "11" -> resDay = R.drawable.cal11
            "12" -> resDay = R.drawable.cal12
            "13" -> resDay = R.drawable.cal13
            "14" -> resDay = R.drawable.cal14
            "15" -> resDay = R.drawable.cal15
            "16" -> resDay = R.drawable.cal16
            "17" -> resDay = R.drawable.cal17
            "18" -> resDay = R.drawable.cal18
            "19" -> resDay = R.drawable.cal19
            "20" -> resDay = R.drawable.cal20
            "21" -> resDay = R.drawable.cal21
            "22" -> resDay = R.drawable.cal22
            "23" -> resDay = R.drawable.cal23
            "24" -> resDay = R.drawable.cal24
            "25" -> resDay = R.drawable.cal25
            "26" -> resDay = R.drawable.cal26
            "27" -> resDay = R.drawable.cal27
            "28" -> resDay = R.drawable.cal28
            "29" -> resDay = R.drawable.cal29
            "30" -> resDay = R.drawable.cal30
            "31" -> resDay = R.drawable.cal31
        }
        menuItem?.setIcon(ContextCompat.getDrawable(this, resDay))

        binding.rvDirectoryview.layoutManager = gridLayoutManager

        // this improves performance
        binding.rvDirectoryview.setHasFixedSize(true)

        val tempHeaderLabel = binding.tempHeaderLabel

        // Second pass on the title: picks background art, attaches the scroll listener for the
        // header label and, for Command Numbers, marks the Directory item in the bottom bar.
        when (mDirectoryTitle) {
            "Command Numbers" -> {
                mDataSourceName = mDirectoryTitle
                // The item-selected listener is only attached at the end of onCreate, so selecting
                // the item here does not start another Directory.
                navView.selectedItemId = R.id.nav_directory
                supportActionBar?.run {
                    // Configure a title for the calling Activity.
                    title = "Directory"
                }
                // to show temp_header_label - temp_contact_title
                tempHeaderLabel.visibility = View.VISIBLE
                // Only Command Numbers and Emergency Numbers get this scroll listener, so the
                // floating header label follows scrolling only on those screens.
                setRecyclerViewScrollListener()
                mSectionHeaderHeight = tempHeaderLabel.layoutParams.height
            }
            "Emergency Numbers" -> {
                mDataSourceName = mDirectoryTitle
                setRecyclerViewScrollListener()
            }
            "Total Fitness" -> {
                mDataUrl = ""
                mDataSourceName = mDirectoryTitle
                // set background art
                binding.rvDirectoryview.setBackgroundResource(R.drawable.tile_background)
            }
            "Taxi" -> {
                mDataSourceName = mDirectoryTitle
            }
            "Daiko" -> {
                mDataSourceName = mDirectoryTitle
            }
            "Off Limits" -> {
                mDataSourceName = mDirectoryTitle
            }
            else -> {
                mDataUrl = ""
                mDataSourceName = mDirectoryTitle
                // set background art
                binding.rvDirectoryview.setBackgroundResource(R.drawable.tile_background)
            }
        }

        // mDataUrl is only ever the empty string in this class, so this block runs for every
        // title. Rows keep subcategory order; Command Numbers and Emergency Numbers have no
        // subcategories, so they add nothing.
        try {
            // Populate the directory data from the passed in subcategories.
            if (mDataUrl == "") {
                for (i in mDataSubCategory.indices) {
                    val currentData = mDataSubCategory[i]
                    val mTitle = currentData.mTitle
                    var url = currentData.mSiteURL
                    // The row's camp is the title lowercased with spaces turned into dashes;
                    // "Total Fitness" gives "total-fitness", which onDirectoryItemClick matches to
                    // open the row's URL in the web view.
                    var campID = mDirectoryTitle.lowercase().replace(" ", "-")

                    if (campID == "total-fitness") {
                        (mData as ArrayList<usmcOkiLibertyDirectory>).add(
                            usmcOkiLibertyDirectory(
                                i.toString(),
                                mTitle,
                                url,
                                campID,
                                "",
                                "",
                                "",
                                "",
                                "",
                                mDirectoryTitle,
                                url
                            )
                        )
                    } else {
                        // A subcategory with no URL becomes an in-app link: its id goes in the
                        // facility slot, campID is "segue-item" and, as for every link row, its
                        // id is "0". onDirectoryItemClick checks for all three.
                        if (url == "") {
                            url = currentData.mId.toString()
                            campID = "segue-item"
                        }

                        (mData as ArrayList<usmcOkiLibertyDirectory>).add(
                            usmcOkiLibertyDirectory(if (campID == "segue-item") "0" else "${currentData.mDisplayOrder}",
                                mTitle,
                                url,
                                campID,
                                campID,
                                url,
                                "",
                                "",
                                "",
                                mDirectoryTitle,
                                url)
                        )
                    }
                }
                // Shows mData, except on Off Limits, Taxi and Daiko, where runReLoaders reads
                // molDirectoryList, still empty until the database answers; an empty list leaves
                // the adapter unset.
                runReLoaders(mData)
            }
        } catch (e: Exception) {
            // Any failure while building rows opens the error dialog, which closes the screen.
            val mErrorMessage = getString(R.string.no_data) + "\nReason:" + e.message
            ohSnap(mErrorMessage)
        }

        // Handle new navigation view item selections
        navView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId)
            {
                // Each item starts a new activity on top of this one; this screen is not finished.
                R.id.nav_home -> {
                    val intent = Intent(this@Directory, MainActivity::class.java)
                    intent.putExtra("ShowSplashScreenPromo", "0")
                    // Start the new activity.
                    startActivity(intent)
                }
                // Directory always opens a new Command Numbers screen, even when one is already
                // showing.
                R.id.nav_directory -> {
                    val intent = Intent(this@Directory, Directory::class.java)
                        .apply {
                            // pass varriables can be accesed through intent.extras
                            putExtra("directory_title", "Command Numbers")
                        }
                    // Start the new activity.
                    startActivity(intent)
                }
                R.id.nav_today -> {
                    val intent = Intent(this@Directory, liberty_cardView::class.java)
                        .apply {
                            // pass varriables can be accesed through intent.extras
                            putExtra("subcategory_title", "Today")
                        }
                    // Start the new activity.
                    startActivity(intent)
                }
                R.id.nav_translations -> {
                    val intent = Intent(this@Directory, ListView::class.java)
                        .apply {
                            // pass varriables can be accesed through intent.extras
                            putExtra("da_title", "Translations")
                        }
                    // Start the new activity.
                    startActivity(intent)
                }
                R.id.nav_notifications -> {
                    val intent = Intent(this@Directory, ListView::class.java)
                        .apply {
                            // pass varriables can be accesed through intent.extras
                            putExtra("da_title", "Notifications")
                        }
                    // Start the new activity.
                    startActivity(intent)
                }
            }

            // Returning true marks the tapped item as selected.
            true
        }
    }

    /**
     * Routes a tapped row by testing in order: notes containing .pdf after the first character, a
     * total-fitness camp, a row with id "-1" whose DNS, facility and notes are equal and
     * non-empty, and an in-app link row; anything else is opened as a URI. The first match wins,
     * so an in-app row whose notes hold a PDF link opens the viewer.
     */
    override fun onDirectoryItemClick(
        directoryItem: usmcOkiLibertyDirectory,
        holder: directoryDataAdapter.ViewHolder
    ) {
        val mNotes = directoryItem.mNotes.toString()
        // Spaces are removed rather than dashed, so only camps already written with dashes, such
        // as "total-fitness", match below.
        val mCamp = directoryItem.mCamp.lowercase().replace(" ", "", ignoreCase = true)

        // indexOf greater than 0 requires .pdf somewhere after the first character; the file is
        // then shown through the Google Docs viewer with the notes value as its url parameter.
        if (mNotes.lowercase().indexOf(".pdf", 0, false) > 0) {
            // open PDF in a new window
            val pdfurl = "http://docs.google.com/gview?embedded=true&url=$mNotes"
            val url = Uri.parse(pdfurl)
            val intent = Intent(Intent.ACTION_VIEW, url)
            val b = Bundle()
            b.putBoolean("new_window", true)
            intent.putExtras(b)
            // Restores the row to full opacity before leaving the screen.
            holder.itemView.alpha = 1F
            startActivity(intent)

        } else if (mCamp == "total-fitness") {
            // Create a new intent to view the article URI
            val websiteIntent = Intent(this, Webview::class.java)
                .apply {
                    putExtra("da_url", mNotes)
                    putExtra("web_view_title", directoryItem.mContact)
                }
            holder.itemView.alpha = 1F
            startActivity(websiteIntent)
        } else if (directoryItem.mId == "-1" &&
            directoryItem.mDNS != "" &&
            directoryItem.mFacility != "" &&
            directoryItem.mNotes != "" &&
            directoryItem.mDNS == directoryItem.mFacility &&
            directoryItem.mDNS == directoryItem.mNotes) {
            // Create a new intent to view the article URI
            val websiteIntent = Intent(this, Webview::class.java)
                .apply {
                    putExtra("da_url", mNotes)
                    // title here is the activity's title, not the row's contact.
                    putExtra("web_view_title", title)
                }
            holder.itemView.alpha = 1F
            startActivity(websiteIntent)
        } else if (directoryItem.mId == "0" &&
            directoryItem.mCamp == "segue-item" &&
            directoryItem.mContact != "" &&
            isNumeric(directoryItem.mFacility)) {

            // In-app link rows carry the subcategory id in mFacility and its title in mContact;
            // mPosCategory must be non-null and selects the kind of screen opened below.
            val mFolderID = directoryItem.mFacility
            val mCategoryTitle = directoryItem.mContact
            val mPOSCategory = directoryItem.mPosCategory!!

            when (mPOSCategory) {
                "Events" -> {
                    val mTitleMCCS = mCategoryTitle.lowercase()
                    // MCCS and SMP events open as a list screen; other events open addresses with
                    // the guide site prefix in the in-app web view and any other address in an
                    // external viewer.
                    if (mTitleMCCS == "mccs" || mTitleMCCS == "smp") {
                        val intent = Intent(this, ListView::class.java).apply {
                            putExtra("da_title", mCategoryTitle)
                        }
                        startActivity(intent)
                    } else {
                        val mURLLower = mNotes.lowercase()
                        if (mURLLower.contains("https://community-guide.example/", false)) {
                            val intent = Intent(this, Webview::class.java)
                                .apply {
                                    putExtra("da_url", mNotes)
                                    putExtra("web_view_title", mCategoryTitle)
                                }
                            startActivity(intent)
                        } else {
                            val url = Uri.parse(mNotes)
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            val b = Bundle()
                            b.putBoolean("new_window", true)
                            intent.putExtras(b)
                            startActivity(intent)
                        }
                    }
                }
                "Contact Us", "Transportation" -> {
                    // mGroup holds the action: toweb opens a page, totableview opens another
                    // Directory with the same subcategories, mailto starts an email, and any other
                    // value does nothing.
                    val menuItemAction = directoryItem.mGroup.lowercase()

                    if (menuItemAction == "toweb"){
                        val mURLLower = mNotes.lowercase()
                        if (mURLLower.contains("https://community-guide.example/", false)) {
                            val intent = Intent(this, Webview::class.java)
                                .apply {
                                    putExtra("da_url", mNotes)
                                    putExtra("web_view_title", mCategoryTitle)
                                }
                            startActivity(intent)
                        } else {
                            val url = Uri.parse(mNotes)
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            val b = Bundle()
                            b.putBoolean("new_window", true)
                            intent.putExtras(b)
                            startActivity(intent)
                        }
                    }
                    else if (menuItemAction == "totableview"){
                        val intent = Intent(this, Directory::class.java)
                            .apply {
                                // pass varriables can be accesed through intent.extras
                                putExtra("directory_title", mCategoryTitle)
                                // The categories this screen was built from are passed on as the
                                // next screen's subcategory_data.
                                putExtra("subcategory_data", mDataSubCategory as Serializable)
                            }
                        // Start the new activity.
                        startActivity(intent)
                    }
                    else if (menuItemAction == "mailto"){
                        // The notes field holds the recipient; EmailIntentBuilder adds a subject
                        // built from the contact name and a fixed body before launching the mail
                        // app.
                        val recipientEmailAddress = directoryItem.mNotes.toString()
                        EmailIntentBuilder.from(this)
                            .to(recipientEmailAddress)
                            .subject("Community Guide ${directoryItem.mContact}")
                            .body("Some text here")
                            .start()
                    }

                }
                "Things To Do" -> {
                    // ThingsToDo receives the folder id taken from mFacility, the category title
                    // and the current subcategories.
                    val intent = Intent(this, ThingsToDo::class.java)
                        .apply {
                            // pass varriables can be accesed through intent.extras
                            putExtra("things_to_do_folder_id",mFolderID)
                            putExtra("things_to_do_category_title",mCategoryTitle)
                            putExtra("subcategory_data",mDataSubCategory as Serializable)
                        }
                    // Start the new activity.
                    startActivity(intent)
                }
                "Today" -> {

                    val mTitleDailyContent = mCategoryTitle.lowercase()
                    // Only yen-rate entries can leave the app; every other Today entry opens in
                    // the in-app web view.
                    if (mTitleDailyContent.contains("yen rate", false)) {
                        val mURLLower = mNotes.lowercase()
                        if (mURLLower.contains("https://community-guide.example/", false)) {
                            val intent = Intent(this, Webview::class.java)
                                .apply {
                                    putExtra("da_url", mNotes)
                                    putExtra("web_view_title", mCategoryTitle)
                                }
                            startActivity(intent)
                        } else {
                            val url = Uri.parse(mNotes)
                            val intent = Intent(Intent.ACTION_VIEW, url)
                            val b = Bundle()
                            b.putBoolean("new_window", true)
                            intent.putExtras(b)
                            startActivity(intent)
                        }
                    } else {
                        val intent = Intent(this, Webview::class.java)
                            .apply {
                                putExtra("da_url", mNotes)
                                putExtra("web_view_title", mCategoryTitle)
                            }
                        startActivity(intent)
                    }
                }
                "Liberty Tools" -> {
                    // Liberty Tools entries are matched by exact title; a title not listed here
                    // does nothing.
                    when (mCategoryTitle) {
                        "Liberty Guide" -> {
                            val contentIntent = Intent(this, LibertyGuide::class.java)
                                .apply {
                                    // pass varriables can be accesed through intent.extras
                                    putExtra("content_title", mCategoryTitle)
                                }
                            // Start the new activity.
                            startActivity(contentIntent)
                        }
                        "Know Your Limit" -> {
                            val websiteIntent = Intent(this, Webview::class.java)
                            websiteIntent.putExtra("da_url", mNotes)
                            websiteIntent.putExtra("web_view_title", mCategoryTitle)
                            startActivity(websiteIntent)

                        }
                        "Emergency Numbers", "Command Numbers" -> {
                            val intent = Intent(this, Directory::class.java)
                                .apply {
                                    // pass varriables can be accesed through intent.extras
                                    putExtra("directory_title", mCategoryTitle)
                                    // This passes mData, the rows built here, rather than the raw
                                    // subcategories; a Directory titled Emergency Numbers or
                                    // Command Numbers does not read subcategory_data, so the new
                                    // screen ignores them.
                                    putExtra("subcategory_data", mData as Serializable)
                                }
                            // Start the new activity.
                            startActivity(intent)
                        }
                        "Off Limits" -> {
                            val intent = Intent(this, Directory::class.java)
                                .apply {
                                    // pass varriables can be accesed through intent.extras
                                    putExtra("directory_title", mCategoryTitle)
                                    putExtra("subcategory_data", mDataSubCategory as Serializable)
                                }
                            // Start the new activity.
                            startActivity(intent)
                        }
                        "Today", "Liberty Policies" -> {
                            // Check if the notes URL contains ".pdf"
                            val mURLLower = mNotes.lowercase()
                            // Same PDF rule as at the top of this method: .pdf must appear after
                            // the first character.
                            if (mURLLower.indexOf(".pdf", 0, false) > 0) {

                                val pdfurl = "http://docs.google.com/gview?embedded=true&url=$mNotes"
                                val url = Uri.parse(pdfurl)
                                val intent = Intent(Intent.ACTION_VIEW, url)
                                val b = Bundle()
                                b.putBoolean("new_window", true)
                                intent.putExtras(b)
                                startActivity(intent)
                            } else {
                                // Create a new intent to view the article URI
                                val websiteIntent = Intent(this, Webview::class.java)
                                websiteIntent.putExtra("da_url", mNotes)
                                websiteIntent.putExtra("web_view_title", "${directoryItem.mContact}")
                                startActivity(websiteIntent)
                            }
                        }
                    }
                }
                else -> {
                    // Only web links are opened for other categories
                    val mURLLower = mNotes.lowercase()
                    // Values that are not web addresses do nothing here.
                    if (mURLLower.startsWith("http://") || mURLLower.startsWith("https://")) {
                        val intent = Intent(this, Webview::class.java)
                            .apply {
                                putExtra("da_url", mNotes)
                                putExtra("web_view_title", mCategoryTitle)
                            }
                        startActivity(intent)
                    }
                }
            }
        } else {
            // Fallback for all other rows: web addresses go through LinkDialog, and any other
            // value goes straight to ACTION_VIEW.
            val contentUri = Uri.parse(mNotes)
            val intent = Intent(Intent.ACTION_VIEW, contentUri)
            // Create the Bundle
            val bundle = Bundle()
            if (mNotes.startsWith("https://") || mNotes.startsWith("http://")) {
                val pre_open_link_msg = global.OPEN_LINK_DISCLAIMER
                var post_open_link_msg = pre_open_link_msg

                val open_link_title = directoryItem.mContact
                var mHideOpenInApp = true
                // Links to the services site use a different message, and those ending in "#mol"
                // also offer the Open in App button.
                if (mNotes.lowercase().startsWith("https://www.community-services.example")) {
                    post_open_link_msg = global.OPEN_LINK_MSG
                    // For example, a services-site link ending in "#mol" shows the Open in App
                    // button, while one without that ending keeps it hidden; the comparison is
                    // case-insensitive.
                    mHideOpenInApp = !mNotes.lowercase().endsWith("#mol")
                }
                // LinkDialog receives the dialog title, the message, the link, Webview as the
                // in-app target, the row's contact as page title and whether to hide the in-app
                // option.
                LinkDialog.create(
                        this,
                        global.OPEN_LINK_TITLE,
                        post_open_link_msg,
                        mNotes,
                        Webview::class.java,
                        open_link_title,
                        mHideOpenInApp
                    ).show()
            } else {
                // open generic website or local file in a new tab
                bundle.putBoolean("new_window", true)
                intent.putExtras(bundle)
                holder.itemView.alpha = 1F
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the call or text confirmation for a row's phone button. A facility starting with http
     * skips the dialog and opens that page instead; notes equal to "sms" switch to texting the DSN
     * value, and any other notes are appended to the call message.
     */
    override fun onCallNowItemClick(directoryItem: usmcOkiLibertyDirectory) {
        val sdns: String = directoryItem.mDNS
        var offbase_phone: String? = directoryItem.mOffBaseNumber
        var posMsg = directoryItem.mNotes

        var smsFlag = false

        val builder: AlertDialog.Builder = AlertDialog.Builder(this@Directory)
        val dialog: AlertDialog = builder.create()
        var alertDialogMsg = "Would you like to make a call $sdns?"
        if (posMsg.isNullOrEmpty()) {
            posMsg = ""
        } else {
            if (posMsg == "sms") {
                smsFlag = true
                offbase_phone = sdns
                alertDialogMsg = "Would you like to send a text $sdns?"
                // The facility line is added only when it differs from the contact, so the same
                // text is not shown twice.
                if (directoryItem.mContact != directoryItem.mFacility){
                   alertDialogMsg = "$alertDialogMsg\n\n${directoryItem.mFacility}"
                }
            } else {
                // Notes may end with a placeholder phrase; with DSN "123-4567", "...the 7-digit
                // DSN number." becomes "...the 123-4567.".
                posMsg = posMsg.replace("7-digit DSN number.", "$sdns.")
                alertDialogMsg = "Would you like to make a call $sdns?\n\n$posMsg"
            }
        }

        if (directoryItem.mFacility.startsWith("http")) {
            val intent = Intent(this, Webview::class.java)
                .apply {
                    putExtra("da_url", directoryItem.mFacility)
                    putExtra("web_view_title", directoryItem.mContact)
                    putExtra("bottomNavFor", "notifications")
                }
            startActivity(intent)
        } else {
            if (smsFlag) {
                dialog.setTitle("Send a text?")
                dialog.setMessage(alertDialogMsg)

            } else {
                dialog.setTitle("Make a Call?")
                dialog.setMessage(alertDialogMsg)
            }
            // No just closes the dialog.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No") { _, _ -> }

            if (!smsFlag) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes") { _, _ ->
                    // Without the call permission granted, ACTION_CALL throws; the dialer then
                    // opens with the number, as Webview does for tel: links.
                    val canCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    val intent = Intent(if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL)
                    // Calls use mOffBaseNumber while the message shows the DSN; only the SMS path
                    // sets offbase_phone to the DSN value.
                    intent.data = Uri.parse("tel:$offbase_phone")
                    startActivity(intent)
                }
                dialog.show()
            } else {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes") { _, _ ->
                    val offbaseServicePhone = "+81${offbase_phone!!.replace("-", "").drop(1)}"
                    val sendText =
                        Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$offbaseServicePhone"))

                    sendText.putExtra("sms_body", "Enter message")
                    startActivity(sendText)
                }
                dialog.show()
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled from outside; its only button finishes the activity.
     * Load and connection failures in this class end up here.
     */
    fun ohSnap(errorMsg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.sorry_no_liberty_app_for_you)
            .setCancelable(false)
            .setPositiveButton(R.string.okay_btn) { _, _ -> finish() }
        val alert: AlertDialog = builder.create()
        alert.setTitle(R.string.could_not_connect_title)
        alert.show()
    }

    override fun onDestroy() {
        // refListener is set only right after ref, so ref is initialized whenever this runs;
        // screens without a database listener skip the removal.
        refListener?.let { ref.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Keeps the bottom bar's checked item in step with the action bar title when returning to this
     * screen; only the "Directory" and "Translations" titles are handled.
     */
    override fun onPostResume() {
        super.onPostResume()

        // Finding the Navigation View that we want to use
        try {
            val navView: BottomNavigationView = findViewById(R.id.navigation)
            if (supportActionBar?.title?.toString()?.lowercase() == "directory" &&
                navView.selectedItemId != R.id.nav_directory
            ) {
                navView.checkItem(R.id.nav_directory)
            } else if (supportActionBar?.title?.toString()?.lowercase() == "translations" &&
                navView.selectedItemId != R.id.nav_translations) {
                navView.checkItem(R.id.nav_translations)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Checks the item without going through the selection listener, so no activity is started; an
     * id missing from the menu is ignored.
     */
    internal fun com.google.android.material.bottomnavigation.BottomNavigationView.checkItem(actionID: Int) {
        this.menu.findItem(actionID)?.let {
            it.isChecked = true
        }
    }

    /**
     * Starts loader 1 when a network is connected, which delivers molDirectoryList to
     * onLoadFinished; without a network the spinner is hidden and nothing loads. If the loader
     * already exists, initLoader reuses it rather than creating a new one.
     */
    fun runLoaders() {
        val progressBar = binding.progressBarForDirectory
        progressBar.visibility = View.VISIBLE
        // Get a reference to the ConnectivityManager to check state of network connectivity
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get details on the currently active default data network
        val networkInfo = connMgr.activeNetworkInfo

        // If there is a network connection, fetch data
        if (networkInfo != null && networkInfo.isConnected) {
            // Get a reference to the LoaderManager, in order to interact with loaders.
            if (loaderManager != null) {
                // Initialize the loader. Pass in the int ID constant defined above and pass in null for
                // the bundle. Pass in this activity for the LoaderCallbacks parameter (which is valid
                // because this activity implements the LoaderCallbacks interface).
                loaderManager.initLoader(mArticleLoaderId, null, this)
            }

        } else {
            // If there is no network connection, stop the spinner.
            progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces the adapter and sets the list margins in dp. Off Limits shows all of
     * molDirectoryList, Taxi and Daiko filter molDirectoryList by mSelectedCategory and ignore
     * filteredData, and other titles show filteredData. An empty list leaves the previous adapter
     * in place.
     */
    fun runReLoaders(filteredData: List<usmcOkiLibertyDirectory>) {
        val progressBar = binding.progressBarForDirectory
        val rvDirectoryview = binding.rvDirectoryview
        progressBar.visibility = View.VISIBLE

        if (mDirectoryTitle.lowercase() == "off limits") {
            if (molDirectoryList.size > 0) {
                // Create a new {@link directoryDataAdapter} of directories
                val mAdapter = directoryDataAdapter(
                    mDirectoryTitle,
                    this,
                    this,
                    molDirectoryList,
                    mIsTablet
                )

                // Set the {@link directoryDataAdapter} on the {@link RecyclerView}
                // so the list can be populated in the user interface
                rvDirectoryview.adapter = mAdapter
            }
            // Set the Recycler View margins
            rvDirectoryview.setConstraintMarginsSafe(topDp = 33, bottomDp = 25)
            Log.d("MOL:Directory.kt", "@1057 setConstraintMarginsSafe")
        } else if (mDirectoryTitle.lowercase() == "taxi" || mDirectoryTitle.lowercase() == "daiko") {
            if (molDirectoryList.size > 0) {
                val filteredDataMod = molDirectoryList.filter { directory ->
                    directory.mCamp.lowercase() == mSelectedCategory.lowercase()
                }

                val mAdapter = directoryDataAdapter(
                    mDirectoryTitle,
                    this,
                    this,
                    filteredDataMod,
                    mIsTablet
                )

                // Set the {@link directoryDataAdapter} on the {@link RecyclerView}
                // so the list can be populated in the user interface
                rvDirectoryview.adapter = mAdapter
            }
            // Set the Recycler View margins
            rvDirectoryview.setConstraintMarginsSafe(topDp = 55, bottomDp = 55)
            Log.d("MOL:Directory.kt", "@1083 setConstraintMarginsSafe")
        } else {
            if (filteredData.size > 0) {
                // Create a new {@link directoryDataAdapter} of directories
                val mAdapter = directoryDataAdapter(
                    mDirectoryTitle,
                    this,
                    this,
                    filteredData,
                    mIsTablet
                )

                // Set the {@link directoryDataAdapter} on the {@link RecyclerView}
                // so the list can be populated in the user interface
                rvDirectoryview.adapter = mAdapter
            }
            // Set the Recycler View margins
            rvDirectoryview.setConstraintMarginsSafe(topDp = 53, bottomDp = 55)
            Log.d("MOL:Directory.kt", "@1103 setConstraintMarginsSafe")
        }

        progressBar.visibility = View.INVISIBLE
    }

    /**
     * The loader fetches nothing: loadInBackground hands back whatever molDirectoryList holds at
     * that moment, and onStartLoading forces a load each time the loader starts.
     */
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<usmcOkiLibertyDirectory>> {
        return object : AsyncTaskLoader<List<usmcOkiLibertyDirectory>>(this@Directory) {
            override fun onStartLoading() {
                forceLoad()
            }

            override fun loadInBackground(): List<usmcOkiLibertyDirectory> {
                return molDirectoryList
            }
        }
    }

    /**
     * Stores the loaded rows in mDataClone and, for tabbed screens, builds camp tabs and shows the
     * first tab's rows through filterData; screens without tabs show the whole list. A null or
     * empty result opens the error dialog instead.
     */
    override fun onLoadFinished(
        loader: Loader<List<usmcOkiLibertyDirectory>>,
        mData_temp: List<usmcOkiLibertyDirectory>?
    ) {
        var mData_temp = mData_temp
        // Hide loading indicator because the data has been loaded
        val progressBar = binding.progressBarForDirectory
        progressBar.visibility = View.INVISIBLE
        if (mData_temp != null && !mData_temp.isEmpty()) {
            if (mData_temp.isNotEmpty()) {
                val rvDirectoryview = binding.rvDirectoryview

                // Make new list of data from Parsed data.
                val mDataParsed = mData_temp
                mDataClone = mDataParsed

                // Setup tabs for data if needed.
                mTabItems.clear()
                if (mTabLayout) {

                    if (mDirectoryTitle.lowercase() == "command numbers") {
                        // One entry per camp, with the "*" camp dropped; the sort keys below
                        // decide the tab order.
                        val mDistinctCamps = mDataParsed.distinctBy { it.mCamp }.filter { data -> data.mCamp != "*" }

                        // Uppercase letters sort before lowercase, so the order is Camp Kinser US,
                        // Important, USA and USAF, then every other camp; sortedBy is stable, so
                        // those others keep the order they first appear in.
                        val mDistinctCampsSorted = mDistinctCamps.sortedBy { data -> when (data.mCamp) {
                            "USA", "USAF" -> "usa"
                            "Important" -> "important"
                            "Camp Kinser US" -> "Camp Kinser US"
                            else -> "zOnBase Numbers"
                        }
                        }

                        // Populate @param mTabItems Camp tab names from @param mDataParsed
                        for (d in mDistinctCampsSorted) {
                            mTabItems.add(d.mCamp.toString())
                        }

                        // This call only rebuilds mDataWithHeader and the header label. Its result
                        // is discarded, and mSelectedCategory may still hold the previous tab's
                        // value at this point; the call after configureTabLayout is the one that is used.
                        filterData(mTabItems[0])

                    } else if (mDirectoryTitle.lowercase() == "emergency numbers") {
                        val mDistinctCamps = mDataParsed.distinctBy { it.mCamp }.filter { data -> data.mCamp != "*" }

                        // "!" sorts before letters, so Safety comes first, then camps containing
                        // "ccg", then the rest in first-seen order.
                        val mDistinctCampsSorted = mDistinctCamps.sortedBy { data -> when (data.mCamp) {
                            "Safety" -> "!safety"
                            else -> {if (data.mCamp.contains("ccg")) "t" else "zOnBase Numbers"}

                        }
                        }

                        // Populate @param mTabItems Camp tab names from @param mDataParsed
                        for (d in mDistinctCampsSorted) {
                            mTabItems.add(d.mCamp.toString())
                        }

                        filterData(mTabItems[0])

                    } else if (mDirectoryTitle.lowercase() == "taxi" || mDirectoryTitle.lowercase() == "daiko"){
                        val mDataParsed_temp = mDataParsed.distinctBy { it.mCamp }.filter { data -> data.mCamp != "*" }
                        // let's sort the data by the Camp values
                        var mDistinctCampsSorted = mDataParsed_temp.sortedBy { data -> when (data.mCamp) {
                            "Lodging" -> "a Lodging"
                            "Rental" -> "b Rental"
                            "On Base" -> "c On Base"
                            "Japanese" -> "d Japanese"
                            "Japanese Foreign" -> "e Japanese Foreign"
                            "American" -> "f American"
                            "American Foreign" -> "g American Foreign"
                            else -> data.mCamp
                        }
                        }
                        if (mDirectoryTitle.lowercase() == "taxi") {
                            // Taxi then re-sorts descending: camps containing Honshu, other
                            // unlisted camps, On Base and American, Camp Kinser MWR, Camp Kinser,
                            // Camp Hansen, Camp Foster, Camp Courtney. Ties keep the order of the
                            // first sort.
                            mDistinctCampsSorted = mDistinctCampsSorted.sortedByDescending {
                                        data -> when (data.mCamp) {
                                    "On Base", "American" -> "on base"
                                    "Camp Hansen" -> "Camp Hansen"
                                    "Camp Courtney" -> "Camp Courtney"
                                    "Camp Foster" -> "Camp Foster"
                                    "Camp Kinser" -> "Camp Kinser"
                                    "Camp Kinser Morale, Welfare and Recreation" -> "Camp Kinser MWR"
                                    else -> {
                                        if (data.mCamp.contains("Honshu").not()) "xCamp Zama" else "zHonshu Japanese"
                                    }
                                }
                            }
                        }

                        // Populate @param mTabItems Camp tab names from @param mDataParsed
                        for (d in mDistinctCampsSorted) {
                            mTabItems.add(d.mCamp.toString())
                        }

                        filterData(mTabItems[0])

                    }
                    // Configure tab layout
                    configureTabLayout(mTabItems)

                    // show the first tab's data by default
                    mSelectedCategory = mTabItems[0]
                    // mData_temp now holds only the first tab's rows, and that is the list the
                    // adapter below shows.
                    mData_temp = filterData(mSelectedCategory)
                }

                // Create a new {@link directoryDataAdapter} of directories
                val mAdapter = directoryDataAdapter(
                    mDirectoryTitle,
                    this,
                    this,
                    mData_temp,
                    mIsTablet
                )

                // Set the {@link directoryDataAdapter} on the {@link RecyclerView}
                // so the list can be populated in the user interface
                rvDirectoryview.adapter = mAdapter
            }
        } else {
            mOhSnap =
                "data == null || data.isEmpty() ::: onLoadFinished @directory"
            ohSnap(mOhSnap)
        }
    }

    /**
     * Rebuilds the tab strip from the captions and links it with the pager. Tabs are added before
     * the listener, so TabLayout's automatic selection of the first added tab never reaches
     * onTabSelected, which is why onLoadFinished shows the first tab itself.
     */
    private fun configureTabLayout(tabs: ArrayList<String>) {
        val tabLayout = binding.tabLayout
        val pager = binding.pager

        tabLayout.removeAllTabs()

        for (i in tabs.indices) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]))
        }
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
                // The caption is stored first because filterData and runReLoaders both filter by
                // mSelectedCategory.
                mSelectedCategory = tab.text.toString()
                runReLoaders(filterData(mSelectedCategory))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Returns the selected camp's rows sorted by contact with section header rows when the camp is
     * large enough, refreshing mDataWithHeader and the floating label on the way. Needs mDataClone
     * from onLoadFinished. Without headers it returns the filtered rows unsorted.
     */
    fun filterData(selectedCategory: String): List<usmcOkiLibertyDirectory> {
        // Filtering uses the currently selected category
        val filteredData = mDataClone!!.filter { directory ->
            directory.mCamp!!.lowercase() == mSelectedCategory.lowercase()
        }
        // compareBy on mContact uses natural string order, so digits sort before uppercase letters
        // and uppercase before lowercase.
        val filteredDataSorted: List<usmcOkiLibertyDirectory> = filteredData.sortedWith(compareBy({it.mContact}))
        val tempHeaderLabel = binding.tempHeaderLabel

        // Clear data for the current category to avoid duplication in mDataWithHeader
        (mDataWithHeader as ArrayList<usmcOkiLibertyDirectory>).clear()

        // Headers appear only when the category holds at least mMinimumDirectories (10) entries.
        // For example, 12 entries in a camp give headers; 9 do not.
        mShowSectionHeader = when (selectedCategory.lowercase()) {
            "taxi", "daiko" -> false
            "emergency" -> false
            else -> mMinimumDirectories <= filteredData.size
        }

        if (mShowSectionHeader) {
            // to show temp_header_label - temp_contact_title
            tempHeaderLabel.visibility = View.VISIBLE
            tempHeaderLabel.bringToFront()
            var sectionTitle = ""

            if (filteredDataSorted.isNotEmpty()) {
                // For sorted contacts "1st", "Air", "Army" and "Base" the result is a "#" header,
                // 1st, an "A" header, Air, Army, a "B" header and Base.
                for (i in filteredDataSorted.indices) {
                    // get first char of contact
                    var mContact = filteredDataSorted[i].mContact.toString()
                    mContact = mContact.substring(0, 1)
                    // A leading digit groups under "#"; isNumeric rejects letters and symbols.
                    if (isNumeric(mContact)) {
                        mContact = "#"
                    }

                    // compare mContact to sectionTitle to skip if the value is still the same between looping.
                    if (sectionTitle != mContact) {
                        sectionTitle = mContact

                        // insert section header item between different first character values
                        val sectionTempItem = usmcOkiLibertyDirectory(
                            "0",
                            sectionTitle,
                            "",
                            filteredDataSorted[i].mCamp.toString(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            ""
                        )
                        (mDataWithHeader as ArrayList<usmcOkiLibertyDirectory>).add(sectionTempItem)
                    }

                    (mDataWithHeader as ArrayList<usmcOkiLibertyDirectory>).add(filteredDataSorted[i])
                }

                // Show first item value in tempHeaderLabel - temp_contact_title
                tempHeaderLabel.text = mDataWithHeader[0].mContact.toString()

                return mDataWithHeader
            }

        } else {
            tempHeaderLabel.visibility = View.INVISIBLE
        }

        // Reached when headers are off, or when headers are on but the category has no rows.
        return filteredData
    }

    /**
     * Adds a listener that refreshes the floating header label whenever the scroll state changes;
     * it does nothing while mShowSectionHeader is false.
     */
    private fun setRecyclerViewScrollListener() {
        val rvDirectoryview = binding.rvDirectoryview
        val tempHeaderLabel = binding.tempHeaderLabel
        Log.d("MOL:Directory.kt", "@1364 setRecyclerViewScrollListener")

        rvDirectoryview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (mShowSectionHeader) {
                    tempHeaderLabel.visibility = View.VISIBLE
                    printSectionHeader(firstVisibleItemPosition, lastVisibleItemPosition)
                }
            }
        })
    }

    /**
     * Read live from gridLayoutManager on every access.
     */
    private val firstVisibleItemPosition: Int
        get() = gridLayoutManager.findFirstVisibleItemPosition()

    private val lastVisibleItemPosition: Int
        get() = gridLayoutManager.findLastVisibleItemPosition()

    /**
     * Puts the first character of the first visible row in the floating label, "#" for a digit.
     * Positions index mDataWithHeader, which lines up with the adapter only while headers are
     * shown.
     */
    fun printSectionHeader(firstItem: Int, lastItem: Int) {
        var firstCharacter = mDataWithHeader[firstItem].mContact.toString()
        firstCharacter = firstCharacter.substring(0, 1)
        val tempHeaderLabel = binding.tempHeaderLabel

        if (isNumeric(firstCharacter)) {
            firstCharacter = "#"
        }
        tempHeaderLabel.text = firstCharacter

        // A following item with id "0" is a section header inserted by filterData, so the next row
        // is a header. This index assumes firstItem is not the last row; firstItem + 1 past the
        // end throws.
        if (mDataWithHeader[firstItem + 1].mId.toString() == "0") {
            // The view just below the first visible row, which the check above found to be a
            // header.
            val firstVisibleItem = gridLayoutManager.findViewByPosition(
                firstVisibleItemPosition + 1
            )
            val headerHeight = tempHeaderLabel.height
            val itemVisibleTop = firstVisibleItem!!.top

            // For example, with a 40 pixel label and a header whose top is at 90, 90 - 55 gives
            // 35, which is within the label's height.
            if (itemVisibleTop - 55 <= headerHeight) {
                tempHeaderLabel.background =
                    ContextCompat.getDrawable(this, R.color.expmgr_blue)
                tempHeaderLabel.setTextColor(
                    ContextCompat.getColor(this, R.color.mint_cream)
                )
            } else {
                tempHeaderLabel.background =
                    ContextCompat.getDrawable(this, R.color.expmgr_blue)
                tempHeaderLabel.setTextColor(
                    ContextCompat.getColor(this, R.color.mint_cream)
                )
            }
        } else {
            tempHeaderLabel.background = ContextCompat.getDrawable(this, R.color.expmgr_blue)
            tempHeaderLabel.setTextColor(
                ContextCompat.getColor(this, R.color.mint_cream)
            )
        }
    }

    /**
     * "7" and "42" parse as Long and return true; "A", "#" and the empty string throw
     * NumberFormatException and return false.
     */
    private fun isNumeric(str: String): Boolean {
        try {
            str.toLong()
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }

    /**
     * View that clears itself to fully transparent and then paints one rectangle across its width
     * with an opaque paint.
     */
    class Canvass(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.argb(0, 255, 255, 255))
            val w = width
            val paint = Paint()
            paint.setARGB(255, 131, 5, 5)
            canvas.drawRect(0F, 300F, w.toFloat(), 39F, paint)
        }
    }

    /**
     * This gets called when a loader has been reset
     * @param loader Loader<List<usmcOkiLibertyDirectory>>
     */
    override fun onLoaderReset(loader: Loader<List<usmcOkiLibertyDirectory>>) {

    }

    private fun loadOffLimitsFRTDBData() {

        // addValueEventListener stays registered until onDestroy and fires again on every change
        // under "offlimits". Each time, it replaces molDirectoryList and runs the loader again.
        ref = FirebaseDatabase.getInstance().getReference("offlimits")
        // Assigned before the listener is attached, so runReLoaders, which onCreate calls before
        // the database answers, finds an empty list.
        molDirectoryList = ArrayList()
        refListener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node leaves the list as it was and starts nothing.
                if (snapshot.exists()) {
                    val molFtrdbDirectoryList: ArrayList<usmcOkiLibertyDirectory> = ArrayList()
                    val docRef = snapshot.children
                    for (data in docRef) {
                        // The casts expect id stored as a whole number and title and siteUrl as
                        // strings; each child becomes an off-limits row with its id as the first
                        // value and the site URL as the last.
                        val mCategoryDisplayOrder = data.child("id").getValue() as Long
                        val mCategoryTitle = data.child("title").getValue() as String
                        val mSiteURL = data.child("siteUrl").getValue() as String

                        molFtrdbDirectoryList.add(
                            usmcOkiLibertyDirectory(
                                mCategoryDisplayOrder.toString(),
                                mCategoryTitle,
                                "",
                                "off-limits",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                mSiteURL
                            )
                        )
                    }

                    try {
                        // The list is replaced, not appended to, so each change shows the node's
                        // full current content.
                        molDirectoryList = molFtrdbDirectoryList

                        runLoaders()

                    } catch (e: Exception) {
                        ohSnap(e.message.toString())
                    }
                }
            }

            // A cancelled read, such as one denied by database rules, opens the error dialog.
            override fun onCancelled(error: DatabaseError) = ohSnap(error.message)
        })
    }

    private fun loadPhoneDirectoryFRTDBData(directory_for: String) {
        // Only children under the lowercased title, for example "command numbers", are read.
        ref = FirebaseDatabase.getInstance().getReference("phonedirectory-v3").child(directory_for)
        // Emptied before listening, for the same reason as in loadOffLimitsFRTDBData.
        molDirectoryList = ArrayList()

        // DirectoryFirebaseListener receives the child name and this activity.
        refListener = ref.addValueEventListener(DirectoryFirebaseListener(directory_for, this))
    }

    /**
     * Applies margins after the view's next layout pass through post, and only when the view sits
     * in a ConstraintLayout; other parents are left unchanged. Reassigning layoutParams and
     * requesting layout make the new margins take effect.
     */
    fun View.setConstraintMarginsSafe(leftDp: Int = 0, topDp: Int = 0, rightDp: Int = 0, bottomDp: Int = 0) {
        post {
            val layoutParams = this.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.apply {
                    // Convert the dp values to px before setting
                    val marginStart = leftDp.dpToPx()
                    val marginTop = topDp.dpToPx()
                    val marginEnd = rightDp.dpToPx()
                    val marginBottom = bottomDp.dpToPx()

                    setMargins(marginStart, marginTop, marginEnd, marginBottom)
                }
                this.layoutParams = layoutParams
                this.requestLayout()
            }
        }
    }


    /**
     * Uses the system display density and truncates; 55 at density 2.625 gives 144.375, stored as
     * 144.
     */
    fun Int.dpToPx(): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (this * density).toInt()
    }
}
