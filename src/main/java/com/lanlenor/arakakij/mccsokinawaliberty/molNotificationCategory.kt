/*
 * Holds one notification category: its installation, title, subscription status and an optional
 * list of subcategories, serializable as a whole.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**
 * mId and the subscription status default to "0", but mNotificationSubCategories has no default,
 * so every caller must pass it, even as null.
 */
data class molNotificationCategory(
    var mId: String = "0",
    var mNotificationInstallation: String = "",
    var mNotificationCategory: String = "",
    var mNotificationTitle: String = "",
    var mNotifcationSubscriptionStatus: String = "0",
    var mNotificationSubCategories: List<molNotificationSubCategory>?
): Serializable
