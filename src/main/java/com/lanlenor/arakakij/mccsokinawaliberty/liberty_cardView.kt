/*
 * Shows one liberty sub-category as a grid of cards and routes taps on them to web, directory,
 * guide, list or email screens. onCreate reads the sub-category title from the launching intent.
 * For "Today" it listens to the Firebase node molcategory-v8 and builds cards from the matching
 * node's sub-categories; any other title uses the list passed in the "subcategory_data" extra.
 * Both paths fill dataSubCategory, which the RecyclerView adapter and the AsyncTaskLoader share:
 * runLoaders starts that loader, and onLoadFinished rebuilds the adapter from its result. Entries
 * with a negative display order become an alert dialog, and the user's choice is stored in the
 * default SharedPreferences under the entry id.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.app.LoaderManager
import android.content.AsyncTaskLoader
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Loader
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityLibertyCardViewBinding
import de.cketti.mailto.EmailIntentBuilder
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.util.Date

/**
 * The activity is its own loader callback and the card adapter's click listener, so both the
 * loader result and card taps come back to methods of this class.
 */
class liberty_cardView : AppCompatActivity(), LoaderManager.LoaderCallbacks<List<usmcOkiLibertyMainCategory>>, cardviewDataAdapter.ItemClickListener {
    private lateinit var binding: ActivityLibertyCardViewBinding
    /**
     * Default SharedPreferences, set at the start of onCreate; it maps an alert entry's id to
     * whether its dialog may still be shown, and an id with no stored value counts as true.
     */
    var mPrefs: SharedPreferences? = null
    /**
     * Cards built by the Today Firebase callback; the list is rebuilt from scratch on every data
     * change and then handed over to dataSubCategory.
     */
    lateinit var molCardViewData: MutableList<usmcOkiLibertyMainCategory>
    /**
     * Firebase reference and listener for the Today path. Both are assigned only when the title is
     * Today, and onDestroy uses them to detach the listener.
     */
    lateinit var ref: DatabaseReference
    var todayListener: ValueEventListener? = null
    /**
     * Fixed id for initLoader, which reuses an existing loader with this id instead of creating a
     * second one.
     */
    private val mArticleLoaderId: Int = 1
    /**
     * Entries passed in through the subcategory_data extra. It stays empty on the Today path and
     * is forwarded as-is to the Directory and ThingsToDo screens.
     */
    var mData: List<usmcOkiLibertyCategory> = emptyList<usmcOkiLibertyCategory>()
    /**
     * The list the card adapter shows and the loader returns. Non-negative entries from mData are
     * appended here, and the Today callback replaces it with molCardViewData.
     */
    var dataSubCategory: MutableList<usmcOkiLibertyMainCategory> = mutableListOf<usmcOkiLibertyMainCategory>()
    /**
     * Title from the launching intent; it decides the data path, the action bar title, the column
     * count and the tap routing in onCardItemClick, where it is compared case-sensitively.
     */
    var subCategoryTitle: String = ""
    var global = Global()
    private var noInternetErr:String = global.noInternetMsg
    private val mShowAlertToast = global.showAlertToast
    /**
     * Text handed to ohSnap when setup or loading fails.
     */
    private var mOhSnap: String = ""
    private var mAppEndpointUrl: String = ""
    private var mDataSourceName: String = "getUSMCOkiLibertyCategoryAlfa"

