/*
 * Loads the directory on a background thread by passing Directory's current molDirectoryList to
 * QueryUtils.fetchDirectoryFirebaseData; every start forces a fresh load.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.AsyncTaskLoader

class DirectoryLoader (private val directory: Directory
) : AsyncTaskLoader<List<usmcOkiLibertyDirectory>>(directory) {

        override fun onStartLoading() {
            forceLoad()
        }

        override fun loadInBackground(): List<usmcOkiLibertyDirectory>? {
            return QueryUtils.fetchDirectoryFirebaseData(directory.molDirectoryList)
        }
}
