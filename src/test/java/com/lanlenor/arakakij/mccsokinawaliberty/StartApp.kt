package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): starts the app at its launcher activity with the
 * sample data of stubs/, follows the promo to the home screen and the bottom navigation to the other screens,
 * and saves a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val dir = File("target/screens").apply { mkdirs() }

    private fun picture(activity: Activity, name: String, root: View = activity.window.decorView) {
        idleUntil(3000) { true }
        // a screen fills the display; a dialog only as much as it needs
        val mode = if (root == activity.window.decorView) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, mode))
        root.layout(0, 0, 720, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(720, root.measuredHeight, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${File(dir, "$name.png")}")
    }

    @Test
    fun start() {
        val launcher = launch(MainActivity::class.java).get()
        var promo: android.content.Intent? = null
        idleUntil(what = "the promo") { promo = startedBy(launcher); promo != null }
        val splash = launch(splashScreenPromo::class.java, promo).get()
        picture(splash, "1-promo")
        splash.findViewById<View>(R.id.btnModalClose).performClick()
        val home = launch(MainActivity::class.java, startedBy(splash)).get()
        idleUntil(what = "the home screen") { home.findViewById<RecyclerView>(R.id.rv_cardview).adapter != null }
        latestDialog()?.let { picture(home, "2-home-alert", it.window!!.decorView); it.dismiss() }
        picture(home, "3-home")
        val nav = home.findViewById<BottomNavigationView>(R.id.navigation)
        for ((item, name) in listOf(R.id.nav_directory to "4-directory", R.id.nav_today to "5-today",
                R.id.nav_translations to "6-translations", R.id.nav_notifications to "7-notifications")) {
            nav.selectedItemId = item
            var next = startedBy(home)!!
            if (next.getStringExtra("ReDirect") != null) next = startedBy(launch(MainActivity::class.java, next).get())!!
            val screen = launch(Class.forName(next.component!!.className) as Class<Activity>, next).get()
            repeat(50) { idleUntil { true }; Thread.sleep(20) } // the screen's data loads in the background
            picture(screen, name)
            nav.selectedItemId = R.id.nav_home
            startedBy(home)
        }
    }
}
