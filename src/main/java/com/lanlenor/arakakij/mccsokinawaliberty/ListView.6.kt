package com.lanlenor.arakakij.mccsokinawaliberty

import android.speech.tts.TextToSpeech
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding

// This file shows part of the ListView activity class. This part handles tab setup and
// tab selection, which filters the events by installation and reloads the list.
// Members of the class used here but declared in other parts:
//   val mTitle: String
//   var mLoadFeeds: Boolean
//   val global: Global
//   val mDataClone: List<usmcOkiLibertyEvent>
//   val mAppNotificationEnabled: Boolean
//   var mSelectedCategory: String
//   val notification_data_file: String
//   var molNotificationCategoryList: List<usmcOkiLibertyEvent>
//   val molNotificationCategoryListClone: List<usmcOkiLibertyEvent>
//   fun showEventsFragment(title: String, dataUrl: String)
//   private fun runReLoaders(filteredData: List<usmcOkiLibertyEvent>)
//   private fun loadNotificationData(textvNoData: TextView, imgvNoData: ImageView, tvInfo: TextView, vararg datafiles: String)
class ListView : AppCompatActivity(), TextToSpeech.OnInitListener,
    listviewDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.BtnClickListener, listviewNotificationsDataAdapter.ItemClickLister {

    private lateinit var binding: ActivityListviewBinding
    lateinit var list: ArrayList<usmcOkiLibertyNotification>
    private lateinit var viewModel: EventsViewModel

    var mDataFilteredByInstallation: List<usmcOkiLibertyEvent>? = null
    var mSelectedInstallation: String? = null

    /**
     * Rebuilds the tabs from the given titles and wires tab selection to the list. What a selected
     * tab does depends on mTitle.
     */
    private fun configureTabLayout(tabs: ArrayList<String>) {
        binding.apply {
            // Clears the existing tabs first so that calling this again does not add duplicates.
            tabLayout.removeAllTabs()

            for (title in tabs) {
                tabLayout.addTab(tabLayout.newTab().setText(title))
            }

            // Keeps the tab indicator in step when the pager is swiped rather than tapped.
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // do nothing
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // do nothing
                }

                override fun onTabSelected(tab: TabLayout.Tab) {

                    // The translations screen takes no action on tab selection.
                    if ((mTitle.lowercase() == "translations")) {

                    } else if ((mTitle.lowercase() == "notifications")) {

                        pager.currentItem = tab.position
                        mSelectedCategory = tab.text.toString()

                        // The category is matched case-insensitively against the tab text, so
                        // "Feed" and "FEED" both select the feed.
                        if (mSelectedCategory.lowercase() == "feed") {
                            mLoadFeeds = true
                            tempHeaderLabel.visibility = View.INVISIBLE
                            textvNoData.visibility = View.INVISIBLE
                            imgvNoData.visibility = View.INVISIBLE
                            // Alpha is zeroed as well as visibility, so the empty-state views stay
                            // hidden even if something else makes them visible again.
                            textvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                            loadNotificationData(textvNoData, imgvNoData, tvInfo, notification_data_file)
                            progressBarForLisrview.visibility = View.INVISIBLE
                        } else if (mSelectedCategory.lowercase() == "subscriptions") {
                            mLoadFeeds = false
                            // Restores the full category list from the clone, undoing any earlier
                            // narrowing.
                            molNotificationCategoryList = molNotificationCategoryListClone
                            textvNoData.visibility = View.INVISIBLE
                            imgvNoData.visibility = View.INVISIBLE
                            textvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                            showEventsFragment(mTitle, "")
                            tempHeaderLabel.visibility = View.INVISIBLE
                            rvListview.visibility = View.VISIBLE
                            // The info line reflects whether app notifications are currently
                            // enabled.
                            if (mAppNotificationEnabled == false) tvInfo.text = global.NOTIFICATION_BLOCKED
                            else tvInfo.text = global.NOTIFICATION_ENABLED
                        }
                    } else if ((mTitle.lowercase() == "mccs") || (mTitle.lowercase() == "smp") || (mTitle.lowercase() == "food trucks") || (mTitle.lowercase() == "worship service") || (mTitle.lowercase() == "tours+") || (mTitle.lowercase() == "mccs bowling")) {

                        pager.currentItem = tab.position
                        mSelectedInstallation = tab.text.toString()
                        // Maps tab labels to installation names. Any label not listed, such as an
                        // "All" tab, becomes "*".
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

                        // Publishes the selection to the view model before any filtering, so
                        // observers see it even if the list is unchanged.
                        viewModel.selectedInstallation.value = selectedTabValue

                        if (selectedTabValue == "") {
                            mDataFilteredByInstallation = mDataClone
                            if (selectedTabValue != "*") {
                                if (mTitle.lowercase() == "tours+") {
                                    if (selectedTabValue == "On-Island") {
                                        // On-island means a single-day event (start date equals
                                        // end date, ignoring case) or any "GOLDEN KINGS" event.
                                        // Rows with mId "0" are always kept here and pruned below.
                                        mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { it.mEventStartDt!!.equals(it.mEventEndDt!!, ignoreCase = true) || it.mEventName!!.uppercase().contains("GOLDEN KINGS") || it.mId == "0" }
                                    } else if (selectedTabValue == "Off-Island") {
                                        // Off-island is the complement: a multi-day event whose
                                        // name does not contain "GOLDEN KINGS". Rows with mId "0"
                                        // are still kept.
                                        mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { (!it.mEventStartDt!!.equals(it.mEventEndDt!!, ignoreCase = true) && !it.mEventName!!.uppercase().contains("GOLDEN KINGS")) || it.mId == "0" }
                                    }
                                } else {
                                    // Matches the event installation to the mapped name, ignoring
                                    // case, and keeps rows with mId "0".
                                    mDataFilteredByInstallation = mDataFilteredByInstallation!!.filter { it.mEventInstallation!!.lowercase().equals(selectedTabValue.lowercase(), ignoreCase = true) || it.mId == "0" }
                                }
                                // Rows with mId "0" act as day headers. A header whose name equals
                                // no event's start date is dropped, so no empty days are shown.
                                var allTmpDataEvents = ArrayList<usmcOkiLibertyEvent>()
                                for (event in mDataFilteredByInstallation.orEmpty()) {
                                    if (event.mId == "0") {
                                        // For example, a header named "2024-05-01" is kept only if
                                        // at least one remaining event has mEventStartDt
                                        // "2024-05-01".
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
                            // The resulting list, filtered or the full clone, is handed on to
                            // refresh the views.
                            runReLoaders(mDataFilteredByInstallation!!)
                        }
                    }
                }
            })
        }
    }

}
