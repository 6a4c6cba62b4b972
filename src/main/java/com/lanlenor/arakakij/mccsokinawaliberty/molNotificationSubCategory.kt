package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**=================================CLASS MODEL FOR NOTIFICATION SUBCATEGORIES=======================================
@class molNotificationSubCategory
@package mccsokinawaliberty

@desc Class structure for a notification subcategory object

===================================================================================================================*/

data class molNotificationSubCategory(

    var mId: String = "0",
    var mNotificationCategory: String = "",
    var mNotificationTitle: String = "",
    var mNotifcationSubscriptionStatus: String = "0",
    var mNotificationParentCategory: String = "",

    ):Serializable{}
