/*
 * Holds one liberty event as mostly string fields, each defaulted, so it can be built without
 * arguments and passed through Java serialization.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**
 * Equality and hashCode use every property, so mutating a var breaks hash lookups, and serializing
 * fails unless each mSubCategories element is serializable.
 */
data class usmcOkiLibertyEvent(
        var mId :String = "0",
        val mEventName : String = "",
        val mEventLocation: String = "",
        val mEventLocationBldg : String = "",
        val mEventPOC: String = "",
        var mEventStartDt: String = "",
        var mEventEndDt: String = "",
        var mEventStartTime: String = "",
        val mEventEndTime:String = "",
        val mEventRecurringDate: String = "",
        var mEventCategory: String = "",
        var mEventProgram:String = "",
        var mEventDescripton: String = "",
        var mEventLocationMapURL: String = "",
        var mStartTimeHHMM: String = "",
        var mEventThumbnailImgURL : String = "",
        var mSubCategories: List <molNotificationSubCategory>? = null,
        var mEventInstallation: String = "" ) : Serializable
