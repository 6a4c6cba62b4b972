/*
 * Holds one liberty-rule entry as eight strings with default values, so it can be built with no
 * arguments.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**
 * Serializable lets instances go through Java object-stream serialization.
 */
data class usmcOkiLibertyGuide(
    val mId: String = "0",
    val mContentTitle: String = "",
    val mUSMCRank: String = "",
    val mUSMCTier: String = "",
    val mBuddySystemRquired: String = "",
    val mCurfew: String = "",
    val mOffBase: String = "",
    val mAlcohol: String = ""
) : Serializable {}
