package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

// defaults give a no-argument constructor
data class usmcOkiLibertyDirectory(
        var mId: String = "0",
        var mContact: String = "",
        var mFacility: String = "",
        val mCamp: String = "",
        val mGroup: String = "",
        val mDNS: String = "",
        val mOffBaseNumber: String = "",
        val mFax: String = "",
        val mFrequent: String = "",
        val mPosCategory: String = "",
        var mNotes: String = ""
) : Serializable
