package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

class DirectoryTabSelectedListener (private val pager: ViewPager, private val directory: Directory) :
    TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab : TabLayout.Tab) {

        pager.currentItem = tab.position

        // The category is the tab's visible label, so the labels must match the category values
        // used by filterData.
        directory.mSelectedCategory = tab.text.toString()

        var myDirectoryList = directory.mData as List<usmcOkiLibertyDirectory>
        // The filtered list replaces the cast of mData, so only the filter result is passed on.
        myDirectoryList = directory.filterData(directory.mSelectedCategory)
        directory.runReLoaders(myDirectoryList)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

}
