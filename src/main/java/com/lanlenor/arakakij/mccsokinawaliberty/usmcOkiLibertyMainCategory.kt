/*
 * Holds one category node and an optional list of usmcOkiLibertyCategory children.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * mSubCategory has no default, so every constructor call must pass it, possibly null; only mId can
 * be reassigned.
 */
data class usmcOkiLibertyMainCategory(
    var mId: String = "0",
    val mParentNodeID: String = "",
    val mTitle: String = "",
    val mSegueID: String = "",
    val mSiteURL: String = "",
    val mSubCategory: List<usmcOkiLibertyCategory>?,
    val mIconName: String = "",
    val mDisplayOrder: String = "",
    val mAltTitle: String = "",
    val mDescription: String? = null,
    val mAbout: String? = null)
{}
