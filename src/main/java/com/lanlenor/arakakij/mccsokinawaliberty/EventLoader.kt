package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.SharedPreferences

import androidx.loader.content.AsyncTaskLoader
import androidx.media3.common.util.Log

/**
 * Loads events for one section title, serving the shared cache or this loader's last result before
 * fetching again.
 */
class EventLoader(context: Context, private val mTitle:String, private val mDataUrl: String, private val mPrefs: SharedPreferences?): AsyncTaskLoader<List<usmcOkiLibertyEvent>>(context){

    private var isLoading: Boolean = false
    /**
     * Must be assigned before a load runs for any title not matched below, or the fetch throws and
     * yields an empty list.
     */
    lateinit var molTranslationsList: List<usmcOkiLibertyEvent>
    /**
     * Must be assigned before a "Notifications" load, or that load returns an empty list.
     */
    lateinit var molNotificationCategoryList: List<usmcOkiLibertyEvent>
    private var cachedData: List<usmcOkiLibertyEvent>? = null

    override fun onStartLoading() {
        Log.d("LoaderDebug", "onStartLoading() called")

        // Always deliver global cache immediately if it has been set for this title
        EventsCache.events?.takeIf { EventsCache.title == mTitle }?.let { cached ->
            Log.d("LoaderDebug", "Delivering global cache (${cached.size} items)")
            deliverResult(cached)
            // Returning here means no fetch starts while the shared cache holds this title's list.
            return
        }

        // Then deliver locally stored cachedData (after previous forceLoad)
        cachedData?.let { local ->
            Log.d("LoaderDebug", "Delivering loader cache (${local.size} items)")
            deliverResult(local)
            return
        }

        // No cache yet → load in background
        if (!isLoading) {
            isLoading = true
            Log.d("LoaderDebug", "No cache → forceLoad()")
            forceLoad()
        } else {
            Log.d("LoaderDebug", "Already loading → skip forceLoad()")
        }
    }

    override fun loadInBackground(): List<usmcOkiLibertyEvent>? {
        // Any exception, or a null from the fetch, becomes an empty list, so callers never see
        // null or a thrown error.
        return try {
            when (mTitle) {
                "Food Trucks" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                "SMP" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                "Notifications" -> QueryUtils.fetchNotificationCategoryData(molNotificationCategoryList)
                "MCCS" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                "MCCS Bowling" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                "Worship Service" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                "Tours+" -> QueryUtils.fetchExpMgrEventData(mDataUrl, mTitle, mPrefs)
                else -> QueryUtils.fetchTranslationsContentFirebaseData(molTranslationsList)
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList<usmcOkiLibertyEvent>()
        }
    }

    override fun deliverResult(data: List<usmcOkiLibertyEvent>?) {
        isLoading = false
        // An empty list, as a failed fetch gives, is not kept, so the next start fetches again.
        cachedData = data?.takeIf { it.isNotEmpty() }

        if (!data.isNullOrEmpty()) {
            // A delivered list replaces the shared cache, which serves later loaders of its title.
            EventsCache.events = data
            EventsCache.title = mTitle
        }

        super.deliverResult(data)
    }
}
