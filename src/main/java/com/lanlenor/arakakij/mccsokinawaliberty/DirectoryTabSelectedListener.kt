/*
 * Keeps the pager and tabs in step. Selecting a tab shows the page at its index, stores its label
 * as the selected category, then reloads with data filtered by that category. Reselecting or
 * leaving a tab does nothing.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

class DirectoryTabSelectedListener (private val pager: ViewPager, private val directory: Directory) :
    TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab : TabLayout.Tab) {

        pager.currentItem = tab.position

        // This must be set before filterData reads it on the next line.
        directory.mSelectedCategory = tab.text.toString()

        directory.runReLoaders(directory.filterData(directory.mSelectedCategory))
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

}
