package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.AsyncTaskLoader

/*
 * Loads the main categories in the background from the
 * main activity's category list.
 */
class MainActivityCategoryLoader(private val mainActivity: MainActivity) : AsyncTaskLoader<List<usmcOkiLibertyMainCategory>>(
    mainActivity
) {
    override fun onStartLoading() {
        // Forces a fresh load each time loading starts, with no cached result reused.
        forceLoad()
    }

    override fun loadInBackground(): List<usmcOkiLibertyMainCategory> {
        // Runs on a background thread, so the fetch may block.
        return QueryUtils.fetchMOLCategoryFirebaseData(mainActivity.molCategoryList)
    }
}
