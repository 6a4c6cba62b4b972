package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by ListView and its EventsFragment: the fragment posts the text of the info label,
 * the activity shows it.
 */
class SharedViewModel : ViewModel() {

    private val _infoText = MutableLiveData<String>()
    /**
     * Read-only, so only updateInfo changes the text.
     */
    val infoText: LiveData<String> = _infoText

    fun updateInfo(info: String) {
        // setValue throws unless it is called on the main thread.
        _infoText.value = info
    }
}
