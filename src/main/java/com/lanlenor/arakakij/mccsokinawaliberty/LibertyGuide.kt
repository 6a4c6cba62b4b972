/*
 * Shows the liberty rules (curfew, off-base, alcohol, buddy system) for a rank and tier that the
 * user picks from two spinners. Data arrives through a Firebase Realtime Database listener on
 * "libertyguide". The listener builds a list into molLibertyGuideData, and an AsyncTaskLoader then
 * passes that list to QueryUtils on a worker thread. onLoadFinished keeps the result in mDataClone
 * and fills both spinners. Each spinner pick updates mMyRank or mMyTier and calls
 * findMyLibertyGuide, which filters mDataClone and writes the first match into four text views.
 * onCreate also sizes the layout rows and sets up a bottom navigation bar whose calendar icon
 * shows today's day; onDestroy detaches the database listener.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.app.LoaderManager
import android.content.AsyncTaskLoader
import android.content.Context
import android.content.Intent
import android.content.Loader
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityLibertyguideBinding

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Implements LoaderCallbacks so that runLoaders can pass the activity itself to initLoader and
 * receive the loaded list in onLoadFinished.
 */
class LibertyGuide : AppCompatActivity(),
    LoaderManager.LoaderCallbacks<List<usmcOkiLibertyGuide>> {
    // Elements from layout XML
    var spinnerRank: Spinner? = null
    var spinnerTier: Spinner? = null
    /**
     * Sentence view built by findMyLibertyGuide; it is assigned from the binding in onCreate and
     * dereferenced with !! afterwards.
     */
    var myLiberty: TextView? = null

    /**
     * lateinit, assigned first thing in onCreate; every later method that reads a view through it
     * depends on that order.
     */
    private lateinit var binding: ActivityLibertyguideBinding






    /**
     * Taken from the "content_title" extra. If that extra is absent, the null turns into the text
     * "null" through toString, so the Firebase load below does not start.
     */
    var mDirectoryTitle = ""
    /**
     * Fixed loader id, so repeated runLoaders calls address the same loader slot.
     */
    private val mArticleLoaderId = 1
    var global = Global()
    private var noInternetErr = global.noInternetMsg


    /**  ------- FIREBASE  ---------------*/
    lateinit var ref: DatabaseReference
    // The listener on ref, removed when the screen is destroyed.
    private var refListener: ValueEventListener? = null
    /**
     * Assigned an empty list in loadLibertyGuideFRTDBData before the listener is added, and
     * replaced on every data change; the background loader reads whatever list is current when it
     * runs.
     */
    lateinit var molLibertyGuideData: MutableList<usmcOkiLibertyGuide>
    /**  ------- FIREBASE  ---------------*/




    private var mDataUrl: String? = ""
    var mData: List<usmcOkiLibertyGuide> = ArrayList()
    /**
     * Stays null until the first successful load; it is assigned before the spinner adapters are
     * attached.
     */
    var mDataClone: List<usmcOkiLibertyGuide>? = null
    /**
     * These lists are the adapters' backing lists, so a spinner position i indexes the same entry
     * here.
     */
    var mRanks: ArrayList<String> = ArrayList()
    var mTiers: ArrayList<String> = ArrayList()
    /**
     * Current picks; they are empty strings until each spinner reports its first selection.
     */
    var mMyRank: String = ""
    var mMyTier: String = ""
    var mIsTablet = true
    private val mShowAlertToast = global.showAlertToast
    private var mOhSnap: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any view lookup below, and setContentView attaches its
        // root view.
        binding = ActivityLibertyguideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navigation = binding.navigation
        val linearLayoutPickers = binding.linearLayoutPickers
        val lblRank = binding.lblRank
        val lblTier = binding.lblTier
        val linearLayoutCurfew = binding.linearLayoutCurfew
        val linearLayoutOffbase = binding.linearLayoutOffbase
        val linearLayoutAlcohole = binding.linearLayoutAlcohole
        val linearLayoutBuddysystem = binding.linearLayoutBuddysystem
        val tvLblBuddysystem = binding.tvLblBuddysystem
        /** ----------------   interactions / connectivity -----------------  */
        /** check connectivity  */
        val cm = QueryUtils.checkNetworkConnection(baseContext)
        // The dialog and the disabled navigation follow when checkNetworkConnection returns a
        // non-null value; setup still continues after the dialog is shown.
        if (cm != null) {
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @libertyguide"
            ohSnap(mOhSnap)
            navigation.setEnabled(false)
        }


        // Without extras, onCreate returns here, so the spinners, row heights and navigation
        // listener are never set up.
        val bundle = intent.extras ?: return
        // Extract the content title from the bundle
        mDirectoryTitle = bundle.getString("content_title").toString()
        if (supportActionBar != null) {
            supportActionBar!!.title = mDirectoryTitle
        }
        // The Firebase load, and therefore the whole loader chain, starts only for this exact
        // title; other titles leave the spinners empty.
        if (mDirectoryTitle == "Liberty Guide") {
            loadLibertyGuideFRTDBData()
        }


        val pm = getPackageManager()
        val isTablet: Boolean


        // A device without the telephony feature is treated as a tablet. isTablet is true in that
        // case, and mIsTablet copies it.
        isTablet =
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            ) {
                // only phone
                false
            } else {
                // tablet
                true
            }
        // layoutParams.height is in pixels, so these rows are 75 px on a tablet and 55 px
        // otherwise, whatever the screen density.
        mIsTablet = isTablet
        linearLayoutPickers.bringToFront()
        if (isTablet) {
            lblRank.layoutParams.height = 75
            // requestLayout is needed after each change to layoutParams, because setting the
            // height alone does not trigger a new layout pass.
            lblRank.requestLayout()
            lblTier.layoutParams.height = 75
            lblTier.requestLayout()
            linearLayoutPickers.layoutParams.height = 75
            linearLayoutPickers.requestLayout()
            linearLayoutCurfew.layoutParams.height = 75
            linearLayoutCurfew.requestLayout()
            linearLayoutOffbase.layoutParams.height = 75
            linearLayoutOffbase.requestLayout()
            linearLayoutAlcohole.layoutParams.height = 75
            linearLayoutAlcohole.requestLayout()
            linearLayoutBuddysystem.layoutParams.height = 75
            linearLayoutBuddysystem.requestLayout()
        } else {
            lblRank.layoutParams.height = 55
            lblRank.requestLayout()
            lblTier.layoutParams.height = 55
            lblTier.requestLayout()
            linearLayoutPickers.layoutParams.height = 55
            linearLayoutPickers.requestLayout()
            linearLayoutCurfew.layoutParams.height = 55
            linearLayoutCurfew.requestLayout()
            linearLayoutOffbase.layoutParams.height = 55
            linearLayoutOffbase.requestLayout()
            linearLayoutAlcohole.layoutParams.height = 55
            linearLayoutAlcohole.requestLayout()
            linearLayoutBuddysystem.layoutParams.height = 55
            linearLayoutBuddysystem.requestLayout()
            // Only the non-tablet branch changes this label text.
            tvLblBuddysystem.text = "Buddy System?:"
        }


        /**
         * Set elements from layout XML
         */
        myLiberty = binding.tvMyLiberty
        spinnerRank = binding.spinnerRank
        spinnerTier = binding.spinnerTier
        // The callback also fires for the placeholder at position 0 once the adapter is attached;
        // findMyLibertyGuide treats that value as "nothing picked".
        spinnerRank!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Each spinner updates only its own field and passes the other field's last value,
                // so the sentence always combines the latest pick from both spinners.
                mMyRank = mRanks[i]
                findMyLibertyGuide(mMyRank, mMyTier)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        })
        spinnerTier!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                mMyTier = mTiers[i]
                findMyLibertyGuide(mMyRank, mMyTier)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        })
        val mUsmc = binding.usmc
        mUsmc.bringToFront()
        val mProgressBar = binding.progressBarForLibertyguide
        mProgressBar.bringToFront()



        ///                 ============  NAVIGATION ==============
        // calendar icon shows today's day of the month
        val mMenuActionbarCalendarIndex = 2
        // Assumes the third menu item is the calendar entry; the null check only guards against a
        // missing item.
        val calendarMenuItem = navigation.menu.getItem(mMenuActionbarCalendarIndex)
        if (calendarMenuItem != null) {
            val SDF = SimpleDateFormat("dd/M/yyyy")
            val currentDate = Date()
            var date = SDF.format(currentDate)
            // "dd" pads the day to two digits, so the first field is, for example, "07" on the 7th
            // and selects cal07 below.
            date = date.split("/").toTypedArray()[0]
            // Days that have no case below, such as "01", keep this default.
            var mMenuCalIcon = R.drawable.cal01 // default icon
            when (date) {
                "10" -> mMenuCalIcon = R.drawable.cal10
                "11" -> mMenuCalIcon = R.drawable.cal11
                "12" -> mMenuCalIcon = R.drawable.cal12
                "13" -> mMenuCalIcon = R.drawable.cal13
                "14" -> mMenuCalIcon = R.drawable.cal14
                "15" -> mMenuCalIcon = R.drawable.cal15
                "16" -> mMenuCalIcon = R.drawable.cal16
                "17" -> mMenuCalIcon = R.drawable.cal17
                "18" -> mMenuCalIcon = R.drawable.cal18
                "19" -> mMenuCalIcon = R.drawable.cal19
                "2", "02" -> mMenuCalIcon = R.drawable.cal02
                "20" -> mMenuCalIcon = R.drawable.cal20
                "21" -> mMenuCalIcon = R.drawable.cal21
                "22" -> mMenuCalIcon = R.drawable.cal22
                "23" -> mMenuCalIcon = R.drawable.cal23
                "24" -> mMenuCalIcon = R.drawable.cal24
                "25" -> mMenuCalIcon = R.drawable.cal25
                "26" -> mMenuCalIcon = R.drawable.cal26
                "27" -> mMenuCalIcon = R.drawable.cal27
                "28" -> mMenuCalIcon = R.drawable.cal28
                "29" -> mMenuCalIcon = R.drawable.cal29
                "3", "03" -> mMenuCalIcon = R.drawable.cal03
                "30" -> mMenuCalIcon = R.drawable.cal30
                "31" -> mMenuCalIcon = R.drawable.cal31
                "4", "04" -> mMenuCalIcon = R.drawable.cal04
                "5", "05" -> mMenuCalIcon = R.drawable.cal05
                "6", "06" -> mMenuCalIcon = R.drawable.cal06
                "7", "07" -> mMenuCalIcon = R.drawable.cal07
                "8", "08" -> mMenuCalIcon = R.drawable.cal08
                "9", "09" -> mMenuCalIcon = R.drawable.cal09
            }
            calendarMenuItem.icon = ContextCompat.getDrawable(this, mMenuCalIcon)
        }
        // Each item opens a screen with its own extra key and value that the target screen reads;
        // this activity stays on the back stack.
        navigation.setOnNavigationItemSelectedListener { item ->
            val id = item.itemId
            when (id) {
                R.id.nav_home -> {
                    val intentNavHome = Intent(this@LibertyGuide, MainActivity::class.java)
                    intentNavHome.putExtra("ShowSplashScreenPromo", "0")
                    startActivity(intentNavHome)
                }
                R.id.nav_directory -> {
                    val intentNavDirectory = Intent(this@LibertyGuide, Directory::class.java)
                    intentNavDirectory
                        .putExtra("directory_title", "Command Numbers")
                    startActivity(intentNavDirectory)
                }
                R.id.nav_today -> {
                    val intentNavToday = Intent(this@LibertyGuide, liberty_cardView::class.java)
                    intentNavToday.putExtra("subcategory_title", "Today")
                    startActivity(intentNavToday)
                }
                R.id.nav_translations -> {
                    val intentNavTranslations = Intent(this@LibertyGuide, ListView::class.java)
                    intentNavTranslations.putExtra("da_title", "Translations")
                    startActivity(intentNavTranslations)
                }
                R.id.nav_notifications -> {
                    val intentNavNotifications = Intent(this@LibertyGuide, ListView::class.java)
                    intentNavNotifications.putExtra("da_title", "Notifications")
                    startActivity(intentNavNotifications)
                }
            }
            // Returning true lets the bar show the tapped item as selected.
            true
        }
    } // ---- onCreate() --end ----


    /**
     * The dialog's message and title come from string resources. setCancelable(false) means the
     * user can close it only with the button, and that button finishes the activity.
     */
    fun ohSnap(errorMsg: String) {
        val mLibertyAppNotSupported: String
        val mBuilder = AlertDialog.Builder(this)
        val btnAck: String

        mLibertyAppNotSupported = getString(R.string.sorry_no_liberty_app_for_you)
        btnAck = getString(R.string.okay_btn)
        mBuilder.setMessage(mLibertyAppNotSupported)
            .setCancelable(false)
            .setPositiveButton(btnAck) { dialog, id -> this@LibertyGuide.finish() }

        //Creating dialog box
        val alert = mBuilder.create()
        //Setting the title manually
        alert.setTitle(R.string.could_not_connect_title)
        alert.show()


    }

    /**
     * refListener is null when the Firebase load never started, so ref is used only when a
     * listener was actually added.
     */
    override fun onDestroy() {
        refListener?.let { ref.removeEventListener(it) }
        super.onDestroy()
    }

    //When you come back to this activity, the home icon is shown as selected.
    override fun onPostResume() {
        // When another tab is marked as selected, the home item is checked again without starting
        // any screen.
        super.onPostResume()
        /// ---  Navigation ------ ////
        val navigation = this.findViewById<View>(R.id.navigation) as BottomNavigationView
        if (navigation.selectedItemId != R.id.nav_home) {
            val intentNavHome = Intent(this, MainActivity::class.java)
            intentNavHome.putExtra("ShowSplashScreenPromo", "0")
            navigation.checkItem(R.id.nav_home)
        }
    }

    //Check navigation bar
    internal fun BottomNavigationView.checkItem(actionID: Int) {
        // findItem returns null for an unknown id, and the safe call then makes this a no-op.
        val item = this.menu.findItem(actionID)
        item?.isChecked = true
    }


    //// ===== REGION METHODS ===== ////
    private fun findMyLibertyGuide(rank: String, tier: String) {
        // Each call first resets all four rule fields to "..." in gray, so a rank and tier with no
        // matching row never shows the previous pick's rules.
        var myLiberty: String
        var tvCurfew = binding.tvCurfew
        var tvOffbase = binding.tvOffbase
        var tvAlcohol = binding.tvAlcohol
        var tvBuddysystem = binding.tvBuddysystem
        tvCurfew.text = "..."
        tvCurfew.setTextColor(this.resources.getColor(R.color.okinawaLibertyLightGray))
        tvOffbase.text = "..."
        tvOffbase.setTextColor(resources.getColor(R.color.okinawaLibertyLightGray))
        tvAlcohol.text = "..."
        tvAlcohol.setTextColor(resources.getColor(R.color.okinawaLibertyLightGray))
        tvBuddysystem.text = "..."
        tvBuddysystem.setTextColor(resources.getColor(R.color.okinawaLibertyLightGray))
        // Comparisons ignore case. When both spinners still show their placeholders, the method
        // returns before touching mDataClone.
        if (rank.lowercase(Locale.ROOT) == "my rank" && tier.lowercase(Locale.ROOT) == "tier") {
            // nothing picked yet
            myLiberty = "I am..."
            this.myLiberty!!.text = myLiberty
            return
        } else if (rank.lowercase(Locale.ROOT) == "my rank") {
            myLiberty = "I am (Rank?) "
        } else {
            myLiberty = "I am $rank "
        }
        if (tier.lowercase(Locale.ROOT) == "tier") {
            myLiberty += "with Tier (?)"
        } else {
            myLiberty += "with Tier $tier"
        }
        // only look up rules once data is loaded and both rank and tier are picked
        if (mDataClone!!.isNotEmpty() && rank.lowercase(Locale.ROOT) != "my rank" && tier.lowercase(
                Locale.ROOT
            ) != "tier"
        ) {
            // filter by rank, then by tier
            val rankedData =
                mDataClone!!.filter { guide -> guide.mUSMCRank!!.lowercase(Locale.ROOT) == rank.lowercase(Locale.ROOT) }
            // Both filters compare case-insensitively, so rank "cpl" matches a row stored as
            // "Cpl". Only the first row that matches both rank and tier is displayed.
            val rankAndTieredData =
                rankedData.filter { guide -> guide.mUSMCTier!!.lowercase(Locale.ROOT) == tier.lowercase(Locale.ROOT) }
            // When no row matches, the fields keep the gray "..." set at the top of the method.
            if (rankAndTieredData.isNotEmpty()) {
                tvCurfew.text = rankAndTieredData[0].mCurfew.toString()
                tvCurfew.setTextColor(this.resources.getColor(R.color.okinawaLibertyRed))
                tvOffbase.text = rankAndTieredData[0].mOffBase.toString()
                tvOffbase.setTextColor(this.resources.getColor(R.color.okinawaLibertyRed))
                tvAlcohol.text = rankAndTieredData[0].mAlcohol.toString()
                tvAlcohol.setTextColor(this.resources.getColor(R.color.okinawaLibertyRed))
                tvBuddysystem.text = rankAndTieredData[0].mBuddySystemRquired.toString()
                tvBuddysystem.setTextColor(this.resources.getColor(R.color.okinawaLibertyRed))
            }
        }
        this.myLiberty!!.text = myLiberty
    }

    //// ===== END REGION METHODS ===== ////
    private fun runLoaders() {
        // The progress bar shows at once and is hidden either here, when there is no connection,
        // or in onLoadFinished.
        val loadingIndicator = binding.progressBarForLibertyguide
        loadingIndicator.visibility = View.VISIBLE
        // Get a reference to the ConnectivityManager to check state of network connectivity
        val connMgr = getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        // Get details on the currently active default data network
        val networkInfo = connMgr.activeNetworkInfo

        // If there is a network connection, fetch data
        if (networkInfo != null && networkInfo.isConnected) {
            // Initialize the loader. Pass in the int ID constant defined above and pass in null for
            // the bundle. Pass in this activity for the LoaderCallbacks parameter (which is valid
            // because this activity implements the LoaderCallbacks interface).
            if (loaderManager != null) {
                // With an existing loader for this id, initLoader reuses that loader instead of
                // creating a new one, and it delivers that loader's result if one is already
                // available.
                loaderManager.initLoader(mArticleLoaderId, null, this)
            }
        } else {
            //  Otherwise, hide loading indicator
            loadingIndicator.visibility = View.INVISIBLE
        }
    }


    ///// ===== LOADERS ===== /////////////////////////////////////////////////////////////
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<List<usmcOkiLibertyGuide>> {
        // hand the Firebase data to QueryUtils in the background
        return object : AsyncTaskLoader<List<usmcOkiLibertyGuide>>(this@LibertyGuide) {
            /**
             * forceLoad is needed because this loader caches nothing, so each start of loading
             * runs loadInBackground again.
             */
            override fun onStartLoading() {
                forceLoad()
            }

            /**
             * Runs off the main thread and reads molLibertyGuideData at that moment; QueryUtils
             * decides the returned list.
             */
            override fun loadInBackground(): List<usmcOkiLibertyGuide>? {return QueryUtils.fetchLibertyGuideFirebaseData(molLibertyGuideData)
            }

        }
    }



    /**
     * Runs on the main thread, so it can update the spinners directly.
     */
    override fun onLoadFinished(loader: Loader<List<usmcOkiLibertyGuide>>?, data: List<usmcOkiLibertyGuide>?) {
        val loadingIndicator = binding.progressBarForLibertyguide
        // Hide loading indicator because the data has been loaded
        loadingIndicator.visibility = View.INVISIBLE
        // A null or empty result shows the blocking dialog, and the spinners keep whatever
        // adapters they had.
        if (data == null || data.isEmpty()) {
            mOhSnap = "data == null || data.isEmpty() ::: onLoadFinished @libertyguide"
            ohSnap("data == null || data.isEmpty() ::: onLoadFinished @libertyguide")
        } else if (!data.isEmpty()) {


            // Kept for findMyLibertyGuide, which filters it on every selection.
            mDataClone = data
            // The placeholders go in first, at index 0, so each spinner opens showing "my rank"
            // and "tier". findMyLibertyGuide treats these two values as "nothing picked". Each load
            // starts the lists anew.
            mRanks.clear()
            mTiers.clear()
            mRanks.add("my rank")
            mTiers.add("tier")

            // Collects distinct values in first-seen order. For example, rows (Cpl,1), (Cpl,2) and
            // (Sgt,1) give ranks [my rank, Cpl, Sgt] and tiers [tier, 1, 2]. Matching is exact and
            // case-sensitive, so "Cpl" and "cpl" would both be listed.
            for (ih in 0..data.size - 1) {
                if (!mRanks.contains(data[ih].mUSMCRank.toString())) {
                    mRanks.add(data[ih].mUSMCRank.toString())
                }
                if (!mTiers.contains(data[ih].mUSMCTier.toString())) {
                    mTiers.add(data[ih].mUSMCTier.toString())
                }
            }
            // A new adapter is attached on each load, and that resets the spinner to position 0,
            // the placeholder.
            val adapterRanks =
                ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mRanks)
            spinnerRank!!.adapter = adapterRanks
            val adapterTiers =
                ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mTiers)
            spinnerTier!!.adapter = adapterTiers
        }
    }


    /**
     * Nothing needs releasing here; mDataClone keeps its last list.
     */
    override fun onLoaderReset(loader: Loader<List<usmcOkiLibertyGuide>>?) {
    }

    /**  ------- FIREBASE  ---------------*/
    private fun loadLibertyGuideFRTDBData() {
        // instantiate Realtime DB cloud service
        ref = FirebaseDatabase.getInstance().getReference("libertyguide")
        // Created before the listener is attached, so the lateinit field is initialized even
        // before the first snapshot arrives.
        molLibertyGuideData = ArrayList()
        //// ===== listen for liberty guide data ====
        refListener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // build one liberty guide entry from each child
                if (snapshot.exists()) {
                    val libertyGuideData: MutableList<usmcOkiLibertyGuide> = ArrayList()
                    for (i in snapshot.children) {
                        // The database delivers whole numbers as Long. Every field is cast
                        // directly, so each child needs all eight keys with these types.
                        val id = i.child("id").value as Long
                        val contentTitle = i.child("contentTitle").value as String
                        val usmcRank = i.child("usmcRank").value as String
                        val usmcTier = i.child("usmcTier").value as String
                        val buddySystemRquired = i.child("buddySystemRquired").value as String
                        val curfew = i.child("curfew").value as String
                        val offBase = i.child("offBase").value as String
                        val alcohol = i.child("alcohol").value as String
                        libertyGuideData.add(
                            usmcOkiLibertyGuide(
                                id.toString(),
                                contentTitle,
                                usmcRank,
                                usmcTier,
                                buddySystemRquired,
                                curfew,
                                offBase,
                                alcohol
                            )
                        )
                    }

                    //// ===== fire up the loaders =====
                    // The loader reads molLibertyGuideData, so each change replaces it whole.
                    molLibertyGuideData = libertyGuideData
                    // Only runLoaders is guarded. Its exception message is passed to ohSnap, which
                    // shows the same fixed dialog as the other error paths.
                    try {
                        runLoaders()
                    } catch (e: java.lang.Exception) {
                        val mOhSnap = e.message.toString()
                        ohSnap(mOhSnap)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // A cancelled or denied read shows the dialog, and the dialog's button closes the
                // screen.
                ohSnap(error.message)
            }
        })
    }
    ///// ===== END LOADERS ===== /////////////////////////////////////////////////////////////
}
