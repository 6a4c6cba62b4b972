/*
 * Fetches event lists and notification feeds off the main thread, publishes them through LiveData,
 * and derives a view filtered by installation. loadEvents chooses a fetch by title, caches the raw
 * result per title, then sorts it and adds header rows for the Experience Manager titles before
 * posting it to events. The mediator built in init recomputes filteredEvents whenever events or
 * selectedInstallation changes. Rows whose mId is "0" act as headers and are dropped when nothing
 * follows them.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventsViewModel(application: Application) : AndroidViewModel(application) {

    private val _events = MutableLiveData<List<usmcOkiLibertyEvent>>()
    val events: LiveData<List<usmcOkiLibertyEvent>> = _events

    /**
     * Must be assigned before loadEvents runs with "Notifications" or an unlisted title; if unset,
     * the read throws inside the try and the load publishes an empty list.
     */
    lateinit var molNotificationCategoryList: List<usmcOkiLibertyEvent>
    lateinit var molTranslationsList: List<usmcOkiLibertyEvent>

    /**
     * Holds the raw fetched list per title, stored as a copy; only written by loadEvents and
     * emptied by clearCache.
     */
    private val masterEventsMap = mutableMapOf<String, List<usmcOkiLibertyEvent>>()

    val global = Global()

    // ------- MOL Additions : Feeds
    var molNotificationFeedItem: List<usmcOkiLibertyNotification> = emptyList()

    private val _feeds = MutableLiveData<List<usmcOkiLibertyNotification>>()
    val feeds: LiveData<List<usmcOkiLibertyNotification>> = _feeds

    /**
     * "*" shows everything; "On-Island" and "Off-Island" are special filters; any other value is
     * matched against each event's installation.
     */
    val selectedInstallation = MutableLiveData<String>("*")

    // Events filtered by the selected installation
    val filteredEvents: LiveData<List<usmcOkiLibertyEvent>>

    /**
     * Keeps the running load so that a newer loadEvents call cancels it, and an older fetch cannot
     * overwrite a newer result.
     */
    private var loadJob: Job? = null

    /**
     * Publishes the items at once and keeps them as the input that loadFeed later reads.
     */
    fun setFeeds(feedItems: List<usmcOkiLibertyNotification>) {
        molNotificationFeedItem = feedItems
        _feeds.value = feedItems
    }

    /**
     * The two locals are captured by both source lambdas, so a change on either side refilters
     * using the latest value of the other. Until events first emits, allEvents stays empty.
     */
    init {
        var allEvents: List<usmcOkiLibertyEvent> = emptyList()
        var installation: String = "*"
        val mediator = MediatorLiveData<List<usmcOkiLibertyEvent>>()

        // React to changes in events
        mediator.addSource(events) { newEvents: List<usmcOkiLibertyEvent> ->
            allEvents = newEvents
            updateFilteredEvents(installation, allEvents, mediator)
        }

        // React to changes in installation
        mediator.addSource(selectedInstallation) { newInstallation: String ->
            installation = newInstallation
            updateFilteredEvents(installation, allEvents, mediator)
        }

        filteredEvents = mediator
    }

    fun loadEvents(title: String, dataUrl: String, prefs: SharedPreferences?) {
        Log.d("MOL:EventsViewModel", ">>> loadEvents called for $title @top")
        loadJob?.cancel()
        QueryUtils.eventIds.clear()

        // viewModelScope runs on the main dispatcher, so the fetch moves to IO and the final
        // setValue happens back on the main thread.
        loadJob = viewModelScope.launch {
            val dataFromRepo = withContext(Dispatchers.IO) {
                try {

                    val result =
                        when (title) {
                            "Worship Service", "Tours+", "MCCS Bowling", "Food Trucks", "SMP", "MCCS" -> {
                                Log.d("MOL:loadEvents", "QueryUtils.fetchExpMgrEventData: ${dataUrl}")
                                QueryUtils.fetchExpMgrEventData(dataUrl, title, prefs)
                            }
                            "Notifications" -> QueryUtils.fetchNotificationCategoryData(
                                molNotificationCategoryList
                            )
                            else -> QueryUtils.fetchTranslationsContentFirebaseData(
                                molTranslationsList
                            )
                        }

                    // data being fetched so now need to update master list.
                    val safeList = result ?: emptyList()
                    // A null result is stored as an empty list rather than skipped.
                    masterEventsMap[title] = safeList.toList()

                    Log.d("MOL:EventsViewModel", "fetched.size: ${safeList.size} @104")

                    safeList

                } catch (e: Exception) {
                    Log.d("MOL:EventsViewModel", "at catch(e: Exception): ${e.message}  @111")
                    // Any failure yields an empty list, which is still sorted and posted, so
                    // observers see an empty result.
                    emptyList()
                }
            }

            Log.d("MOL:EventsViewModel", "data size: ${dataFromRepo.size} @116")

            val finalList =

                when (title) {
                    "Worship Service", "Tours+", "MCCS Bowling", "Food Trucks", "SMP", "MCCS" -> {
                        // Sorts by the first 8 characters of mId, then the 4 characters after
                        // skipping 9, then the lowercased name; ids "AAAAAAAA-BBBB" and
                        // "AAAAAAAA-CCCC" share the first key and order by "BBBB" before "CCCC".
                        val sorted =
                            dataFromRepo.sortedWith(compareBy({ it.mId.take(8) }, { it.mId.drop(9).take(4) }, { it.mEventName.lowercase(Locale.getDefault()) }))

                        QueryUtils.insertHeaderItems(sorted)
                    }
                    else -> dataFromRepo
                }

            Log.d("MOL:EventsViewModel", "result finalized: ${dataFromRepo.size} @153")
            Log.d("MOL:EventsViewModel", "eventsForLiveData finalized: ${finalList.size} @154")

            // Setting this value fires the mediator source, which refilters for the current
            // installation.
            _events.value = finalList
        }
    }

    /**
     * Keeps no job, unlike loadEvents, so overlapping calls all complete and whichever finishes
     * last sets feeds.
     */
    fun loadFeed(title: String, dataUrl: String, prefs: SharedPreferences?) {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    QueryUtils.fetchMOLNotificationFeedData(molNotificationFeedItem) ?: emptyList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList()
                }
            }
            _feeds.value = data
        }
    }

    private fun updateFilteredEvents(
        installation: String,
        allEvents: List<usmcOkiLibertyEvent>,
        mediator: MediatorLiveData<List<usmcOkiLibertyEvent>>
    ) {
        val filteredList: List<usmcOkiLibertyEvent> = when (installation) {
            "*" -> allEvents

            "On-Island" -> {
                val onIslandEvents = ArrayList<usmcOkiLibertyEvent>()
                for (event in allEvents) {
                    // A one-day event (start equals end) or a Golden Kings event counts as
                    // on-island, and header rows are always kept for later cleanup.
                    if (event.mEventStartDt == event.mEventEndDt ||
                        event.mEventName.uppercase(Locale.ROOT).contains("GOLDEN KINGS") ||
                        event.mId == "0") {
                        onIslandEvents.add(event)
                    }
                }
                onIslandEvents
            }

            "Off-Island" -> {
                val offIslandEvents = ArrayList<usmcOkiLibertyEvent>()
                for (event in allEvents) {
                    // Keeps multi-day events other than Golden Kings; the else branch keeps header
                    // rows, since a header with equal dates or that name would otherwise fail the
                    // first test.
                    if (event.mEventStartDt != event.mEventEndDt &&
                        !event.mEventName.uppercase(Locale.ROOT).contains("GOLDEN KINGS")) {
                        offIslandEvents.add(event)
                    } else if (event.mId == "0") {
                        offIslandEvents.add(event)
                    }
                }
                offIslandEvents
            }

            else -> {
                val matchedEvents = ArrayList<usmcOkiLibertyEvent>()
                for (event in allEvents) {
                    // Case-insensitive, so "Camp X" selects events whose installation is "camp x".
                    if (event.mEventInstallation.lowercase(Locale.ROOT) == installation.lowercase(Locale.ROOT) ||
                        event.mId == "0") {
                        matchedEvents.add(event)
                    }
                }
                matchedEvents
            }

        }

        // Clean up empty headers
        mediator.value = removeEmptyHeaders(filteredList)
    }

    /**
     * Keeps a header only if a non-header row follows it before the next header; rows before any
     * header pass through. Tracing [H1, H2, a, H3] gives [H2, a], because H2 replaces H1 as
     * pending and H3 is never followed by an item.
     */
    private fun removeEmptyHeaders(
        events: List<usmcOkiLibertyEvent>
    ): List<usmcOkiLibertyEvent> {
        val result = mutableListOf<usmcOkiLibertyEvent>()
        var pendingHeader: usmcOkiLibertyEvent? = null
        var hasItemsUnderHeader = false

        for (event in events) {
            if (event.mId == "0") {
                // If we were holding a previous header that got no content, do nothing
                pendingHeader = event
                hasItemsUnderHeader = false
            } else {
                // If this is a valid item, make sure to include the header if it's not empty
                if (pendingHeader != null && !hasItemsUnderHeader) {
                    result.add(pendingHeader)
                    hasItemsUnderHeader = true
                    pendingHeader = null
                }
                result.add(event)
            }
        }

        return result
    }

    /**
     * Empties the per-title cache and the shared id set, but leaves the published events and
     * filtered lists as they are.
     */
    fun clearCache() {
        Log.d("MOL:EventsViewModel", "clearCache @253")
        Log.d("MOL:EventsViewModel", "-----------------------------------------")
        masterEventsMap.clear()
        QueryUtils.eventIds.clear()
    }
}
