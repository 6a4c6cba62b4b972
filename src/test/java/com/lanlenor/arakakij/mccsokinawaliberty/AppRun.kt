package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.lang.ref.WeakReference
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper (and the loaders' background threads) until [done] holds, or fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 10000, what: String = "condition", done: () -> Boolean) {
    // The deadline is measured in wall time, so work on background threads counts toward the
    // timeout too.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Results that background threads post to the main looper only run when it is idled, so
        // idle before every check.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // This check comes after done(), so a condition met on the last pass before the deadline
        // still passes.
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // The pause gives background threads time to work instead of spinning the loop.
        Thread.sleep(20)
    }
}

/** Starts [cls] with [intent] as Android would, through the whole life cycle up to resumed and visible. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
    // The providers must exist before onCreate, because the screen may query them there.
    installProviders()
    return Robolectric.buildActivity(cls, intent).setup()
}

/** Android creates the manifest's content providers as the app starts; Robolectric leaves that to the test. */
@Suppress("UNCHECKED_CAST")
fun installProviders() {
    val app = RuntimeEnvironment.getApplication()
    // providers is null when the manifest declares none; the ?. then installs nothing.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/** Starts [cls] with [intent], waits until [ready], closes it, and waits until nothing keeps the closed screen. */
fun <T : Activity> closedScreenIsLetGo(cls: Class<T>, intent: Intent, ready: (T) -> Boolean) {
    val closed = openAndClose(cls, intent, ready)
    // A single collection may not clear the reference, so gc runs on every pass until it is
    // cleared or the wait times out.
    idleUntil(what = "the closed screen to go") { System.gc(); closed.get() == null }
}

/** The screen's controller is a local of its own call, so that nothing of this call keeps the screen once it returns. */
private fun <T : Activity> openAndClose(cls: Class<T>, intent: Intent, ready: (T) -> Boolean): WeakReference<T> {
    val c = launch(cls, intent)
    idleUntil(what = "the screen") { ready(c.get()) }
    // Only the weak reference leaves this call; the controller goes when the call returns.
    return WeakReference(c.pause().stop().destroy().get())
}

/** Runs [block] with the database stand-in reading [json] instead of the sample. */
fun withDatabase(json: String, block: () -> Unit) {
    // The file is deleted when the JVM exits. The property is set before block, so screens
    // launched inside block read this text.
    System.setProperty(FirebaseDatabase.FILE_SETTING, File.createTempFile("database", ".json").apply { deleteOnExit(); writeText(json) }.path)
    try {
        block()
    } finally {
        // This is cleared even if block throws, so a later test reads the sample again.
        System.clearProperty(FirebaseDatabase.FILE_SETTING)
    }
}

/** The sample database's text. */
fun sampleDatabase() = File(FirebaseDatabase.DEFAULT_FILE).readText()

/** The next activity the app started from [activity], or null. */
fun startedBy(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

/** Lays out and measures [rv] so that its adapter's rows exist as views. */
fun layOut(rv: RecyclerView, width: Int = 1080, height: Int = 1920) {
    // EXACTLY specs give the list its full size without a parent, so it binds as many rows as
    // 1080×1920 px hold.
    rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, width, height)
}

/** The home screen as its Home item opens it (promo off), once its cards are there. */
fun home(): MainActivity {
    val main = launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("ShowSplashScreenPromo", "0")).get()
    idleUntil(what = "the home cards") { main.findViewById<RecyclerView>(R.id.rv_cardview).adapter != null }
    return main
}

/** Taps card [card] of the home screen's category [category]; the activity that starts, or null. */
fun MainActivity.tapCard(category: Int, card: Int): Intent? {
    // The category is tapped first, because that swaps the cards list; card is a position in that
    // category's cards.
    for ((id, position) in listOf(R.id.rv_molMainCategories to category, R.id.rv_cardview to card)) {
        val rv = findViewById<RecyclerView>(id)
        // Only laid-out rows have view holders, so scroll and lay out first. Otherwise
        // findViewHolderForAdapterPosition returns null and the !! fails the test.
        rv.scrollToPosition(position)
        layOut(rv)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
    return startedBy(this)
}

/** The dialog shown last, if any. */
fun latestDialog() = ShadowDialog.getLatestDialog()

/** Every TextView text under [v]. */
fun textsUnder(v: View): List<String> = when (v) {
    is android.widget.TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { textsUnder(v.getChildAt(it)) }
    else -> emptyList()
}
