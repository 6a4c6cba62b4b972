/*
 * Turns event, category, location, directory, guide, translation and notification JSON into lists
 * of the app's model objects, and holds the HTTP and connectivity helpers the fetch path uses. The
 * streaming event path starts at fetchExpMgrEventData, which downloads through createUrl and
 * getResponseFromHttpUrl, rewrites apostrophe entities, takes the root "items" array and hands it
 * to parseEventsFromJson. That method calls readEvents once per element, and readEvents sends each
 * accepted event through generateRecurringEvents and generateMoreRecurringEvents to get one row
 * per occurrence. The eventIds set is state shared by all of these calls and by every caller of
 * the object, so an id recorded once is rejected afterwards until the set is emptied. The org.json
 * extract methods work on a whole response string and return partial lists when parsing fails
 * midway, and insertHeaderItems and insertIndexHeaderItems add header rows with id "0" ahead of
 * each date or category group.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Scanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A Kotlin object, so there is one instance per process, and its fields, eventIds above all, keep
 * their contents between calls from any caller. None of the methods synchronize access to that
 * set, so callers that parse on several threads at once share it.
 */
object QueryUtils {

    /**
     * Holds the simple class name, "QueryUtils", and tags most error logs; the debug logs in the
     * streaming event path use their own fixed tags instead.
     */
    private var logTag   = QueryUtils::class.java.simpleName
    /**
     * Supplies USMC_OKI_LIBERTY_EM_MOD_MEDIA_URL, which readEvents puts in front of image ids;
     * _extractusmcOkiLibertyExpMgrEventElementFromJson builds its own Global rather than using
     * this one.
     */
    val global = Global()
    /**
     * Ids of every event and generated occurrence accepted so far. readEvents drops a whole source
     * event when its base id is already present, so parsing the same feed twice in one process
     * yields no events the second time unless this set is emptied between the two calls.
     * generateMoreRecurringEvents adds each occurrence id to the same set.
     */
    val eventIds = mutableSetOf<String>()

    /**
     * Downloads one feed and returns its events expanded into occurrences, or an empty list on any
     * failure: a malformed URL, a network error, an empty body, text that is not a JSON object, or
     * a missing or empty "items" array. The className is passed on to readEvents, where "worship
     * service" changes how SectionTitle and Image are read.
     */
    fun fetchExpMgrEventData(requestUrl: String, className: String,
                             mMyPref: SharedPreferences?): List<usmcOkiLibertyEvent> {

        // createUrl returns null for a malformed address; getResponseFromHttpUrl then returns null
        // as well, and the empty-response check below ends the call with an empty list.
        val url = createUrl(requestUrl)

        Log.d("MOL:fetchExpMgrEventData", "requestUrl: $requestUrl @199")

        var jsonResponse: String? = null
        try {

            Log.d("MOL:fetchExpMgrEventData", "getResponseFromHttpUrl @202")

            // getResponseFromHttpUrl catches IOException only inside its own try, but it opens the
            // connection before that try, so an IOException from openConnection reaches this catch
            // and leaves jsonResponse null.
            jsonResponse = getResponseFromHttpUrl(url)

        } catch (e: IOException) {

            Log.d("MOL:fetchExpMgrEventData", "Problem making the HTTP request: ${e.message} @205")

            Log.e(logTag, "Problem making the HTTP request", e)
        }

        // A null result (network failure or a status other than 200) and an empty body both end
        // here; the contract of isNullOrEmpty lets the code below treat jsonResponse as non-null.
        if (jsonResponse.isNullOrEmpty()) {

            Log.w(logTag, "Empty or null response for $className")

            Log.d("MOL:fetchExpMgrEventData", "Empty or null response for $className @212")

            return emptyList()
        }

        // Clean up HTML entities
        val cleanJson = cleanJsonString(jsonResponse)

        return try {

            // JSONObject throws JSONException when the text is not a single JSON object, for
            // example a bare array, and the catch below turns that into an empty list.
            val root = JSONObject(cleanJson)

            // optJSONArray returns null both when "items" is absent and when it holds something
            // other than an array, so either case returns an empty list without a log line.
            val itemsArray = root.optJSONArray("items") ?: return emptyList<usmcOkiLibertyEvent>()

            if (itemsArray.length() == 0) {

                Log.w("MOL:fetchExpMgrEventData", "No items found in JSON for $className @228")

                return emptyList<usmcOkiLibertyEvent>()
            }

            Log.d("MOL:fetchExpMgrEventData", "Items array size: ${itemsArray.length()} @232")

            // The array is written back out as text so parseEventsFromJson can stream over it with
            // JsonReader; the wrapping object and all its other root fields are dropped at this
            // point.
            val itemsString = itemsArray.toString()

            Log.d("MOL:fetchExpMgrEventData", "parseEventsFromJson @232")

            parseEventsFromJson(itemsString, className)

        } catch (e: Exception) {

            Log.d("MOL:fetchExpMgrEventData", "Problem cleaning JSON: ${e.message} @240")

            Log.e(logTag, "Problem cleaning JSON", e)

            emptyList<usmcOkiLibertyEvent>()
        }

    }

    /**
     * Runs on the whole response before any parsing, so keys and every value are affected. Three
     * apostrophe spellings become a plain apostrophe, e.g. "Joe&#39;s" becomes "Joe's", and the
     * left single quotation mark becomes the right one. Other entities, such as &amp;, are left to
     * the per-field replacements in readEvents and cleanEventDescription.
     */
    private fun cleanJsonString(input: String): String {
        return input
            .replace("&#39;", "'")
            .replace("%#39;", "'")
            .replace("&apos;", "'")
            .replace("‘", "’")
    }

    /**
     * Streams a JSON array of event objects, passing each element to readEvents and collecting
     * whatever it returns, which can be no event, one event or many occurrences. A failure inside
     * one element is logged and that element skipped; a failure outside the per-element try, such
     * as text that does not start with an array, returns an empty list and drops the events
     * already collected.
     */
    fun parseEventsFromJson(jsonArrayString: String, className: String): List<usmcOkiLibertyEvent> {

        val events = mutableListOf<usmcOkiLibertyEvent>()

        try {

            // The string is encoded to UTF-8 bytes and decoded again with the same charset, so
            // every character reaches JsonReader unchanged.
            val inputStream = ByteArrayInputStream(jsonArrayString.toByteArray(Charsets.UTF_8))

            val reader = JsonReader(InputStreamReader(inputStream, Charsets.UTF_8))

            // use closes the JsonReader, and with it the readers underneath, whether the block
            // completes or throws.
            reader.use { jsonReader ->

                jsonReader.beginArray()

                var count = 0

                while (jsonReader.hasNext()) {

                    try {

                        // readEvents returns an empty list for events it rejects (no start time,
                        // end time or city, or an id already in eventIds), so those add nothing
                        // here.
                        events.addAll(readEvents(jsonReader, className))

                    } catch (e: Exception) {

                        Log.d("MOL:parseEventsFromJson", "Error parsing event at index $count: ${e.message} @271")

                        Log.e("JSON", "Error parsing event at index $count", e)

                        jsonReader.skipValue() // skip bad event

                    }

                    // count only feeds the log messages; it advances for failed elements too, so
                    // it matches the element's position in the array.
                    count++

                }

                // endArray throws if the reader is not at the end of the array; the outer catch
                // then returns an empty list, dropping everything collected.
                jsonReader.endArray()
            }

            Log.d("MOL:parseEventsFromJson", "events.size: ${events.size} @285")

            return events

        } catch (e: Exception) {

            Log.d("MOL:parseEventsFromJson", "Problem parsing $className JSON results: ${e.message} @280")

            Log.e("JSON", "Problem parsing $className JSON results", e)
        }

        // Reached only from the catch above; the success path returns inside the try.
        return emptyList()

    }

