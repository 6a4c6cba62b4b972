/*
 * Tests the Things To Do, InfoView and Liberty Guide screens, opening each with the intent that
 * fromHome takes from a home screen card, so the screens get the same extras as they do in the
 * app. The ThingsToDo extension members read the tab names, the header label and the rows' texts;
 * tap returns whatever a row tap started, or null. The LibertyGuide helpers read the spinners'
 * items and pick a rank and tier, waiting until the activity's own fields follow the selection.
 * Some tests swap the database contents with withDatabase. One points
 * FirebaseDatabase.FILE_SETTING at a missing file and clears it in finally, so later tests read
 * the normal data.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Things To Do (job 9), InfoView (job 10) and Liberty Guide (job 11). */
@RunWith(RobolectricTestRunner::class)
class ThingsToDoTest {

    /**
     * Declared as a getter, so each use asks RuntimeEnvironment for the current application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** The intent the home screen starts for [card] of [category] (Things To Do: 0; its On Base: 0, Eat: 2). */
    private fun fromHome(category: Int, card: Int): Intent = home().tapCard(category, card)!!

    /**
     * Returns only once the list has an adapter, so callers can read rows and tabs right away.
     */
    private fun open(intent: Intent): ThingsToDo {
        val t = launch(ThingsToDo::class.java, intent).get()
        idleUntil(what = "the locations") { t.rows.adapter != null }
        return t
    }

    private val ThingsToDo.rows: RecyclerView get() = findViewById(R.id.rv_cardview)
    private val ThingsToDo.tabs: TabLayout get() = findViewById(R.id.tab_layout)
    private val ThingsToDo.tabNames get() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    /**
     * Gives null when the label is not shown; isShown also requires every ancestor to be visible.
     * "No header" is therefore asserted as null.
     */
    private val ThingsToDo.header get() = findViewById<TextView>(R.id.temp_header_label).let { if (it.isShown) it.text.toString() else null }

    /** The rows as shown: a header's text, a card's title. */
    private fun ThingsToDo.shown(): List<String> {
        // Lays out first so that findViewHolderForAdapterPosition finds a holder for every
        // position. The first text under a row is a header's label or a card's title, trimmed.
        layOut(rows)
        return (0 until rows.adapter!!.itemCount).map { textsUnder(rows.findViewHolderForAdapterPosition(it)!!.itemView)[0].trim() }
    }

    /**
     * Returns the intent the row's click started, or null when the click only opened a dialog, as
     * it does for an off-base place.
     */
    private fun ThingsToDo.tap(row: Int): Intent? {
        layOut(rows)
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return startedBy(this)
    }

