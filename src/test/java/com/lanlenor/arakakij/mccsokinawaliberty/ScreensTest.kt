/*
 * Runs every screen in the shared list through two checks: the five-item bottom navigation bar,
 * and the could-not-connect dialog shown when there is no network. Each check launches the
 * screen's intent, lets the main looper run, and then inspects the activity. Navigation targets
 * are read from the intent the activity started; when that intent carries a "ReDirect" extra, the
 * test follows one more hop through MainActivity. The offline test empties the shadow
 * ConnectivityManager's active network and puts it back before it drives the home screen's
 * connectivity receiver, so its steps must stay in that order.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 4 and 5, which every screen shares. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Makes an explicit intent for cls with String extras given as (key, value) pairs, for example
     * ListView with "da_title" to "Notifications".
     */
    private fun intent(cls: Class<out Activity>, vararg extras: Pair<String, String>) =
        Intent(app, cls).also { i -> extras.forEach { i.putExtra(it.first, it.second) } }

    /**
     * ListView is listed twice, told apart by "da_title". ThingsToDo's "subcategory_data" is a
     * one-item list rather than a String, so it is added after the helper returns.
     */
    private val screens = listOf(
        intent(MainActivity::class.java, "ShowSplashScreenPromo" to "0"),
        intent(Directory::class.java, "directory_title" to "Command Numbers"),
        intent(liberty_cardView::class.java, "subcategory_title" to "Today"),
        intent(ListView::class.java, "da_title" to "Translations"),
        intent(ListView::class.java, "da_title" to "Notifications"),
        intent(LibertyGuide::class.java, "content_title" to "Liberty Guide"),
        intent(Webview::class.java, "da_url" to "https://app-portal.example/visitors", "web_view_title" to "Visitor Portal"),
        intent(ThingsToDo::class.java, "things_to_do_folder_id" to "11", "things_to_do_category_title" to "On Base")
            .putExtra("subcategory_data", arrayListOf(usmcOkiLibertyCategory("11", "1", "On Base", "toCollection"))),
    )

    /** Job 4: every screen has the five-item bar, today's date on the Today icon, and each item opens its screen. */
    @Test
    fun bottomNavigationOnEveryScreen() {
        // The map's order is the menu order asserted at the first assertion in the loop. Each
        // value is (expected activity, extra key, expected extra value).
        val expected = mapOf(
            R.id.nav_home to Triple(MainActivity::class.java, "ShowSplashScreenPromo", "0"),
            R.id.nav_directory to Triple(Directory::class.java, "directory_title", "Command Numbers"),
            R.id.nav_today to Triple(liberty_cardView::class.java, "subcategory_title", "Today"),
            R.id.nav_translations to Triple(ListView::class.java, "da_title", "Translations"),
            R.id.nav_notifications to Triple(ListView::class.java, "da_title", "Notifications"),
        )
        // Builds the drawable name from today's day of month padded to two digits, so the 7th
        // gives "cal07". getIdentifier returns 0 when no such drawable exists.
        val todayIcon = app.resources.getIdentifier("cal%02d".format(LocalDate.now().dayOfMonth), "drawable", app.packageName)
        for (screen in screens) {
            // Loads the class named by the intent's component, so one loop can launch every
            // activity type.
            val activity = launch(screen.component!!.className.let { Class.forName(it) as Class<Activity> }, screen).get()
            idleUntil { true }
            val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)
            // Labels each failure with the screen and its extra values, because ListView appears
            // twice.
            val where = "${screen.component!!.shortClassName} ${screen.extras!!.keySet().map { screen.extras!!.get(it) }}"
            assertEquals(where, expected.keys.toList(), (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
            assertEquals(where, todayIcon, shadowOf(nav.menu.getItem(2).icon).createdFromResId)
            for ((item, target) in expected) {
                // The item already selected on this screen is skipped, so each screen is checked
                // against the other targets only.
                if (item == nav.selectedItemId) continue
                nav.selectedItemId = item
                var started = startedBy(activity)
                // ListView sends Translations and Notifications through the home screen, which redirects
                if (started?.getStringExtra("ReDirect") != null) started = startedBy(launch(MainActivity::class.java, started).get())
                // Compares full class names; the message names the screen and the intended target.
                assertEquals("$where -> ${target.first.simpleName}", target.first.name, started?.component?.className)
                assertEquals(where, target.third, started!!.getStringExtra(target.second))
            }
        }
    }

    /** Job 5: without a network every screen says it could not connect; the home screen's receiver hides and shows its lists. */
    @Test
    fun offlineEveryScreenShowsCouldNotConnect() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        // With the active network info set to null, each screen launched in the loop finds no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null)
        for (screen in screens) {
            val activity = launch(screen.component!!.className.let { Class.forName(it) as Class<Activity> }, screen).get()
            idleUntil { true }
            val dialog = latestDialog()!!
            val texts = textsUnder(dialog.window!!.decorView)
            // The message lists every text found in the dialog, so a failure shows what was shown
            // instead.
            assertTrue("${screen.component!!.shortClassName}: $texts", texts.contains(app.getString(R.string.could_not_connect_title)))
            // its OK closes the screen
            ((dialog as? android.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?: (dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
            // Waits until clicking OK has finished the activity before the next screen is
            // launched.
            idleUntil(what = "${screen.component!!.shortClassName} to close") { activity.isFinishing }
        }

        // Restores the saved network before launching the home screen, so its lists start out
        // visible and the broadcasts below alone switch them.
        shadowOf(cm).setActiveNetworkInfo(online)
        val main = launch(MainActivity::class.java, screens[0]).get()
        val lists = listOf(main.findViewById<android.view.View>(R.id.rv_molMainCategories), main.findViewById(R.id.rv_cardview))
        val offlineImage = main.findViewById<android.view.View>(R.id.imageView)
        // EXTRA_NO_CONNECTIVITY true stands for losing the network. The receiver should show the
        // offline image and make both lists INVISIBLE rather than GONE.
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        idleUntil { offlineImage.visibility == android.view.View.VISIBLE }
        assertTrue(lists.all { it.visibility == android.view.View.INVISIBLE })
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
        idleUntil { offlineImage.visibility == android.view.View.INVISIBLE }
        assertTrue(lists.all { it.visibility == android.view.View.VISIBLE })
    }
}