    /**
     * Reads one event object field by field into local strings, in whatever order the fields
     * appear, then builds one base event. The event is kept only when it has a start time, an end
     * time and a city and its id is not yet in eventIds; it is then expanded by
     * generateRecurringEvents. Otherwise the returned list is empty. Keys not named in the when
     * below are skipped.
     */
    fun readEvents(reader: JsonReader, className: String): MutableList<usmcOkiLibertyEvent> {

        // Temporary event fields
        var title = ""
        var city = ""
        var location = ""
        var address = ""
        var poc = ""
        var startDate = ""
        var endDate = ""
        var startTime = ""
        var endTime = ""
        var type = ""
        var category = ""
        var description = ""
        var posterUrl = ""

        // Maps the seven weekday flag keys to the three-letter codes generateRecurringEvents
        // understands. Codes are appended in the order the flags appear in the JSON, e.g.
        // WeekMonday "on" then WeekFriday "on" builds "mon,fri,", and the trailing comma is
        // trimmed after the loop.
        val weekFlagMap = mapOf(
            "WeekSunday" to "sun",
            "WeekMonday" to "mon",
            "WeekTuesday" to "tue",
            "WeekWednesday" to "wed",
            "WeekThursday" to "thu",
            "WeekFriday" to "fri",
            "WeekSaturday" to "sat"
        )

        var recurring = ""

        val events = mutableListOf<usmcOkiLibertyEvent>()

        val dateParser = SimpleDateFormat("MM/dd/yyyy", Locale.JAPAN)

        // Stays at 1 January 1900 unless StartDate parses, so an event without a usable start date
        // gets the sortable date "19000101", and that date begins its id.
        var startDateObj: Date? = dateParser.parse("01/01/1900") // default fallback date

        // Read in the object
        reader.beginObject()

        while (reader.hasNext()) {

            val name: String

            try {

                // When a name cannot be read, the reader's position inside the object is unknown,
                // so the loop stops instead of trying to read further names.
                name = reader.nextName() // may throw on malformed input

            } catch (e: Exception) {

                Log.e("MOL:readEvents", "Error reading field name @331: $e")

                break // stop reading this object
            }

            try {

                // The feed's own Id is read and thrown away; the event id is built later by
                // makeEventId from date, start time, title and city.
                when (name) {
                    "Id" -> reader.nextStringOrEmpty()
                    "StartDate" -> {

                        // StartDate is expected as "yyyy-MM-dd'T'HH:mm:ss". For
                        // "2024-03-05T00:00:00", startDateObj becomes that date and startDate
                        // becomes "03/05/24". If parsing fails, startDate keeps the raw text while
                        // startDateObj keeps the 1900 fallback, so the id then starts with
                        // "19000101".
                        val raw = reader.nextStringOrEmpty()

                        if (raw.isNotEmpty()) {

                            try {

                                val datePart = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.JAPAN).parse(raw)

                                if (datePart != null) {

                                    startDateObj = datePart // assign the parsed Date

                                    startDate = SimpleDateFormat("MM/dd/yy", Locale.JAPAN).format(datePart)

                                }

                            } catch (ex: Exception) {

                                Log.e("MOL:readEvents", "Error parsing StartDate: $raw @365", ex)

                                startDate = raw

                            }

                        }

                    }
                    "EndDate" -> {

                        // EndDate uses the same format. When it is empty or fails to parse,
                        // endDate copies startDate as it stands at that moment, so if EndDate
                        // comes before StartDate in the object the copy is the empty string. A
                        // missing EndDate key leaves endDate empty.
                        val raw = reader.nextStringOrEmpty()

                        if (raw.isNotEmpty()) {

                            try {

                                val datePart = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.JAPAN).parse(raw)

                                if (datePart != null) {

                                    endDate = SimpleDateFormat("MM/dd/yy", Locale.JAPAN).format(datePart)

                                } else {

                                    endDate = startDate

                                }

                            } catch (ex: Exception) {

                                Log.e("MOL:readEvents", "Error parsing EndDate: $raw @383", ex)

                                endDate = startDate

                            }

                        } else {

                            endDate = startDate

                        }

                    }
                    "StartTime" -> startTime = reader.nextStringOrEmpty().take(5)
                    "EndTime" -> endTime = reader.nextStringOrEmpty().take(5)
                    "Location" -> {

                        // Location fills both location and poc after backticks become apostrophes
                        // and &amp; becomes &. poc is tested with startsWith("Single Marine
                        // Program") when the event is built, so this field decides whether the
                        // event is typed "SMP".
                        reader.nextStringOrEmpty()
                            .replace("`", "'")
                            .replace("&amp;", "&")
                            .also { location = it; poc = it }

                    }
                    "Address1" -> reader.nextStringOrEmpty().also { address = it }
                    "Street" -> {

                        // Street only fills fields that are still empty when it is read. With
                        // location "Gym" and Street "Bldg 5", location stays "Gym" while an empty
                        // address becomes "Gym Bldg 5"; with no Location read yet, all three empty
                        // fields become "Bldg 5". A Location or Address1 that arrives after Street
                        // overwrites these values.
                        val streetValue = listOf(location, reader.nextStringOrEmpty())
                            .filter { it.isNotEmpty() }
                            .joinToString(" ")

                        location = location.ifEmpty { streetValue }
                        address = address.ifEmpty { streetValue }
                        poc = poc.ifEmpty { streetValue }

                    }
                    "City" -> city = reader.nextStringOrEmpty()
                    "Title" -> title = reader.nextStringOrEmpty().replace("`", "'").replace("&amp;", "&")
                    "Type" -> type = reader.nextStringOrEmpty()
                    "SectionTitle" -> {
                        // SectionTitle becomes the category only when className is "worship
                        // service" in any letter case; for every other class the value is skipped
                        // and category stays empty.
                        if (className.equals("worship service", ignoreCase = true)) {
                            category = reader.nextStringOrEmpty()
                        } else {
                            reader.skipValue()
                        }
                    }
                    "Description" -> description = reader.nextStringOrEmpty().cleanEventDescription()
                    "Image" -> {

                        val raw = reader.nextStringOrEmpty()

                        // For worship services the Image value is kept as given. Otherwise a
                        // non-empty value is treated as a media id and turned into a thumbnail
                        // request on the Global media URL, e.g. id "123" gives that URL followed
                        // by "?do=thumb&id=123"; an empty value stays empty.
                        posterUrl = if (className.equals("worship service", ignoreCase = true)) {
                            raw
                        } else {
                            if (raw.isEmpty()) "" else "${global.USMC_OKI_LIBERTY_EM_MOD_MEDIA_URL}?do=thumb&id=$raw"
                        }
                    }

                    else -> {
                        // Weekdays
                        if (weekFlagMap.containsKey(name)) {
                            // Only a string value of exactly "on" marks the day; "off", other
                            // strings and JSON null leave it unmarked. Null is consumed here so
                            // the next nextName call finds a name.
                            if (reader.peek() == JsonToken.STRING) {
                                if (reader.nextString() == "on") {
                                    recurring += "${weekFlagMap[name]},"
                                }
                            } else if (reader.peek() == JsonToken.NULL) reader.nextNull()
                        } else reader.skipValue()
                    }
                }

            } catch (e: Exception) {

                Log.w("MOL:readEvents", "Skipping field $name due to exception: $e")

                reader.skipValue()
            }
        } // end while (reader.hasNext()) { ... }

        reader.endObject()

        // Removes the trailing comma, turning "mon,fri," into "mon,fri"; an event with no day
        // flags keeps an empty string.
        recurring = recurring.trimEnd(',')
        // Gives the yyyyMMdd form of the parsed start date, e.g. "20240305"; the "19000101"
        // literal is used only when startDateObj is null.
        val sortableDate = startDateObj?.let { SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(it) } ?: "19000101"

        // Title and city are joined before normalising: sortable date "20240305", start time
        // "18:30", title "Bingo Night" and city "Naha" give "20240305-1830-bingonightnaha". Two
        // feed items with the same title, city, date and start time get the same id, so eventIds
        // keeps only the first.
        val eventId = makeEventId(sortableDate, startTime, title + city)

        // The base event takes the city as its last argument and empty strings in the fourteenth
        // and fifteenth positions. A poc starting with "Single Marine Program" replaces the feed's
        // Type with "SMP"; generateRecurringEvents returns an event unexpanded when its
        // mEventCategory is "SMP".
        val baseEvent = usmcOkiLibertyEvent(

                eventId,
                title,
                location,
                address,
                poc,
                startDate,
                endDate,
                startTime,
                endTime,
                recurring,
                if (poc.startsWith("Single Marine Program")) "SMP" else type,
                category,
                description,
                "",
                "",
                posterUrl,
                null,
                city

        )

        // Items lacking a start time, an end time or a city are dropped here without a log line,
        // and their id is not recorded.
        if (startTime.isNotEmpty() && endTime.isNotEmpty() && city.isNotEmpty()) {

            // add returns false when the id was seen before, in this call or any earlier one, so a
            // duplicate source event and all its occurrences are skipped.
            if (eventIds.add(baseEvent.mId)) {

                val expanded = generateRecurringEvents(baseEvent, recurring)

                events.addAll(expanded)
            }
        }

        return events
    }

    /**
     * Returns the base event alone when it is typed "SMP" or has no recognised weekday codes.
     * Otherwise only the generated occurrences are returned, so the base event appears in the
     * result only if its own date falls on one of its weekdays inside the window.
     */
    fun generateRecurringEvents(
        baseEvent: usmcOkiLibertyEvent,
        recurringDate: String // e.g., "mon,wed,fri"
    ): MutableList<usmcOkiLibertyEvent> {

        if (baseEvent.mEventCategory == "SMP") return mutableListOf(baseEvent)

        // Values are java.util.Calendar day constants, SUNDAY 1 through SATURDAY 7, which
        // generateMoreRecurringEvents compares with DAY_OF_WEEK.
        val weekdayMap = mapOf(
            "sun" to Calendar.SUNDAY,
            "mon" to Calendar.MONDAY,
            "tue" to Calendar.TUESDAY,
            "wed" to Calendar.WEDNESDAY,
            "thu" to Calendar.THURSDAY,
            "fri" to Calendar.FRIDAY,
            "sat" to Calendar.SATURDAY
        )

        // Split days and normalize
        val days = recurringDate.split(",")
                                .mapNotNull { weekdayMap[it.lowercase(Locale.getDefault())] }

        // An empty recurring string splits to a single empty token, which mapNotNull drops, so a
        // non-recurring event returns here unchanged with its original dates. Tokens are
        // lowercased with the default locale before lookup, so "Mon" matches while "monday" does
        // not.
        if (days.isEmpty()) return mutableListOf(baseEvent)

        // Duplicate codes such as "mon,mon" only repeat an entry in the list; contains in the walk
        // below still yields one occurrence per matching day.
        return generateMoreRecurringEvents(baseEvent, days).toMutableList()
    }

    /**
     * Walks day by day from the later of the start date and now to the end of the window, and
     * copies the base event onto every day whose weekday is listed. Each copy gets its own id from
     * makeEventId and the occurrence date as both its start and end date, and the copies pass
     * through eventIds.
     */
    fun generateMoreRecurringEvents(
        baseEvent: usmcOkiLibertyEvent,
        recurringDays: List<Int> // e.g., [Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY]
    ): List<usmcOkiLibertyEvent> {

        val result = mutableListOf<usmcOkiLibertyEvent>()

        // The two-digit year is resolved by SimpleDateFormat's default century window, so
        // "03/05/24" reads as 2024. The same format writes each occurrence's dates, keeping them
        // in the form insertHeaderItems parses.
        val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.JAPAN)

        // The start date must be in "MM/dd/yy" form, which readEvents writes. An empty or
        // unparsable start date falls back to now.
        val startDateObj = dateFormat.parse(baseEvent.mEventStartDt, ParsePosition(0)) ?: Date()

        // Start from today if startDateObj is in the past
        val calendarStart = Calendar.getInstance().apply {
            // The replacement is the current instant, time of day included, so the first day
            // checked is today. A start of 03/01/24 seen on 03/05/24 at 10:00 begins the walk at
            // 03/05/24 10:00, and no occurrence is produced for the days before today.
            time = if (startDateObj.before(Date())) Date() else startDateObj
        }

        // Generate for next 90 days, or up to the end date of an event that ends after its first day
        val calendarEnd = Calendar.getInstance().apply {
            // calendarEnd is now plus 90 days, including the time of day. The loop compares full
            // timestamps, so a start moved to now always includes the last day. An earlier end
            // date ends the window at the close of that day.
            add(Calendar.DAY_OF_YEAR, 90)
            val endDateObj = dateFormat.parse(baseEvent.mEventEndDt, ParsePosition(0))
            // The end date only shortens the window when it is strictly after the start date and
            // before now plus 90 days. A single-day event, whose end equals its start, and one
            // with a missing or unreadable end keep the full 90 days. With start 03/05/24 and end
            // 03/20/24, the window closes at 03/20/24 23:59:59.999.
            if (endDateObj != null && endDateObj.after(startDateObj) && endDateObj.before(time)) {
                time = endDateObj; add(Calendar.DAY_OF_YEAR, 1); add(Calendar.MILLISECOND, -1)
            }
        }

        // Both sides are Date objects compared by instant. Each step keeps the start's clock time,
        // so with a window closing at 23:59:59.999 on the end date, a 10:00 step on that date is
        // still included and the next one is not.
        while (calendarStart.time <= calendarEnd.time) {

            // DAY_OF_WEEK uses the default time zone, as the parse above does, so the weekday
            // matches the calendar date written out below.
            if (recurringDays.contains(calendarStart.get(Calendar.DAY_OF_WEEK))) {

                val date = SimpleDateFormat(
                    "yyyyMMdd",
                    Locale.JAPAN
                ).format(calendarStart.time)

                val startTime = baseEvent.mEventStartTime

                val titleAndLocation = "${baseEvent.mEventName}${baseEvent.mEventInstallation}"

                // Uses the occurrence date in yyyyMMdd and the name followed by
                // mEventInstallation, e.g. "20240306-1830-bingonightnaha" for the Wednesday after
                // a 03/05/24 start.
                val id = makeEventId(date, startTime, titleAndLocation)

                // copy keeps every other field of the base event, including its recurring string
                // and description; only the id and the two dates change, both dates set to the
                // occurrence day in MM/dd/yy.
                val newEvent = baseEvent.copy(
                    mId = id,
                    mEventStartDt = dateFormat.format(calendarStart.time),
                    mEventEndDt = dateFormat.format(calendarStart.time)
                )

                // The same eventIds set also filters each generated occurrence. If two source
                // events share a title, city, date and start time, only the first one reaches the
                // result. The occurrence on the base event's own day carries the base id, which
                // readEvents has already recorded.
                if (eventIds.add(newEvent.mId) || newEvent.mId == baseEvent.mId) {
                    result.add(newEvent)
                }
            }
            // Adding one DAY_OF_YEAR also carries into the next month or year, so the walk crosses
            // 12/31 without special handling.
            calendarStart.add(Calendar.DAY_OF_YEAR, 1)
        }
        return result
    }

    /**
     * Logs the type of the next token without consuming it, since peek leaves the reader's
     * position unchanged; an exception from peek is logged instead of thrown.
     */
    private fun debugPeek(reader: JsonReader, tag: String = "readEvents") {
        try {
            Log.d(tag, "Next token: ${reader.peek()}")
        } catch (e: Exception) {
            Log.e(tag, "Error peeking: ${e.message}")
        }
    }

    /**
     * Keeps only events starting strictly after now, groups them by start date in date order, and
     * puts a header row before each group. Events keep their input order within a group; past
     * events and those without a parsable start date and time are dropped.
     */
    fun insertHeaderItems(events: List<usmcOkiLibertyEvent>): List<usmcOkiLibertyEvent> {

        // Non-lenient parsing rejects values like "13/05/24", and the combined text needs a time,
        // so an event with an empty start time fails to parse and is filtered out. "03/05/24" with
        // "18:30" parses to 5 March 2024, 18:30.
        val dtSdf = SimpleDateFormat("MM/dd/yy HH:mm", Locale.JAPAN).apply { isLenient = false }

        val now = Date()

        val futureEvents = events.filter { event ->

            try {
                val dateTime = dtSdf.parse("${event.mEventStartDt} ${event.mEventStartTime}")
                // An event starting at exactly this instant counts as past and is dropped.
                dateTime != null && dateTime.after(now)
            } catch (e: Exception) {
                false
            }
        }

        val dateSdf = SimpleDateFormat("MM/dd/yyyy", Locale.JAPAN)
        // The start dates are "MM/dd/yy" strings; the headers show them with the four-digit year.
        val startDateSdf = SimpleDateFormat("MM/dd/yy", Locale.JAPAN)

        // Keys are Date values at midnight of each start date, so all events on one day share a
        // key whatever their times. The filter above already parsed each start date strictly, so
        // this lenient parse succeeds for them.
        val grouped = futureEvents.groupBy { startDateSdf.parse(it.mEventStartDt) }

        val result = mutableListOf<usmcOkiLibertyEvent>()

        // toSortedMap orders Date keys chronologically, so headers run from the earliest upcoming
        // day to the latest.
        grouped.toSortedMap().forEach { (date, eventsForDate) ->

            val formattedDate = dateSdf.format(date!!)

            // A header row has id "0", the date as its name in MM/dd/yyyy, e.g. "03/05/2024",
            // empty strings in every other text position and null in the seventeenth.
            result.add(usmcOkiLibertyEvent(

                "0",
                formattedDate,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                null,
                "",

            ))
            result.addAll(eventsForDate)
        }

        return result
    }

    /**
     * Groups events by mEventCategory, sorts the groups by category text, and puts a header before
     * each group whose name and category are the category's first letter in upper case. Events
     * keep their input order within a group.
     */
    fun insertIndexHeaderItems(events: List<usmcOkiLibertyEvent>): List<usmcOkiLibertyEvent> {

        // Group events by category
        val grouped = events.groupBy { it.mEventCategory }

        val result = mutableListOf<usmcOkiLibertyEvent>()

        // Strings sort by character code, so capitalised categories come before lowercase ones:
        // "Arts", "Zoo" and "bowling" come out in that order with headers "A", "Z" and "B".
        // Categories sharing a first letter each get their own header, so "Boats" and "Bowling"
        // produce two "B" headers.
        grouped.toSortedMap().forEach { (category, eventsForCategory) ->

            val mEventName = category.first().toString().uppercase()

            val mEventCategory = category.first().toString().uppercase()

            result.add(usmcOkiLibertyEvent(

                "0",
                mEventName,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                mEventCategory,
                "",
                "",
                "",
                "",
                "",
                null,
                "",

            ))

            result.addAll(eventsForCategory)
        }

        return result
    }

    /**
     * Builds ids shaped "date-time-title". An empty date becomes "19000101" and an empty time
     * "0000"; colons are removed, so "18:30" gives "1830" and "18:30:00" gives "183000". The title
     * is lowercased and everything outside a to z and 0 to 9 is removed, so spaces, punctuation
     * and non-Latin text vanish, and titles differing only in such characters give the same id.
     */
    fun makeEventId(datePart: String,
                    timePart: String,
                    titlePart: String): String {

        val normalizedTitle = titlePart.lowercase().replace("[^a-z0-9]".toRegex(), "")
        val id = "${datePart.ifEmpty { "19000101" }}-${timePart.replace(":", "").ifEmpty { "0000" }}-$normalizedTitle"

        return id
    }

    /**
     * Converts "MM/dd/yy" to "yyyyMMdd", e.g. "03/05/24" to "20240305", and returns "19000101"
     * when the text does not parse.
     */
    private fun convertDateToSortable(date: String): String {

        return try {

            val originalFormat = SimpleDateFormat("MM/dd/yy", Locale.US)

            val targetFormat   = SimpleDateFormat("yyyyMMdd", Locale.US)

            val parsedDate     = originalFormat.parse(date)!!

            targetFormat.format(parsedDate)

        } catch (e: Exception) {

            "19000101"
        }
    }

    /**
     * readEvents applies this to each Description. Backticks and &amp; are normalised first. When
     * the text contains the relative media path, that path is rewritten to an absolute address on
     * a fixed host, &amp; is unescaped once more, and each target="_blank" attribute is replaced
     * with a bold inline style.
     */
    fun String.cleanEventDescription(): String {
        // Normalize backticks and escaped ampersands
        val description = this.replace("`", "'").replace("&amp;", "&")
        // Prefix relative media links with the base domain name
        if (!description.contains("/modules/media/?do=", true)) return description
        return description.replace("/modules/media/?do=", "https://www.community-portal.example/modules/media/?do=")
            .replace("&amp;", "&")
            .replace("target=\"_blank\"", "style=\"font-weight: 700;\"")
    }

    /**
     * Treats null, "" and the literal text "null", which org.json gives for a JSON null, as the
     * empty string; any other value is returned unchanged.
     */
    fun String?.orEmptyOrNullStr(): String {
        return if (this.isNullOrEmpty() || this == "null") "" else this
    }

    /**
     * Returns "" for JSON null after consuming it. nextString also returns numbers as their text,
     * so a numeric 42 comes back as "42". For a boolean, object or array nextString throws, "" is
     * returned, and that value is not consumed.
     */
    fun JsonReader.nextStringOrEmpty(): String {
        return when (peek()) {
            JsonToken.NULL -> {
                nextNull()
                ""
            }
            else -> try {
                nextString()
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Splits an ISO timestamp into three forms: "2024-03-05T18:30:00" gives the Date for
     * 03/05/2024 at midnight, "03/05/24" and "20240305". An empty input gives null and two empty
     * strings; input without a dashed date before the T makes formatExpMgrDate throw.
     */
    fun parseEventDate(isoDate: String): Triple<Date?, String, String> {
        // returns Triple(rawDate, "MM/dd/yy", "yyyyMMdd")
        if (isoDate.isEmpty()) return Triple(null, "", "")

        val datePart = isoDate.substringBefore("T")

        val rawDate = SimpleDateFormat("MM/dd/yyyy", Locale.JAPAN).parse(
                                                formatExpMgrDate(datePart, "MM/dd/yyyy"))

        val formatted   = formatExpMgrDate(datePart, "MM/dd/yy")

        val sortableDate= formatExpMgrDate(isoDate, "yyyyMMdd")

        return Triple(rawDate, formatted, sortableDate)
    }

    /**
     * Same normalisation as the title part of makeEventId, but lowercasing with the Japanese
     * locale: "Bingo Night!" becomes "bingonight".
     */
    fun String.toIdFriendly(): String {

        return this.lowercase(Locale.JAPAN).replace(Regex("[^a-z0-9]"), "")
    }

    /**
     * Parses category JSON in one of three shapes chosen by className: the main category list with
     * nested subcategories, the "today" list, and notification categories. Items of a className
     * matching no branch are skipped. A JSONException returns the items built so far; only a null
     * or empty response returns null.
     */
    private fun extractusmcOkiLibertyMainCategoryElementFromJson(
        jsonResponse: String?,
        className: String
    ): List<usmcOkiLibertyMainCategory>? {

        if (jsonResponse.isNullOrEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        val usmcCategoryArrayList = ArrayList<usmcOkiLibertyMainCategory>()

        try {

            if (jsonResponse.contains("[", true)){

                if (jsonResponse.contains("]", true)){

                    // Keeps the text from the first '[' to the last ']', dropping any wrapper
                    // around the array, e.g. 'cb([{"id":"1"}]);' becomes '[{"id":"1"}]'. Text
                    // without both brackets is parsed as it is.
                    localJsonResponse = jsonResponse.substring(jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                                                     jsonResponse.lastIndexOf(']') + 1)
                }
            }

            val items = JSONArray(localJsonResponse)

            for (i in 0..items.length() - 1){

                val item = items.getJSONObject(i)

                // The first two prefixes accept any version suffix, e.g.
                // "getUSMCOkiLibertyCategories?ver=7"; the third is matched without "?ver=", so
                // any className starting with it qualifies.
                if ((className.startsWith("getUSMCOkiLibertyCategories?ver=")) ||
                        (className.startsWith("getUSMCOkiLibertyCategoryBeta?ver=")) ||
                        (className.startsWith("getUSMCOkiLibertyCategoryAlfa"))) {
                    // Extract categories
                    val id = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    // id and mCatId read the same key, so both constructor arguments carry the
                    // same value.
                    val mCatId = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    val mMainCategory = when {
                        item.has("title") -> item.getString("title")
                        else -> ""
                    }

                    // segueID fills the order position and also drives the filter below: an item
                    // whose segueID is "tab bar navigation" is not added.
                    val mCategoryOrder = when {
                        item.has("segueID") -> item.getString("segueID")
                        else -> ""
                    }

                    val mSiteUrl = when {
                        item.has("link") -> item.getString("link")
                        else -> ""
                    }

                    // getString turns a nested array into its JSON text, which is parsed back into
                    // subcategories below; a missing key gives "" and so no subcategories.
                    val localSubCategories = when {
                        item.has("subCategory") -> item.getString("subCategory")
                        else -> ""
                    }

                    val mIconName = when {
                        // The isNull check matters because getString on a JSON null returns the
                        // text "null"; fields read without it, such as title or link, can hold
                        // "null".
                        item.has("iconName") and !item.isNull("iconName") -> item.getString("iconName")
                        else -> ""
                    }

                    val mDisplayOrder = when {
                        item.has("displayOrder") -> item.getString("displayOrder")
                        else -> ""
                    }

                    val mAltTitle = when {
                        item.has("altTitle") and !item.isNull("altTitle") -> item.getString("altTitle")
                        else -> ""
                    }

                    val usmcsubCategory = ArrayList<usmcOkiLibertyCategory>()

                    // Extract Sub categories
                    if (localSubCategories.indexOf("[{") != -1) {

                        // Only text containing "[{" reaches this parse, so "[]", an empty string,
                        // or an array written with whitespace after the bracket leaves the
                        // subcategory list empty.
                        val subCategoriesItems = JSONArray(localSubCategories)

                        for (i in 0..subCategoriesItems.length() - 1) {

                            val item = subCategoriesItems.getJSONObject(i)

                            val id = when {
                                item.has("id") -> item.getString("id")
                                else -> ""
                            }

                            val parentID = when {
                                item.has("parentNodeID") -> item.getString("parentNodeID")
                                else -> ""
                            }

                            val title = when {
                                item.has("title") -> item.getString("title")
                                else -> ""
                            }

                            val mSegueID = when {
                                item.has("segueID") -> item.getString("segueID")
                                else -> ""
                            }

                            val mSiteURL = when {
                                item.has("siteURL") -> item.getString("siteURL")
                                else -> ""
                            }

                            val mIconName = when {
                                item.has("iconName") and !item.isNull("iconName") -> item.getString("iconName")
                                else -> ""
                            }

                            val mDisplayOrder = when {
                                item.has("displayOrder") -> item.getString("displayOrder")
                                else -> ""
                            }

                            val altTitle = when {
                                item.has("altTitle") and !item.isNull("altTitle") -> item.getString("altTitle")
                                else -> ""
                            }

                            usmcsubCategory.add(usmcOkiLibertyCategory(
                                id,
                                parentID,
                                title,
                                mSegueID,
                                mSiteURL,
                                mIconName,
                                mDisplayOrder,
                                altTitle))
                        }
                    }

                    // Add all the extracted categories except the tab bar navigation entry
                    if (mCategoryOrder != "tab bar navigation") {

                        usmcCategoryArrayList.add(usmcOkiLibertyMainCategory(id,
                                                mCatId,
                                                mMainCategory,
                                                mCategoryOrder,
                                                mSiteUrl,
                                                usmcsubCategory,
                                                mIconName,
                                                mDisplayOrder,
                                                mAltTitle)
                        )
                    }
                } else if (className == "today") {

                    // The today list reads only id, title and siteUrl; the order value is empty
                    // and the subcategory list is always empty.
                    val id = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    val mCatId = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    val mMainCategory = when {
                        item.has("title") -> item.getString("title")
                        else -> ""
                    }

                    val mSiteUrl = when {
                        item.has("siteUrl") -> item.getString("siteUrl")
                        else -> ""
                    }

                    val subCategories = ArrayList<usmcOkiLibertyCategory>()
                    // Add all the extracted categories
                    usmcCategoryArrayList.add(
                        usmcOkiLibertyMainCategory(id, mCatId, mMainCategory,
                                                "",
                                                mSiteUrl,
                                                subCategories)
                    )

                } else if (className == "getUSMCLibertyNotificationCategories") {
                    // Extract categories
                    val id = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    val mCatId = when {
                        item.has("id") -> item.getString("id")
                        else -> ""
                    }

                    val mMainCategory = when {
                        item.has("notification_category") -> item.getString("notification_category")
                        else -> ""
                    }

                    val mNotificationTitle = when {
                        item.has("notification_title") -> item.getString("notification_title")
                        else -> ""
                    }

                    val subCategories = ArrayList<usmcOkiLibertyCategory>()

                    // Here notification_category fills the main title and notification_title the
                    // position the category branch uses for segueID, with an empty site URL and no
                    // subcategories.
                    usmcCategoryArrayList.add(
                        usmcOkiLibertyMainCategory(id,
                                                mCatId,
                                                mMainCategory,
                                                mNotificationTitle, "",
                                                subCategories)
                    )

                }
            }

            // Both exits return the same list; after a JSONException it holds the items completed
            // before the failing one.
            return usmcCategoryArrayList

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $className JSON results", e)
        }

        // Return the list of requested Elements
        return usmcCategoryArrayList
    }

    /**
     * Returns the locations whose locationCategory matches selectedCategory, or every location
     * when the selection is "On Base" or "Off Base". Other selections must match exactly, case
     * included: "Dining" keeps "Dining" but not "dining", and an item without the key matches only
     * an empty selection. A null or empty response returns null, and a JSONException returns the
     * partial list.
     */
    private fun extractusmcOkiLibertyLocationElementFromJson(
                                    jsonResponse: String?, selectedCategory: String
    ): List<usmcOkiLibertyLocation>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        if (jsonResponse.contains("[", true)){
            if (jsonResponse.contains("]", true)){
                localJsonResponse = jsonResponse.substring(
                                        jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                        jsonResponse.lastIndexOf(']') + 1
                )
            }
        }

        // Create an empty ArrayList that we can start adding content to
        val locations = ArrayList<usmcOkiLibertyLocation>()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            for (i in 0..baseJsonArray.length() - 1) {

                val locationJson = baseJsonArray.getJSONObject(i)

                val rawCategory = if (locationJson.has("locationCategory")) {
                    locationJson.getString("locationCategory")
                } else {
                    ""
                }

                // Match the requested category.
                // "On Base" and "Off Base" are treated as wildcards.
                val matchedCategory = when (selectedCategory) {

                    "On Base", "Off Base" -> rawCategory

                    else -> rawCategory.takeIf { it == selectedCategory }
                }

                // Add only the entries of the requested category
                if (matchedCategory != null) {

                    val id = when {
                        locationJson.has("id") -> locationJson.getString("id")
                        else -> ""
                    }

                    val mLocLabel = when {
                        locationJson.has("title") -> locationJson.getString("title")
                                                .replace("`", "'")
                                                .replace("&amp;", "&")
                        else -> ""
                    }

                    val mImgUrl = when {
                        locationJson.has("imgUrl") -> locationJson.getString("imgUrl")
                        else -> ""
                    }

                    val mOnBaseBldgNum = when {
                        locationJson.has("bldgNum") -> locationJson.getString("bldgNum")
                        else -> ""
                    }

                    val mPhoneOnBase = when {
                        locationJson.has("onBasePhone") -> locationJson.getString("onBasePhone")
                        else -> ""
                    }

                    val mPhoneOffBase = when {
                        locationJson.has("offBasePhone") -> locationJson.getString("offBasePhone")
                        else -> ""
                    }

                    val mEmail = when {
                        locationJson.has("email") -> locationJson.getString("email")
                        else -> ""
                    }

                    val mFacebookUrl = when {
                        locationJson.has("facebookUrl") -> locationJson.getString("facebookUrl")
                        else -> ""
                    }

                    val mMapUrl = when {
                        locationJson.has("mapUrl") -> locationJson.getString("mapUrl")
                        else -> ""
                    }

                    val mHoursDayofWeekStart1 = when {
                        locationJson.has("hoursDayofWeekStart1") -> locationJson.getString("hoursDayofWeekStart1")
                        else -> ""
                    }

                    val mHoursDayofWeekEnd1 = when {
                        locationJson.has("hoursDayofWeekEnd1") -> locationJson.getString("hoursDayofWeekEnd1")
                        else -> ""
                    }

                    val mHoursFrom1 = when {
                        locationJson.has("hoursFrom1") -> locationJson.getString("hoursFrom1")
                        else -> ""
                    }

                    val mHoursTo1 = when {
                        locationJson.has("hoursTo1") -> locationJson.getString("hoursTo1")
                        else -> ""
                    }

                    val mHoursDayofWeekStart2 = when {
                        locationJson.has("hoursDayofWeekStart2") -> locationJson.getString("hoursDayofWeekStart2")
                        else -> ""
                    }

                    val mHoursDayofWeekEnd2 = when {
                        locationJson.has("hoursDayofWeekEnd2") -> locationJson.getString("hoursDayofWeekEnd2")
                        else -> ""
                    }

                    val mHoursFrom2 = when {
                        locationJson.has("hoursFrom2") -> locationJson.getString("hoursFrom2")
                        else -> ""
                    }

                    val mHoursTo2 = when {
                        locationJson.has("hoursTo2") -> locationJson.getString("hoursTo2")
                        else -> ""
                    }

                    val mHoursDayofWeekSingleDay1 = when {
                        locationJson.has("hoursDayofWeekSingleDay1") -> locationJson.getString("hoursDayofWeekSingleDay1")
                        else -> ""
                    }

                    val mHoursFromSingleDay1 = when {
                        locationJson.has("hoursFromSingleDay1") -> locationJson.getString("hoursFromSingleDay1")
                        else -> ""
                    }

                    val mHoursToSingleDay1 = when {
                        locationJson.has("hoursToSingleDay1") -> locationJson.getString("hoursToSingleDay1")
                        else -> ""
                    }

                    val mHoursDayofWeekSingleDay2 = when {
                        locationJson.has("hoursDayofWeekSingleDay2") -> locationJson.getString("hoursDayofWeekSingleDay2")
                        else -> ""
                    }

                    val mHoursFromSingleDay2 = when {
                        locationJson.has("hoursFromSingleDay2") -> locationJson.getString("hoursFromSingleDay2")
                        else -> ""
                    }

                    val mHoursToSingleDay2 = when {
                        locationJson.has("hoursToSingleDay2") -> locationJson.getString("hoursToSingleDay2")
                        else -> ""
                    }

                    val mHoursDayofWeekSingleDay3 = when {
                        locationJson.has("hoursDayofWeekSingleDay3") -> locationJson.getString("hoursDayofWeekSingleDay3")
                        else -> ""
                    }

                    val mHoursFromSingleDay3 = when {
                        locationJson.has("hoursFromSingleDay3") -> locationJson.getString("hoursFromSingleDay3")
                        else -> ""
                    }

                    val mHoursToSingleDay3 = when {
                        locationJson.has("hoursToSingleDay3") -> locationJson.getString("hoursToSingleDay3")
                        else -> ""
                    }

                    val mSiteUrl = when {
                        locationJson.has("siteUrl") -> locationJson.getString("siteUrl")
                        else -> ""
                    }

                    val mSchedule = when {
                        locationJson.has("locationSchedule") -> locationJson.getString("locationSchedule")
                        else -> ""
                    }

                    val mLocType = when {
                        locationJson.has("locationType") -> locationJson.getString("locationType")
                        else -> ""
                    }

                    // matchedCategory is the item's own locationCategory in both branches, never
                    // the selection text, so "On Base" results carry each item's real category.
                    val mLocCategory = matchedCategory

                    val mPopularLocation = when {
                        locationJson.has("popularLocation") -> locationJson.getString("popularLocation")
                        else -> ""
                    }

                    val mLocation = when {
                        locationJson.has("location") -> locationJson.getString("location")
                        else -> ""
                    }

                    val mOnBaseFacility = when {
                        locationJson.has("onBaseFacility") -> locationJson.getString("onBaseFacility")
                        else -> ""
                    }

                    //Add all the extracted categories
                    locations.add(usmcOkiLibertyLocation(
                        id,
                        mLocLabel,
                        mImgUrl,
                        mOnBaseBldgNum,
                        mPhoneOnBase,
                        mPhoneOffBase,
                        mEmail,
                        mFacebookUrl,
                        mMapUrl,
                        mHoursDayofWeekStart1,
                        mHoursDayofWeekEnd1,
                        mHoursFrom1,
                        mHoursTo1,
                        mHoursDayofWeekStart2,
                        mHoursDayofWeekEnd2,
                        mHoursFrom2,
                        mHoursTo2,
                        mHoursDayofWeekSingleDay1,
                        mHoursFromSingleDay1,
                        mHoursToSingleDay1,
                        mHoursDayofWeekSingleDay2,
                        mHoursFromSingleDay2,
                        mHoursToSingleDay2,
                        mHoursDayofWeekSingleDay3,
                        mHoursFromSingleDay3,
                        mHoursToSingleDay3,
                        mSiteUrl,
                        mSchedule,
                        mLocType,
                        mLocCategory,
                        mPopularLocation,
                        mLocation,
                        mOnBaseFacility
                    )
                    )
                }
            }

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)

        }

        // Return the list of requested Elements
        return locations

    }

    /**
     * Maps directory items to usmcOkiLibertyDirectory with no filtering. For "Off Limits" only id,
     * title and siteUrl are read: title becomes the name, siteUrl the notes, the category is fixed
     * to "off-limits" and the rest are empty. Other selections read contact, facility, camp,
     * group, dns, the phone and fax keys, poc_category and notes.
     */
    private fun extractusmcOkiLibertyDirectoryElementFromJson(jsonResponse: String?, selectedCategory: String)
    : List<usmcOkiLibertyDirectory>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        if (jsonResponse.contains("[", true)){
            if (jsonResponse.contains("]", true)){
                localJsonResponse = jsonResponse.substring(
                                        jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                        jsonResponse.lastIndexOf(']') + 1
                )
            }
        }

        // Create an empty ArrayList that we can start adding content to
        val directories = ArrayList<usmcOkiLibertyDirectory>()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            for (i in 0..baseJsonArray.length() - 1) {

                val directoryJson = baseJsonArray.getJSONObject(i)

                // "Off Limits" entries only carry a title and a site URL
                val isOffLimits = selectedCategory == "Off Limits"

                val id = when {
                    directoryJson.has("id") -> directoryJson.getString("id")
                    else -> ""
                }

                val mName = when (selectedCategory) {
                    "Off Limits" -> {
                        when {
                            directoryJson.has("title") -> directoryJson.getString("title")
                            else -> ""
                        }
                    }
                    else -> {
                        when {
                            directoryJson.has("contact") -> directoryJson.getString("contact")
                            else -> ""
                        }
                    }
                }

                val mLocLabel = when {
                    isOffLimits -> ""
                    directoryJson.has("facility") -> directoryJson.getString("facility")
                            .replace("`", "'")
                            .replace("&amp;", "&")
                    else -> ""
                }

                val mCategory = when {
                    isOffLimits -> "off-limits"
                    directoryJson.has("camp") -> directoryJson.getString("camp")
                    else -> ""
                }

                val mGroup = when {
                    isOffLimits -> ""
                    directoryJson.has("group") -> directoryJson.getString("group")
                    else -> ""
                }

                val mDns = when {
                    isOffLimits -> ""
                    directoryJson.has("dns") -> directoryJson.getString("dns")
                    else -> ""
                }

                val mBasePhone = when {
                    isOffLimits -> ""
                    directoryJson.has("offbaseNumber") -> directoryJson.getString("offbaseNumber")
                    else -> ""
                }

                val mBaseFax = when {
                    isOffLimits -> ""
                    directoryJson.has("fax") -> directoryJson.getString("fax")
                    else -> ""
                }

                val mOffBasePhone = when {
                    isOffLimits -> ""
                    directoryJson.has("frequent") -> directoryJson.getString("frequent")
                    else -> ""
                }

                val mPoc = when {
                    isOffLimits -> ""
                    directoryJson.has("poc_category") -> directoryJson.getString("poc_category")
                    else -> ""
                }

                val mNotes = when (selectedCategory) {
                    "Off Limits" -> {
                        when {
                            directoryJson.has("siteUrl") -> directoryJson.getString("siteUrl")
                            else -> ""
                        }
                    }
                    else -> {
                        when {
                            directoryJson.has("notes") -> directoryJson.getString("notes")
                            else -> ""
                        }
                    }
                }

                //Add all the extracted categories
                directories.add(usmcOkiLibertyDirectory(
                    id,
                    mName,
                    mLocLabel,
                    mCategory,
                    mGroup,
                    mDns,
                    mBasePhone,
                    mBaseFax,
                    mOffBasePhone,
                    mPoc,
                    mNotes
                ))
            }

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)
        }

        // Return the list of requested Elements
        return directories
    }

    /**
     * Parses a whole event-style response by selectedCategory in lower case: "mccs", "smp" and
     * "worship service" map event fields one to one, "translations" keeps published entries, and
     * "notifications" builds installation header rows followed by notification rows. Any other
     * selection returns an empty list. The result is sorted by mEventCategory then mEventLocation;
     * after a JSONException the rows built so far are returned without that sort.
     */
    private fun extractusmcOkiLibertyEventElementFromJson(jsonResponse: String?,
                                                          selectedCategory: String): List<usmcOkiLibertyEvent>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        if (jsonResponse.contains("[", true)){
            if (jsonResponse.contains("]", true)){
                localJsonResponse = jsonResponse.substring(
                                        jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                        jsonResponse.lastIndexOf(']') + 1
                )
            }
        }
        // Create an empty ArrayList that we can start adding content to
        val events = ArrayList<usmcOkiLibertyEvent>()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            // Lives across the loop so a header is added only when the installation differs from
            // the previous header's. The input is not grouped first, so installations A, A, B, A
            // produce headers A, B and A.
            var previousTitle: String? = null // installation of the last header added

            for (i in 0..baseJsonArray.length() - 1) {

                val eventJson = baseJsonArray.getJSONObject(i)

                val id = when {
                    eventJson.has("id") -> eventJson.getString("id")
                    else -> ""
                }

                when (selectedCategory.lowercase()) {
                    "mccs",
                    "smp",
                    "worship service" -> {

                        val mEventName = when {
                            eventJson.has("eventName") -> eventJson.getString("eventName")
                                    .replace("`", "'")
                                    .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventLocation = when {
                            eventJson.has("eventLocation") -> eventJson.getString("eventLocation")
                            else -> ""
                        }

                        val mEventLocationBldg = when {
                            eventJson.has("eventLocationBldg") -> eventJson.getString("eventLocationBldg")
                            else -> ""
                        }

                        val mEventPoc = when {
                            eventJson.has("eventPOC") -> eventJson.getString("eventPOC")
                            else -> ""
                        }

                        val mEventStartDt = when {
                            eventJson.has("eventStartDt") -> eventJson.getString("eventStartDt")
                            else -> ""
                        }

                        val mEventEndDt = when {
                            eventJson.has("eventEndDt") -> eventJson.getString("eventEndDt")
                            else -> ""
                        }

                        val mEventStartTime = when {
                            eventJson.has("eventStartTime") -> eventJson.getString("eventStartTime")
                            else -> ""
                        }

                        val mEventEndTime = when {
                            eventJson.has("eventEndTime") -> eventJson.getString("eventEndTime")
                            else -> ""
                        }

                        val mRecurring = when {
                            eventJson.has("eventRecurringDate") -> eventJson.getString("eventRecurringDate")
                            else -> ""
                        }

                        val mEventCategory = when {
                            eventJson.has("eventCategory") -> eventJson.getString("eventCategory")
                            else -> ""
                        }

                        val mEventPgm = when {
                            eventJson.has("eventProgram") -> eventJson.getString("eventProgram")
                                    .replace("`", "'")
                                    .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventDesc = when {
                            eventJson.has("eventDescripton") -> eventJson.getString("eventDescripton")
                                    .replace("`", "'")
                                    .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventMapUrl = when {
                            eventJson.has("eventLocationMapURL") -> eventJson.getString("eventLocationMapURL")
                            else -> ""
                        }

                        val mEventImageUrl = when {
                            eventJson.has("eventThumbnailImgURL") -> eventJson.getString("eventThumbnailImgURL")
                            else -> ""
                        }

                        val mStartTimeHHMM = when {
                            eventJson.has("startTimeHHMM") -> eventJson.getString("startTimeHHMM")
                            else -> ""
                        }

                        //Add all the extracted events
                        events.add(
                            usmcOkiLibertyEvent(
                                id,
                                mEventName,
                                mEventLocation,
                                mEventLocationBldg,
                                mEventPoc,
                                mEventStartDt,
                                mEventEndDt,
                                mEventStartTime,
                                mEventEndTime,
                                mRecurring,
                                mEventCategory,
                                mEventPgm,
                                mEventDesc,
                                mEventMapUrl,
                                mStartTimeHHMM,
                                mEventImageUrl,
                                null,
                                ""
                            )
                        )

                    }
                    "translations" -> {

                        val mEnglishWord = when {
                            eventJson.has("eng") -> eventJson.getString("eng")
                            else -> ""
                        }

                        val mJapaneseWord = when {
                            eventJson.has("jpn") -> eventJson.getString("jpn")
                            else -> ""
                        }

                        val mJapaneseWordHelper = when {
                            eventJson.has("helper") -> eventJson.getString("helper")
                            else -> ""
                        }

                        // A missing "published" key counts as "0" and the entry is skipped;
                        // getString also turns a numeric 0 into "0", so both forms mean
                        // unpublished.
                        val mPublishedStatus = when {
                            eventJson.has("published") -> eventJson.getString("published")
                            else -> "0"
                        }

                        if (mPublishedStatus != "0") {

                            events.add(
                                usmcOkiLibertyEvent(
                                    id,
                                    mEnglishWord,
                                    mJapaneseWord,
                                    mJapaneseWordHelper,
                                    "",
                                    "", "", "", "", "", "", mPublishedStatus,
                                    "", "", "", "", null, ""
                                )
                            )
                        }
                    }
                    "notifications" -> {

                        val mNotificationCategory = when {
                            eventJson.has("notification_category") -> eventJson.getString("notification_category")
                            else -> ""
                        }

                        val mNotificationTitle = when {
                            eventJson.has("notification_title") -> eventJson.getString("notification_title")
                            else -> ""
                        }

                        val mEventInstallation = when {
                            eventJson.has("notification_installation") -> eventJson.getString("notification_installation")
                            else -> ""
                        }

                        // Rows whose installation is "#general" or "wildcard" in any case, or
                        // empty, are skipped entirely, header included.
                        if ((mEventInstallation.lowercase() != "#general") and (mEventInstallation != "") and (mEventInstallation.lowercase() != "wildcard")) {
                            // Add a header row whenever the installation changes
                            if (previousTitle == null || previousTitle != mEventInstallation) {

                                previousTitle = mEventInstallation

                                events.add(usmcOkiLibertyEvent("0", "",
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "", null, ""))
                            }

                            val molNotificationSubCategories = ArrayList<molNotificationSubCategory>()

                            if (eventJson.has("notification_subcategory") && !eventJson.isNull("notification_subcategory")) {
                                val rawMolNotificationSubCategory = eventJson.getString("notification_subcategory")

                                // notification_subcategory holds an array as text; text that is
                                // not a JSON array throws JSONException, which ends the whole
                                // parse at the outer catch.
                                val jsonArray = JSONArray(rawMolNotificationSubCategory)

                                for (i in 0..jsonArray.length() - 1) {

                                    val item = jsonArray.getJSONObject(i)

                                    val mNotificationSubCategory = when {
                                        item.has("notification_subcategory") -> item.getString("notification_subcategory")
                                        else -> ""
                                    }

                                    val mNotificationSubCategoryTitle = when {
                                        item.has("notification_title") -> item.getString("notification_title")
                                        else -> ""
                                    }

                                    // Subcategory ids are the position times 111, so "0", "111",
                                    // "222"; the same ids repeat in every notification row.
                                    val id = (i * 111).toString()

                                    val mNotifcationSubscriptionStatus = "0"

                                    if ((mNotificationSubCategory != "") and (mNotificationSubCategoryTitle != "")) {
                                        molNotificationSubCategories.add(
                                            molNotificationSubCategory(
                                                id,
                                                mNotificationSubCategory,
                                                mNotificationSubCategoryTitle,
                                                mNotifcationSubscriptionStatus,
                                                mEventInstallation
                                            )
                                        )
                                    }
                                }

                                // Sorted by title in natural string order, so capitalised titles
                                // come before lowercase ones.
                                molNotificationSubCategories.sortWith(compareBy { it.mNotificationTitle })
                            }

                            // A row whose subcategory list ends up empty, including when every
                            // item lacked a subcategory or a title, gets null instead of an empty
                            // list.
                            if (molNotificationSubCategories.size > 0) {
                                events.add(usmcOkiLibertyEvent(
                                    id, mNotificationCategory,
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "",
                                    molNotificationSubCategories, "")
                                )
                            } else {
                                events.add(usmcOkiLibertyEvent(
                                    id, mNotificationCategory,
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "", null, "")
                                )
                            }
                        }
                    }
                }
            }

            // sortWith is stable, so rows with equal category and location keep the order in which
            // they were added.
            events.sortWith(compareBy({ it.mEventCategory }, { it.mEventLocation }))

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)
        }

        // Return the list of requested Elements
        return events
    }

    /**
     * Returns the root object's "items" array, or an empty array when the root has no such key,
     * holds something other than an array there, or is not a JSON object at all; errors are
     * printed rather than thrown.
     */
    fun extractItemsFromJson(jsonString: String): JSONArray {
        return try {
            val root = JSONObject(jsonString)
            if (root.has("items") && root.get("items") is JSONArray) {
                root.getJSONArray("items")
            } else {
                JSONArray() // empty if no items
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JSONArray() // empty on error
        }
    }

    /**
     * Same result as extractItemsFromJson, with the parsing moved to Dispatchers.Default so a
     * caller on the main thread suspends instead of blocking.
     */
    suspend fun extractItemsFromJsonSafe(jsonString: String): JSONArray =
        withContext(Dispatchers.Default) {
            try {
                val root = JSONObject(jsonString)
                if (root.has("items") && root.get("items") is JSONArray) {
                    root.getJSONArray("items")
                } else {
                    JSONArray()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                JSONArray()
            }
        }

    /**
     * Parses an event-style response by category. For the event categories it unwraps the root
     * "items" array, derives dates and times from StartDate, StartTime or the planned date-times,
     * turns past recurring events into starred copies on upcoming days, and drops ended or non-SMP
     * rows. "translations" and "notifications" behave as in
     * extractusmcOkiLibertyEventElementFromJson, and the result is sorted the same way.
     */
    fun _extractusmcOkiLibertyExpMgrEventElementFromJson(jsonResponse: String?,
                                                        selectedCategory: String): List<usmcOkiLibertyEvent>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        println("??? className >>> $selectedCategory")
        println("??? jsonResponse >>> $jsonResponse")

        if (selectedCategory.lowercase() in listOf(
                "mccs", "smp", "food trucks", "worship service", "tours+", "mccs bowling")
        ){
            // These categories expect a root object holding "items"; a response that is a bare
            // array gives an empty array here and so an empty list.
            val jsonArray = extractItemsFromJson(jsonResponse)

            Log.d("DEBUG", "Found ${jsonArray.length()} items")

            localJsonResponse = jsonArray.toString()

            println("_jsonResponse ?? " + localJsonResponse)

        } else {
            if (jsonResponse.contains("[", true)){
                if (jsonResponse.contains("]", true)){
                    localJsonResponse = jsonResponse.substring(
                                            jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                            jsonResponse.lastIndexOf(']') + 1
                    )
                }
            }
        } // end if mccs

        // Create an empty ArrayList that we can start adding content to
        val events = ArrayList<usmcOkiLibertyEvent>()

        // A fresh Global supplies the media URL here instead of the object's global field.
        val usmcOkiLibertyGlobal = Global()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            var previousTitle: String? = null // installation of the last header added

            val eventParam = expmgrEventParam()

            var id          = ""

            // One timestamp per call, so every image URL built in this parse gets the same "?v="
            // value.
            val lastUpdated = System.currentTimeMillis()

            for (i in 0..baseJsonArray.length() - 1) {

                val eventJson = baseJsonArray.getJSONObject(i)

                id = when {
                    eventJson.has("Id") -> eventJson.getString("Id")
                    else -> ""
                }

                when (selectedCategory.lowercase()) {
                    "mccs",
                    "smp",
                    "food trucks",
                    "tours+",
                    "mccs bowling",
                    "worship service" -> {

                        val mEventName = when {
                            eventJson.has("Title") -> eventJson.getString("Title")
                                    .replace("`", "'")
                                    .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventLocation = when {
                            eventJson.has("Location") -> eventJson.getString("Location")
                            else -> ""
                        }

                        val mEventLocBldg = when {
                            eventJson.has("Address1") -> eventJson.getString("Address1")
                            else -> ""
                        }

                        // Installation starts as the Location text and falls back to the camp and
                        // street address further down.
                        var mEventInstallation = when {
                            eventJson.has("Location") -> eventJson.getString("Location")
                            else -> ""
                        }

                        val mCamp = when {
                            eventJson.has("Camp") -> eventJson.getString("Camp")
                            else -> ""
                        }

                        val mStreet = when {
                            eventJson.has("Street") -> eventJson.getString("Street")
                            else -> ""
                        }

                        // Fallback address built from camp and street
                        var mEventAddr = mStreet
                        // Camp "Foster" and Street "Bldg 5" give "Foster Bldg 5"; with no camp the
                        // street alone is used.
                        if (mCamp != "") mEventAddr = "$mCamp $mStreet"

                        // getString returns "null" for a JSON null, so that text is treated like
                        // an empty value in these fallbacks.
                        val mEventLocationOrAddr =
                            if (mEventLocation != "" && mEventLocation != "null") mEventLocation else mEventAddr

                        val mEventLocBldgOrAddr =
                            if (mEventLocBldg != "" && mEventLocBldg != "null") mEventLocBldg else mEventAddr

                        if (mEventInstallation == "" || mEventInstallation == "null") mEventInstallation = mEventAddr

                        // The 1900 default makes diffDays negative below, so a row without
                        // StartDate or PlannedStartDateTime counts as past.
                        var currStartDate = SimpleDateFormat("MM/dd/yyyy").parse("01/01/1900")

                        val mPlannedStartDt = when {
                            eventJson.has("PlannedStartDateTime") -> eventJson.getString("PlannedStartDateTime")
                            else -> ""
                        }

                        val mPlannedEndDt = when {
                            eventJson.has("PlannedEndDateTime") -> eventJson.getString("PlannedEndDateTime")
                            else -> ""
                        }

                        var mEventStartDt = when {
                            eventJson.has("StartDate") -> eventJson.getString("StartDate")
                            else -> ""
                        }

                        var sortableDate: String

                        if (mEventStartDt.isEmpty()) {

                            sortableDate = "19000101"

                        } else {

                            // For StartDate "2024-03-05T00:00:00", currStartDate is 5 March 2024
                            // at midnight, sortableDate "20240305" and the display date
                            // "03/05/24".
                            currStartDate = SimpleDateFormat("MM/dd/yyyy")
                                .parse(formatExpMgrDate(mEventStartDt, "MM/dd/yyyy"))
                            sortableDate  = formatExpMgrDate(mEventStartDt, "yyyyMMdd")
                            mEventStartDt = formatExpMgrDate(mEventStartDt, "MM/dd/yy")

                        }

                        // The planned start date/time takes precedence over the start date
                        if (mPlannedStartDt != "") {

                            // PlannedStartDateTime "2024-03-06T18:30:00" splits into "2024-03-06"
                            // and "18:30:00"; the date part overrides all three date values set
                            // from StartDate, and the time part overrides StartTime further down.
                            val dtArray = mPlannedStartDt.split("T")

                            currStartDate = SimpleDateFormat("MM/dd/yyyy")
                                .parse(formatExpMgrDate(dtArray[0], "MM/dd/yyyy"))

                            mEventStartDt = formatExpMgrDate(dtArray[0].replace("/", "-"), "MM/dd/yy")

                            sortableDate  = formatExpMgrDate(mPlannedStartDt, "yyyyMMdd")

                        }

                        val rawEndDt = when {
                            eventJson.has("EndDate") -> eventJson.getString("EndDate")
                            else -> ""
                        }

                        if (rawEndDt.isNotEmpty() && rawEndDt.lowercase() != "null") {
                            formatExpMgrDate(rawEndDt, "MM/dd/yy")
                        }

                        // The planned end date wins; without one the end date is the display start
                        // date, from whichever source that came.
                        val mEventEndDt = if (mPlannedEndDt != "") {
                                            formatExpMgrDate(mPlannedEndDt.split("T")[0], "MM/dd/yy")
                                        } else mEventStartDt

                        var mEventStartTime = ""

                        if (eventJson.has("StartTime")) {
                            mEventStartTime = eventJson.getString("StartTime")
                            // formatExpMgrTime keeps hours and minutes, "18:30:00" becoming
                            // "18:30"; the empty check matters because an empty string has no
                            // minutes part to read.
                            if (mEventStartTime.isNotEmpty()) { mEventStartTime = formatExpMgrTime(mEventStartTime, "")}
                        }

                        if (mPlannedStartDt != "") {mEventStartTime = formatExpMgrTime(mPlannedStartDt.split("T")[1], "")}

                        var mEventEndTime = ""

                        if (eventJson.has("EndTime")) {

                            mEventEndTime = eventJson.getString("EndTime")

                            if (mEventEndTime.isNotEmpty()) { mEventEndTime = formatExpMgrTime(mEventEndTime, "")}
                        }

                        if (mPlannedEndDt != "") {mEventEndTime = formatExpMgrTime(mPlannedEndDt.split("T")[1], "")}

                        var mEventCity = when {
                            eventJson.has("City") -> eventJson.getString("City")
                            else -> ""
                        }

                        // For City "Okinawa" in any case, Address2 replaces the city, or "" when
                        // Address2 is absent.
                        if (mEventCity.lowercase() == "okinawa") {

                            mEventCity  =  when {
                                eventJson.has("Address2") -> eventJson.getString("Address2")
                                else -> ""
                            }
                        }

                        // weekdays and mRecurring are built together in fixed Sunday-to-Saturday
                        // order, so Monday and Friday flags give [Calendar.MONDAY,
                        // Calendar.FRIDAY] and "mon,fri," whatever order the keys have in the
                        // JSON.
                        val weekdays = ArrayList<Int>()

                        var mRecurring = ""

                        if (eventJson.has("WeekSunday") && eventJson.getString("WeekSunday") == "on") {
                            mRecurring += "sun,"
                            weekdays.add(Calendar.SUNDAY)
                        }
                        if (eventJson.has("WeekMonday") && eventJson.getString("WeekMonday") == "on") {
                            mRecurring += "mon,"
                            weekdays.add(Calendar.MONDAY)
                        }
                        if (eventJson.has("WeekTuesday") && eventJson.getString("WeekTuesday") == "on") {
                            mRecurring += "tue,"
                            weekdays.add(Calendar.TUESDAY)
                        }
                        if (eventJson.has("WeekWednesday") && eventJson.getString("WeekWednesday") == "on") {
                            mRecurring += "wed,"
                            weekdays.add(Calendar.WEDNESDAY)
                        }
                        if (eventJson.has("WeekThursday") && eventJson.getString("WeekThursday") == "on") {
                            mRecurring += "thu,"
                            weekdays.add(Calendar.THURSDAY)
                        }
                        if (eventJson.has("WeekFriday") && eventJson.getString("WeekFriday") == "on") {
                            mRecurring += "fri,"
                            weekdays.add(Calendar.FRIDAY)
                        }
                        if (eventJson.has("WeekSaturday") && eventJson.getString("WeekSaturday") == "on") {
                            mRecurring += "sat,"
                            weekdays.add(Calendar.SATURDAY)
                        }

                        // Drops the trailing comma: "mon,fri," becomes "mon,fri".
                        if (mRecurring != "") {mRecurring = mRecurring.take(mRecurring.length - 1)}

                        val mEventCategory = when {
                            eventJson.has("Type") -> eventJson.getString("Type")
                            else -> ""
                        }

                        // Address2 supplies the program text; for worship services SectionTitle
                        // replaces it below.
                        var mEventPgm = when {
                            eventJson.has("Address2") -> eventJson.getString("Address2")
                                .replace("`", "'")
                                .replace("&amp;", "&")
                            else -> ""
                        }

                        val rawEventDesc = when {
                            eventJson.has("Description") -> eventJson.getString("Description")
                                .replace("`", "'")
                                .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventDesc = if (rawEventDesc.lowercase().contains("/modules/media/?do=")) {
                            // Prefix relative media links with the base domain name
                            val replacedWithDomainLink = rawEventDesc.replace(
                                "/modules/media/?do=",
                                "https://www.community-portal.example/modules/media/?do="
                            )
                            replacedWithDomainLink.replace("&amp;", "&")
                                .replace("target=\"_blank\"", "style=\"font-weight: 700;\"")
                        } else {
                            rawEventDesc
                        }

                        if (selectedCategory.lowercase() == "worship service") mEventPgm = when {
                            eventJson.has("SectionTitle") -> eventJson.getString("SectionTitle")
                                .replace("`", "'")
                                .replace("&amp;", "&")
                            else -> ""
                        }

                        val mEventMapUrl = when {
                            eventJson.has("eventLocationMapURL") -> eventJson.getString("eventLocationMapURL")
                            else -> ""
                        }

                        val mEventImage = when {
                            eventJson.has("Image") -> eventJson.getString("Image")
                            else -> ""
                        }

                        var mEventImageUrl = ""

                        if (mEventImage != "") {
                            // A plain image id becomes a thumbnail request on the media URL. A
                            // value starting with "http", which also covers "https", is already a
                            // full address and is used as it is with "?v=" and the timestamp
                            // appended.
                            mEventImageUrl = usmcOkiLibertyGlobal.USMC_OKI_LIBERTY_EM_MOD_MEDIA_URL + "?do=thumb&id=" + mEventImage
                            // Absolute image URLs get a cache-busting suffix instead
                            if (mEventImage.startsWith("https") or mEventImage.startsWith("http")) {
                                mEventImageUrl = "$mEventImage?v=$lastUpdated"
                            }
                        }

                        // For worship services the raw Image value gets the timestamp suffix,
                        // replacing the thumbnail form; an empty Image yields just "?v=" and the
                        // timestamp.
                        if (selectedCategory.lowercase() == "worship service") mEventImageUrl = "$mEventImage?v=$lastUpdated"

                        var sortableDateTime = ""

                        if (mEventStartTime != "") {
                            // sortableDateTime is the date followed by HHmm, for example "20240305" plus
                            // "18:30" gives "202403051830". It is stored in the start-time-HHMM
                            // position for ordering.
                            sortableDateTime = sortableDate + mEventStartTime
                                .replace(":", "").take(4)
                        }

                        val currDate     = Date()
                        val dateDiff     = currStartDate.time - currDate.time
                        // Whole days from the start date's midnight to now, truncated toward zero.
                        // At 09:00, a start of yesterday is -33 hours and gives -1, while today
                        // (-9 hours) and tomorrow (+15 hours) both give 0. A date counts as past
                        // only when its midnight is at least 24 hours before now.
                        val diffDays     = dateDiff / (1000 * 60 * 60 * 24)
                        var addToMainList= true

                        // SMP only keeps events hosted by the Single Marine Program
                        val isSmpEvent = (selectedCategory.lowercase() != "smp") ||
                                mEventInstallation.lowercase().startsWith("single marine program")

                        // A past row that passes the SMP check is never added itself: if it
                        // recurs, copies are added for each matching weekday in the look-ahead
                        // window, and if it does not, it is dropped.
                        if ((diffDays < 0) && isSmpEvent){
                            // Past start date: expand recurring events into upcoming occurrences
                            if (mRecurring != ""){
                                val tempCal = Calendar.getInstance()

                                // The look-ahead is a third of eventParam.days by integer
                                // division, e.g. 90 gives 30 and 100 gives 33.
                                val daysAhead = (eventParam.days / 3)

                                // tempCal starts at now and advances before each check, so the
                                // copies cover tomorrow through daysAhead days ahead, never today.
                                for (day in 1..daysAhead){
                                    tempCal.add(Calendar.DAY_OF_MONTH, 1)
                                    val recurDate = tempCal.time
                                    val weekDay = getDay(recurDate)
                                    val strRecurDt = SimpleDateFormat("MM/dd/yy").format(recurDate)

                                    if (weekdays.contains(weekDay)) {

                                        var strEventDt = SimpleDateFormat("yyyyMMdd").format(recurDate)

                                        var timePart   = "2359"

                                        if (mEventStartTime != "") timePart = mEventStartTime.replace(":", "").take(4)

                                        // The sort key is the occurrence date plus HHmm:
                                        // "20240306" and "18:30" give "202403061830", while rows
                                        // without a start time use "2359" and sort last on their
                                        // day.
                                        strEventDt += timePart

                                        // Each copy shares the source id, gets an asterisk after
                                        // its name, and takes the occurrence date as its start
                                        // date while keeping the source's end date.
                                        events.add(
                                            usmcOkiLibertyEvent(id,
                                                "$mEventName*",
                                                mEventLocationOrAddr,
                                                mEventLocBldgOrAddr,
                                                mEventInstallation,
                                                strRecurDt,
                                                mEventEndDt,
                                                mEventStartTime,
                                                mEventEndTime,
                                                mRecurring,
                                                mEventCategory,
                                                mEventPgm,
                                                mEventDesc,
                                                mEventMapUrl,
                                                strEventDt,
                                                mEventImageUrl,
                                                null,
                                                mEventCity
                                            )
                                        )
                                    } // End if
                                } // End for
                            } // End if
                            // Set for every past row, recurring or not, so the row itself never
                            // reaches the final add below.
                            addToMainList = false
                        } else if (diffDays == 0L && mPlannedEndDt != "") {

                            // Runs only when diffDays is 0, which covers today and tomorrow as
                            // traced above; a planned end, in "yyyy-MM-dd'T'HH:mm:ss" form, that
                            // is already before now drops the row.
                            val dateFormatterDaily = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            // Only keep today's event if it has not ended yet; one with no planned end is kept
                            if ((dateFormatterDaily.parse(mPlannedEndDt).time - currDate.time) < 0) {
                                addToMainList = false
                            }
                        } // End if

                        // For any category other than "smp", isSmpEvent is true, so this only
                        // removes smp rows not hosted by the Single Marine Program, including
                        // those that skipped the past-date branch.
                        if (!isSmpEvent) addToMainList = false

                        // Both name and installation must be non-empty for the row itself; the
                        // starred copies added above are not held to this rule.
                        if ((mEventName != "") && (mEventInstallation != "") && addToMainList)
                        {
                            //Add all the extracted events
                            events.add(
                                usmcOkiLibertyEvent(
                                    id,
                                    mEventName,
                                    mEventLocationOrAddr,
                                    mEventLocBldgOrAddr,
                                    mEventInstallation,
                                    mEventStartDt,
                                    mEventEndDt,
                                    mEventStartTime,
                                    mEventEndTime,
                                    mRecurring,
                                    mEventCategory,
                                    mEventPgm,
                                    mEventDesc,
                                    mEventMapUrl,
                                    sortableDateTime,
                                    mEventImageUrl,
                                    null,
                                    mEventCity
                                )
                            )
                        }
                    } // End mccs section
                    "translations" -> {

                        val mEnglishWord = when {
                            eventJson.has("eng") -> eventJson.getString("eng")
                            else -> ""
                        }

                        val mJapaneseWord = when {
                            eventJson.has("jpn") -> eventJson.getString("jpn")
                            else -> ""
                        }

                        val mJapaneseWordHelper = when {
                            eventJson.has("helper") -> eventJson.getString("helper")
                            else -> ""
                        }

                        val mPublishedStatus = when {
                            eventJson.has("published") -> eventJson.getString("published")
                            else -> "0"
                        }

                        if (mPublishedStatus != "0") {

                            events.add(
                                usmcOkiLibertyEvent(
                                    id,
                                    mEnglishWord,
                                    mJapaneseWord,
                                    mJapaneseWordHelper,
                                    "",
                                    "", "", "", "", "", "", mPublishedStatus,
                                    "", "", "", "", null, ""
                                )
                            )
                        }
                    }
                    "notifications" -> {

                        val mNotificationCategory = when {
                            eventJson.has("notification_category") -> eventJson.getString("notification_category")
                            else -> ""
                        }

                        val mNotificationTitle = when {
                            eventJson.has("notification_title") -> eventJson.getString("notification_title")
                            else -> ""
                        }

                        val mEventInstallation = when {
                            eventJson.has("notification_installation") -> eventJson.getString("notification_installation")
                            else -> ""
                        }

                        // Same filtering, header and subcategory building as the notifications
                        // branch of extractusmcOkiLibertyEventElementFromJson, with previousTitle
                        // carried across the loop in the same way.
                        if ((mEventInstallation.lowercase() != "#general") and
                            (mEventInstallation != "")                and
                            (mEventInstallation.lowercase() != "wildcard")) {
                            // Add a header row whenever the installation changes
                            if ((previousTitle == null) || (previousTitle != mEventInstallation)) {

                                previousTitle = mEventInstallation

                                events.add(usmcOkiLibertyEvent("0", "",
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "", null, ""))

                            } // End if

                            val molNotificationSubCategories = ArrayList<molNotificationSubCategory>()

                            if (eventJson.has("notification_subcategory") && !eventJson.isNull("notification_subcategory"))
                            {
                                val rawMolNotificationSubCategory = eventJson.getString("notification_subcategory")

                                val jsonArray = JSONArray(rawMolNotificationSubCategory)

                                for (i in 0..jsonArray.length() - 1) {

                                    val item = jsonArray.getJSONObject(i)

                                    val mNotificationSubCategory = when {
                                        item.has("notification_subcategory") -> item.getString("notification_subcategory")
                                        else -> ""
                                    }

                                    val mNotificationSubCategoryTitle = when {
                                        item.has("notification_title") -> item.getString("notification_title")
                                        else -> ""
                                    }

                                    val id = (i * 111).toString()

                                    val mNotifcationSubscriptionStatus = "0"

                                    if ((mNotificationSubCategory != "") and (mNotificationSubCategoryTitle != ""))
                                    {
                                        molNotificationSubCategories.add(molNotificationSubCategory(id,
                                                                  mNotificationSubCategory, mNotificationSubCategoryTitle,
                                                       mNotifcationSubscriptionStatus, mEventInstallation))
                                    } // End if
                                } // End for

                                molNotificationSubCategories.sortWith(compareBy { it.mNotificationTitle })
                            }//End if

                            if (molNotificationSubCategories.size > 0)
                            {
                                events.add(usmcOkiLibertyEvent(id, mNotificationCategory,
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "", molNotificationSubCategories, ""))
                            }
                            else
                            {
                                events.add(usmcOkiLibertyEvent(id, mNotificationCategory,
                                    mNotificationTitle,
                                    "", "", "", "", "", "", "",
                                    mEventInstallation,
                                    "", "", "", "", "", null, ""))
                            }
                        } // End if
                    } // End if
                } // End if
            } // End for

            events.sortWith(compareBy({ it.mEventCategory }, { it.mEventLocation }))

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)
        }

        // Return the list of requested Elements
        return events
    }

    /**
     * Maps each object in the root "items" array straight to an event with no filtering, date
     * conversion or recurrence: dates and times keep the feed's own text, the tenth and fifteenth
     * positions are empty, and Id defaults to "0". optString gives the default only for a missing
     * key; a JSON null comes back as the text "null".
     */
    fun extractusmcOkiLibertyExpMgrEventElementFromJson(
        jsonResponse: String,
        selectedCategory: String
    ): List<usmcOkiLibertyEvent> {
        val events = ArrayList<usmcOkiLibertyEvent>()

        try {
            val root = JSONObject(jsonResponse)
            // A missing or non-array "items" returns an empty list at once; a JSONException later
            // returns the events mapped before it.
            val items = root.optJSONArray("items") ?: return emptyList()

            for (i in 0 until items.length()) {
                val obj = items.getJSONObject(i)

                events.add(
                    usmcOkiLibertyEvent(
                        obj.optString("Id", "0"),
                        obj.optString("Title", ""),
                        obj.optString("Location", ""),
                        obj.optString("Address1", ""),
                        obj.optString("POC", ""),
                        obj.optString("StartDate", ""),
                        obj.optString("EndDate", ""),
                        obj.optString("StartTime", ""),
                        obj.optString("EndTime", ""),
                        "",
                        obj.optString("SectionTitle", ""),
                        obj.optString("ProgramId", ""),
                        obj.optString("Description", ""),
                        obj.optString("FriendlyUrl", ""),
                        "",
                        obj.optString("Image", ""),
                        null,
                        obj.optString("City", "")
                    )
                )
            }
        } catch (e: JSONException) {
            Log.e("QueryUtils", "Problem parsing JSON results", e)
        }

        // Return the list of requested Elements
        return events
    }

    /**
     * Maps every guide item to usmcOkiLibertyGuide with no filtering; selectedCategory only
     * appears in the error log. Missing keys become "", a null or empty response returns null, and
     * a JSONException returns the items mapped so far.
     */
    private fun extractusmcOkiLibertyGuideElementFromJson(jsonResponse: String?, selectedCategory: String): List<usmcOkiLibertyGuide>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        if (jsonResponse.contains("[", true)){
            if (jsonResponse.contains("]", true)){
                localJsonResponse = jsonResponse.substring(
                                        jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                        jsonResponse.lastIndexOf(']') + 1
                )
            }
        }
        // Create an empty ArrayList that we can start adding content to
        val guideContents = ArrayList<usmcOkiLibertyGuide>()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            for (i in 0..baseJsonArray.length() - 1) {

                val itemJson = baseJsonArray.getJSONObject(i)

                    val id = when {
                        itemJson.has("id") -> itemJson.getString("id")
                        else -> ""
                    }

                    val mContentTitle = when {
                        itemJson.has("contentTitle") -> itemJson.getString("contentTitle")
                        else -> ""
                    }

                    val mRank = when {
                        itemJson.has("usmcRank") -> itemJson.getString("usmcRank")
                        else -> ""
                    }

                    val mTier = when {
                        itemJson.has("usmcTier") -> itemJson.getString("usmcTier")
                        else -> ""
                    }

                    val buddySystemYN = when {
                        itemJson.has("buddySystemRquired") -> itemJson.getString("buddySystemRquired")
                        else -> ""
                    }

                    val weekdayCurfew = when {
                        itemJson.has("curfew") -> itemJson.getString("curfew")
                        else -> ""
                    }

                    val OffInstallation = when {
                        itemJson.has("offBase") -> itemJson.getString("offBase")
                        else -> ""
                    }

                    val mAlcohol = when {
                        itemJson.has("alcohol") -> itemJson.getString("alcohol")
                        else -> ""
                    }

                    //Add all the extracted categories
                    guideContents.add(
                        usmcOkiLibertyGuide(
                            id,
                            mContentTitle,
                            mRank,
                            mTier,
                            buddySystemYN,
                            weekdayCurfew,
                            OffInstallation,
                            mAlcohol
                        )
                    )

            }

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)
        }

        // Return the list of requested Elements
        return guideContents
    }

    /**
     * Reads notification rows whose installation is neither "#general" in any case nor empty, and
     * flattens the subcategories of all of them into one returned list. Unlike the notifications
     * branches of the event parsers, "wildcard" rows are kept and subcategories are neither
     * filtered for empty values nor sorted. A category object is also built per row, but only the
     * subcategory list is returned. Rows are read only when selectedCategory is "notifications" in
     * any case.
     */
    private fun extractmolNotificationCategoryElementFromJson(jsonResponse: String?,
                                    selectedCategory: String, mMyPref: SharedPreferences?):
                           List<molNotificationSubCategory>? {
        // If the JSON string is empty or null, then return early
        if ((jsonResponse == null) || jsonResponse.isEmpty()) return null

        var localJsonResponse: String? = jsonResponse

        if (jsonResponse.contains("[", true)){
            if (jsonResponse.contains("]", true)){
                localJsonResponse = jsonResponse.substring(
                                        jsonResponse.indexOf('[', startIndex = 0, ignoreCase = false),
                                        jsonResponse.lastIndexOf(']') + 1
                )
            }
        }
        // Create an empty ArrayList that we can start adding content to
        val categories = ArrayList<molNotificationCategory>()
        val molNotificationSubCategories = ArrayList<molNotificationSubCategory>()

        try {
            // Build up a list content objects with the corresponding data from the JSON response
            val baseJsonArray = JSONArray(localJsonResponse)

            for (i in 0..baseJsonArray.length() - 1) {

                val notificationCategory = baseJsonArray.getJSONObject(i)

                val id = when {
                    notificationCategory.has("id") -> notificationCategory.getString("id")
                    else -> ""
                }

                if (selectedCategory.lowercase() == "notifications") {

                    val mEventInstallation = when {
                        notificationCategory.has("notification_installation") -> {
                            notificationCategory.getString("notification_installation")
                        }
                        else -> ""
                    }

                    if ((mEventInstallation.lowercase() != "#general") and (mEventInstallation != "")) {

                        val mNotificationCategory = when {
                            notificationCategory.has("notification_category") -> {
                                notificationCategory.getString("notification_category")
                            }
                            else -> ""
                        }

                        val mNotificationTitle = when {
                            notificationCategory.has("notification_title") -> notificationCategory.getString("notification_title")
                            else -> ""
                        }

                        if (notificationCategory.has("notification_subcategory")) {
                            val rawMolNotificationSubCategory = notificationCategory.getString("notification_subcategory")

                            val jsonArray = JSONArray(rawMolNotificationSubCategory)

                            for (i in 0..jsonArray.length() - 1) {

                                val item = jsonArray.getJSONObject(i)

                                // Each subcategory is filled through its properties with the fixed
                                // id "1" and status "0" and no installation, so entries from
                                // different rows share the same id.
                                val subCategory = molNotificationSubCategory()

                                val mNotificationSubCategory = when {
                                    item.has("notification_subcategory") -> item.getString("notification_subcategory")
                                    else -> ""
                                }

                                val mNotificationSubCategoryTitle = when {
                                    item.has("notification_title") -> item.getString("notification_title")
                                    else -> ""
                                }

                                subCategory.mId = "1"
                                subCategory.mNotificationTitle = mNotificationSubCategoryTitle
                                subCategory.mNotificationCategory = mNotificationSubCategory
                                subCategory.mNotifcationSubscriptionStatus = "0"

                                molNotificationSubCategories.add(subCategory)
                            }
                        }

                        //Add all the extracted categories
                        categories.add(
                            molNotificationCategory(
                                id, mEventInstallation,
                                mNotificationCategory,
                                mNotificationTitle, "0", null
                            )
                        )
                    }

                }
            }

        } catch (e: JSONException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            Log.e(logTag, "Problem parsing the $selectedCategory JSON results", e)
        }

        // Return the list of requested Elements
        return molNotificationSubCategories
    }

    /**
     * Sends a GET request and returns the whole body as one string, or null for a null URL, a
     * status other than 200, an empty body or an IOException inside the try. Reading responseCode
     * sends the request, so this is a blocking network call, which Android rejects on the main
     * thread.
     */
    fun getResponseFromHttpUrl(url: URL?): String? {

        var jsonResponse: String? = null
        // A null URL gives a null connection, which takes the else branch below and returns null.
        val urlConnection = url?.openConnection() as HttpURLConnection?

        try {

            if (urlConnection != null && urlConnection.responseCode == HttpURLConnection.HTTP_OK){
                urlConnection.connectTimeout = 15000 /* milliseconds */

                val inputStream = urlConnection.inputStream

                // Read the whole stream as a single token
                val scanner = Scanner(inputStream)
                // The \A pattern matches only at the start of input, so next() returns the entire
                // stream as one token; the bytes are decoded with the platform default charset.
                scanner.useDelimiter("\\A")
                val hasInput = scanner.hasNext()
                if (hasInput) {
                    jsonResponse = scanner.next()
                }

            } else {
                Log.e(logTag, "Error response code @getResponseFromHttpUrl [try]: " + urlConnection?.responseCode)
            }

        } catch (e: IOException) {

            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message with the message from the exception

            Log.e(logTag, "Error response code @getResponseFromHttpUrl [catch]: " + e.message)
        } finally {
            // Runs on every path through the try, releasing the connection after success, an error
            // status or an IOException.
            urlConnection?.disconnect()
        }

        return jsonResponse
    }

    /**
     * Returns null instead of throwing for a malformed address, such as one without a protocol.
     */
    fun createUrl(requestUrl: String): URL? {
        // Create URL object
        var okiUrl: URL? = null
        try {
            okiUrl = URL(requestUrl)
        } catch (exception: MalformedURLException) {
            Log.e(logTag, "Problem building the URL", exception)
        }

        return okiUrl
    }

    /**
     * Reports connectivity from the active network as a message: "No Internet Connection!" when
     * there is no active network or it is neither connected nor connecting, null otherwise. It
     * only inspects device state and sends no traffic.
     */
    fun checkNetworkConnection(baseContext: Context): String? {

        // Check state and data availability
        val cm = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

        if (!isConnected) {

            return "No Internet Connection!"

        } else return null
    }

    /**
     * Runs a single ping to a fixed host and waits for it, so the calling thread blocks for the
     * whole ping; exit status 0 means a reply came back and gives true. exec throws IOException if
     * the process cannot be started, and that is not caught here.
     */
    fun isConnected(baseContext: Context): Boolean {
        val p = Runtime.getRuntime().exec("ping -c 1 www.google.com")
        val returnVal = p.waitFor()
        val connected = (returnVal == 0)

        Log.e(logTag, "::: @isConnected faitFor: $returnVal:::")

        return connected
    }

    /**
     * Fetches only the first URL given, reads and discards the whole body, and returns null on
     * success. Failures return an error string naming ConnectException or a general Exception; no
     * arguments, a null URL, or an error status, which makes inputStream throw, all take the
     * general branch. ConnectException has to be caught first because it is also an Exception.
     */
    fun checkNetworkConnectionAndDataAvailability(vararg jsonURL: String?): String? {

        try {
            val url = URL(jsonURL[0])
            val urlc = url.openConnection() as HttpURLConnection
            urlc.connect()

            urlc.inputStream.use { stream ->
                InputStreamReader(stream, Charsets.UTF_8).use { it.readText() }
            }

            return null

        } catch (ce: ConnectException) {

            ce.printStackTrace()

            return ":::ERR::: @QueryUtils.checkNetworkConnectionAndDataAvailability :::" +
                        " ce: ConnectException"
        } catch (e: Exception) {

            e.printStackTrace()

            return ":::ERR::: @QueryUtils.checkNetworkConnectionAndDataAvailability :::" +
                        " e: Exception"
        }
    }

    private fun getMOLCategoryData(): List<usmcOkiLibertyMainCategory>? {

        try {
            val ref: DatabaseReference = FirebaseDatabase.getInstance().getReference("molcategory")
            val categoryList = ArrayList<usmcOkiLibertyMainCategory>()
            ref.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })

            if (categoryList.size > 0) return categoryList

        } catch (excpt: IOException){}

        return null

    }

    /**
     * Joins year, month, day, hour, minute and millisecond without separators or padding.
     * Calendar.MONTH counts from 0 and HOUR is the 12-hour clock, so 5 March 2024 at 14:07 and 9
     * ms gives "2024", "2", "5", "2", "7" and "9", that is "202425279"; the parts vary in length,
     * so the result has no fixed width.
     */
    fun getDateTimeStr(): String {

        val c = Calendar.getInstance()

        return c.get(Calendar.YEAR).toString() +
                c.get(Calendar.MONTH).toString() +
                c.get(Calendar.DAY_OF_MONTH).toString() +
                c.get(Calendar.HOUR).toString() +
                c.get(Calendar.MINUTE).toString() +
                c.get(Calendar.MILLISECOND).toString()

    }

    /**
     * Converts the dashed date before any "T". For "2024-03-05T18:30:00", "yyyyMMdd" gives
     * "20240305", "MM/dd/yyyy" gives "03/05/2024", "MM/dd/yy" gives "03/05/24", and any other
     * format returns "2024-03-05". Empty input or "null" in any case returns "". The slash formats
     * need three dash-separated parts, otherwise an IndexOutOfBoundsException is thrown.
     */
    fun formatExpMgrDate(dt: String, formatTo: String): String {
        // Converts the date part of "yyyy-MM-dd'T'..." into the requested format

        if (dt.isEmpty())                           {return ""}
        if ((dt.lowercase(Locale.ROOT)) == "null")  {return ""}

        val dtP = dt.split("T")

        if (formatTo == "yyyyMMdd") return dtP[0].replace("-", "")

        val dtP2 = dtP[0].split("-")

        return when (formatTo){
            "MM/dd/yyyy" -> "${dtP2[1]}/${dtP2[2]}/${dtP2[0]}"
            "MM/dd/yy" -> "${dtP2[1]}/${dtP2[2]}/${dtP2[0].takeLast(2)}"
            else -> dtP[0]
        }
    }

    /**
     * Keeps the first two colon-separated parts: "18:30:00" gives "18:30" and "9:05" stays "9:05".
     * The literal "null" returns ""; text without a colon, "" included, throws
     * IndexOutOfBoundsException, which is why callers check for empty text first.
     */
    fun formatExpMgrTime(tm: String, formatTo: String): String {

        if (tm == "null") return ""

        val dtP = tm.split(":")

        return dtP[0] + ":" + dtP[1]
    }

    /**
     * Returns the Calendar weekday, SUNDAY 1 through SATURDAY 7, in the default time zone,
     * matching the constants collected in weekdays.
     */
    fun getDay(date : Date): Int {
        val cal : Calendar = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * Returns its argument unchanged; the directory, guide, card view, category, feed,
     * things-to-do and translations methods below do the same for their own types.
     */
    fun fetchNotificationCategoryData(molNotificationCategoryData: List<usmcOkiLibertyEvent>)
    : List<usmcOkiLibertyEvent> {

        return molNotificationCategoryData
    }

    fun fetchDirectoryFirebaseData(molDirectoryData: List<usmcOkiLibertyDirectory>): List<usmcOkiLibertyDirectory> {

        return molDirectoryData
    }

    fun fetchLibertyGuideFirebaseData(molLibertyGuideData: List<usmcOkiLibertyGuide>)
    :List<usmcOkiLibertyGuide> {

        return molLibertyGuideData
    }

    fun fetchMOLCardViewFirebaseData(molCardViewContent: List<usmcOkiLibertyMainCategory>)
    :List<usmcOkiLibertyMainCategory> {

        return molCardViewContent
    }

    fun fetchMOLCategoryFirebaseData(molCategories: List<usmcOkiLibertyMainCategory>)
    :List<usmcOkiLibertyMainCategory> {

        return molCategories
    }

    fun fetchMOLNotificationFeedData(feeds: List<usmcOkiLibertyNotification>)
    :List<usmcOkiLibertyNotification> {

        return feeds
    }

    fun fetchThingsToDoFirebaseData(molLocationData: List<usmcOkiLibertyLocation>)
    : List<usmcOkiLibertyLocation> {

        return molLocationData
    }

    fun fetchTranslationsContentFirebaseData(molTranslationsData: List<usmcOkiLibertyEvent>)
    : List<usmcOkiLibertyEvent> {

        return molTranslationsData
    }

}
