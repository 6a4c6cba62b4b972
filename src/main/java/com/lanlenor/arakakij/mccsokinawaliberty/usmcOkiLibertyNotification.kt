/*
 * Carries one notification's title, message, link, click action, timestamp and key as strings.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**
 * Every property has a default, so it can be built without arguments.
 */
data class usmcOkiLibertyNotification(
    var mId: String = "0",
    var mNotificationTitle: String = "",
    var mNotificationMsg: String = "",
    var mNotificationURL: String = "",
    var mNotificationClickAction: String = "",
    var mNotifcationDateTime: String = "",
    var mNotificationKey: String = ""
): Serializable
