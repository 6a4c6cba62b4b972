package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun Button.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Job 1: the launcher loads the categories, opens the promo, and its close button returns to the home screen. */
    @Test
    fun startShowsPromoThenHomeCarousel() {
        val main = launch(MainActivity::class.java).get()
        var promo: Intent? = null
        idleUntil(what = "the promo") { promo = startedBy(main); promo != null }
        assertEquals(splashScreenPromo::class.java.name, promo!!.component!!.className)
        assertEquals("Welcome to Okinawa", promo!!.getStringExtra("title"))
        assertTrue(main.isFinishing)

        val splash = launch(splashScreenPromo::class.java, promo).get()
        splash.findViewById<Button>(R.id.btnModalClose).performClick()
        val again = launch(MainActivity::class.java, startedBy(splash)).get()
        val carousel = again.findViewById<RecyclerView>(R.id.rv_molMainCategories)
        val cards = again.findViewById<RecyclerView>(R.id.rv_cardview)
        idleUntil(what = "the carousel") { carousel.adapter != null && cards.adapter != null }
        // five categories in the carousel (the header alert and the promo are not among them), one dot each
        assertEquals(5, carousel.adapter!!.itemCount)
        assertEquals(5, again.findViewById<LinearLayout>(R.id.viewPagerCounterDots).childCount)
        // the first category's cards
        assertEquals(4, cards.adapter!!.itemCount)
    }

    /** Job 2: a main category shows its subcategories; a card follows its segue. */
    @Test
    fun categoriesShowTheirCardsAndCardsFollowTheirSegue() {
        val main = home()
        val cards = main.findViewById<RecyclerView>(R.id.rv_cardview)

        fun open(category: Int, card: Int) = main.tapCard(category, card)
        assertEquals(LibertyGuide::class.java.name, open(3, 0)!!.component!!.className)
        assertEquals(5, cards.adapter!!.itemCount)
        open(3, 1)!!.let {
            assertEquals(Directory::class.java.name, it.component!!.className)
            assertEquals("Command Numbers", it.getStringExtra("directory_title"))
        }
        open(0, 0)!!.let {
            assertEquals(ThingsToDo::class.java.name, it.component!!.className)
            assertEquals("On Base", it.getStringExtra("things_to_do_category_title"))
        }
        open(2, 0)!!.let {
            assertEquals(ListView::class.java.name, it.component!!.className)
            assertEquals("MCCS", it.getStringExtra("da_title"))
        }
        open(4, 0)!!.let {
            assertEquals(Webview::class.java.name, it.component!!.className)
            assertEquals("https://app-portal.example/visitors", it.getStringExtra("da_url"))
        }
        assertEquals(Intent.ACTION_SENDTO, open(4, 4)!!.action)
        assertEquals(Intent.ACTION_VIEW, open(1, 1)!!.action)
        // an official link ending in #mol asks first, in a dialog
        assertNull(open(4, 1))
        assertTrue(latestDialog()!!.isShowing)
    }

    /** Job 3: the header alert shows, and "Ignore" is remembered so it does not show again. */
    @Test
    fun headerAlertIsRememberedInPreferences() {
        home()
        val alert = ShadowAlertDialog.getLatestAlertDialog()!!
        assertTrue(alert.isShowing)
        assertEquals("Typhoon Season", org.robolectric.Shadows.shadowOf(alert).title)
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { !alert.isShowing }
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Global().NOTIFICATION_SUBSCRIPTIONS, Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("header-alert-typhoon", true))
        ShadowAlertDialog.reset()
        home()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /** Job 6: the Today item shows the "Today" cards and today's date card, once each after an update; a card opens its link. */
    @Test
    fun todayShowsItsCardsAndTodaysDate() {
        val main = home()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_today
        val today = launch(liberty_cardView::class.java, startedBy(main)).get()
        val cards = today.findViewById<RecyclerView>(R.id.rv_cardview)
        idleUntil(what = "the Today cards") { (cards.adapter?.itemCount ?: 0) > 0 }
        layOut(cards)
        val texts = (0 until cards.childCount).flatMap { textsUnder(cards.getChildAt(it)) }
        val now = LocalDate.now()
        val date = now.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
        assertTrue(texts.toString(), texts.contains(date.replace(" ${now.dayOfMonth},", " ${"%02d".format(now.dayOfMonth)},")))
        assertTrue(texts.contains("Yen Rate") && texts.contains("Weather") && texts.contains("Liberty Tip"))
        assertEquals(4, cards.adapter!!.itemCount)

        // an update of the data shows the new cards in place of the old ones, not after them
        val updated = File.createTempFile("database", ".json").apply {
            writeText(File(FirebaseDatabase.DEFAULT_FILE).readText().replace("\"Liberty Tip\"", "\"Ride Home Tip\""))
        }
        System.setProperty(FirebaseDatabase.FILE_SETTING, updated.path)
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            layOut(cards)
            val after = (0 until cards.childCount).flatMap { textsUnder(cards.getChildAt(it)) }
            assertTrue(after.toString(), after.contains("Ride Home Tip") && !after.contains("Liberty Tip"))
            assertEquals(4, cards.adapter!!.itemCount)
        } finally {
            System.clearProperty(FirebaseDatabase.FILE_SETTING)
        }

        val yen = (0 until cards.childCount).first { textsUnder(cards.getChildAt(it)).contains("Yen Rate") }
        cards.getChildAt(yen).performClick()
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).tap()
        val web = startedBy(today)!!
        assertEquals(Webview::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("da_url")!!.startsWith("https://site-alpha.example/yen-rate?v="))
    }

    /** Job 7: the web view loads da_url and routes links: tel: dials, maps and plain http go to the browser, https stays, back walks the history. */
    @Test
    fun webViewLoadsItsUrlAndRoutesLinks() {
        val intent = Intent(RuntimeEnvironment.getApplication(), Webview::class.java)
            .putExtra("da_url", "https://app-portal.example/visitors").putExtra("web_view_title", "Visitor Portal")
        val web = launch(Webview::class.java, intent).get()
        val view = web.findViewById<WebView>(R.id.webview)
        val shadow = shadowOf(view)
        assertEquals("https://app-portal.example/visitors", shadow.lastLoadedUrl)
        assertEquals("Visitor Portal", web.supportActionBar!!.title)

        val client = shadow.webViewClient
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0989111111"))
        assertEquals(Intent.ACTION_DIAL, startedBy(web)!!.action)
        client.shouldOverrideUrlLoading(view, "https://www.google.com/maps/place/Camp+Foster")
        assertEquals(Intent.ACTION_VIEW, startedBy(web)!!.action)
        client.shouldOverrideUrlLoading(view, "http://plain.example/page")
        assertEquals("http://plain.example/page", startedBy(web)!!.dataString)
        client.shouldOverrideUrlLoading(view, "https://app-portal.example/next")
        assertNull(startedBy(web))
        assertEquals("https://app-portal.example/next", shadow.lastLoadedUrl)

        shadow.setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(web.isFinishing)

        val pdf = launch(Webview::class.java, Intent(intent).putExtra("da_url", "https://www.main-site.example/rules.pdf")).get()
        assertTrue(shadowOf(pdf.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("url=https://www.main-site.example/rules.pdf"))
    }

    /** Job 7: LinkDialog offers the browser (without "#mol") or the in-app web view. */
    @Test
    fun linkDialogOffersBrowserOrApp() {
        val main = home()
        val url = "https://www.main-site.example/contact#mol"
        LinkDialog.create(main, "Open Link", "msg", url, Webview::class.java, "MCCS Website", false).show()
        var dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).tap()
        assertEquals("https://www.main-site.example/contact", startedBy(main)!!.dataString)
        LinkDialog.create(main, "Open Link", "msg", url, Webview::class.java, "MCCS Website", false).show()
        dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).tap()
        startedBy(main)!!.let {
            assertEquals(Webview::class.java.name, it.component!!.className)
            assertEquals(url, it.getStringExtra("da_url"))
        }
    }
}
