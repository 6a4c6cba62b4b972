/*
 * Shows the locations of one things-to-do category from the Firebase Realtime Database node
 * "thingstodo" as a card grid, with optional tabs and a sticky section header. onCreate registers
 * a value listener that turns each matching child into a usmcOkiLibertyLocation and stores the
 * list in molLocationList. The listener then calls runLoaders, which starts an AsyncTaskLoader;
 * its result reaches onLoadFinished, which builds the tabs, filters rows through filterData and
 * binds the adapter. Later tab selections re-filter mDataClone and rebind at once through
 * runReLoaders, without the loader. mDataFiltered is the list the adapter shows, and the
 * scroll-driven header code reads it by position. onPause saves the tab, scroll and header state
 * that onLoadFinished restores, and card clicks are routed by siteUrl to InfoView, Webview or a
 * LinkDialog.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.LoaderManager
import android.content.AsyncTaskLoader
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Loader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityThingsToDoBinding
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the loader callback for the location list and as the adapter's click listener, so
 * thingsToDoDataAdapter reports card taps to onCardItemClick.
 */
class ThingsToDo
    : AppCompatActivity(), LoaderManager.LoaderCallbacks<List<usmcOkiLibertyLocation>>,
    thingsToDoDataAdapter.ItemClickListener {

    // Id under which runLoaders registers the loader; LoaderManager.initLoader reuses a loader
    // already registered under the same id instead of creating a new one.
    private val mArticleLoaderId = 1
    private var mDataSourceName = "getThingsToDoContents"
    private var mOhSnap:String = ""

    var global = Global()
    private var mFireBase: FirebaseAnalytics? = null
    private lateinit var gridLayoutManager: GridLayoutManager
    private var mAppEndpointUrl = ""
    private var noInternetErr:String = global.noInternetMsg
    private val mShowAlertToast = global.showAlertToast

    var mThingsToDoCategoryFolderID:String = ""
    var mThingsToDoCategoryTitle:String = ""
    // Column count for every GridLayoutManager built in setRecycleViewLayoutManager.
    var mSpanCount = 2

    // Tab labels, rebuilt on each load in onLoadFinished; index 0 becomes the initially selected
    // category.
    var mTabItems: ArrayList<String> = ArrayList()
    var mSelectedCategory: String = ""
    // Saved in onPause and re-selected in onLoadFinished when greater than 0.
    var mSelectedTabPosition = 0
    // First completely visible row saved in onPause; onLoadFinished scrolls back to it, and
    // printSectionHeader uses it to decide whether to show the saved header title.
    var mItemPosition: Int = 0

    var mData: List<usmcOkiLibertyLocation> = ArrayList()
    // The list currently bound to the adapter; printSectionHeader indexes it by adapter position,
    // so it must always match the adapter's data.
    var mDataFiltered: List<usmcOkiLibertyLocation>? = null
    // Loaded rows without the "alert-content" location; null until the first onLoadFinished, and
    // the only source filterData reads.
    var mDataClone: List<usmcOkiLibertyLocation>? = null
    // Reused buffer for the on-base list with inserted header rows; filterData clears and refills
    // the same object on each on-base call.
    var mDataWithHeader: List<usmcOkiLibertyLocation> = ArrayList()
    var mDataSubCategory:List<usmcOkiLibertyCategory> = emptyList()

    private lateinit var binding: ActivityThingsToDoBinding

    // Assigned only in onCreate when extras exist; onDestroy touches it only through refListener,
    // which is set after ref, so an early return leaves both unused.
    lateinit var ref: DatabaseReference
    // The listener on ref, removed when the screen is destroyed.
    private var refListener: ValueEventListener? = null
    // Handed to the loader; loadInBackground reads whatever list is stored here when it runs.
    lateinit var molLocationList:List<usmcOkiLibertyLocation>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThingsToDoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFireBase = FirebaseAnalytics.getInstance(this)

        val bottomNavigationView =  findViewById<BottomNavigationView>(R.id.navigation)
        // Menu item 2 gets an icon chosen by the current day of the month.
        bottomNavigationView.getMenu().getItem(2)?.let {
            var calendarIcon: Int = R.drawable.cal01
            // The "dd" pattern always gives a two-digit day, so day 7 yields "07" and matches the
            // "07" branch.
            var date = SimpleDateFormat("dd/M/yyyy").format(Date())
            var d = date.split("/")[0]
            // If no branch matches, calendarIcon keeps its starting value cal01.
            when (d) {
                "01","1" -> calendarIcon = R.drawable.cal01
                "02","2" -> calendarIcon = R.drawable.cal02
                "03","3" -> calendarIcon = R.drawable.cal03
                "04","4" -> calendarIcon = R.drawable.cal04
                "05","5" -> calendarIcon = R.drawable.cal05
                "06","6" -> calendarIcon = R.drawable.cal06
                "07","7" -> calendarIcon = R.drawable.cal07
                "08","8" -> calendarIcon = R.drawable.cal08
                "09","9" -> calendarIcon = R.drawable.cal09
                "10" -> calendarIcon = R.drawable.cal10
                "11" -> calendarIcon = R.drawable.cal11
                "12" -> calendarIcon = R.drawable.cal12
                "13" -> calendarIcon = R.drawable.cal13
                "14" -> calendarIcon = R.drawable.cal14
                "15" -> calendarIcon = R.drawable.cal15
                "16" -> calendarIcon = R.drawable.cal16
                "17" -> calendarIcon = R.drawable.cal17
                "18" -> calendarIcon = R.drawable.cal18
                "19" -> calendarIcon = R.drawable.cal19
                "20" -> calendarIcon = R.drawable.cal20
                "21" -> calendarIcon = R.drawable.cal21
                "22" -> calendarIcon = R.drawable.cal22
                "23" -> calendarIcon = R.drawable.cal23
                "24" -> calendarIcon = R.drawable.cal24
                "25" -> calendarIcon = R.drawable.cal25
                "26" -> calendarIcon = R.drawable.cal26
                "27" -> calendarIcon = R.drawable.cal27
                "28" -> calendarIcon = R.drawable.cal28
                "29" -> calendarIcon = R.drawable.cal29
                "30" -> calendarIcon = R.drawable.cal30
                "31" -> calendarIcon = R.drawable.cal31
            }
            it.icon = ContextCompat.getDrawable(this, calendarIcon)
        }


        //check network connection
        if(QueryUtils.checkNetworkConnection(this.baseContext)!=null){
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @thingstodo"
            ohSnap(mOhSnap)
            bottomNavigationView.isEnabled = false
        }

        val extras = intent.extras

        // Without extras the method returns here: no title, database listener, navigation listener
        // or scroll listener is set up.
        if (extras == null){
            return
        } else {

        // Bundle lookup returns null for a missing key, and toString turns that into the text
        // "null".
        mThingsToDoCategoryFolderID = extras["things_to_do_folder_id"].toString()
        mThingsToDoCategoryTitle = extras["things_to_do_category_title"].toString()
        // Precondition: the starting intent must carry a list of usmcOkiLibertyCategory under
        // "subcategory_data". This cast sits outside the try below, so a missing or differently
        // typed extra throws out of onCreate.
        mDataSubCategory = extras["subcategory_data"] as ArrayList<usmcOkiLibertyCategory>

        supportActionBar?.title = mThingsToDoCategoryTitle
        // mSelectedCategory starts as the title and is the category filter the database listener
        // applies.
        mSelectedCategory = mThingsToDoCategoryTitle

        mTabItems.clear()
        val headerLabel: TextView = binding.tempHeaderLabel
        headerLabel.visibility = View.INVISIBLE

        try {

            ref = FirebaseDatabase.getInstance().getReference("thingstodo")
            molLocationList = ArrayList()
            // The listener is called once with the current data and again after each change under
            // "thingstodo", until onDestroy removes it.
            refListener = ref.addValueEventListener(object : ValueEventListener {
                @SuppressLint("NewApi")
                override fun onDataChange(dataSnapshot: DataSnapshot) {

                        // When the node does not exist, nothing is built and the loader is not
                        // started.
                        if (dataSnapshot.exists()) {

                            val dtoList = ArrayList<usmcOkiLibertyLocation>()
                            for (d in dataSnapshot.children) {

                                var locationCategory = d.child("locationCategory").value
                                // Filtering is an exact, case-sensitive comparison against
                                // mSelectedCategory as it stands when the callback runs. With
                                // title "Dining", only children whose locationCategory is exactly
                                // "Dining" are kept. With "On Base" or "Off Base", every child
                                // that has a category is kept. onLoadFinished and tab selection
                                // change mSelectedCategory, so later calls filter by the newer
                                // value.
                                if ((mSelectedCategory != "On Base") && (mSelectedCategory != "Off Base")) {
                                    if (locationCategory != mSelectedCategory) {
                                        locationCategory = null
                                    }
                                }

                                // Children with no locationCategory value are always skipped.
                                if (locationCategory == null) continue

                                // Each value is null when the child is missing; the toString calls
                                // below turn null into the text "null", so later comparisons see
                                // "null", not an empty string.
                                val id = d.child("id").value
                                val title = d.child("title").value
                                val imgUrl = d.child("imgUrl").value
                                val bldgNum = d.child("bldgNum").value
                                val onBasePhone = d.child("onBasePhone").value
                                val offBasePhone = d.child("offBasePhone").value
                                val email = d.child("email").value
                                val facebookUrl = d.child("facebookUrl").value
                                val mapUrl = d.child("mapUrl").value
                                val hoursDayofWeekStart1 = d.child("hoursDayofWeekStart1").value
                                val hoursDayofWeekEnd1 = d.child("hoursDayofWeekEnd1").value
                                val hoursFrom1 = d.child("hoursFrom1").value
                                val hoursTo1 = d.child("hoursTo1").value
                                val hoursDayofWeekStart2 = d.child("hoursDayofWeekStart2").value
                                val hoursDayofWeekEnd2 = d.child("hoursDayofWeekEnd2").value
                                val hoursFrom2 = d.child("hoursFrom2").value
                                val hoursTo2 = d.child("hoursTo2").value
                                val hoursDayofWeekSingleDay1 = d.child("hoursDayofWeekSingleDay1").value
                                val hoursFromSingleDay1 = d.child("hoursFromSingleDay1").value
                                val hoursToSingleDay1 = d.child("hoursToSingleDay1").value
                                val hoursDayofWeekSingleDay2 = d.child("hoursDayofWeekSingleDay2").value
                                val hoursFromSingleDay2 = d.child("hoursFromSingleDay2").value
                                val hoursToSingleDay2 = d.child("hoursToSingleDay2").value
                                val hoursDayofWeekSingleDay3 = d.child("hoursDayofWeekSingleDay3").value
                                val hoursFromSingleDay3 = d.child("hoursFromSingleDay3").value
                                val hoursToSingleDay3 = d.child("hoursToSingleDay3").value
                                val siteUrl = d.child("siteUrl").value
                                val locationSchedule = d.child("locationSchedule").value
                                val locationType = d.child("locationType").value
                                val popularLocation = d.child("popularLocation").value
                                val location = d.child("location").value
                                val onBaseFacility = d.child("onBaseFacility").value

                                // Arguments are positional and must follow
                                // usmcOkiLibertyLocation's parameter order; the header row in
                                // filterData uses the same order. The image URL has one host
                                // prefix swapped for another before storing.
                                var dto = usmcOkiLibertyLocation(
                                    id.toString(),
                                    title.toString(),
                                    imgUrl.toString().replace("https://cms-source.example/modules/media/", "https://media-host.example/modules/media/"),
                                    bldgNum.toString(),
                                    onBasePhone.toString(),
                                    offBasePhone.toString(),
                                    email.toString(),
                                    facebookUrl.toString(),
                                    mapUrl.toString(),
                                    hoursDayofWeekStart1.toString(),
                                    hoursDayofWeekEnd1.toString(),
                                    hoursFrom1.toString(),
                                    hoursTo1.toString(),
                                    hoursDayofWeekStart2.toString(),
                                    hoursDayofWeekEnd2.toString(),
                                    hoursFrom2.toString(),
                                    hoursTo2.toString(),
                                    hoursDayofWeekSingleDay1.toString(),
                                    hoursFromSingleDay1.toString(),
                                    hoursToSingleDay1.toString(),
                                    hoursDayofWeekSingleDay2.toString(),
                                    hoursFromSingleDay2.toString(),
                                    hoursToSingleDay2.toString(),
                                    hoursDayofWeekSingleDay3.toString(),
                                    hoursFromSingleDay3.toString(),
                                    hoursToSingleDay3.toString(),
                                    siteUrl.toString(),
                                    locationSchedule.toString(),
                                    locationType.toString(),
                                    locationCategory.toString(),
                                    popularLocation.toString(),
                                    location.toString(),
                                    onBaseFacility.toString()
                                )

                                dtoList.add(dto)
                            }

                            try {
                                // The loader reads molLocationList on a background thread, so the
                                // list must be assigned before runLoaders() starts it. This
                                // listener fires again on every change under "thingstodo" until
                                // onDestroy removes it.
                                molLocationList = dtoList
                                runLoaders()
                            } catch(e: Exception){
                                // Any exception from assigning or starting the loader ends the
                                // screen through the dialog.
                                ohSnap(e.message.toString())
                            }
                        }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled read, such as one refused by database rules, also ends the
                    // screen through the dialog.
                    ohSnap(databaseError.message)
                }
            })

            if(mData==null && mDataSubCategory==null) {
                bottomNavigationView.isEnabled = false
                mOhSnap = getString(R.string.no_data_for_you) + " @thingstodo"
                ohSnap(mOhSnap)
            }

        } catch (e: Exception) {
            // Covers exceptions from getReference and addValueEventListener only; the listener's
            // callbacks run later, outside this try.
            mOhSnap = getString(R.string.no_data_for_you) + "\nReason:" + e.message + " @thingstodo"
            ohSnap(mOhSnap)
        }

        // Home is selected before the listener below is attached, so this selection does not start
        // MainActivity.
        bottomNavigationView.selectedItemId = R.id.nav_home
        // Each item starts another activity on top of this one, with the extra that activity
        // reads; returning true marks the tapped item as selected, and onPostResume marks home
        // again on return.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    val intent = Intent(this@ThingsToDo, MainActivity::class.java)
                    intent.putExtra("ShowSplashScreenPromo", "0")
                    startActivity(intent)
                }
                R.id.nav_directory -> {
                    val intent = Intent(this@ThingsToDo, Directory::class.java)
                    intent.putExtra("directory_title", "Command Numbers")
                    startActivity(intent)
                }
                R.id.nav_today -> {
                    val intent = Intent(this@ThingsToDo, liberty_cardView::class.java)
                    intent.putExtra("subcategory_title", "Today")
                    startActivity(intent)
                }
                R.id.nav_translations -> {
                    // Translations and Notifications open the same ListView activity and differ
                    // only in the "da_title" extra.
                    val intent = Intent(this@ThingsToDo, ListView::class.java)
                    intent.putExtra("da_title", "Translations")
                    startActivity(intent)
                }
                R.id.nav_notifications -> {
                    val intent = Intent(this@ThingsToDo, ListView::class.java)
                    intent.putExtra("da_title", "Notifications")
                    startActivity(intent)
                }
            }
            true
        }

        // Keeps the header label drawn above the grid it overlays.
        headerLabel.bringToFront()

        // detect scroll stop to print stickyLabel

        setRecyclerViewScrollListener()

        // Captured once; printSectionHeader restores the label to this height when leaving the
        // fade state.
        mSectionHeaderHeight = headerLabel.layoutParams.height
        mFireBase = FirebaseAnalytics.getInstance(this)
        }
    }

    // Shows a dialog that cannot be cancelled and whose only button finishes this activity, so
    // every caller ends the screen through it.
    fun ohSnap(errorMsg: String){

        val builder = AlertDialog.Builder(this)

        builder.setMessage(getString(R.string.sorry_no_liberty_app_for_you))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.okay_btn),
                DialogInterface.OnClickListener { dialog, id -> finish() })

        val alert = builder.create()
        alert.setTitle(R.string.could_not_connect_title)
        alert.show()
    }

    // Saves the tab, scroll position and header text that onLoadFinished and printSectionHeader
    // restore.
    override fun onPause() {
        super.onPause()

        val tabLayout = binding.tabLayout
        val thingsToDoRecycleView = binding.rvCardview
        val headerLabel = binding.tempHeaderLabel

        try {
            mSelectedTabPosition = tabLayout.selectedTabPosition

            val layoutManager = thingsToDoRecycleView.layoutManager
            // Before the first load sets a layout manager, this cast throws and the catch below
            // finishes the screen.
            mItemPosition = (layoutManager as GridLayoutManager) .findFirstCompletelyVisibleItemPosition()

            // Restored by printSectionHeader when the saved scroll position was not at the top.
            mSectionHeaderTitle = headerLabel.text.toString()

        } catch (e: Exception) {
            Log.e("", "TTD@onPause >>> " + e.message)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // The listener is removed before super so the database stops calling runLoaders for a
    // destroyed screen.
    override fun onDestroy() {
        refListener?.let { ref.removeEventListener(it) }
        super.onDestroy()
    }

    override fun onPostResume(){
        super.onPostResume()

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        // Other navigation items start new activities, so returning here may leave another item
        // checked; this marks home again.
        if (bottomNavigationView.selectedItemId != R.id.nav_home)
            bottomNavigationView.checkItem(R.id.nav_home)
    }

    // Marks the menu item with the given id as checked, and does nothing if no such item exists.
    internal fun BottomNavigationView.checkItem(actionID: Int) {
        menu.findItem(actionID)?.run { isChecked = true }
    }

    // onStartLoading calls forceLoad every time the loader starts, so no earlier result is cached.
    // loadInBackground passes molLocationList, as stored when it runs, through
    // QueryUtils.fetchThingsToDoFirebaseData off the main thread.
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<usmcOkiLibertyLocation>> {

        return object : AsyncTaskLoader<List<usmcOkiLibertyLocation>>(this) {
            override fun onStartLoading() {
                forceLoad()
            }
            override fun loadInBackground(): List<usmcOkiLibertyLocation>  {
                return QueryUtils.fetchThingsToDoFirebaseData(molLocationList)
            }
        }
    }

    // Builds the tabs, chooses the initial filter and layout, binds the adapter, then restores the
    // saved tab and scroll position.
    override fun onLoadFinished(loader: Loader<List<usmcOkiLibertyLocation>>, data: List<usmcOkiLibertyLocation>?) {

        //hide progress bar once content loaded completely
        val progressBar = binding.progressBar
        val tabLayout = binding.tabLayout
        val recyclerViewTtd = binding.rvCardview
        val headerLabel = binding.tempHeaderLabel

        progressBar.visibility = View.INVISIBLE

        // A null or empty result ends the screen through the dialog.
        if (data == null || data.isEmpty()) {
            mOhSnap = "data == null || data.isEmpty() ::: onLoadFinished @thingstodo"
            ohSnap(mOhSnap)
        } else {

            if (!data.isEmpty()) {

                // Rows with location "alert-content" are left out of the data that filterData
                // reads, but the tabs below are built from the full result, so a category found
                // only in such rows still gets a tab.
                mDataClone = data.filter { x -> x.location != "alert-content"}

                if (data.size > 0) {

                    mTabItems.clear()

                    // These title checks ignore case, while the database listener compares
                    // exactly.
                    if ((mThingsToDoCategoryTitle.lowercase() == "on base") || (mThingsToDoCategoryTitle.lowercase( ) == "off base")) {

                        // distinctBy keeps the first occurrence in order, so categories Gym, Pool,
                        // Gym give the tabs Gym and Pool.
                        val distinctCategories = data.distinctBy { it.locationCategory }
                        for (item in distinctCategories) {
                            mTabItems.add(item.locationCategory.toString())
                        }

                        if (mThingsToDoCategoryTitle.lowercase() == "on base")
                            //force to display section headers ***********************************************
                            mShowSectionHeader = true

                    } else {

                        // When the first row's location is "*", there is one tab named after that
                        // row's category and no headers; otherwise there are two tabs, "On Base"
                        // and "Off Base", with headers on.
                        if (data[0].location != "*") {
                            mTabItems.add("On Base")
                            mTabItems.add("Off Base")

                            mShowSectionHeader = true
                        } else {
                            mTabItems.add(data[0].locationCategory)

                            mShowSectionHeader = false
                        }
                    }

                    // In the "*" case the tab strip and header are hidden and configureTabLayout
                    // is skipped, so no tab listener is attached by this load.
                    if (data[0].location == "*") {
                        tabLayout.visibility = View.INVISIBLE
                        headerLabel.visibility = View.INVISIBLE
                        mShowSectionHeader = false
                        recyclerViewTtd.bringToFront()
                    } else {
                        configureTabLayout(mTabItems)
                        tabLayout.visibility = View.VISIBLE
                    }

                    mSelectedCategory = mTabItems[0]

                    var filteredData: List<usmcOkiLibertyLocation>
                    // The argument order differs by title. For an on-base or off-base title, the
                    // facility is the title and the category is the first tab. For a title such as
                    // "Dining" with tabs On Base and Off Base, this calls filterData("On Base",
                    // "Dining"), giving on-base Dining rows with header rows.
                    if ((mThingsToDoCategoryTitle.lowercase() == "on base") || (mThingsToDoCategoryTitle.lowercase() == "off base")) {
                        filteredData = filterData(mThingsToDoCategoryTitle, mSelectedCategory)
                        // For the "on base" title, mSelectedCategory becomes the title itself, so
                        // the check below picks the header layout.
                        if (mThingsToDoCategoryTitle.lowercase() == "on base") mSelectedCategory = mThingsToDoCategoryTitle
                    } else {
                        mSelectedCategory = mTabItems[0]
                        filteredData = filterData(mSelectedCategory, mThingsToDoCategoryTitle)
                    }

                    // The on-base list holds header rows, so it needs the layout with the span
                    // lookup.
                    if(mSelectedCategory.lowercase() == "on base") {

                        setRecycleViewLayoutManager(true, filteredData)

                    } else {

                        setRecycleViewLayoutManager(false, filteredData)
                    }

                    mDataFiltered = filteredData
                    gridLayoutManager.reverseLayout = false
                    recyclerViewTtd.layoutManager = gridLayoutManager

                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val height = displayMetrics.heightPixels
                    val width = displayMetrics.widthPixels

                    // The adapter gets the screen size in pixels along with the rows.
                    recyclerViewTtd.adapter = thingsToDoDataAdapter(this, filteredData, width, height)

                    if (mShowSectionHeader && filteredData.isNotEmpty()) {

                        headerLabel.bringToFront()
                        headerLabel.visibility = View.VISIBLE

                        // Reads rows 0 and 1; a non-empty on-base list holds a header row and at
                        // least one item, so both exist.
                        printSectionHeader(0, 1)
                    } else {
                        headerLabel.bringToFront()
                        headerLabel.visibility = View.INVISIBLE
                        headerLabel.text = ""
                    }
                }

            }

            // Selecting a tab fires onTabSelected when a tab listener is attached, which
            // re-filters and rebinds the list.
            if (mSelectedTabPosition > 0) {
                val tab = tabLayout.getTabAt(mSelectedTabPosition)
                tab!!.select()
            }

            // Scrolls back to the row saved in onPause; at the top with headers off, the label is
            // cleared instead.
            if (mItemPosition > 0) {
                val layoutManager = recyclerViewTtd.layoutManager
                val gridLayoutManager = (layoutManager as GridLayoutManager)
                gridLayoutManager.scrollToPosition(mItemPosition)
            } else {
                if (!mShowSectionHeader) {
                    headerLabel.bringToFront()
                    headerLabel.visibility = View.INVISIBLE
                    headerLabel.text = ""
                }
            }

        }
    }

    override fun onLoaderReset(loader: Loader<List<usmcOkiLibertyLocation>>) {}

    /* *
     * TabLayout
     *
     * objects here:
     *              mSelectedCategory           selected tab
     *              mThingsToDoCategoryTitle    filter by facility
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun configureTabLayout(tabs: ArrayList<String>) {

        val tabLayout = binding.tabLayout
        val pager = binding.pager
        val recyclerViewTtd = binding.rvCardview
        val headerLabel = binding.tempHeaderLabel

        // Tabs are rebuilt from scratch on each call so their labels match the latest load.
        tabLayout.removeAllTabs()
        // Add tabs dynamically
        for (tab in tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tab))
        }

        // Keeps the tab indicator in step with pager swipes; the tab listener below moves the
        // pager in the other direction.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Re-filters for the chosen tab and rebinds the list immediately, without the loader.
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position

                mSelectedCategory = tab.text.toString()

                var selectedCategory: String
                var onBaseFacility: String?
                if (mThingsToDoCategoryTitle.lowercase() == "on base"){
                    selectedCategory = mSelectedCategory
                    onBaseFacility = mThingsToDoCategoryTitle.toString()
                }else if(mThingsToDoCategoryTitle.lowercase() == "off base"){
                    selectedCategory = mSelectedCategory
                    onBaseFacility = mThingsToDoCategoryTitle.toString()
                }else {
                    selectedCategory = mThingsToDoCategoryTitle
                    onBaseFacility = mSelectedCategory.toString()
                }

                val filteredData = filterData(onBaseFacility, selectedCategory)

                // The facility goes in as runReLoaders' second argument, and only an "on base"
                // value gives the header layout.
                runReLoaders(filteredData, onBaseFacility)

                // The header is shown only for a non-empty on-base list, where index 1 is the
                // first real item.
                if(filteredData.isNotEmpty() && ((mThingsToDoCategoryTitle.lowercase() == "on base") || onBaseFacility.lowercase( ) == "on base")) {

                    headerLabel.visibility = View.VISIBLE
                    headerLabel.bringToFront()
                    // Index 1 is read because, in the on-base list, index 0 is the inserted header
                    // row. A non-empty on-base list always has at least two rows.
                    headerLabel.text = filteredData[1].locationType.toString()

                    // don't display section header
                    // when there's no content
                    if (filteredData[0].location == "*") {
                        // A "*" first row hides the tab strip and header, the same as in
                        // onLoadFinished.
                        tabLayout.visibility = View.INVISIBLE
                        headerLabel.visibility = View.INVISIBLE
                        mShowSectionHeader = false
                        recyclerViewTtd.bringToFront()
                    } else {

                        mShowSectionHeader = true
                    }

                } else {
                    // Off-base and empty lists have no header rows, so the label is hidden and the
                    // scroll listener stops drawing it.
                    headerLabel.visibility = View.INVISIBLE
                    mShowSectionHeader = false
                    recyclerViewTtd.bringToFront()
                }

            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })
    }

    // Precondition: onLoadFinished has set mDataClone, or the !! below throws. The method keeps
    // rows of one facility and one category, orders them by type and title, and inserts a header
    // row before each type for the on-base facility.
    internal fun filterData(onBaseFacility: String, selectedCategory: String): List<usmcOkiLibertyLocation> {

        var filteredData = mDataClone!!

        // "on base" in any case keeps rows whose onBaseFacility is "true"; any other first
        // argument keeps "false". Rows holding anything else, such as "null", match neither.
        filteredData = when{onBaseFacility.lowercase()=="on base"-> filteredData.filter { x -> x.onBaseFacility=="true"}
        else -> filteredData.filter { x -> x.onBaseFacility=="false"}
        }

        // when there's more than one category
        filteredData = filteredData.filter { x -> x.locationCategory == selectedCategory }

        // Both sorts are stable, so the second groups by locationType while keeping title order
        // within each type. Example: A/Y, B/X, A/X (title/type) sort by title to A/Y, A/X, B/X,
        // then by type to A/X, B/X, A/Y.
        filteredData = filteredData
            .sortedWith(compareBy<usmcOkiLibertyLocation>  { it.title })
            .sortedWith(compareBy<usmcOkiLibertyLocation>  { it.locationType })

        // Continuing the example, the on-base list becomes header X, A/X, B/X, header Y, A/Y.
        // Header rows have id "0", which printSectionHeader uses to recognise them.
        if(onBaseFacility.lowercase()=="on base"){
            if (filteredData.isNotEmpty()) {
                if (mDataWithHeader.isNotEmpty()) {
                    (mDataWithHeader as MutableList<usmcOkiLibertyLocation>).clear()
                }

                var category: String = ""
                for (item in filteredData) {
                    if (category != item.locationType) {
                        category = item.locationType.toString()

                        // insert row as section header

                        val headerRow = usmcOkiLibertyLocation(
                            "0",
                            category,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            category,
                            "",
                            "",
                            ""
                        , "")
                        (mDataWithHeader as MutableList<usmcOkiLibertyLocation>).add(headerRow)
                    }

                    (mDataWithHeader as MutableList<usmcOkiLibertyLocation>).add(item)
                }

                // The result is mDataWithHeader itself, so the next on-base call clears and
                // refills the list that mDataFiltered and the adapter may still hold.
                filteredData = mDataWithHeader
            }
        }

        return filteredData
    }

    /* ShowSectionHeader */

    var mSectionHeaderTitle: String = ""
    // Set by onLoadFinished and onTabSelected; the scroll listener draws the sticky header only
    // while it is true.
    var mShowSectionHeader: Boolean = false

    // Replaces gridLayoutManager on every call; callers must then assign it to the RecyclerView,
    // and the visible-position getters always read the latest instance. The header layout also
    // attaches the span lookup that spanSizeLookup builds from the list.
    private fun setRecycleViewLayoutManager(useSectionHeader: Boolean, filteredData: List<usmcOkiLibertyLocation>) {

        if(useSectionHeader) {

            gridLayoutManager = GridLayoutManager(this, mSpanCount)

            gridLayoutManager.spanSizeLookup = spanSizeLookup(3, 1, 2,
                filteredData
            )

        } else {

            gridLayoutManager = GridLayoutManager(this, mSpanCount)
        }
    }

    // Label height taken from its layout params in onCreate.
    private var mSectionHeaderHeight: Int = 0
    // Called once from onCreate; the header updates on scroll state changes (drag, settle, idle),
    // not on every scrolled pixel.
    private fun setRecyclerViewScrollListener() {
        val recyclerView = binding.rvCardview
        val headerLabel = binding.tempHeaderLabel

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // print section header
                try {
                    // Any exception here is discarded, including the one thrown by reading
                    // gridLayoutManager before it is initialised.
                    if (mShowSectionHeader) {

                        headerLabel.bringToFront()

                        headerLabel.visibility = View.VISIBLE
                        printSectionHeader(firstVisibleItemPosition, lastVisibleItemPosition)
                    } else {
                        headerLabel.visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {
                }

            }
        })
    }

    // Both getters ask the current gridLayoutManager on each read.
    private val firstVisibleItemPosition: Int
        get() = gridLayoutManager.findFirstVisibleItemPosition()

    private val lastVisibleItemPosition: Int
        get() = gridLayoutManager.findLastVisibleItemPosition()

    // Sets the sticky label's text and style from the row at firstVisibleItemPosition and the row
    // after it. Precondition: mDataFiltered has an element at firstVisibleItemPosition + 1. When
    // that next row is a header, the label fades and slides as the header approaches.
    private fun printSectionHeader(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        val headerLabel = binding.tempHeaderLabel
        var nextRowId: String = mDataFiltered!![firstVisibleItemPosition + 1].id.toString()
        var headerText: String = mDataFiltered!![firstVisibleItemPosition].locationType.toString()

        // A header row is recognised only by id "0".
        if (nextRowId == "0") {

            val view = gridLayoutManager.findViewByPosition(firstVisibleItemPosition + 1)!!
            val labelHeight = headerLabel.height
            // Worked example with a 100 px label: a header view at top 120 gives top 65, which is
            // at most 100, so the label fades and scrolls by 100 - 65 = 35. Because 65 is also at
            // most 65, the text switches to the coming header's type.
            val top = view.top - 55
            val height = labelHeight - top
            if (top <= labelHeight) {

            if (top <= 65) {
                headerText = mDataFiltered!![firstVisibleItemPosition + 1].locationType.toString()
            }
    
                // fade section header
                headerLabel.setBackground(ContextCompat.getDrawable(this, R.color.okinawaLibertySectionHeaderBgFade));
                headerLabel.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertyHeaderTextInFade));
                headerLabel.scrollTo(0, height)
            } else {

                // normal section header
                headerLabel.setBackground(ContextCompat.getDrawable(this, R.color.okinawaLibertySectionHeaderBg));
                headerLabel.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertyWhite));
                // Leaving the fade state restores the height captured in onCreate and undoes the
                // content scroll.
                headerLabel.height = mSectionHeaderHeight
                headerLabel.scrollTo(0, 0)
            }
        } else {

            // normal section header
            headerLabel.setBackground(ContextCompat.getDrawable(this, R.color.okinawaLibertySectionHeaderBg));
            headerLabel.setTextColor(ContextCompat.getColor(this, R.color.okinawaLibertyWhite));
            headerLabel.height = mSectionHeaderHeight
            headerLabel.scrollTo(0, 0)
        }

        // when selected section header on tab change, isn't first item
        if ( mItemPosition != 0 && firstVisibleItemPosition == 0){
            // When the screen returns to the top after a saved non-zero position, the title saved
            // in onPause is used.
            headerText = mSectionHeaderTitle
        }

        // An empty text leaves the label's current text unchanged.
        if(headerText.isNotEmpty()){
            headerLabel.text = headerText
        }
    }

    // Logs a "things_to_do" analytics event carrying the title, then routes by siteUrl. The first
    // matching branch wins, so the order of checks matters.
    override fun onCardItemClick(dataItem: usmcOkiLibertyLocation) {
        var tmpTitle = dataItem.title

        val params = Bundle()
        params.putString("ttd_selected", tmpTitle)
        mFireBase?.logEvent("things_to_do", params)


        // An on-base row whose siteUrl starts with this prefix (any case) opens InfoView with the
        // whole item passed as Serializable.
        if (dataItem.onBaseFacility.toString().lowercase() == "true" && dataItem.siteUrl.toString().startsWith("https://www.site-one.example",true)) {
            val intent = Intent(this@ThingsToDo, InfoView::class.java)
            intent.putExtra("da_data", dataItem as Serializable)
            intent.putExtra("da_class", "usmcOkiLibertyLocation")
            startActivity(intent)
            return
        }

        // An on-base row whose lowercased URL contains this prefix opens directly in the in-app
        // Webview.
        if (dataItem.onBaseFacility.toString().lowercase() == "true" && dataItem.siteUrl.lowercase().contains("https://app-two.example/")) {
            val webviewIntent = android.content.Intent(this, Webview::class.java)
            webviewIntent.putExtra("da_url", dataItem.siteUrl)
            webviewIntent.putExtra("web_view_title", tmpTitle)
            startActivity(webviewIntent)
            return
        }

        // Map links always go through the LinkDialog with the disclaimer text and the open-in-app
        // option hidden.
        if (dataItem.siteUrl.toString().startsWith("https://maps.google.com/",true) || dataItem.siteUrl.toString().startsWith("https://www.google.com/maps/",true)) {

            var linkMessage = global.OPEN_LINK_DISCLAIMER
            var hideOpenInApp = true

            if (dataItem.siteUrl.lowercase().startsWith("https://www.portal.example")){
                if (dataItem.siteUrl.lowercase().endsWith("#mol"))
                    hideOpenInApp = false
                linkMessage = global.OPEN_LINK_MSG
            }

            val title: String = global.OPEN_LINK_TITLE
            LinkDialog.create(this@ThingsToDo, title, linkMessage, dataItem.siteUrl, Webview::class.java,tmpTitle, hideOpenInApp).show()

        } else {

            // These prefixes open in the Webview without a dialog, except portal links ending in
            // "#mol", which get the dialog with open-in-app shown.
            if (dataItem.siteUrl.lowercase().startsWith("https://app-two.example") ||
            dataItem.siteUrl.lowercase().startsWith("https://app-three.example")||
            dataItem.siteUrl.lowercase().startsWith("https://app-four.example")||
            (dataItem.siteUrl.lowercase().startsWith("https://www.portal.example") && dataItem.siteUrl.lowercase().endsWith("#mol"))){

                if (dataItem.siteUrl.lowercase().startsWith("https://www.portal.example") && dataItem.siteUrl.lowercase().endsWith("#mol")){

                    val title: String = global.OPEN_LINK_TITLE
                    LinkDialog.create(this@ThingsToDo, title, global.OPEN_LINK_MSG, dataItem.siteUrl, Webview::class.java,tmpTitle, false).show()
                    return

                } else {

                    // For a matched prefix, this check is the last guard before the Webview is
                    // opened.
                    if (dataItem.siteUrl.lowercase().startsWith("http://") || dataItem.siteUrl.lowercase().startsWith("https://")) {
                        val webviewIntent = android.content.Intent(this, Webview::class.java)
                        webviewIntent.putExtra("da_url", dataItem.siteUrl)
                        webviewIntent.putExtra("web_view_title", tmpTitle)
                        startActivity(webviewIntent)
                        return
                    }

                    return
                }
            }

            // Every other URL gets the LinkDialog with open-in-app hidden. A portal URL swaps in
            // OPEN_LINK_MSG and shows open-in-app only when it ends in "#mol", in any case.
            var linkMessage = global.OPEN_LINK_DISCLAIMER
            var hideOpenInApp = true

            if (dataItem.siteUrl.lowercase().startsWith("https://www.portal.example")){
                linkMessage = global.OPEN_LINK_MSG
                if (dataItem.siteUrl.lowercase().endsWith("#mol"))
                    hideOpenInApp = false
            }

            val title: String = global.OPEN_LINK_TITLE
            LinkDialog.create(this@ThingsToDo, title, linkMessage, dataItem.siteUrl, Webview::class.java,tmpTitle, hideOpenInApp).show()
        }
    }

    // A view that clears itself to fully transparent, then fills one band as wide as 1.05 times
    // its width in black at alpha 205 of 255.
    class Canvass(context: Context) : View(context) {
        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.argb(0, 255, 255, 255))
            var p = Paint()
            p.setARGB(205, 0, 0, 0)
            canvas.drawRect(0F, 325F, (width * 1.05).toFloat(), 125F, p)
        }
    }

    // Called by the database listener after each new list. Without an active connection, the
    // progress bar is hidden and no loader starts, so the grid keeps whatever it showed before.
    private fun runLoaders() {
        // display loading indicator
        val progressBar = binding.progressBar
        progressBar.visibility = View.VISIBLE

        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo

        if (networkInfo != null && networkInfo.isConnected) {
            loaderManager.initLoader(mArticleLoaderId, null, this)
        } else {
            // no connection, hide progress bar
            progressBar.visibility = View.INVISIBLE
        }
    }

    // Rebinds the grid straight from an already filtered list on the main thread, with no loader.
    // The second argument is a facility name; only "on base" gives the header layout.
    internal fun runReLoaders(filteredData: List<usmcOkiLibertyLocation>, selectedCategory: String){
        val progressBar = binding.progressBar
        val thingsToDoRecycleView = binding.rvCardview

        progressBar.visibility = View.VISIBLE

        // An empty result gets its own (empty) adapter too, so a tab never shows another tab's rows.
        // The on-base list carries header rows, so it needs the span lookup.
        if(selectedCategory.lowercase() == "on base") {

            setRecycleViewLayoutManager(true, filteredData)

        } else {
            setRecycleViewLayoutManager(false, filteredData)
        }

        // mDataFiltered must be replaced together with the adapter, because printSectionHeader
        // indexes it by adapter position.
        mDataFiltered = filteredData
        gridLayoutManager.reverseLayout = false
        thingsToDoRecycleView.layoutManager = gridLayoutManager

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        thingsToDoRecycleView.adapter = thingsToDoDataAdapter(this, filteredData, width, height)

        // hide progress bar once content loaded
        progressBar.visibility = View.INVISIBLE
    }
}
