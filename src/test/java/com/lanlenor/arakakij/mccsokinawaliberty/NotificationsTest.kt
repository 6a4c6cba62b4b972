package com.lanlenor.arakakij.mccsokinawaliberty

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val link = "https://www.liberty-portal.example/news/gate"
    private val topics get() = FirebaseMessaging.getInstance().topics

    /** Sends a pushed message as Android delivers it to the manifest-registered receiver. */
    private fun push(title: String, url: String = link) {
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("title", title).putExtra("body", "About $title").putExtra("mol_alert_published", "01/02/2025 10:00")
            .putExtra("mol_alert_url", url).putExtra("click_action", "open_notification_feed"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun stored() = File(app.filesDir, Global().NOTIFICATION_DATA_FILE).readText()

    private fun notificationsIntent() = Intent(app, ListView::class.java).putExtra("da_title", "Notifications")

    /** The list in the fragment ListView shows, once it holds at least [rows] rows and no other fragment replaced it for a while. */
    private fun fragmentList(lv: ListView, rows: Int): RecyclerView {
        var rv: RecyclerView? = null
        var since = 0L
        idleUntil(what = "$rows rows") {
            val now: RecyclerView? = lv.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view?.findViewById(R.id.rv_listview)
            if (now !== rv) { rv = now; since = System.nanoTime() }
            (rv?.adapter?.itemCount ?: 0) >= rows && System.nanoTime() - since > 300_000_000
        }
        layOut(rv!!)
        return rv!!
    }

    /** The last row showing [text] (a category's row comes after its installation's header). */
    private fun row(rv: RecyclerView, text: String): RecyclerView.ViewHolder =
        (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!! }.last { text in textsUnder(it.itemView) }

    /** Job 16: the pushed message is stored and posted once; the notification's tap opens the feed, which lists it with its link. */
    @Test
    fun pushIsStoredAndPostedAndOpensTheFeed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // post times as on a device
        push("Gate Closed"); push("Gate Closed")
        assertEquals(1, Regex("About Gate Closed").findAll(stored()).count())
        val nm = app.getSystemService(NotificationManager::class.java)
        val posted = shadowOf(nm).allNotifications.single()
        assertNotNull(nm.getNotificationChannel(posted.channelId))

        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(ListView::class.java.name, tap.component!!.className)
        val rv = fragmentList(launch(ListView::class.java, tap).get(), 1)
        assertEquals(1, rv.adapter!!.itemCount)
        row(rv, "Gate Closed").itemView.performClick()
        assertEquals(View.VISIBLE, latestDialog().findViewById<Button>(R.id.notification_button_seemore).visibility)
    }

    /** Job 14: the bottom navigation's feed lists the stored notifications; a tap opens the viewer with its link, a swipe deletes. */
    @Test
    fun feedTapOpensViewerWithLinkAndSwipeDeletes() {
        push("Gate Closed"); push("Road Work", "")
        val main = launch(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("ShowSplashScreenPromo", "0").putExtra("ReDirect", "Notifications")).get()
        val lv = launch(ListView::class.java, startedBy(main)).get()
        val rv = fragmentList(lv, 2)

        row(rv, "Gate Closed").itemView.performClick()
        val viewer = latestDialog()
        assertTrue("About Gate Closed" in textsUnder(viewer.window!!.decorView))
        viewer.findViewById<Button>(R.id.notification_button_seemore).performClick()
        (latestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, startedBy(lv)!!.getStringExtra("da_url"))

        assertTrue((0 until rv.itemDecorationCount).any { rv.getItemDecorationAt(it) is ItemTouchHelper })
        val fragment = lv.supportFragmentManager.findFragmentById(R.id.fragment_container) as EventsFragment
        fragment.swipeHandler.onSwiped(row(rv, "Gate Closed"), ItemTouchHelper.LEFT)
        layOut(rv)
        assertEquals(listOf("Road Work"), (0 until rv.adapter!!.itemCount).flatMap { textsUnder(rv.findViewHolderForAdapterPosition(it)!!.itemView) }.filter { "Road" in it || "Gate" in it })
        assertFalse(stored().contains("Gate Closed"))
        assertTrue(stored().contains("Road Work"))
    }

    /** Job 15: a category switch saves its preference and (un)subscribes its topic; a category with subcategories opens them with Enable all / Disable all. */
    @Test
    fun subscriptionSwitchesAndSubcategories() {
        val lv = launch(ListView::class.java, notificationsIntent()).get()
        lv.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val rv = fragmentList(lv, 5)
        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val switch = row(rv, "MCCS Events").itemView.findViewById<SwitchMaterial>(R.id.subscription_status)
        switch.performClick()
        assertTrue(prefs.getBoolean("mccs_events", false))
        assertTrue(topics.containsAll(listOf("mccs_events", "allcamps_wildcard")))
        switch.performClick()
        assertFalse(prefs.getBoolean("mccs_events", true))
        assertFalse("mccs_events" in topics)

        row(rv, "Camp Foster").itemView.performClick()
        val sub = launch(listview_subitems::class.java, startedBy(lv)).get()
        val subRv = sub.findViewById<RecyclerView>(R.id.rv_listview)
        layOut(subRv)
        assertTrue(textsUnder(subRv).containsAll(listOf("Fitness", "Dining")))
        val subPrefs = PreferenceManager.getDefaultSharedPreferences(app)
        val tabs = sub.findViewById<TabLayout>(R.id.tab_layout)
        for ((tab, on) in listOf(1 to false, 0 to true)) {
            tabs.getTabAt(tab)!!.select()
            layOut(subRv)
            assertEquals(on, subPrefs.getBoolean("camp_foster_dining", !on))
            assertEquals(listOf(on, on), listOf("camp_foster_fitness", "camp_foster_dining").map { it in topics })
        }
    }

    /** A switch subscribes its own installation's wildcard, and off, even on the list opened again, it drops every topic it subscribed. */
    @Test
    fun switchKeepsToItsInstallationAndTopic() {
        withDatabase("""{"notificationCategory-v0":[
                {"id":1,"notification_category":"mccs_events","notification_title":"MCCS Events","notification_description":"Events","notification_installation":"All Camps"},
                {"id":2,"notification_category":"hansen news","notification_title":"Hansen News","notification_description":"News","notification_installation":"Camp Hansen"}]}""") {
            topics.clear()
            fun hansenSwitch(): SwitchMaterial {
                val lv = launch(ListView::class.java, notificationsIntent()).get()
                lv.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
                return row(fragmentList(lv, 4), "Hansen News").itemView.findViewById(R.id.subscription_status)
            }
            hansenSwitch().performClick()
            assertTrue(topics.containsAll(listOf("hansen news", "camphansen_wildcard")))
            assertFalse("allcamps_wildcard" in topics)
            hansenSwitch().performClick()
            assertEquals(listOf<String>(), topics.filter { "hansen" in it })
        }
    }

    /** A recycled subcategory row must not carry its old row's listener: rebinding it leaves the old row's choice alone. */
    @Test
    fun recycledSubcategoryRowKeepsOtherRowsChoice() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("camp_foster_fitness", true).commit()
        val rv = subitems("camp_foster_fitness" to "Fitness", "camp_foster_dining" to "Dining").findViewById<RecyclerView>(R.id.rv_listview)
        layOut(rv)
        val holder = rv.findViewHolderForAdapterPosition(0)!!
        rv.adapter!!.bindViewHolder(holder, 1)
        assertFalse(holder.itemView.findViewById<SwitchMaterial>(R.id.subscription_status).isChecked)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("camp_foster_fitness", false))
        assertTrue("camp_foster_fitness" in topics)
    }

    /** Camp Foster's subcategory screen as ListView opens it, with [rows] as (topic, title). */
    private fun subitems(vararg rows: Pair<String, String>) = launch(listview_subitems::class.java, Intent(app, listview_subitems::class.java)
        .putExtra("da_data", ArrayList(rows.map { molNotificationSubCategory("0", it.first, it.second, "0", "camp_foster") }))
        .putExtra("da_title", "Camp Foster").putExtra("da_content_for", "notifications")).get()

    /** A subcategory switched off stays off; the parent's topic stays while another subcategory is on, and goes with the last. */
    @Test
    fun subcategoryOffStaysOffAndParentTopicFollowsTheOthers() {
        val rv = subitems("camp_foster_fitness" to "Fitness", "camp_foster_dining" to "Dining").findViewById<RecyclerView>(R.id.rv_listview)
        layOut(rv)
        fun row(pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        fun switch(pos: Int) = row(pos).findViewById<SwitchMaterial>(R.id.subscription_status)
        switch(0).performClick(); switch(1).performClick() // Fitness and Dining on
        row(1).performClick() // a tap on the Dining row drops its topic; Fitness keeps the parent's
        assertTrue("camp_foster_wildcard" in topics)
        switch(1).performClick() // Dining off
        assertTrue("camp_foster_wildcard" in topics)
        rv.adapter!!.notifyDataSetChanged()
        layOut(rv)
        assertEquals(listOf(true, false), listOf(0, 1).map { switch(it).isChecked })
        assertFalse("camp_foster_dining" in topics)
        row(0).performClick() // a tap on the Fitness row, the last one on
        assertFalse("camp_foster_wildcard" in topics)
    }

    /** With no subcategories, Enable all and Disable all leave the screen as it is. */
    @Test
    fun emptySubcategoriesTabs() {
        val sub = subitems()
        sub.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertFalse(sub.isFinishing)
    }

    /** The receiver writes bare objects and the swipe writes an array; the feed reads each, and the receiver adds to either. */
    @Test
    fun storedFileFormatsAreReadBack() {
        push("Gate Closed"); push("Road Work")

        val lv = launch(ListView::class.java, notificationsIntent()).get()
        val rv = fragmentList(lv, 2)
        (lv.supportFragmentManager.findFragmentById(R.id.fragment_container) as EventsFragment)
            .swipeHandler.onSwiped(row(rv, "Gate Closed"), ItemTouchHelper.LEFT)
        push("Tide Warning")
        val again = launch(ListView::class.java, notificationsIntent()).get()
        val rows = fragmentList(again, 2)
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue(textsUnder(rows).containsAll(listOf("Road Work", "Tide Warning")))
    }
}
