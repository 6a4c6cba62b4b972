/*
 * Holds one location's contact, link and opening-hours fields as strings, with every field
 * defaulting to empty except id, which defaults to "0". getHours turns the hours fields into
 * multi-line display text. It writes the two day ranges first, then the three single days, then
 * the free-text schedule, and finally strips placeholder tokens.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.io.Serializable

/**
 * An empty string marks an absent value throughout, and getHours tests each field against that
 * empty string.
 */
data class usmcOkiLibertyLocation @JvmOverloads constructor(
    val id: String = "0",
    val title: String = "",
    val imgUrl: String = "",
    val bldgNum: String = "",
    val onBasePhone: String = "",
    val offBasePhone: String = "",
    val email: String = "",
    val facebookUrl: String = "",
    val mapUrl: String = "",
    val hoursDayofWeekStart1: String = "",
    val hoursDayofWeekEnd1: String = "",
    val hoursFrom1: String = "",
    val hoursTo1: String = "",
    val hoursDayofWeekStart2: String = "",
    val hoursDayofWeekEnd2: String = "",
    val hoursFrom2: String = "",
    val hoursTo2: String = "",
    val hoursDayofWeekSingleDay1: String = "",
    val hoursFromSingleDay1: String = "",
    val hoursToSingleDay1: String = "",
    val hoursDayofWeekSingleDay2: String = "",
    val hoursFromSingleDay2: String = "",
    val hoursToSingleDay2: String = "",
    val hoursDayofWeekSingleDay3: String = "",
    val hoursFromSingleDay3: String = "",
    val hoursToSingleDay3: String = "",
    val siteUrl: String = "",
    val locationSchedule: String = "",
    val locationType: String = "",
    val locationCategory: String = "",
    val popularLocation: String = "",
    val location: String = "",
    val onBaseFacility: String = ""
): Serializable {
    fun getHours(): String? {
        var hours =""
        // A range line is written only when its start day, end day and opening time are all
        // present; the closing time is optional. For example, "Mon", "Fri", "0900", "1700" gives
        // "Mon - Fri 0900 - 1700\n".
        if (!hoursDayofWeekStart1.equals("") && !hoursDayofWeekEnd1.equals("") && !hoursFrom1.equals("") ){
            hours += hoursDayofWeekStart1 + " - " + hoursDayofWeekEnd1 + " " + hoursFrom1
            if (!hoursTo1.equals(""))
                hours += " - " + hoursTo1
            hours += "\n"
        }
        if (!hoursDayofWeekStart2.equals("") && !hoursDayofWeekEnd2.equals("") && !hoursFrom2.equals("") ){
            hours += hoursDayofWeekStart2 + " - " + hoursDayofWeekEnd2 + " " + hoursFrom2
            if (!hoursTo2.equals(""))
                hours += " - " + hoursTo2
            hours += "\n"
        }

        // A single-day line needs only the day and the opening time, so "Sat", "1000" with no
        // closing time gives "Sat 1000\n".
        if (!hoursDayofWeekSingleDay1.equals("") && !hoursFromSingleDay1.equals("") ){
            hours += hoursDayofWeekSingleDay1 + " " + hoursFromSingleDay1
            if (!hoursToSingleDay1.equals(""))
                hours += " - " + hoursToSingleDay1
            hours += "\n"
        }
        if (!hoursDayofWeekSingleDay2.equals("") && !hoursFromSingleDay2.equals("") ){
            hours += hoursDayofWeekSingleDay2 + " " + hoursFromSingleDay2
            if (!hoursToSingleDay2.equals(""))
                hours += " - " + hoursToSingleDay2
            hours += "\n"
        }
        if (!hoursDayofWeekSingleDay3.equals("") && !hoursFromSingleDay3.equals("") ){
            hours += hoursDayofWeekSingleDay3 + " " + hoursFromSingleDay3
            if (!hoursToSingleDay3.equals(""))
                hours += " - " + hoursToSingleDay3
            hours += "\n"
        }

        if (!locationSchedule.equals(""))
        {
            if (!locationSchedule.isEmpty()) {
                // Earlier lines already end in "\n", so this extra newline leaves a blank line
                // before the schedule text.
                if (!hours.isEmpty())
                    hours += "\n"
                hours += locationSchedule
            }
        }

        // If the assembled text begins with " -", all of it is discarded and an empty string is
        // returned.
        if (hours.startsWith(" -")) hours = ""

        // strip placeholder tokens from the source data, ignoring case
        if(hours.contains("Top^", true))
            // The ignore-case replace removes every occurrence of the token, but the spaces and
            // newlines around it remain. The method never returns null despite its nullable type.
            hours = hours.replace("Top^","", true)
        if(hours.contains("CLOSED:0 0", true))
            hours = hours.replace("CLOSED:0 0","", true)
        if(hours.contains("HOURS", true))
            hours = hours.replace("HOURS", "", true)

        return hours;
    }
}