    /**
     * Sets the date icon, checks connectivity, then takes either the Today or the passed-in data
     * path; the bottom navigation handler is attached last, on every path that gets past the
     * extras check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLibertyCardViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this)

        // The third bottom navigation item gets a calendar icon for the current day of the month.
        val navMenuItem = navView.menu.getItem(2)

        if (navMenuItem != null) {
            var icon = R.drawable.cal01
            // The dd pattern always pads the day to two digits, so on the 5th, today[0] is "05"
            // and the "05" label selects cal05.
            val sdf = SimpleDateFormat("dd/M/yyyy")
            val currentDate = sdf.format(Date())
            val today = currentDate.split("/")
            when (today[0]) {
                "1", "01" -> icon = R.drawable.cal01
                "2", "02" -> icon = R.drawable.cal02
                "3", "03" -> icon = R.drawable.cal03
                "4", "04" -> icon = R.drawable.cal04
                "5", "05" -> icon = R.drawable.cal05
                "6", "06" -> icon = R.drawable.cal06
                "7", "07" -> icon = R.drawable.cal07
                "8", "08" -> icon = R.drawable.cal08
                "9", "09" -> icon = R.drawable.cal09
                "10" -> icon = R.drawable.cal10
                "11" -> icon = R.drawable.cal11
                "12" -> icon = R.drawable.cal12
                "13" -> icon = R.drawable.cal13
                "14" -> icon = R.drawable.cal14
                "15" -> icon = R.drawable.cal15
                "16" -> icon = R.drawable.cal16
                "17" -> icon = R.drawable.cal17
                "18" -> icon = R.drawable.cal18
                "19" -> icon = R.drawable.cal19
                "20" -> icon = R.drawable.cal20
                "21" -> icon = R.drawable.cal21
                "22" -> icon = R.drawable.cal22
                "23" -> icon = R.drawable.cal23
                "24" -> icon = R.drawable.cal24
                "25" -> icon = R.drawable.cal25
                "26" -> icon = R.drawable.cal26
                "27" -> icon = R.drawable.cal27
                "28" -> icon = R.drawable.cal28
                "29" -> icon = R.drawable.cal29
                "30" -> icon = R.drawable.cal30
                "31" -> icon = R.drawable.cal31
            }
            navMenuItem.icon = ContextCompat.getDrawable(this, icon)
        }
        // A non-null result from QueryUtils.checkNetworkConnection is treated as a failure: the
        // error dialog from ohSnap is shown and the bottom navigation is disabled, but setup still
        // continues below.
        if (QueryUtils.checkNetworkConnection(baseContext) != null) {
            mOhSnap = getString(R.string.no_network_connection) + " ::: onCreate @liberty_cardview"
            ohSnap(mOhSnap)
            navView.isEnabled = false
        }
        // Without extras the screen has no title or data, so setup stops here, before any list,
        // adapter or navigation handler is set up.
        val intent: Intent? = getIntent()
        val extras: Bundle? = intent?.extras
        if (extras == null) {
            return
        }
        // Calling toString on a missing value yields the text "null" rather than a null reference,
        // so subCategoryTitle is never null.
        this.subCategoryTitle = extras.get("subcategory_title").toString()
        var isToday: Boolean = false
        // Today is matched case-insensitively here. isToday later keeps the empty-mData branch
        // from calling runLoaders, because the Firebase callback does that once data arrives.
        if (this.subCategoryTitle.lowercase() == "today") {
            isToday = true
            // Marks the Today tab as selected so the bottom navigation reflects this screen.
            navView.selectedItemId = R.id.nav_today
            ref = FirebaseDatabase.getInstance().getReference("molcategory-v8")
            // addValueEventListener fires once with the current data and again on every change
            // under molcategory-v8, so each firing rebuilds the whole card list and calls
            // runLoaders again.
            todayListener = ref.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // When the node does not exist, the current cards and loader are left
                    // untouched.
                    if (dataSnapshot.exists()) {
                        // A new list is assigned rather than the old one being cleared, so each
                        // data change starts from no cards.
                        molCardViewData = mutableListOf<usmcOkiLibertyMainCategory>()
                        for (ds: DataSnapshot in dataSnapshot.children) {
                            // Only the child whose title equals the screen title, ignoring case,
                            // contributes cards. Its subCategory children, not the node itself,
                            // become the cards.
                            if ((ds.child("title").getValue() as String).lowercase() == subCategoryTitle.lowercase()) {
                                var title: String = ds.child("").getValue().toString()
                                val _segueID: String = ds.child("segueID").getValue().toString()
                                var _siteURL: String? = ""
                                if (ds.hasChild("siteURL")) {
                                    _siteURL = ds.child("siteURL").getValue().toString()
                                }
                                var iconName: String? = ""
                                if (ds.hasChild("iconName")) {
                                    iconName = ds.child("iconName").getValue().toString()
                                }
                                val displayOrder: String = ds.child("displayOrder").getValue().toString()
                                title = if (ds.hasChild("")) {
                                    ds.child("").getValue().toString()
                                } else {
                                    title
                                }
                                val subCategoryList: MutableList<String?> = mutableListOf<String?>()
                                // A matching node without subCategory adds no cards, which leaves
                                // only the date heading and, on the birthday, the birthday card.
                                if (ds.hasChild("subCategory")) {
                                    val categoryList: DataSnapshot = ds.child("subCategory")
                                    for (itemCategorySnapshot: DataSnapshot in categoryList.children) {
                                        val value: String = itemCategorySnapshot.child("").getValue().toString()
                                        val parentNodeID: String = itemCategorySnapshot.child("parentNodeID").getValue().toString()
                                        val title: String = itemCategorySnapshot.child("title").getValue().toString()
                                        val segueID: String = itemCategorySnapshot.child("segueID").getValue().toString()
                                        val displayOrder: String = itemCategorySnapshot.child("displayOrder").getValue().toString()
                                        var siteURL: String = ""
                                        if (itemCategorySnapshot.hasChild("siteURL")) {
                                            siteURL = itemCategorySnapshot.child("siteURL").getValue() as String
                                            // Each sub-category siteURL gets
                                            // QueryUtils.getDateTimeStr() appended; entries
                                            // without siteURL keep an empty URL.
                                            siteURL = if (siteURL.indexOf("?") == -1) "$siteURL" + "" + QueryUtils.getDateTimeStr() else "$siteURL" + "" + QueryUtils.getDateTimeStr()
                                        }
                                        var description: String = ""
                                        // description and about are optional and default to empty
                                        // text when the child is absent.
                                        if (itemCategorySnapshot.hasChild("description")) {
                                            description = itemCategorySnapshot.child("description").getValue() as String
                                        }
                                        var about: String = ""
                                        if (itemCategorySnapshot.hasChild("about")) {
                                            about = itemCategorySnapshot.child("about").getValue() as String
                                        }
                                        // Sub-category cards carry no icon name or alternate
                                        // title, and mSubCategory is null because these cards are
                                        // not nested any further.
                                        val item = usmcOkiLibertyMainCategory(
                                            mId = value,
                                            mParentNodeID = parentNodeID,
                                            mTitle = title,
                                            mSegueID = segueID,
                                            mSiteURL = siteURL,
                                            mSubCategory = null,
                                            mIconName = "",
                                            mDisplayOrder = displayOrder,
                                            mAltTitle = "",
                                            mDescription = description, mAbout = about
                                        )
                                        molCardViewData.add(item)
                                    }
                                }
                            }
                        }
                        // The heading text comes from LocalDateTime.toString(), whose date part is
                        // yyyy-MM-dd. Splitting on T and then on - gives zero-padded year, month
                        // and day strings.
                        val currentDateTime = LocalDateTime.now()
                        val arrDateTime = currentDateTime.toString().split(*charArrayOf('T'))
                        val arrDate = arrDateTime[0].split(*charArrayOf('-'))
                        val year = arrDate[0]
                        val month = arrDate[1]
                        val day = arrDate[2]
                        val dayOfWeek: DayOfWeek = currentDateTime.dayOfWeek
                        // Index 0 is a blank placeholder so month.toInt() can index the array
                        // directly: month "03" becomes 3 and selects March.
                        val monthNames = arrayOf("", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")
                        // DayOfWeek names are upper case, so TUESDAY is lowercased and capitalized
                        // to Tuesday. The day string keeps its padding, so a day of "05" is shown
                        // as 05, not 5.
                        val dayOfWeekStr = "${dayOfWeek.toString().lowercase().capitalize()}"
                        val fullDate = "${dayOfWeekStr}, ${monthNames[month.toInt()]} ${day}, ${year}"
                        // The date heading card has no URL or segue, and its display order "-2"
                        // places it among the negative orders used by the added cards.
                        molCardViewData.add(
                            usmcOkiLibertyMainCategory(
                                mId = "1",
                                mParentNodeID = "1",
                                mTitle = fullDate,
                                mSegueID = "",
                                mSiteURL = "",
                                mSubCategory = null,
                                mIconName = "",
                                mDisplayOrder = "-2",
                                mAltTitle = ""
                            )
                        )
                        // On the Marine Corps birthday an extra card with display order "-1" is
                        // added, and the year count in its text is the current year minus 1775.
                        if (month.toInt() == 11 && day.toInt() == 10) {
                            val currentYear = LocalDateTime.now().year
                            val ageOfUSMC = currentYear - 1775
                            val marine = "November 10, ${currentYear} will mark the ${getOrdinalSuffix(ageOfUSMC)} birthday of the United States Marine Corps. "
                            val description = marine + "Since 1775, the Marine Corps has embodied honor, courage, and commitment. We honor all who have earned the title Marine."
                            molCardViewData.add(
                                usmcOkiLibertyMainCategory(
                                    mId = "1",
                                    mParentNodeID = "1",
                                    mTitle = "U.S. Marine Corps Birthday",
                                    mSegueID = "",
                                    mSiteURL = "",
                                    mSubCategory = null,
                                    mIconName = "",
                                    mDisplayOrder = "-1",
                                    mAltTitle = "",
                                    mDescription = description,
                                    mAbout = description
                                )
                            )
                        }
                        // Sort the cards in place
                        if (molCardViewData.size > 1) {
                            // mDisplayOrder holds strings here, so sortBy orders them as text:
                            // "-1" sorts before "-2", and "10" sorts before "2".
                            molCardViewData.sortBy { it.mDisplayOrder }
                        }
                        // dataSubCategory now points at this list, and runLoaders starts the
                        // loader that returns it. Any exception thrown along the way is passed to
                        // ohSnap.
                        try {
                            dataSubCategory = molCardViewData
                            runLoaders()
                        } catch (error: Exception) {
                            ohSnap(error.message.toString())
                            return
                        }
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                    TODO("Not yet implemented")
                }
            })
        } else {
            // Non-Today callers pass their entries in subcategory_data, and the cast expects an
            // ArrayList of usmcOkiLibertyCategory.
            val _data = extras.get("subcategory_data") as ArrayList<usmcOkiLibertyCategory>
            mData = _data
            mAppEndpointUrl = ""
        }
        // Holds the alert entry chosen in the loop below, if there is one.
        var mAlertData : usmcOkiLibertyCategory? = null
        // The action bar title is read back in onPostResume to keep the Today tab selected.
        if (supportActionBar != null) supportActionBar!!.title = subCategoryTitle
        val rvCardview = binding.rvCardview
        val progressBar = binding.progressBar
        // Non-empty mData means cards can be built right away without Firebase. On the Today path
        // mData is empty, so control always goes to the else branch.
        if (!mData.isEmpty()) {
            // Set the LayoutManager that this RecyclerView will use.
            val manager =  if (subCategoryTitle.lowercase() == "today") {
                GridLayoutManager(this, 1)
                } else {
                    if (6 < mData.size && mData.size != 8) {
                        GridLayoutManager(this, 3)
                    } else {
                        GridLayoutManager(this, 3)
                    }
                }
            rvCardview.layoutManager = manager
            rvCardview.setHasFixedSize(false)
            for (mainMenuItem: usmcOkiLibertyCategory in mData) {
                val mId: String = mainMenuItem.mId
                val mParentNodeID: String = mainMenuItem.mParentNodeID
                val mTitle: String = mainMenuItem.mTitle
                val mSegueID: String = mainMenuItem.mSegueID
                val mSiteURL: String = mainMenuItem.mSiteURL
                // A negative display order marks an alert entry, not a card, so it is never added
                // to dataSubCategory.
                val mDisplayOrder = mainMenuItem.mDisplayOrder.toInt()
                // Negative display orders are alert entries rather than cards
                if (mDisplayOrder < 0) {
                    // An alert entry is kept unless its id is stored as false. A suppressed entry
                    // also clears any entry kept earlier: with two alert entries where the second
                    // was ignored before, no dialog appears.
                    if (mPrefs == null || mPrefs!!.getBoolean(mId.toString(), true)) {
                        mAlertData = mainMenuItem
                    } else {
                        mAlertData = null
                        continue
                    }
                } else {
                    // Only the id, parent id, title, segue id and URL are copied into the card;
                    // entries are appended in mData order.
                    val item = usmcOkiLibertyMainCategory(mId = mId, mParentNodeID = mParentNodeID, mTitle = mTitle, mSegueID = mSegueID, mSiteURL = mSiteURL, mSubCategory = null)
                    dataSubCategory.add(item)
                }
            }
            progressBar.bringToFront()
            mAppEndpointUrl = ""
            // Built directly from the cards gathered above, without going through the loader.
            val mCardviewDataAdapter = cardviewDataAdapter(this@liberty_cardView, dataSubCategory, false, false, -1, subCategoryTitle.lowercase())
            rvCardview.adapter = mCardviewDataAdapter
            if (mAlertData != null) {
                val mId = mAlertData.mId
                val mTitle = mAlertData.mTitle
                var mAltTitle = mAlertData.mAltTitle
                var mSiteURL = mAlertData.mSiteURL
                // mIconName is reused as the button labels, split on the | character. Index 0 is
                // the neutral button, index 1 the positive and index 2 the negative, and the
                // default text supplies all three.
                val _iconName: String = if (mAlertData.mIconName == "") "Not Now |Find out more|Ignore" else mAlertData.mIconName
                var labels: List<String> = _iconName.split("|")
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(mTitle).setMessage(mAltTitle)
                // The neutral button stores true for the id, so the dialog is shown again on the
                // next launch.
                if (labels[0] != null && labels[0] != "") builder.setNeutralButton(labels[0]) { dialog: DialogInterface, which: Int ->
                    val e = mPrefs!!.edit()
                    e.putBoolean(mId, true)
                    e.apply()
                }

                // The positive button is added only when the entry has a URL; it opens that URL in
                // Webview with the entry title.
                if (mSiteURL != null && mSiteURL.toString() != "") {
                    if (labels[1] != null && labels[1] != "") {
                        builder.setPositiveButton(labels[1]) { dialog: DialogInterface, which: Int ->
                            val webIntent = Intent(this@liberty_cardView, Webview::class.java)
                            webIntent.putExtra("da_url", mSiteURL.toString())
                            webIntent.putExtra("web_view_title", mTitle.toString())
                            startActivity(webIntent)
                        }
                    }
                }

                if (mId != null && mId.toString() != "") {
                    if (labels[2] != null && labels[2] != "") {
                        // The negative button stores false for the id, so on later launches the
                        // loop above skips this entry and no dialog is built.
                        builder.setNegativeButton(labels[2]) { dialog: DialogInterface, which: Int ->
                            val e = mPrefs!!.edit()
                            e.putBoolean(mId, false)
                            e.apply()
                        }
                    }
                }
                // The dialog appears only while the stored flag is true, and an id that was never
                // stored counts as true.
                if (mPrefs!!.getBoolean(mId, true)) {
                    val dialog: AlertDialog? = builder.create()
                    dialog!!.show()
                }
            }


            navView.setOnNavigationItemSelectedListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        val homeIntent = Intent(this, MainActivity::class.java)
                        homeIntent.putExtra("ShowSplashScreenPromo", "0")
                        startActivity(homeIntent)
                    }
                    R.id.nav_directory -> {
                        val directoryIntent = Intent(this, Directory::class.java)
                        directoryIntent.putExtra("directory_title", "Command Numbers")
                        startActivity(directoryIntent)
                    }
                    R.id.nav_today -> {
                    }
                    R.id.nav_translations -> {
                    }
                }
                true
            }
        } else {
            // When there are no passed-in entries outside Today, runLoaders runs on the
            // still-empty dataSubCategory. If the device is connected, that empty list reaches
            // onLoadFinished and ends in ohSnap.
            progressBar.bringToFront()
            if (!isToday) runLoaders()
        }
        // setOnNavigationItemSelectedListener holds a single listener, so this is the handler in
        // effect wherever this point is reached. Returning true lets the tapped item show as
        // selected, and Today opens a fresh instance of this screen.
        navView.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.nav_home -> {
                    val homeIntent = Intent(this, MainActivity::class.java)
                    homeIntent.putExtra("ShowSplashScreenPromo", "0")
                    startActivity(homeIntent)
                }
                R.id.nav_directory -> {
                    val directoryIntent = Intent(this, Directory::class.java)
                    directoryIntent.putExtra("directory_title", "Command Numbers")
                    startActivity(directoryIntent)
                }
                R.id.nav_today -> {
                    val todayIntent = Intent(this, liberty_cardView::class.java)
                    todayIntent.putExtra("subcategory_title", "Today")
                    startActivity(todayIntent)
                }
                R.id.nav_translations -> {
                    val translationsIntent = Intent(this, ListView::class.java)
                    translationsIntent.putExtra("da_title", "Translations")
                    startActivity(translationsIntent)
                }
                R.id.nav_notifications -> {
                    val notificationsIntent = Intent(this, ListView::class.java)
                    notificationsIntent.putExtra("da_title", "Notifications")
                    startActivity(notificationsIntent)
                }
            }
            true
        }
    }

    /**
     * todayListener is set only on the Today path, after ref is assigned, so ref is initialized
     * whenever the let body runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        // the Today data stops reaching this screen once it is gone
        todayListener?.let { ref.removeEventListener(it) }
    }

    fun getOrdinalSuffix(number: Int): String {
        val suffix = when (number) {
            11, 12, 13 -> "${number}"
            else -> when (number % 10) {
                1 -> "${number}"
                2 -> "${number}"
                3 -> "${number}"
                else -> "${number}"
            }
        }
        return suffix.toString()
    }

    /**
     * Shows a dialog that the back key cannot dismiss. Its only button finishes the activity, so
     * pressing it ends this screen whatever the caller was doing. The title and message come from
     * string resources.
     */
    fun ohSnap(errorMsg: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val noConnectionMsg = getString(R.string.sorry_no_liberty_app_for_you)
        val button = getString(R.string.okay_btn)
        builder.setMessage(noConnectionMsg)
            .setCancelable(false)
            .setPositiveButton(button) { dialog: DialogInterface?, id: Int ->
                finish()
            }
        val alert: AlertDialog = builder.create()
                alert.setTitle(R.string.could_not_connect_title)
            alert.show()
    }

