/*
 * Pairs a subscription title with a string status that defaults to "0".
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

data class usmcOkiLibertySubscriptionStatus(
        var mSubscriptionTitle: String = "",
        var mSubscriptionStatus: String = "0"
) : Serializable
