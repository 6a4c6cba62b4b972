/*
 * Serializable category record whose String fields all have defaults, mId being "0", so it can be
 * built without arguments.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

data class usmcOkiLibertyCategory(
        val mId:String = "0",
        val mParentNodeID:String = "",
        val mTitle:String = "",
        val mSegueID:String = "",
        val mSiteURL:String = "",
        val mIconName:String = "",
        val mDisplayOrder:String = "",
        val mAltTitle:String = ""
): Serializable