    /**
     * Selects the Today tab again whenever the action bar title reads today, in any case, because
     * coming back to this screen can leave another tab highlighted.
     */
    override fun onPostResume() {
        super.onPostResume()
        val navView: BottomNavigationView = findViewById(R.id.navigation)
        val actionBarTitle = "${supportActionBar?.title}"
        if (actionBarTitle.lowercase() == "today") {
            if (navView.selectedItemId != R.id.nav_today) {
                navView.selectedItemId = R.id.nav_today
            }
        }
    }
    /**
     * Starts the loader only when there is an active network connection. The adapter is set from
     * dataSubCategory right away and the progress bar is hidden; onLoadFinished later replaces the
     * adapter with the loaded list. Without a connection it only hides the progress bar and keeps
     * the current cards.
     */
    private fun runLoaders() {
        val progressBar = binding.progressBar
        val rvCardview = binding.rvCardview

        progressBar.visibility = View.VISIBLE
        val connMgr = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val networkInfo = connMgr.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            val loader: LoaderManager? = loaderManager
            if (loader != null) {
                // Start the loader
                loader.initLoader(mArticleLoaderId, null, this)
                val mCardviewDataAdapter = cardviewDataAdapter(this@liberty_cardView, dataSubCategory, false, false, -1, subCategoryTitle.lowercase())
                rvCardview.adapter = mCardviewDataAdapter
                progressBar.visibility = View.INVISIBLE
            }
        } else {
            // Hide the loading indicator
            progressBar.visibility = View.INVISIBLE
        }
    }
    /**
     * The loader does no I/O: onStartLoading forces a load, and loadInBackground returns the
     * dataSubCategory list object itself, so the result is whatever that field points to when the
     * background call runs.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<usmcOkiLibertyMainCategory>> {
        return object : AsyncTaskLoader<List<usmcOkiLibertyMainCategory>>(this) {
            override fun onStartLoading() {
                forceLoad()
            }

            override fun loadInBackground(): List<usmcOkiLibertyMainCategory> {
                return dataSubCategory
            }
        }
    }
    /**
     * A null or empty result ends the screen through ohSnap. Otherwise the grid is rebuilt with
     * one column for Today and three for other titles, and card animation is turned on for every
     * title except Today.
     */
    override fun onLoadFinished(loader: Loader<List<usmcOkiLibertyMainCategory>>, data: List<usmcOkiLibertyMainCategory>?) {
        val progressBar = binding.progressBar
        val rvCardview = binding.rvCardview
        progressBar.visibility = View.INVISIBLE
        val doAnim: Boolean = subCategoryTitle.lowercase() != "today"
        if (data == null || data.isEmpty()) {
            mOhSnap = "data == null || data.isEmpty() ::: onLoadFinished @liberty_cardview"
            ohSnap(mOhSnap)
        } else {
            // Update the adapter with the retrieved list
            if (!data.isEmpty()) {
                // Set the LayoutManager that this RecyclerView will use.
                val manager =  if (subCategoryTitle.lowercase() == "today") {
                    GridLayoutManager(this, 1)
                } else {
                    if (6 < data.size && data.size != 8) {
                        GridLayoutManager(this, 3)
                    } else {
                        GridLayoutManager(this, 3)
                    }
                }
                rvCardview.layoutManager = manager
                rvCardview.setHasFixedSize(false)
            }
            val mCardviewDataAdapter = cardviewDataAdapter(this@liberty_cardView, data, doAnim, false, -1, subCategoryTitle.lowercase())
            rvCardview.adapter = mCardviewDataAdapter

        }
    }
    override fun onLoaderReset(loader: Loader<List<usmcOkiLibertyMainCategory>>) {}
    /**
     * Routes a tapped card by the screen title, which is compared case-sensitively: a title of
     * "today" in lower case would fall through to the final else branch.
     */
    override fun onCardItemClick(mainMenuItem: usmcOkiLibertyMainCategory) {
        val mId: String? = mainMenuItem.mId
        val mTitle: String? = mainMenuItem.mTitle
        val mSegueID: String? = mainMenuItem.mSegueID // a webpage segue or a directory segue
        when (subCategoryTitle) {
            "Events" -> {
                if (mTitle.toString().lowercase() != "" && mTitle.toString().lowercase() != "") {
                    val _siteURL: String? = mainMenuItem.mSiteURL
                    // A URL under the first listed site opens straight in Webview with the card
                    // title.
                    if (_siteURL!!.lowercase().contains("https://site-alpha.example/", false)) {
                        val webIntent = Intent(this, Webview::class.java)
                        webIntent.putExtra("da_url", _siteURL.toString())
                        webIntent.putExtra("web_view_title", mTitle.toString())
                        startActivity(webIntent)
                    } else if (_siteURL!!.lowercase().startsWith("https://site-alpha.example") || _siteURL!!.lowercase().startsWith("https://site-bravo.example") || _siteURL!!.lowercase().startsWith("https://site-charlie.example") || _siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                        if (_siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                            LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()

                        } else {
                            // Only http and https URLs open in Webview directly; URLs with any
                            // other scheme do nothing in this branch.
                            if (_siteURL!!.lowercase().startsWith("http://") || _siteURL!!.lowercase().startsWith("https://")) {
                                val webIntent = Intent(this, Webview::class.java)
                                webIntent.putExtra("da_url", _siteURL.toString())
                                webIntent.putExtra("web_view_title", mTitle.toString())
                                startActivity(webIntent)
                            }
                        }
                    } else {
                        // OPEN_LINK_DISCLAIMER and a reset flag of true are the fallbacks; the
                        // check below can switch them to OPEN_LINK_MSG and false before LinkDialog
                        // is shown with Webview as the target screen.
                        var _title: String = global.OPEN_LINK_DISCLAIMER
                        var addReset: Boolean = true

                        if (_siteURL!!.lowercase().startsWith("")) {
                            _title = global.OPEN_LINK_MSG
                            addReset = if (_siteURL!!.lowercase().endsWith("")) {
                                false
                            } else {
                                true
                            }
                        }
                        LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                    }
                } else {
                    val _title: String? = mainMenuItem.mTitle.toString()

                    // Cards in this branch open a ListView screen titled with the card title
                    // instead of following a link.
                    val webIntent = Intent(this, ListView::class.java)
                    webIntent.putExtra("da_title", _title.toString())
                    startActivity(webIntent)
                }
            }
            "Today" -> {
                // Today cards follow the same link routing as Events, without the first-site
                // shortcut and without the ListView fallback.
                val _siteURL: String? = mainMenuItem.mSiteURL
                if (_siteURL!!.lowercase().startsWith("https://site-alpha.example") || _siteURL!!.lowercase().startsWith("https://site-bravo.example") || _siteURL!!.lowercase().startsWith("https://site-charlie.example") || _siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                    if (_siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                        LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()
                    } else {
                        if (_siteURL!!.lowercase().startsWith("http://") || _siteURL!!.lowercase().startsWith("https://")) {
                            val webIntent = Intent(this, Webview::class.java)
                            webIntent.putExtra("da_url", _siteURL.toString())
                            webIntent.putExtra("web_view_title", mTitle.toString())
                            startActivity(webIntent)
                        }
                    }
                } else {
                    var _title: String = global.OPEN_LINK_DISCLAIMER
                    var addReset: Boolean = true

                    if (_siteURL!!.lowercase().startsWith("")) {
                        _title = global.OPEN_LINK_MSG
                        addReset = if (_siteURL!!.lowercase().endsWith("")) {
                            false
                        } else {
                            true
                        }
                    }
                    LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                }
            }
            "Liberty Tools" -> {
                // Liberty Tools cards are routed by their own title, not by their URL.
                when (mTitle) {
                    "Off Limits", "Emergency Numbers", "Command Numbers" -> {
                        // Start the new activity
                        val dirIntent = Intent(this, Directory::class.java)
                        // Directory receives the card title and the whole mData list, serialized
                        // through the intent.
                        dirIntent.putExtra("directory_title", mTitle)
                        dirIntent.putExtra("subcategory_data", mData as java.io.Serializable)
                        startActivity(dirIntent)
                    }
                    "Know Your Limit" -> {
                        val _siteURL: String = mainMenuItem.mSiteURL
                        val webIntent = Intent(this, Webview::class.java)

                        webIntent.putExtra("da_url", _siteURL.toString())
                        webIntent.putExtra("web_view_title", mTitle.toString())
                        startActivity(webIntent)
                    }
                    "Liberty Guide" -> {
                        // Start the new activity
                        val libGuideIntent = Intent(this, LibertyGuide::class.java)
                        // LibertyGuide receives only the card title.
                        libGuideIntent.putExtra("content_title", mTitle)
                        startActivity(libGuideIntent)
                    }
                    "Liberty Policies", "Today" -> {
                        val _siteURL: String = mainMenuItem.mSiteURL
                        val siteURLlower = _siteURL.lowercase()
                        // A URL that contains .pdf after its first character is handed to an
                        // external viewer through the Google Docs gview address, with new_window
                        // set in the extras.
                        if (siteURLlower.indexOf(".pdf", 0, false) > 0) {

                            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://docs.google.com/gview?embedded=true&url=$_siteURL"))
                            val bundle = Bundle()
                            bundle.putBoolean("new_window", true)
                            browseIntent.putExtras(bundle)
                            startActivity(browseIntent)
                        } else if (_siteURL.lowercase().startsWith("https://site-alpha.example") || _siteURL.lowercase().startsWith("https://site-bravo.example") || _siteURL.lowercase().startsWith("https://site-charlie.example") || _siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                            if (_siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                                LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()

                            } else {
                                if (_siteURL.lowercase().startsWith("http://") || _siteURL.lowercase().startsWith("https://")) {
                                    val webIntent = Intent(this, Webview::class.java)
                                    webIntent.putExtra("da_url", _siteURL.toString())
                                    webIntent.putExtra("web_view_title", mTitle.toString())
                                    startActivity(webIntent)
                                }
                            }
                        } else {
                            var _title: String = global.OPEN_LINK_DISCLAIMER
                            var addReset: Boolean = true

                            if (_siteURL.lowercase().startsWith("")) {
                                _title = global.OPEN_LINK_MSG
                                addReset = if (_siteURL.lowercase().endsWith("")) {
                                    false
                                } else {
                                    true
                                }
                            }
                            LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                        }
                    }

                    else -> {
                        val _siteURL: String = mainMenuItem.mSiteURL
                        // Cards without a URL do nothing.
                        if (_siteURL != "") {
                            if (_siteURL.lowercase().startsWith("https://site-alpha.example") || _siteURL.lowercase().startsWith("https://site-bravo.example") || _siteURL.lowercase().startsWith("https://site-charlie.example") || _siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                                if (_siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                                    LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()
                                } else {
                                    if (_siteURL.lowercase().startsWith("http://") || _siteURL.lowercase().startsWith("https://")) {
                                        val webIntent = Intent(this, Webview::class.java)
                                        webIntent.putExtra("da_url", _siteURL.toString())
                                        webIntent.putExtra("web_view_title", mTitle.toString())
                                        startActivity(webIntent)
                                    }
                                }
                            } else {
                                var _title: String = global.OPEN_LINK_DISCLAIMER
                                var addReset: Boolean = true
                                if (_siteURL.lowercase().startsWith("")) {
                                    _title = global.OPEN_LINK_MSG
                                    addReset = if (_siteURL.lowercase().endsWith("")) {
                                        false
                                    } else {
                                        true
                                    }
                                }
                                LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                            }
                        }
                    }

                }
            }
            "Things To Do" -> {
                // Start the new activity
                val thingsToDoIntent = Intent(this, ThingsToDo::class.java)
                // ThingsToDo receives the card id as the folder id, the card title and the whole
                // mData list.
                thingsToDoIntent.putExtra("things_to_do_folder_id", mId)
                thingsToDoIntent.putExtra("things_to_do_category_title", mTitle)
                thingsToDoIntent.putExtra("subcategory_data", mData as java.io.Serializable)
                startActivity(thingsToDoIntent)
            }
            "Contact Us", "Transportation" -> {
                // The segue id picks the action, compared without regard to case: toweb follows
                // the link routing, totableview opens Directory and mailto starts an email. Any
                // other segue id does nothing.
                if (mSegueID.toString().lowercase() == "toweb") {
                    val _siteURL: String = mainMenuItem.mSiteURL.toString()
                    if (_siteURL.lowercase().startsWith("https://site-alpha.example") || _siteURL.lowercase().startsWith("https://site-bravo.example") || _siteURL.lowercase().startsWith("https://site-charlie.example") || _siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                        if (_siteURL.lowercase().startsWith("") && _siteURL.lowercase().endsWith("")) {
                            LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()

                        } else {
                            if (_siteURL.lowercase().startsWith("http://") || _siteURL.lowercase().startsWith("https://")) {
                                val webIntent = Intent(this, Webview::class.java)

                                webIntent.putExtra("da_url", _siteURL.toString())
                                webIntent.putExtra("web_view_title", mTitle.toString())
                                startActivity(webIntent)
                            }
                        }
                    } else {
                        var _title: String = global.OPEN_LINK_DISCLAIMER
                        var addReset: Boolean = true
                        if (_siteURL.lowercase().startsWith("")) {
                            _title = global.OPEN_LINK_MSG
                            addReset = if (_siteURL.lowercase().endsWith("")) {
                                false
                            } else {
                                true
                            }
                        }
                        LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                    }
                } else if (mSegueID.toString().lowercase() == "totableview") {
                    val dirIntent = Intent(this, Directory::class.java)

                    dirIntent.putExtra("directory_title", mTitle)
                    dirIntent.putExtra("subcategory_data", mData as java.io.Serializable)
                    startActivity(dirIntent)
                } else if (mSegueID.toString().lowercase() == "mailto") {
                    val mailTo: String = mainMenuItem.mSiteURL.toString()
                    // For mailto cards mSiteURL holds the recipient address. EmailIntentBuilder
                    // starts an email whose subject is a fixed prefix followed by the screen
                    // title.
                    EmailIntentBuilder.from(this).to(mailTo).subject("Example Guide " + subCategoryTitle).body("Some text here").start()
                }
            }


            else -> {
                val _siteURL: String? = mainMenuItem.mSiteURL
                // In the catch-all branch only http and https URLs go any further; anything else,
                // including an empty URL, is ignored.
                if (!_siteURL!!.lowercase().startsWith("http://") && !_siteURL!!.lowercase().startsWith("https://")) return
                /************************************************************************************************
                 *                                         Everything Else
                 ***********************************************************************************************/
                if (_siteURL!!.lowercase().startsWith("https://site-alpha.example") || _siteURL!!.lowercase().startsWith("https://site-bravo.example") || _siteURL!!.lowercase().startsWith("https://site-charlie.example") || _siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                    if (_siteURL!!.lowercase().startsWith("") && _siteURL!!.lowercase().endsWith("")) {
                        LinkDialog.create(this, global.OPEN_LINK_TITLE, global.OPEN_LINK_MSG, _siteURL, Webview::class.java, mTitle, false).show()
                    } else {
                        if (_siteURL!!.lowercase().startsWith("http://") || _siteURL!!.lowercase().startsWith("https://")) {
                            val webIntent = Intent(this, Webview::class.java)

                            webIntent.putExtra("da_url", _siteURL.toString())
                            webIntent.putExtra("web_view_title", mTitle.toString())
                            startActivity(webIntent)
                        }
                    }
                } else {
                    var _title: String = global.OPEN_LINK_DISCLAIMER
                    var addReset: Boolean = true
                    if (_siteURL!!.lowercase().startsWith("")) {
                        _title = global.OPEN_LINK_MSG
                        addReset = if (_siteURL!!.lowercase().endsWith("")) {
                            false
                        } else {
                            true
                        }
                    }
                    LinkDialog.create(this, global.OPEN_LINK_TITLE, _title, _siteURL, Webview::class.java, mTitle, addReset).show()
                }
            }
        }
    }
}
