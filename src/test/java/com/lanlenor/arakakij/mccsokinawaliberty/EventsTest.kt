package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    /**
     * These values are captured at construction, before serveFeeds overwrites them, so stop can
     * restore them.
     */
    private val saved = listOf("liberty.datastore.url", "liberty.worship.url").associateWith { System.getProperty(it) }

    /** The day [days] from now, as the feed writes it (T00:00:00) or as a header shows it. */
    private fun day(days: Int, pattern: String = "yyyy-MM-dd'T'00:00:00") =
        SimpleDateFormat(pattern, Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)

    /**
     * end defaults to the start day, which makes a one-day event.
     */
    private fun event(title: String, city: String, days: Int, extra: String = "", end: Int = days) =
        """{"Title":"$title","City":"$city","Location":"$city Club","StartDate":"${day(days)}","EndDate":"${day(end)}",""" +
            """"StartTime":"18:00:00","EndTime":"20:00:00","Type":"Social"$extra}"""

    private fun feed(vararg events: String) = """{"items":[${events.joinToString(",")}]}"""

    /** The feed the datastore serves. */
    private var store = feed(event("Bingo Night", "Camp Foster", 1), event("Movie Night", "Camp Kinser", 2), event("Beach Day", "Camp Foster", 2))

    @Before
    fun serveFeeds() {
        // Port 0 lets the system choose a free port; it is read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests += ex.requestURI.toString()
            // The worship path gets its own feed; every other path gets store, which a test may
            // replace before opening a card.
            val body = (if (ex.requestURI.path.endsWith("worship.json"))
                feed(event("Sunday Mass", "Camp Hansen", 2, ""","SectionTitle":"Catholic""""))
            else store)
                .toByteArray()
            // The length is the exact body size, and use closes the stream, which ends the
            // exchange.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The trailing slash matters because the app appends its query directly, as in
        // "/store/?do=get_event_list…".
        System.setProperty("liberty.datastore.url", "http://127.0.0.1:${server.address.port}/store/")
        System.setProperty("liberty.worship.url", "http://127.0.0.1:${server.address.port}/worship.json")
    }

    @After
    fun stop() {
        server.stop(0)
        // A null value is restored by clearing, since System.setProperty rejects null.
        saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
    }

    /** Opens the Events category's card [card] on the home screen and the list it starts, once its feed has loaded. */
    private fun openEventsCard(card: Int): Pair<ListView, RecyclerView> {
        val list = launch(ListView::class.java, home().tapCard(2, card)).get()
        // The last fragment is the list that the activity added.
        val rv = list.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rv_listview)
        // "# Loading..." is the placeholder header; wait until it is gone and at least one row
        // exists.
        idleUntil(what = "the events") { rows(rv).none { it == "# Loading..." } && rv.adapter!!.itemCount > 0 }
        return list to rv
    }

    private fun rows(rv: RecyclerView) = (rv.adapter as listviewDataAdapter).let { a ->
        (0 until a.itemCount).map { a.getItem(it).let { e -> if (e.mId == "0") "# ${e.mEventName}" else e.mEventName } }
    }

    /** Job 12: the Events card's MCCS list fetches the feed, groups it by date, filters by installation tab, and a tap opens InfoView. */
    @Test
    fun eventsAreGroupedByDateWithInstallationTabsAndOpenInInfoView() {
        val (list, rv) = openEventsCard(0)
        assertTrue(requests.single().startsWith("/store/?do=get_event_list&jsondata="))
        val d1 = "# " + day(1, "MM/dd/yyyy")
        val d2 = "# " + day(2, "MM/dd/yyyy")
        // Beach Day comes before Movie Night on day 2, though the feed lists it later.
        assertEquals(listOf(d1, "Bingo Night", d2, "Beach Day", "Movie Night"), rows(rv))

        val tabs = list.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("ALL", "SCH", "HAN", "COU", "FOS", "FUT", "KIN"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        layOut(rv)
        // This view is kept from before the tab change, so it is tapped after its row is gone.
        val bingo = rv.findViewHolderForAdapterPosition(1)!!.itemView
        tabs.getTabAt(6)!!.select()
        idleUntil { rows(rv) == listOf(d2, "Movie Night") }
        bingo.performClick() // a row the tab took away, tapped before the list is laid out again, opens nothing
        assertEquals(null, startedBy(list))
        tabs.getTabAt(4)!!.select()
        idleUntil { rows(rv) == listOf(d1, "Bingo Night", d2, "Beach Day") }

        layOut(rv)
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val info = launch(InfoView::class.java, startedBy(list)).get()
        assertEquals("Beach Day", info.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }

    /** Job 12: the Worship Service card reads the worship schedule that its setting names. */
    @Test
    fun worshipServiceReadsItsSchedule() {
        val (_, rv) = openEventsCard(1)
        assertTrue(requests.single().startsWith("/worship.json?v="))
        assertEquals(listOf("# " + day(2, "MM/dd/yyyy"), "Sunday Mass"), rows(rv))
    }

    /** A list title that the events code does not know (a "toList" card of the home data) shows "No Events" instead of failing. */
    @Test
    fun anUnknownListTitleShowsNoEvents() {
        val list = launch(ListView::class.java, Intent(RuntimeEnvironment.getApplication(), ListView::class.java).putExtra("da_title", "Bus Schedule")).get()
        val view = list.supportFragmentManager.fragments.last().requireView()
        idleUntil(what = "the empty list") { view.findViewById<android.widget.TextView>(R.id.textvNoData).text == Global().NO_EVENTS_TO_DISPLAY }
    }

    /** Headers carry the real year; a weekly event's first occurrence is kept beside the later ones. */
    @Test
    fun headersShowTheYearAndRecurringEventsKeepTheirFirstDay() {
        // eventIds is shared across tests, so ids left by an earlier parse must not affect this
        // one.
        QueryUtils.eventIds.clear()
        // Tomorrow's weekday, so the Week<day> flag matches the event's start day.
        val weekday = SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
        val yoga = event("Yoga", "Camp Foster", 1, ""","Week$weekday":"on"""")
        val items = QueryUtils.insertHeaderItems(QueryUtils.parseEventsFromJson("[$yoga]", "MCCS"))
        // With a start tomorrow, the next weekly occurrence is 7 days later: day 1 and day 8.
        assertEquals(listOf(day(1, "MM/dd/yyyy"), "Yoga", day(8, "MM/dd/yyyy"), "Yoga"), items.take(4).map { it.mEventName })
    }

    /** A weekly event ends on its end date, and a weekly event with no start date costs the feed no other event. */
    @Test
    fun weeklyEventsStopAtTheirEndDateAndOneWithoutStartDateLosesNoOther() {
        val weekday = SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
        // Open Mic loses its StartDate while keeping its weekly flag.
        val openMic = event("Open Mic", "Camp Hansen", 1, ""","Week$weekday":"on"""").replace(""""StartDate":"${day(1)}",""", "")
        store = feed(openMic, event("Bingo Night", "Camp Foster", 1), event("Run Club", "Camp Kinser", 1, ""","Week$weekday":"on"""", end = 3))
        val (_, rv) = openEventsCard(0)
        // Run Club ends on day 3, before its next weekly day, so it appears once. Bingo Night
        // survives Open Mic's missing date.
        assertEquals(listOf("Bingo Night", "Run Club"), rows(rv).filter { it == "Bingo Night" || it == "Run Club" })
    }
}
