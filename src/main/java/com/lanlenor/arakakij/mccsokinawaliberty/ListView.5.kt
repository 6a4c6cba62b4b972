package com.lanlenor.arakakij.mccsokinawaliberty

import android.app.SearchManager
import android.content.Context
import android.graphics.Typeface
import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.arakakij.mccsokinawaliberty.databinding.ActivityListviewBinding

class ListView : AppCompatActivity(), TextToSpeech.OnInitListener, listviewDataAdapter.ItemClickLister,
    listviewTranslationsDataAdapter.ItemClickLister, listviewTranslationsDataAdapter.BtnClickListener,
    listviewNotificationsDataAdapter.ItemClickLister {

    lateinit var binding: ActivityListviewBinding
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var list: ArrayList<usmcOkiLibertyNotification>
    var mDataClone: List<usmcOkiLibertyEvent>? = null
    private var mDataFilteredByInstallation: List<usmcOkiLibertyEvent>? = null
    var mTitle: String = ""
    var mSelectedCategory: String = ""

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // The search menu is only built for the translations screen; every other title returns
        // false and shows no options menu.
        return if (mTitle.lowercase() == "translations") {
            menuInflater.inflate(R.menu.menu_searchtool, menu)
            val searchItem = menu?.findItem(R.id.searchMenu)
            val searchView = searchItem!!.actionView as SearchView

            val manager = getSystemService(Context.SEARCH_SERVICE) as SearchManager // Setup search manager

            // This check is always true here because the outer branch already requires
            // translations, so the feed hint is never set.
            if (mTitle.lowercase() == "translations") {
                searchView.queryHint =
                    Html.fromHtml("<font color=#ffffff>" + resources.getString(R.string.translation_search_hint) + "</font>")
            } else if (mTitle.lowercase() != "notifications") {
                searchView.queryHint =
                    Html.fromHtml("<font color=#ffffff>" + resources.getString(R.string.feed_search_hint) + "</font>")
            }

            searchView.setSearchableInfo(manager.getSearchableInfo(componentName)) // Setup SearchView

            searchView.setOnSearchClickListener {
            }

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText != null) {
                        mUserQuery = newText

                        if (newText.isNotEmpty()) {

                            // filterDataset returns a one-item list with mId "1" when nothing
                            // matches; that placeholder must be kept as is, because sorting and
                            // header insertion would bury the no-results row.
                            val filteredList = filterDataset(newText)

                            // Only a single row whose mId is "1" counts as the no-results
                            // placeholder; any other result is replaced by the full list sorted on
                            // mEventName.
                            molTranslationsList = if (filteredList.size == 1 && filteredList[0].mId == "1") {
                                filteredList as MutableList<usmcOkiLibertyEvent>
                            } else {
                                // Sorts the translations by mEventName
                                sortData("mEventName") as MutableList<usmcOkiLibertyEvent>
                            }

                            molTranslationsList = QueryUtils.insertIndexHeaderItems(molTranslationsList)

                            mLoadFeeds = false
                            Log.d("MOL:showEventsFragment", "${mTitle}, '' >> @3089")
                            // mLoadFeeds is cleared before redrawing so the fragment shows the
                            // filtered translations instead of reloading feeds.
                            showEventsFragment(mTitle, "")

                        } else if (newText.isEmpty()) {
                            molTranslationsList = QueryUtils.insertIndexHeaderItems(sortData("mEventName"))

                            mLoadFeeds = false
                            Log.d("MOL:showEventsFragment", "${mTitle}, '' >> @3102")
                            showEventsFragment(mTitle, "")
                        }
                    }

                    // Returning false leaves default SearchView handling in place for text
                    // changes.
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    mUserQuery = ""
                    if (query != null) {
                        mUserQuery = query
                        // This cast has no effect on the value but throws if mDataClone is null or
                        // not a List.
                        mDataClone as List<usmcOkiLibertyEvent>

                        if (query.isNotEmpty()) {
                            val filteredList: List<usmcOkiLibertyEvent> = filterDataset(query)
                            runReLoaders(filteredList)
                        }

                        if (query.isEmpty()) {
                            // Submitting an empty query reloads the unfiltered clone, which must
                            // be non-null at this point.
                            runReLoaders(mDataClone!!)
                        }
                    }
                    return false
                }

                private fun filterDataset(query: String): List<usmcOkiLibertyEvent> {
                    // The trimmed string is discarded, so leading and trailing spaces in the query
                    // still take part in matching.
                    query.trimEnd().trimStart().toString()
                    mUserQuery = query

                    val dataSetToFilter: List<usmcOkiLibertyEvent> = if (mTitle.lowercase() == "translations") {
                        // For translations the clone is always reset from
                        // molTranslationsListClone, so each keystroke filters the full translation
                        // list rather than the previous result.
                        mDataClone = molTranslationsListClone
                        mDataClone!!
                    } else {
                        // Outside translations mData is copied in only the first time, and later
                        // searches reuse whatever mDataClone already holds.
                        if (mDataClone == null) {
                            mDataClone = mData
                        }

                        mDataClone!!
                    }

                    // FILTER ALGORITHM
                    // Filters the list by mEventName that matches the criteria
                    val returnList = dataSetToFilter.filter {
                        // The query is lowercased and contains() is already case-insensitive, so
                        // matching ignores case twice; an empty query matches every row, though
                        // callers only filter non-empty text.
                        it.mEventName!!.lowercase().contains(query.lowercase(), true)
                    }

                    // If no matches are found for the query item, a list holding a single
                    // item with the no-results message is returned instead
                    return if (returnList.isEmpty()) {
                        val list: MutableList<usmcOkiLibertyEvent> = ArrayList<usmcOkiLibertyEvent>()
                        val noResult = "No Results for: $query"
                        val noResultJapanese = "$query: 検索結果なし"
                        list.add(usmcOkiLibertyEvent("1", noResult,"",noResultJapanese,"","","","","","",
                                " ","","","","",""
                        ))
                        // mUserQuery is cleared so the no-results text is not kept as the active
                        // search term.
                        mUserQuery = ""
                        return list
                    }
                    else { returnList }
                }

            })

            searchView.setOnCloseListener {
                false
            }
            super.onCreateOptionsMenu(menu)
        }
        else { false }
    }


    private fun setRecyclerViewScrollListener() {
        val listView = binding.rvListview
        val tempHeaderLabel = binding.tempHeaderLabel

        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The notifications feed has no section headers, so the floating label is hidden
                // and header work is skipped.
                if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "feed") {
                    tempHeaderLabel.visibility = View.INVISIBLE
                    return
                }

                // Any indexing or null error while computing headers is swallowed, so a failed
                // lookup leaves the label unchanged rather than crashing the scroll.
                try {
                    super.onScrollStateChanged(recyclerView, newState)

                    val adapter = recyclerView.layoutManager!!
                    val totalItemCount = adapter.itemCount

                    tempHeaderLabel.visibility = View.VISIBLE
                    printSectionHeader(getFirstVisibleItemPosition(), getLastVisibleItemPosition())
                }
                catch (e: Exception) {
                }
            }
        })
    }


    fun printSectionHeader(fristItem: Int, lastItem: Int) {
        // Label that displays the dates in each Fragment as the user scrolls through them.
        val tempHeaderLabel = binding.tempHeaderLabel

        val context = this
        val listItem: Int

        // Translations and notification subscriptions take their header text from the category of
        // the next row; all other screens use event start dates.
        if (mTitle.lowercase() !="translations" && !(mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions")) {
            var headerText: String
            // A blank start date marks a header row, so the date is read from the next item, e.g.
            // position 4 blank uses position 5.
            val headerLabelItem = mDataClone!![fristItem].mEventStartDt.toString()
            if (headerLabelItem == "") {
                headerText = mDataClone!![fristItem + 1].mEventStartDt.toString()
            }
            else{
                headerText = headerLabelItem
            }
            // Items filtered by installation take precedence over the cloned data
            if (mDataFilteredByInstallation != null && mDataFilteredByInstallation!!.size > 0) {
                headerText = mDataFilteredByInstallation!![fristItem].mEventStartDt.toString()
                if (headerText == "") {
                    headerText = mDataFilteredByInstallation!![fristItem + 1].mEventStartDt.toString()
                }
            }
            // Fetches the date that will be displayed in the Header while the user scrolls through the list
            listItem = fristItem
            // Only the part before the first space is shown, so "2023-05-01 18:00" shows as the
            // date alone.
            val headerDate = headerText.split(" ")[0]
            if (headerDate.isNotEmpty()) {
                tempHeaderLabel.text = "\n\n$headerDate"
            }
        }
        else {
            // Subscriptions use start-aligned text with two leading spaces as padding.
            if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                tempHeaderLabel.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                listItem = fristItem
                tempHeaderLabel.text = "  ${mDataClone!![listItem + 1].mEventCategory}"
            }
            else{
                listItem = fristItem
                tempHeaderLabel.text = mDataClone!![listItem + 1].mEventCategory
            }
        }

        // Index listItem + 1 reads the row just below the first visible one; scrolling to the last
        // item makes this index run past the list.
        var row = mDataClone!![listItem + 1].mId.toString()
        if (mDataFilteredByInstallation != null && mDataFilteredByInstallation!!.size > 0) {
            row = mDataFilteredByInstallation!![listItem + 1].mId.toString()
        }

        when {
            // mId "0" marks an index header row, which makes the floating label slide out of the
            // way as that header approaches.
            row == "0" -> {

                val viewItem: View? = gridLayoutManager.findViewByPosition(getFirstVisibleItemPosition() + 1)
                val headerHeight: Int = tempHeaderLabel.height
                var offsetFromTop: Int = if (viewItem != null) {
                    // The offset subtracts 55 pixels from the next view's top; with no view a
                    // fixed 25 is used.
                    viewItem.top - 50 - 5
                } else { 25 }

                // Example: header height 80 and offset 30 scroll the label by 50, pushing it up as
                // the next header nears.
                val scrollToY = headerHeight - offsetFromTop
                // The label scrolls only once the next header reaches or passes the label's bottom
                // edge.
                if (offsetFromTop == headerHeight || offsetFromTop < headerHeight) {
                    if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                        tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                    } else {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_darkblue)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                    }

                    tempHeaderLabel.scrollTo( 0, scrollToY)
                    tempHeaderLabel.bringToFront()

                } else {
                    if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                        tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                    } else {
                        tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_darkblue)
                        tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                    }
                }

            }
            else -> {
                if (mTitle.lowercase() == "notifications" && mSelectedCategory.lowercase() == "subscriptions") {
                    tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_lightgray)
                    tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.expmgr_darkblue))
                    tempHeaderLabel.setTypeface(null, Typeface.BOLD)
                } else {
                    tempHeaderLabel.background = ContextCompat.getDrawable(context, R.color.expmgr_blue)
                    tempHeaderLabel.setTextColor(ContextCompat.getColor(context, R.color.mint_cream))
                }

                tempHeaderLabel.bringToFront()
            }
        }
    }

}
