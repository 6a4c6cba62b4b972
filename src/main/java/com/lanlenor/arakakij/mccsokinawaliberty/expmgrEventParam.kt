/*
 * Holds the paging and filter settings for an event query, with defaults of a 200-item page over
 * 90 days; Serializable lets it go through Java serialization.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

data class expmgrEventParam(
    var pageSize: Int = 200,
    var startDate: String = "",
    var endDate: String? = null,
    var start: Int = 0,
    var end: Int = 200,
    var days: Int = 90,
    var groupIDs: String = "efa1e661-a901-4868-8106-7abd36d4d201",
    var tagIds: String = "",
    var activityIds: List<Any>? = null,
    var sectionId: String = "activity"
) : Serializable
