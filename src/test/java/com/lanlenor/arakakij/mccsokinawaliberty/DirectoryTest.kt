/*
 * Robolectric tests that open the Directory screen, from home-screen cards or from hand-built
 * intents, and check its tabs, rows and what a tap starts. Before each test, phone() turns on
 * telephony and grants the call permission. directory() then waits until the list's adapter is
 * set, and the row helpers read it back. A phone-button tap only raises a dialog, so yes() presses
 * its positive button and returns the intent that follows. A row's view holder exists only after
 * layOut, so each test lays the list out before it taps.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DirectoryTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** A phone whose user allows calls: rows offer their call button, and Yes calls. */
    @Before
    fun phone() {
        // Robolectric builds a new application for every test, so the feature and the permission
        // are set again before each one.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        // grantPermissions lives on the application's shadow, hence the cast; one test denies this
        // permission again partway through.
        shadowOf(app as Application).grantPermissions(Manifest.permission.CALL_PHONE)
    }

    /** The intent the home screen starts for [card] of [category]. */
    private fun MainActivity.open(category: Int, card: Int): Intent = tapCard(category, card)!!

    /**
     * The list fills after launch, so it waits for the adapter. Reading rows before that would
     * cast a null adapter and fail.
     */
    private fun directory(intent: Intent): Directory {
        val d = launch(Directory::class.java, intent).get()
        idleUntil(what = "the directory") { d.rows.adapter != null }
        return d
    }

    private val Directory.rows: RecyclerView get() = findViewById(R.id.rv_directoryview)
    /**
     * Maps every adapter entry to its mContact, so header letters such as "B" appear among the
     * names.
     */
    private val Directory.items get() = (rows.adapter as directoryDataAdapter).mDirectoryItem.map { it.mContact }
    private val Directory.tabs get() = findViewById<TabLayout>(R.id.tab_layout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }
    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the cast
     * fails unless layOut ran first.
     */
    private fun Directory.row(i: Int) = rows.findViewHolderForAdapterPosition(i) as directoryDataAdapter.ViewHolder

    /** Taps [v] as a user can: only when it shows. */
    private fun tap(v: View) {
        // isShown needs the view and all its parents to be visible, so a hidden button fails the
        // test instead of being clicked.
        assertTrue(v.isShown)
        v.performClick()
    }

    private fun yes(d: Directory): Intent {
        // Idling the main looper after the click lets the posted work run, so the started intent
        // is recorded. The !! fails if no dialog showed or nothing started.
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return startedBy(d)!!
    }

    /** Job 8: Command Numbers from the bottom navigation in camp tabs with A–Z headers and calls; Emergency Numbers' text line; Taxi tabs; Off Limits; a directory of subcategories. */
    @Test
    fun directoriesFromTheHomeScreen() {
        val main = home()
        // Choosing the directory item starts the Command Numbers directory, and that intent is
        // relaunched here.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_directory
        val command = directory(startedBy(main)!!)
        assertEquals(listOf("Camp Foster", "Camp Kinser"), command.tabs)
        // A letter row comes before each new initial: "B" heads two entries, "C" heads one, then
        // "D" follows.
        assertEquals(listOf("B", "Base Chaplain", "Base Housing", "C", "Camp Foster Gym", "D"), command.items.take(6))
        // 18 rows on the first tab, header rows included.
        assertEquals(18, command.items.size)
        layOut(command.rows)
        assertEquals(listOf("B"), textsUnder(command.row(0).itemView))
        tap(command.row(1).imgbtnPhone!!)
        yes(command).let { assertEquals(Intent.ACTION_CALL, it.action); assertEquals("tel:098-970-7486", it.dataString) }
        // without the call permission, Yes opens the dialer with the number
        shadowOf(app as Application).denyPermissions(Manifest.permission.CALL_PHONE)
        // The same row after the permission is denied: the action turns from CALL to DIAL, and the
        // tel: number is unchanged.
        tap(command.row(1).imgbtnPhone!!)
        yes(command).let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:098-970-7486", it.dataString) }
        command.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // After the second tab is chosen, only that camp's two rows remain.
        assertEquals(listOf("Kinser Fire Station", "Kinser Mess Hall"), command.items)

        val emergency = directory(main.open(3, 2))
        assertEquals(listOf("Safety", "Camp Foster"), emergency.tabs)
        layOut(emergency.rows)
        tap(emergency.row(1).imgbtnPhone!!)
        // An Emergency Numbers text row sends an SMS to an smsto: address instead of calling.
        yes(emergency).let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("smsto:+818012345678", it.dataString) }

        assertEquals(listOf("Japanese", "On Base"), directory(main.open(4, 2)).tabs)

        val offLimits = directory(main.open(3, 3))
        assertEquals(listOf("Off-Limits Establishments (PDF)", "Gate 2 Street Area", "Naminoue Area"), offLimits.items)
        layOut(offLimits.rows)
        tap(offLimits.row(0).itemView)
        // The PDF row's link is wrapped in a viewer URL that carries it as its url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://www.main-site.example/offlimits/list.pdf", startedBy(offLimits)!!.dataString)
        tap(offLimits.row(1).itemView)
        // A row without a PDF shows a dialog rather than starting a screen.
        assertTrue(latestDialog()!!.isShowing)

        // the Contact Us subcategories as rows; a row with a link opens it
        val links = directory(main.open(4, 3))
        assertEquals(listOf("Visitor Portal", "MCCS Website", "Taxi", "Helpful Links and Info", "Feedback"), links.items)
        tap(links.row(0).imgbtnPhone!!)
        // On link rows the phone button starts the web view, with the row's URL in da_url.
        assertEquals("https://app-portal.example/visitors", startedBy(links)!!.getStringExtra("da_url"))
    }

    /** Link rows (subcategories without a URL) beside header and item rows: each row keeps its own branch; a link hands on the category list. */
    @Test
    fun linkAndItemRowsEachKeepTheirOwnBranch() {
        // The first entry has an empty URL and the others carry one. Rows keep this list's order,
        // so row 1 is "Guides".
        val subcategories = arrayListOf(
            usmcOkiLibertyCategory("11", "1", "On Base", "toCollection", "", "onbase", "1"),
            usmcOkiLibertyCategory("13", "1", "Guides", "toweb", "https://app-portal.example/guides", "", "0"),
            usmcOkiLibertyCategory("12", "1", "Base Guide", "toweb", "https://app-portal.example/guide", "", "2"))
        val d = directory(Intent(app, Directory::class.java)
            .putExtra("directory_title", "Things To Do").putExtra("subcategory_data", subcategories))
        layOut(d.rows)
        assertEquals(listOf("Guides"), textsUnder(d.row(1).itemView))
        tap(d.row(0).itemView)
        startedBy(d)!!.let {
            assertEquals(ThingsToDo::class.java.name, it.component!!.className)
            assertEquals("11", it.getStringExtra("things_to_do_folder_id"))
            // The whole list goes on as a serializable extra and compares equal to the original.
            assertEquals(subcategories, it.getSerializableExtra("subcategory_data"))
        }
        tap(d.row(2).imgbtnPhone!!)
        assertEquals("https://app-portal.example/guide", startedBy(d)!!.getStringExtra("da_url"))

        // Off Limits from a Liberty Tools directory opens without an error
        val tools = directory(Intent(app, Directory::class.java).putExtra("directory_title", "Liberty Tools")
            .putExtra("subcategory_data", arrayListOf(usmcOkiLibertyCategory("44", "4", "Off Limits", "totableview", "", "offlimits", "4"))))
        layOut(tools.rows)
        tap(tools.row(0).itemView)
        // The intent the Off Limits row started is launched as a directory of its own. No alert
        // dialog at all means no error was shown.
        val offLimits = directory(startedBy(tools)!!)
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Off-Limits Establishments (PDF)", "Gate 2 Street Area", "Naminoue Area"), offLimits.items)
    }

    /** A closed directory is let go: no database listener keeps it. */
    @Test
    fun closedDirectoryIsLetGo() = closedScreenIsLetGo(Directory::class.java,
        Intent(app, Directory::class.java).putExtra("directory_title", "Command Numbers")) { it.rows.adapter != null }

    /** Offline (job 5), or a read the database cancels: the could-not-connect dialog, not a crash. */
    @Test
    fun offlineOrCancelledShowsCouldNotConnect() {
        fun couldNotConnect(title: String) {
            // Clears the earlier title's dialog, so the wait below sees only this launch's dialog.
            ShadowAlertDialog.reset()
            val d = launch(Directory::class.java, Intent(app, Directory::class.java).putExtra("directory_title", title)
                .putExtra("subcategory_data", arrayListOf<usmcOkiLibertyCategory>())).get()
            idleUntil(what = "the dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals(d.getString(R.string.could_not_connect_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        }
        // Points the database at a file that cannot be read, so both titles' reads fail. The
        // finally block restores the setting even if an assertion fails.
        System.setProperty(FirebaseDatabase.FILE_SETTING, "no-such-database.json")
        try {
            couldNotConnect("Command Numbers")
            couldNotConnect("Off Limits")
        } finally {
            System.clearProperty(FirebaseDatabase.FILE_SETTING)
        }
        // With no active network, the same dialog must come from the offline path.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        couldNotConnect("Command Numbers")
    }
}
