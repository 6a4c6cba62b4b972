package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The looper is idled so what the click posts has run before the test checks.
     */
    private fun Button.tap() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs [block] on the sample database as [edit] changes it. */
    private fun withDatabase(edit: (JSONObject) -> Unit, block: () -> Unit) =
        withDatabase(JSONObject(sampleDatabase()).also(edit).toString(), block)

    private fun categories(json: JSONObject) = json.getJSONArray("molcategory-v11")

    /** Job 1: the launcher loads the categories, opens the promo, and its close button returns to the home screen. */
    @Test
    fun startShowsPromoThenHomeCarousel() {
        // No extras here, as the launcher starts it.
        val main = launch(MainActivity::class.java).get()
        var promo: Intent? = null
        // The promo opens only after the categories load off the main thread, so the test waits
        // for it.
        idleUntil(what = "the promo") { promo = startedBy(main); promo != null }
        assertEquals(splashScreenPromo::class.java.name, promo!!.component!!.className)
        assertEquals("Welcome to Okinawa", promo!!.getStringExtra("title"))
        // The home screen finishes once it opens the promo; closing the promo starts a new home
        // screen.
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

    /** Job 1: a launch with other extras opens the promo too, also when the first category has no cards; without a promo entry the home screen shows at once. */
    @Test
    fun startOpensPromoWhateverTheLaunchAndHomeWithoutOne() {
        val app = RuntimeEnvironment.getApplication()
        // The first category loses its cards, which must not stop the promo.
        withDatabase({ categories(it).getJSONObject(0).remove("subCategory") }) {
            val main = launch(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("body", "Typhoon season")).get()
            var promo: Intent? = null
            idleUntil(what = "the promo") { promo = startedBy(main); promo != null }
            assertEquals(splashScreenPromo::class.java.name, promo!!.component!!.className)
        }
        // a promo whose wall colour is missing, or is no colour Android reads, shows its text all the same
        for (wall in listOf(null, "#fff")) {
            val intent = Intent(app, splashScreenPromo::class.java).putExtra("title", "Welcome").putExtra("description", "Things to do")
                .putExtra("btnCaption", "Go").putExtra("imgURL", "").putExtra("btnCaptionColor", "").putExtra("btnFaceColor", "")
            // null leaves the wallColor extra out entirely.
            val splash = launch(splashScreenPromo::class.java, if (wall == null) intent else intent.putExtra("wallColor", wall)).get()
            idleUntil(what = "the promo text") { splash.findViewById<TextView>(R.id.tvTitle).text == "Welcome" }
        }

        // This removes the splash-promo entry; first throws if the sample has none.
        withDatabase({ val list = categories(it); list.remove((0 until list.length()).first { i -> list.getJSONObject(i).getString("segueID") == "splash-promo" }) }) {
            val main = launch(MainActivity::class.java).get()
            val cards = main.findViewById<RecyclerView>(R.id.rv_cardview)
            idleUntil(what = "the home cards") { cards.adapter != null }
            assertEquals(4, cards.adapter!!.itemCount)
            assertEquals(View.VISIBLE, cards.visibility)
            assertEquals(View.VISIBLE, main.findViewById<RecyclerView>(R.id.rv_molMainCategories).visibility)
            // Without a promo entry, no activity is started.
            assertNull(startedBy(main))
        }
    }

    /** Job 2: a main category shows its subcategories; a card follows its segue. */
    @Test
    fun categoriesShowTheirCardsAndCardsFollowTheirSegue() {
        val main = home()
        val cards = main.findViewById<RecyclerView>(R.id.rv_cardview)

        fun open(category: Int, card: Int) = main.tapCard(category, card)
        assertEquals(LibertyGuide::class.java.name, open(3, 0)!!.component!!.className)
        // Tapping category 3 swapped the card list to its 5 cards.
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

    /** Job 2: a category without subcategories is its own card and opens; a card whose parent id matches no category still opens. */
    @Test
    fun cardsOpenWithoutSubcategoriesOrAKnownParent() = withDatabase({
        categories(it).getJSONObject(0).remove("subCategory")
        // Parent id "7" matches no category in the sample.
        categories(it).getJSONObject(4).getJSONArray("subCategory").getJSONObject(0).put("parentNodeID", "7")
    }) {
        val main = home()
        // The category without subcategories is its own single card.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rv_cardview).adapter!!.itemCount)
        main.tapCard(0, 0)!!.let {
            assertEquals(ThingsToDo::class.java.name, it.component!!.className)
            assertEquals("Things To Do", it.getStringExtra("things_to_do_category_title"))
        }
        assertEquals("https://app-portal.example/visitors", main.tapCard(4, 0)!!.getStringExtra("da_url"))
    }

    /** Job 3: the header alert shows, and "Ignore" is remembered so it does not show again. */
    @Test
    fun headerAlertIsRememberedInPreferences() {
        home()
        val alert = ShadowAlertDialog.getLatestAlertDialog()!!
        assertTrue(alert.isShowing)
        assertEquals("Typhoon Season", org.robolectric.Shadows.shadowOf(alert).title)
        // The negative button is Ignore.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { !alert.isShowing }
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Global().NOTIFICATION_SUBSCRIPTIONS, Context.MODE_PRIVATE)
        // The default is true, so a missing key fails the check just as a stored true would.
        assertFalse(prefs.getBoolean("header-alert-typhoon", true))
        // The dialog record is reset so the second home screen's check sees only its own dialogs.
        ShadowAlertDialog.reset()
        home()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /** Job 6: the Today item shows the "Today" cards and today's date card, once each after an update; a card opens its link. */
    @Test
    fun todayShowsItsCardsAndTodaysDate() {
        val main = home()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_today
        // The controller is kept so the screen can be destroyed later.
        val controller = launch(liberty_cardView::class.java, startedBy(main))
        val today = controller.get()
        val cards = today.findViewById<RecyclerView>(R.id.rv_cardview)
        idleUntil(what = "the Today cards") { (cards.adapter?.itemCount ?: 0) > 0 }
        layOut(cards)
        val texts = (0 until cards.childCount).flatMap { textsUnder(cards.getChildAt(it)) }
        val now = LocalDate.now()
        val date = now.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))
        // The card writes the day with two digits, e.g. day 4 as "04".
        assertTrue(texts.toString(), texts.contains(date.replace(" ${now.dayOfMonth},", " ${"%02d".format(now.dayOfMonth)},")))
        assertTrue(texts.contains("Yen Rate") && texts.contains("Weather") && texts.contains("Liberty Tip"))
        assertEquals(4, cards.adapter!!.itemCount)

        // an update of the data shows the new cards in place of the old ones, not after them
        withDatabase(sampleDatabase().replace("\"Liberty Tip\"", "\"Ride Home Tip\"")) {
            // This moves the main looper clock on two seconds, running the tasks posted for that
            // span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            layOut(cards)
            val after = (0 until cards.childCount).flatMap { textsUnder(cards.getChildAt(it)) }
            assertTrue(after.toString(), after.contains("Ride Home Tip") && !after.contains("Liberty Tip"))
            // Still 4: the update replaces the cards instead of adding to them.
            assertEquals(4, cards.adapter!!.itemCount)
        }

        // This is an index among the laid-out children, not an adapter position.
        val yen = (0 until cards.childCount).first { textsUnder(cards.getChildAt(it)).contains("Yen Rate") }
        cards.getChildAt(yen).performClick()
        // This is the appcompat dialog, which ShadowAlertDialog does not report; the cast reaches
        // getButton.
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).tap()
        val web = startedBy(today)!!
        assertEquals(Webview::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("da_url")!!.startsWith("https://site-alpha.example/yen-rate?v="))

        // once the screen is gone, a change of the data no longer reaches it
        val shown = cards.adapter
        controller.pause().stop().destroy()
        withDatabase({ it.getJSONArray("molcategory-v8").getJSONObject(0).getJSONArray("subCategory").getJSONObject(0).put("title", "Yen Rates") }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        // assertSame: the destroyed screen kept its old adapter.
        assertSame(shown, cards.adapter)
    }

    /** Job 6: in a Today list longer than the screen, the rows with a link stay tappable as it scrolls past a row without one. */
    @Test
    fun todayRowsWithALinkStayTappableWhileScrolling() = withDatabase({
        // Nine rows: row 1 has no siteURL, and rows 2–9 have one.
        val rows = JSONArray()
        for (i in 1..9) rows.put(JSONObject().put("id", "$i").put("parentNodeID", "1").put("segueID", "toweb").put("displayOrder", "$i")
            .put("title", if (i == 1) "Tip $i" else "Link $i").put("description", "Row $i")
            .apply { if (i > 1) put("siteURL", "https://site-alpha.example/page$i?v=") })
        it.getJSONArray("molcategory-v8").getJSONObject(0).put("subCategory", rows)
    }) {
        val today = launch(liberty_cardView::class.java, Intent(RuntimeEnvironment.getApplication(), liberty_cardView::class.java)
            .putExtra("subcategory_title", "Today")).get()
        val cards = today.findViewById<RecyclerView>(R.id.rv_cardview)
        // 10 is the nine rows plus the date card.
        idleUntil(what = "the Today cards") { cards.adapter?.itemCount == 10 }
        // 800 px is shorter than the list, so views are recycled as it scrolls.
        layOut(cards, height = 800)
        repeat(9) {
            // Nine steps of 375 px pass every row, so views that showed the link-less row are
            // reused for link rows.
            cards.scrollBy(0, 375)
            for (row in (0 until cards.childCount).map { cards.getChildAt(it) }.filter { textsUnder(it).any { t -> t.startsWith("Link") } }) {
                // A reused view that once showed the link-less row must be enabled again.
                assertTrue(textsUnder(row).toString(), row.isEnabled)
            }
        }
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
        // true means the app handled the link itself and the web view loads nothing.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0989111111"))
        assertEquals(Intent.ACTION_DIAL, startedBy(web)!!.action)
        client.shouldOverrideUrlLoading(view, "https://www.google.com/maps/place/Camp+Foster")
        assertEquals(Intent.ACTION_VIEW, startedBy(web)!!.action)
        client.shouldOverrideUrlLoading(view, "http://plain.example/page")
        assertEquals("http://plain.example/page", startedBy(web)!!.dataString)
        client.shouldOverrideUrlLoading(view, "https://app-portal.example/next")
        // https stays in the web view, so no activity starts.
        assertNull(startedBy(web))
        assertEquals("https://app-portal.example/next", shadow.lastLoadedUrl)

        // a part of the page that fails to load leaves the page; a page that fails goes back to da_url
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        fun fail(url: String, page: Boolean) = client.onReceivedError(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = page
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, error)
        fail("https://app-portal.example/next/logo.png", page = false)
        // A failed image leaves the page as it was.
        assertEquals("https://app-portal.example/next", shadow.lastLoadedUrl)
        fail("https://app-portal.example/next", page = true)
        // A failed main frame reloads da_url.
        assertEquals("https://app-portal.example/visitors", shadow.lastLoadedUrl)

        // With history present, back walks it instead of finishing the screen.
        shadow.setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(web.isFinishing)

        // This is a copy of the intent with another da_url. The PDF loads through a viewer URL
        // that ends in url= and the file.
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
        // The positive button opens the browser with "#mol" stripped.
        assertEquals("https://www.main-site.example/contact", startedBy(main)!!.dataString)
        LinkDialog.create(main, "Open Link", "msg", url, Webview::class.java, "MCCS Website", false).show()
        dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).tap()
        startedBy(main)!!.let {
            assertEquals(Webview::class.java.name, it.component!!.className)
            // The neutral button opens the web view with the full URL, "#mol" included.
            assertEquals(url, it.getStringExtra("da_url"))
        }
    }
}
