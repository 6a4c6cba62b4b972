package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding
import java.util.Locale

class ListView : AppCompatActivity(),
    listviewDataAdapter.ItemClickLister, TextToSpeech.OnInitListener, listviewTranslationsDataAdapter.BtnClickListener,
    listviewTranslationsDataAdapter.ItemClickLister, listviewNotificationsDataAdapter.ItemClickLister {
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "@2267 onNewIntent...")
        intent?.let {
            handleIntent(it)
        }
    }

    private fun handleIntent(intent: Intent) {
        val mol_alert_key_id = intent.getStringExtra("mol_alert_key_id")
        val click_action = intent.getStringExtra("click_action")
        Log.d(TAG, "@2275 handleIntent: $mol_alert_key_id | $click_action")

        when (click_action) {
            "open_notification_feed" -> {
                // launch main
                val main = Intent(this, MainActivity::class.java)
                // The target activity is opened without the splash promo and sent straight to
                // notifications.
                main.putExtra("ShowSplashScreenPromo", "0")
                main.putExtra("ReDirect", "Notifications")
                this.startActivity(main)
            }
            else -> {
                null
            }
        }
    }

    internal lateinit var list: ArrayList<usmcOkiLibertyNotification>
    lateinit var binding: ActivityListviewBinding
    private var mTTS: TextToSpeech? = null
    private var mCanTalk = false
    private var mItemPosition = 0
    private var mDataClone: List<usmcOkiLibertyEvent>? = null
    private var mTitle: String = ""
    private var mSelectedCategory: String? = null
    private var mLoadFeeds: Boolean = false


    private fun initNotificationsFeedSection(rv_listview: RecyclerView, tv_info: TextView) {
        val dataAdapter = listviewNotificationsDataAdapter(this,
          ArrayList<usmcOkiLibertyNotification>()
        )
        rv_listview.adapter = dataAdapter
        rv_listview.layoutManager = LinearLayoutManager(this)
        getNotificationsViewModel().getNotifications().observe(this) {
            dataAdapter.updateData(it)
        }

        // The "for you" text needs at least two entries; one entry reads as no notifications.
        if (list != null && 1 <  list.size) tv_info.text = global.NOTIFICATION_FOR_YOU else tv_info.text = global.NO_NOTIFICATION_FOR_YOU
    }
    private var mUserQuery: String = ""
    private var mNotificationCategoryListIsInitialized = false

    private fun updateListView(events: List<usmcOkiLibertyEvent>) {
        myExistingFunctionToDisplay(events)
    }
    private var mDataWithHeader: MutableList<usmcOkiLibertyEvent> = mutableListOf()
    private var global: Global = Global()

    internal fun showEventsFragment(title: String, dataUrl: String) {
        var title = title
        // When feeds are to be loaded, a "Notifications" request is shown as the "Feed" screen
        // instead.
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
                putString("prefsName", "prefs")

                putSerializable(
                    "initialData", ArrayList(
                        getMolNotificationCategoryList()
                    )
                )
            }
            eventsFragment.arguments = args
            // Records that the notification category list has been handed to the fragment once.
            mNotificationCategoryListIsInitialized = true
        } else if (title == "Feed") {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                putString("prefsName", "prefs")
                putSerializable("initialData", ArrayList(eventsFragment.getMNotificationItems()))
            }
            eventsFragment.arguments = args
        } else if (title == "Translations") {
            // Pass title to fragment here
            val args = Bundle().apply {
                putString("title", title)
                putString("dataUrl", dataUrl)
                putString("prefsName", "prefs")
                putSerializable("initialData", ArrayList(getMolTranslationsList()))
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

        // Lets the fragment change the header label text, and shows the label when it does.
        eventsFragment.setHeaderUpdater { newHeaderName ->
            binding.tempHeaderLabel.apply {
                visibility = View.VISIBLE
                text = newHeaderName
            }

        }
        // State loss is allowed so the commit does not throw if it runs after state has been
        // saved; the fragment change can then be lost on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentContainer.id, eventsFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }


    fun View.dpToPx(dp: Float): Int {
        return this.context.dpToPx(dp)
    }

    /**
     * Converts dp to whole pixels for this screen density, truncating; 8dp at density 2.0 gives
     * 16.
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
        // Only this exact message text switches the dialog to the "no data" wording; any other
        // text keeps the connection-failure title and message.
        if (errorMsg == "data == null || data.isEmpty() onLoadFinished @listview") {
            title = R.string.no_data_available
            message = "No Data to display at this time. Please come back later."
        }
        val btnOk = getString(R.string.okay_btn)

        // The dialog cannot be dismissed by back or outside touch, and OK closes the whole
        // activity.
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(btnOk) { _, _ -> finish() }
        val aboutDialog = alertDialogBuilder.create()
        aboutDialog.setTitle(title)
        aboutDialog.show()
    }

    fun showTipsp(tips: String) {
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

    override fun onPause() {
        super.onPause()
        val recView = findViewById<View>(R.id.rv_listview) as RecyclerView
        try {
            val layoutManager = recView.layoutManager
            // The cast throws when the manager is a LinearLayoutManager rather than a grid, and
            // the catch then finishes the activity.
            mItemPosition = (layoutManager as GridLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
        } catch (e: Exception) {
            finish()
        }

    }

    override fun onInit(status: Int) {
        mTTS?.let {
            if (status == TextToSpeech.SUCCESS) {
                val pitch = "1.0"
                val speedRate = "0.9"
                it.apply {
                    setPitch(pitch.toFloat())
                    setSpeechRate(speedRate.toFloat())
                }
                // Speech stays disabled unless Japanese voice data is present and supported.
                val result = it.setLanguage(Locale.JAPAN)
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED
                ) {
                    val notice =
                        "The Language specified (JAPANESE) is not supported on this device."
                    showTipsp(notice)
                } else {
                    // mCanTalk is read when the translations adapter is built, so adapters made
                    // before this point get false.
                    mCanTalk = true
                }
            }
        }

    }

    override fun onDestroy() {
        // The TextToSpeech engine must be stopped and released before the activity goes, or its
        // service connection leaks.
        mTTS?.apply {
            stop()
            shutdown()
        }
        super.onDestroy()
    }

    private fun runReLoaders(filteredData: List<usmcOkiLibertyEvent>) {
        binding.apply {
            val progbar: ProgressBar = this.progressBarForLisrview
            val recView: RecyclerView = this.rvListview
            progbar.apply {
                visibility = View.VISIBLE
                this.bringToFront()
            }
            // With an empty list the recycler view is left as it was and only the progress bar
            // flashes.
            if (filteredData.isNotEmpty()) {
                recView.visibility = View.VISIBLE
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
                            // For "Subscriptions", items are grouped by category and ordered by id
                            // within each group.
                            filteredData.sortedWith(compareBy({ it.mEventCategory }, { it.mId }))
                        else filteredData
                }
            }
            progbar.visibility = View.INVISIBLE
        }
    }

    private fun sortData(selectedCategory: String): List<usmcOkiLibertyEvent> {
        // Throws if mDataClone is still null, because the cast is to a non-null list type.
        var cloneList = mDataClone as List<usmcOkiLibertyEvent>
        if (mTitle.lowercase() == "translations" && mUserQuery != "") {
            cloneList = cloneList.filter {
                // Throws if any event has a null mEventName while a query is active on the
                // translations screen.
                it.mEventName!!.lowercase().contains(mUserQuery.lowercase(), true)
            }
        }

        return when (selectedCategory) {
            "mEventName" -> {
                cloneList.sortedWith(compareBy { it.mEventName })
            }
            "mStartTimeHHMM" -> {
                // The first two passes are overridden by the final date-only sort except where it
                // ties; because sortedWith is stable, items on the same day keep start-time order,
                // then name order.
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
                    // A header row is inserted each time the date part (text before the first
                    // space) changes, so "2024-01-02 09:00" and "2024-01-02 18:00" share one
                    // header.
                    for (i in mSortData.indices) {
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
                            // mDataWithHeader is a field that is never cleared here, so every call
                            // with "mStartTimeHHMM" appends to the rows left by earlier calls.
                            mDataWithHeader.add(newDataHeader)
                        }
                        mDataWithHeader.add(mSortData[i])
                    }
                }
                mDataWithHeader
            }
            "dictionaryIndex" -> {
                cloneList.sortedWith(compareBy({ it.mEventCategory }, { it.mEventName }))
            }
            else -> {
                cloneList
            }
        }
    }

    private val TAG: String = ListView::class.java.simpleName

}
