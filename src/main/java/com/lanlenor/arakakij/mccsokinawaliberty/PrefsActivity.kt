/*
 * Places a PreferenceFragmentCompat over the activity's content area; the fragment's screen is
 * created empty in code with no preferences added here, and a missing KEY_TITLE extra leaves the
 * existing title in place.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat

/**
 * The app's settings screen, titled by the "KEY_TITLE" extra; it shows the default shared
 * preferences.
 */
class PrefsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("KEY_TITLE") ?: title
        // Skipped on recreation, when the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PrefsFragment()).commit()
        }
    }

    class PrefsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        }
    }
}
