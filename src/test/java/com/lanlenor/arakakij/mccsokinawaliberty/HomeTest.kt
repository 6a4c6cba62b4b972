package com.lanlenor.arakakij.mccsokinawaliberty

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /** Job 1: the launcher loads the categories, opens the promo, and its close button returns to the home screen. */
    @Test
    fun startShowsPromoThenHomeCarousel() {
        val main = launch(MainActivity::class.java).get()
        var promo: android.content.Intent? = null
        idleUntil(what = "the promo") { promo = startedBy(main); promo != null }
        assertEquals(splashScreenPromo::class.java.name, promo!!.component!!.className)
        assertEquals("Welcome to Okinawa", promo!!.getStringExtra("title"))
        assertTrue(main.isFinishing)

        val splash = launch(splashScreenPromo::class.java, promo).get()
        splash.findViewById<Button>(R.id.btnModalClose).performClick()
        val home = startedBy(splash)!!
        assertEquals("0", home.getStringExtra("ShowSplashScreenPromo"))

        val again = launch(MainActivity::class.java, home).get()
        val carousel = again.findViewById<RecyclerView>(R.id.rv_molMainCategories)
        val cards = again.findViewById<RecyclerView>(R.id.rv_cardview)
        idleUntil(what = "the carousel") { carousel.adapter != null && cards.adapter != null }
        // five categories in the carousel (the header alert and the promo are not among them), one dot each
        assertEquals(5, carousel.adapter!!.itemCount)
        assertEquals(5, again.findViewById<LinearLayout>(R.id.viewPagerCounterDots).childCount)
        // the first category's cards
        assertEquals(4, cards.adapter!!.itemCount)
    }
}
