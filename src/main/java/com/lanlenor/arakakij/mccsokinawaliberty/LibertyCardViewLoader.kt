/*
 * Fetches the main categories for the card view screen on a background thread, using that screen's
 * current sub-category.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.AsyncTaskLoader

class LibertyCardViewLoader(private val cardView: liberty_cardView) :
    AsyncTaskLoader<List<usmcOkiLibertyMainCategory>?>(cardView) {

    override fun onStartLoading() {
        // Starts a new fetch every time loading starts, even if results were delivered before.
        forceLoad()
    }

    override fun loadInBackground(): List<usmcOkiLibertyMainCategory>? =
        QueryUtils.fetchMOLCardViewFirebaseData(cardView.dataSubCategory)
}
