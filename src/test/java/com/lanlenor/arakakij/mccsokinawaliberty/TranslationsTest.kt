package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TranslationsTest {

    /**
     * The list screen's fragment is the one added last; with no fragment yet, last() throws.
     */
    private fun ListView.rv(): RecyclerView =
        supportFragmentManager.fragments.last().requireView().findViewById(R.id.rv_listview)

    /** The rows shown, a letter header as "# X". */
    private fun rows(rv: RecyclerView) = (rv.adapter as listviewTranslationsDataAdapter).let { a ->
        (0 until a.itemCount).map { a.getItem(it).let { e -> if (e.mId == "0") "# ${e.mEventCategory}" else e.mEventName } }
    }

    /**
     * Depth-first: gives the first match in child order, or null.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), cls) } }

    /** Job 13: the bottom bar's Translations lists the published phrases under A–Z headers; search filters, play speaks, a tap opens JPNHelper. */
    @Test
    fun phrasesWithHeadersSearchSpeechAndHelper() {
        // Lets Robolectric's speech engine report Japanese as available, which the play checks
        // below rely on.
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN)
        val main = home()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.nav_translations
        val list = launch(ListView::class.java, startedBy(main)).get()
        // The phrases arrive through a posted database callback, so the list starts out empty.
        idleUntil(what = "the phrases") { (list.rv().adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("# E", "Excuse me", "# G", "Good morning", "# H", "How much is this?", "# T", "Thank you"), rows(list.rv()))

        val search = find(list.window.decorView, SearchView::class.java)!!
        // This query is submitted, unlike the later ones, which filter on the typed text alone.
        search.setQuery("zzz", true)
        idleUntil(what = "no match") { rows(list.rv()).any { it.startsWith("No Results for: zzz") } }
        search.setQuery("thank", false)
        idleUntil(what = "the search") { rows(list.rv()) == listOf("# T", "Thank you") }

        val rv = list.rv()
        // Without a layout the list has no view holders. Position 1 is "Thank you", under its "#
        // T" header.
        layOut(rv)
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<TextView>(R.id.btn_play_icon).performClick()
        assertEquals("ありがとうございます", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        row.performClick()
        val helper = launch(JPNHelper::class.java, startedBy(list)).get()
        assertEquals("ありがとうございます [thank]", helper.findViewById<TextView>(R.id.tv_jpn_helper).text.toString())
        assertEquals("Thank you", helper.supportActionBar!!.title)

        // Once the search's own load is in, clearing the search shows that list as the new list
        // starts and all phrases once its load returns: a row drawn in between (here when the list
        // starts) moves down without being bound again
        val loaded = ViewModelProvider(list)[EventsViewModel::class.java].events
        // In the loaded list the header's name is its letter, here "T".
        idleUntil(what = "the search's load") { loaded.value?.map { it.mEventName } == listOf("T", "Thank you") }
        // Lays the list out as soon as its fragment starts, so rows are drawn before all phrases
        // load.
        list.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = layOut(f.requireView().findViewById(R.id.rv_listview))
        }, false)
        search.setQuery("", false)
        idleUntil(what = "all phrases") { rows(list.rv()).size == 8 }
        layOut(list.rv())
        // Cleared so that the earlier "Thank you" speech cannot pass the check below.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText()
        // Position 7 is the last of the eight rows: the row that moved down.
        list.rv().findViewHolderForAdapterPosition(7)!!.itemView.findViewById<TextView>(R.id.btn_play_icon).performClick()
        assertEquals("ありがとうございます", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    /** A closed phrase list is let go: no database listener keeps it (Robolectric's own record of the last speech engine is cleared first). */
    @Test
    fun closedListIsLetGo() = closedScreenIsLetGo(ListView::class.java, Intent(RuntimeEnvironment.getApplication(), ListView::class.java)
        .putExtra("da_title", "Translations")) { ShadowTextToSpeech.reset(); (it.rv().adapter?.itemCount ?: 0) > 0 }
}