    /**
     * Like header: null for a view that is not shown, so a hidden see-more button compares as
     * null.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }

    private fun LibertyGuide.spinner(id: Int) = findViewById<Spinner>(id)
    /**
     * Lists every adapter item, including the placeholder at position 0 (for example "my rank").
     */
    private fun LibertyGuide.choices(id: Int) = spinner(id).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }
    /**
     * The order of these six views matches the expected lists in
     * libertyGuideShowsTheRulesOfRankAndTier.
     */
    private fun LibertyGuide.shown() = listOf(R.id.tv_my_liberty, R.id.tv_curfew, R.id.tv_offbase, R.id.tv_alcohol, R.id.tv_lbl_buddysystem, R.id.tv_buddysystem)
        .map { text(this, it) }

    private fun LibertyGuide.pick(rank: Int, tier: Int) {
        spinner(R.id.spinner_rank).setSelection(rank)
        spinner(R.id.spinner_tier).setSelection(tier)
        // A spinner's selection listener runs later on the main looper, so the test waits until
        // mMyRank and mMyTier hold the chosen items.
        idleUntil(what = "the choice") { mMyRank == choices(R.id.spinner_rank)[rank] && mMyTier == choices(R.id.spinner_tier)[tier] }
    }

    /** Job 9 from the home screen: On Base in category tabs, Eat in On/Off Base tabs, type headers on base; a tap opens InfoView or Webview (logged) or asks through LinkDialog. */
    @Test
    fun locationsInTabsWithHeadersOpenTheirPages() {
        val onBase = open(fromHome(0, 0))
        assertEquals("On Base", onBase.supportActionBar!!.title)
        assertEquals(listOf("Eat", "Play"), onBase.tabNames)
        // A type header precedes its places: the "Restaurant" header, then the "Taco Stand" card.
        assertEquals(listOf("Restaurant", "Taco Stand"), onBase.shown())
        assertEquals("Restaurant", onBase.header)
        onBase.tabs.getTabAt(1)!!.select()
        assertEquals(listOf("Recreation", "Bowling Center"), onBase.shown())
        assertEquals("Recreation", onBase.header)
        // Row 1 is the Bowling Center card, since row 0 is the Recreation header.
        onBase.tap(1)!!.let {
            assertEquals(Webview::class.java.name, it.component!!.className)
            assertEquals("https://app-two.example/bowling", it.getStringExtra("da_url"))
        }
        // Matches the exact message logged under the FirebaseAnalytics tag for the tapped place.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "things_to_do {ttd_selected=Bowling Center}" })
        onBase.tabs.getTabAt(0)!!.select()
        onBase.tap(1)!!.let {
            assertEquals(InfoView::class.java.name, it.component!!.className)
            assertEquals("Taco Stand", (it.getSerializableExtra("da_data") as usmcOkiLibertyLocation).title)
        }

        // the tab is kept across a pause
        val away = launch(ThingsToDo::class.java, fromHome(0, 0))
        idleUntil(what = "the locations") { away.get().rows.adapter != null }
        away.get().tabs.getTabAt(1)!!.select()
        // Takes the controller through a full pause, stop, restart and resume cycle. The second
        // tab must stay selected and its rows must come back.
        away.pause().stop().restart().start().resume()
        idleUntil(what = "the rows again") { away.get().rows.adapter != null }
        assertEquals(1, away.get().tabs.selectedTabPosition)
        assertEquals(listOf("Recreation", "Bowling Center"), away.get().shown())

        val eat = open(fromHome(0, 2))
        assertEquals(listOf("On Base", "Off Base"), eat.tabNames)
        assertEquals(listOf("Restaurant", "Taco Stand"), eat.shown())
        assertEquals("Restaurant", eat.header)
        eat.tabs.getTabAt(1)!!.select()
        assertEquals(listOf("Sunset Grill"), eat.shown())
        // Off-base places show no type header.
        assertEquals(null, eat.header)
        // An off-base card starts nothing directly; instead it shows a dialog containing
        // Global().OPEN_LINK_DISCLAIMER.
        assertEquals(null, eat.tap(0))
        assertTrue(textsUnder(latestDialog()!!.window!!.decorView).contains(Global().OPEN_LINK_DISCLAIMER))
    }

    /** Job 10: a location's details (building, DSN, off-base number, hours) with call and see-more; an event's details from its list. */
    @Test
    fun infoViewShowsDetailsWithCallAndSeeMore() {
        // With CALL_PHONE granted, the dialog's Yes starts ACTION_CALL. Further down the
        // permission is denied and the same steps start ACTION_DIAL.
        shadowOf(app as Application).grantPermissions(Manifest.permission.CALL_PHONE)
        val onBase = open(fromHome(0, 0))
        val info = launch(InfoView::class.java, onBase.tap(1)).get()
        assertEquals("Taco Stand", info.supportActionBar!!.title)
        // The hours string keeps a trailing newline after its last line.
        assertEquals(listOf("Taco Stand", "5700", "645-3456", "098-970-3456", "Mon - Fri 1100 - 2000\nSat 1100 - 1800\n"),
            listOf(R.id.tv_title, R.id.tv_location, R.id.tv_dns, R.id.tv_offbase, R.id.tv_hours).map { text(info, it) })
        info.findViewById<View>(R.id.tv_offbase).performClick()
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var call: Intent? = null
        idleUntil(what = "the call") { call = startedBy(info); call != null }
        assertEquals(Intent.ACTION_CALL, call!!.action)
        // The dashes are dropped from the off-base number: "098-970-3456" becomes
        // "tel:0989703456".
        assertEquals("tel:0989703456", call!!.dataString)
        // without the call permission, Yes opens the dialer with the number
        shadowOf(app as Application).denyPermissions(Manifest.permission.CALL_PHONE)
        info.findViewById<View>(R.id.tv_offbase).performClick()
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        startedBy(info)!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:0989703456", it.dataString) }
        info.findViewById<View>(R.id.btn_see_more).let { assertTrue(it.isShown); it.performClick() }
        startedBy(info)!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.site-one.example/eat/taco-stand", it.dataString) }

        // as ListView hands on a tapped event
        val event = usmcOkiLibertyEvent(mEventName = "Bingo Night", mEventLocation = "Foster Club", mEventPOC = "MCCS Clubs",
            mEventStartDt = "3/14/2024 00:00:00", mEventStartTime = "1800", mEventDescripton = "Cards and prizes.")
        // Passes the same extras ListView hands on for a tapped event. The title "MCCS" is shown
        // as "MCCS Events".
        val eventInfo = launch(InfoView::class.java, Intent(app, InfoView::class.java).putExtra("da_class", "usmcOkiLibertyEvent")
            .putExtra("da_data", event).putExtra("da_title", "MCCS")).get()
        assertEquals("MCCS Events", eventInfo.supportActionBar!!.title)
        // The event fills the location's views: tv_dns shows the start date joined to the time
        // ("3/14/2024 @ 1800"), and the see-more button is hidden, so it reads null.
        assertEquals(listOf("Bingo Night", "Foster Club", "3/14/2024 @ 1800", "MCCS Clubs", "Cards and prizes.", null),
            listOf(R.id.tv_title, R.id.tv_location, R.id.tv_dns, R.id.tv_offbase, R.id.tv_hours, R.id.btn_see_more).map { text(eventInfo, it) })
    }

    /** A tab whose category has no on-base places (here also the first tab) shows no rows and no header, not another tab's rows or a crash. */
    @Test
    fun emptyTabShowsNothing() {
        // The intent is taken from the home screen before the database is swapped.
        val intent = fromHome(0, 0)
        withDatabase("""{"thingstodo":[
                {"id":1,"locationCategory":"Shop","title":"Market","imgUrl":"","location":"Naha","locationType":"Market","onBaseFacility":false},
                {"id":2,"locationCategory":"Eat","title":"Taco Stand","imgUrl":"","location":"Camp Foster","locationType":"Restaurant","onBaseFacility":true}]}""") {
            val onBase = open(intent)
            // The first tab's category (Shop) has only an off-base place, so the list and the
            // header are both empty.
            assertEquals(listOf<String>(), onBase.shown())
            assertEquals(null, onBase.header)
            onBase.tabs.getTabAt(1)!!.select()
            assertEquals(listOf("Restaurant", "Taco Stand"), onBase.shown())
            // Going back to the empty tab must clear the Eat rows rather than keep them.
            onBase.tabs.getTabAt(0)!!.select()
            assertEquals(listOf<String>(), onBase.shown())
            assertEquals(null, onBase.header)
        }
    }

    /** A card without a picture shows none, also when scrolling hands it the view of a card that had one. */
    @Test
    fun cardWithoutPictureShowsNone() {
        // Twenty places with zero-padded titles; places 1 to 14 have a picture URL and places 15
        // to 20 have an empty one.
        val places = (1..20).joinToString(",") { i ->
            val img = if (i <= 14) "https://images.example/eat/place$i.jpg?v=1" else ""
            """{"id":$i,"locationCategory":"Eat","title":"Place ${"%02d".format(i)}","imgUrl":"$img","location":"Naha","locationType":"Restaurant","onBaseFacility":false}"""
        }
        val intent = fromHome(0, 1)
        withDatabase("""{"thingstodo":[$places]}""") {
            val rows = open(intent).rows
            // A 400-pixel-high viewport keeps only a few rows attached, so scrolling recycles
            // their views into later rows.
            layOut(rows, 1080, 400)
            // Ten scrolls of 300 pixels move 3000 pixels down, past pictured rows into the rows
            // without pictures.
            repeat(10) { rows.scrollBy(0, 300); layOut(rows, 1080, 400) }
            shadowOf(Looper.getMainLooper()).idle()
            // Adapter positions 14 to 19 are places 15 to 20. mapNotNull keeps only the rows that
            // are laid out, and the isNotEmpty check below ensures at least one was.
            val pictures = (14 until 20).mapNotNull { rows.findViewHolderForAdapterPosition(it) }
                .map { it.itemView.findViewById<ImageView>(R.id.item_image).drawable }
            assertTrue(pictures.isNotEmpty())
            // Every laid-out row without a picture must hold a null drawable, even when its view
            // came from a pictured row.
            assertEquals(pictures.map { null }, pictures)
        }
    }

    /** A closed Things To Do or Liberty Guide screen is let go: no database listener keeps it. */
    @Test
    fun closedScreensAreLetGo() {
        // Each lambda tells when the screen has finished loading: the rows' adapter is set, or the
        // rank spinner's adapter is.
        closedScreenIsLetGo(ThingsToDo::class.java, fromHome(0, 0)) { it.rows.adapter != null }
        closedScreenIsLetGo(LibertyGuide::class.java, fromHome(3, 0)) { it.spinner(R.id.spinner_rank).adapter != null }
    }

    /** Job 11 from the home screen's Liberty Tools: rank and tier pickers from `libertyguide`; each chosen pair shows its rules. */
    @Test
    fun libertyGuideShowsTheRulesOfRankAndTier() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val guide = launch(LibertyGuide::class.java, fromHome(3, 0)).get()
        assertEquals("Liberty Guide", guide.supportActionBar!!.title)
        idleUntil(what = "the pickers") { guide.spinner(R.id.spinner_rank).adapter != null }
        // The first item of each spinner is a placeholder, so real choices start at position 1.
        assertEquals(listOf("my rank", "E1-E3", "E4-E5"), guide.choices(R.id.spinner_rank))
        assertEquals(listOf("tier", "Green", "Red"), guide.choices(R.id.spinner_tier))
        // Picks E4-E5 and Red, whose rules are in the sample data.
        guide.pick(2, 2)
        assertEquals(listOf("I am E4-E5 with Tier Red", "0000", "Allowed with a buddy", "Up to 2 drinks", "Buddy System?:", "Yes"), guide.shown())
        guide.pick(1, 0)
        // Tier position 0 is the placeholder, so the label shows "Tier (?)" and every rule shows
        // "...".
        assertEquals(listOf("I am E1-E3 with Tier (?)", "...", "...", "...", "Buddy System?:", "..."), guide.shown())

        // the pickers do not grow when the data is delivered again
        withDatabase(sampleDatabase().replace("\"Allowed with a buddy\"", "\"Allowed in pairs\"")) {
            // Advances the looper two seconds so the redelivered data can arrive. The spinners
            // must still hold their three items, not a duplicate set.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            assertEquals(listOf("my rank", "E1-E3", "E4-E5"), guide.choices(R.id.spinner_rank))
            assertEquals(listOf("tier", "Green", "Red"), guide.choices(R.id.spinner_tier))
        }
    }

    /** Jobs 4 and 5 on InfoView (which ScreensTest does not start); a database read that is cancelled says could-not-connect too. */
    @Test
    fun infoViewNavigationAndCouldNotConnect() {
        val thingsToDo = fromHome(0, 0)
        val taco = open(thingsToDo).tap(1)!!
        val guide = fromHome(3, 0)
        val info = launch(InfoView::class.java, taco).get()
        val nav = info.findViewById<BottomNavigationView>(R.id.navigation)
        // Summarizes each started intent as its short class name plus its extra values, for
        // example ".ListView [Translations]". Unlike the lists in ScreensTest, none of these go
        // through a ReDirect.
        val started = listOf(R.id.nav_home, R.id.nav_directory, R.id.nav_today, R.id.nav_translations, R.id.nav_notifications).map {
            nav.selectedItemId = it
            startedBy(info)!!.let { i -> i.component!!.shortClassName + " " + i.extras!!.keySet().map { k -> i.extras!!.get(k) } }
        }
        assertEquals(listOf(".MainActivity [0]", ".Directory [Command Numbers]", ".liberty_cardView [Today]",
            ".ListView [Translations]", ".ListView [Notifications]"), started)

        fun couldNotConnect(start: () -> Activity) {
            // Clears the recorded dialogs so a dialog from an earlier launch cannot satisfy the
            // wait.
            ShadowAlertDialog.reset()
            start()
            idleUntil(what = "the dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals(app.getString(R.string.could_not_connect_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        }
        // Points the database at a file that does not exist, so the screens' reads are cancelled.
        System.setProperty(FirebaseDatabase.FILE_SETTING, "no-such-database.json")
        try {
            couldNotConnect { launch(ThingsToDo::class.java, thingsToDo).get() }
            couldNotConnect { launch(LibertyGuide::class.java, guide).get() }
        } finally {
            // Cleared in finally, so the missing file cannot leak into later tests even if an
            // assertion fails.
            System.clearProperty(FirebaseDatabase.FILE_SETTING)
        }
        // InfoView is checked with no active network instead, after the database setting is
        // restored.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        couldNotConnect { launch(InfoView::class.java, taco).get() }
    }
}
