/*
 * Shows one list screen in a RecyclerView, chosen by the "title" argument: translations, the
 * notifications feed, subscription or notification categories, or an event list. onCreate reads
 * the arguments, and onViewCreated picks the adapter, margins and observers for that title. Data
 * arrives through LiveData on an activity-scoped EventsViewModel, whose events and filteredEvents
 * both push into the same adapter. The feed is loaded from onViewCreated, while onResume clears
 * the view-model cache and calls loadEvents on every resume, after the observers already exist.
 * Swiping a feed row rewrites the stored notification JSON, and the helpers near the end sort,
 * deduplicate, serialize and parse notification lists.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One fragment class serves every list screen; the branch taken in onViewCreated depends only on
 * mTitle, so the same instance never switches between screen kinds.
 */
class EventsFragment : Fragment() {

    /**
     * Set from arguments in onCreate and compared by exact string in onViewCreated's when blocks;
     * any unmatched title falls into the event-list branch.
     */
    private lateinit var mTitle: String
    private lateinit var mDataUrl: String
    private lateinit var mPrefsName: String
    /**
     * Opened in onCreate with the name from the "prefsName" argument, then handed to the list
     * adapters and to the view model's load calls.
     */
    private lateinit var mPrefs: SharedPreferences
    private lateinit var mfontAwesome: Typeface

    /**
     * Scoped to the activity, so every EventsFragment in the same activity reads and clears one
     * shared view model and its cache.
     */
    private val viewModel: EventsViewModel by activityViewModels()
    private lateinit var eventsAdapter: listviewDataAdapter
    private lateinit var translationsDataAdapter: listviewTranslationsDataAdapter
    private lateinit var subscriptionsAdapter: listviewDataAdapter
    private lateinit var feedAdapter: listviewNotificationsDataAdapter

    /**
     * Filled from the "initialData" argument for non-feed titles and passed straight to the
     * Translations or Subscriptions adapter; the event list starts from a placeholder row instead.
     */
    private var mDataItem: MutableList<usmcOkiLibertyEvent> = mutableListOf()
    private var mNotificationSubscriptionsClone: MutableList<usmcOkiLibertyEvent> = mutableListOf()
    private var mFeedItem: MutableList<usmcOkiLibertyNotification> = mutableListOf()
    private var mFeedItemClone: MutableList<usmcOkiLibertyNotification> = mutableListOf()
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvNoData: TextView
    private lateinit var imgvNoData: ImageView

    /**
     * A fresh Global gives the file name and status strings used below; Global's contents are read
     * only through these properties.
     */
    var global = Global()
    /**
     * Name of the private app file that onSwiped overwrites with the remaining feed items.
     */
    @Suppress("PropertyName")
    val notification_data_file: String = global.NOTIFICATION_DATA_FILE
    var mNotificationJsonData : String = ""
    /**
     * Assigned only by parseJSON or _parseJSON; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var list: ArrayList<usmcOkiLibertyNotification>
    /**
     * One readable text block per parsed notification (id, posted on, title, msg, url), rebuilt on
     * each parse.
     */
    internal lateinit var daList: ArrayList<String>
    var mNotificationItems: MutableList<usmcOkiLibertyNotification> = mutableListOf()
    private val sharedViewModel: SharedViewModel by activityViewModels()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the layout manager's scroll state between onPause and onResume, so returning to the
     * screen keeps the list position.
     */
    private var listState: Parcelable? = null
    /**
     * Called by the scroll listeners with the nearest header's text; when it is null, the header
     * text is simply not updated.
     */
    private var setHeaderText: ((String) -> Unit)? = null

    /**
     * Must be called by the host for sticky header text to appear; it can be set before or after
     * the view exists, since the listener reads the field on each scroll.
     */
    fun setHeaderUpdater(updater: (String) -> Unit) {
        setHeaderText = updater
    }

    // Extension function for Int dp to px conversion
    fun Int.dpToPx(): Int {
        // Uses the system display density and truncates toward zero; for example, 65 dp at density
        // 2.75 gives 178.75, which becomes 178 px.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Extension function for setting margins safely on a view inside ConstraintLayout.
     * Posts the change to the view's message queue.
     */
    @Suppress("SameParameterValue")
    fun View.setConstraintMarginsSafe(
        leftDp: Int = 0,
        topDp: Int = 0,
        rightDp: Int = 0,
        bottomDp: Int = 0,
    ) {
        // Posting defers the change until the view is attached to its parent, so layoutParams is
        // the one the ConstraintLayout parent assigned.
        this.post {
            val lp = layoutParams
            // Views whose parent is not a ConstraintLayout are left unchanged, with no error.
            if (lp is ConstraintLayout.LayoutParams) {
                lp.setMargins(
                    leftDp.dpToPx(),
                    topDp.dpToPx(),
                    rightDp.dpToPx(),
                    bottomDp.dpToPx()
                )
                // Reassigning the same params object tells the view they changed; requestLayout
                // then applies the new margins on the next pass.
                layoutParams = lp
                requestLayout()
            }
        }
    }

    /**
     * Swipe-only callback (drag flags 0) that deletes feed rows; it is attached only in the "Feed"
     * branch, so its adapter cast below holds there.
     */
    val swipeHandler = object : ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean = false

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // View type 1 is the header row; returning 0 flags makes it neither draggable nor
            // swipeable.
            if (viewHolder.itemViewType == 1) return 0 // disable swipe for header

            return super.getMovementFlags(recyclerView, viewHolder)
        }

        // A row must be dragged past half its width before release counts as a swipe; shorter
        // drags snap back.
        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.5f

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Read before removal, because after removeAt the holder no longer maps to that
            // position.
            val position = viewHolder.adapterPosition
            val rv = recyclerView

            // The fragment's recyclerView field is used here, since onSwiped has no RecyclerView
            // parameter.
            val adapter = rv.adapter as listviewNotificationsDataAdapter
            // removeAt notifies the removal itself; the later range change rebinds the rows from
            // position to the end, so with 5 rows and position 1, 4 remain and rows 1 to 3 are
            // rebound.
            adapter.removeAt(position)
            val updatedList = adapter.getAllItems()

            // Serialize and write to file
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            // Builds the generic MutableList<usmcOkiLibertyNotification> type that Moshi needs,
            // because a class literal alone loses the element type.
            val type = Types.newParameterizedType(MutableList::class.java, usmcOkiLibertyNotification::class.java)
            val adapterJson = moshi.adapter<MutableList<usmcOkiLibertyNotification>>(type)
            val updatedJson = adapterJson.toJson(updatedList)

            try {
                // MODE_PRIVATE replaces the whole file, so it then holds exactly the adapter's
                // remaining items; write failures are only logged, and the row stays removed on
                // screen.
                openFileOutput(notification_data_file, Context.MODE_PRIVATE).use {
                    it.write(updatedJson.toByteArray())  // Write the JSON as bytes
                }
            } catch (e: IOException) {
                Log.e("MOL", "Failed to write notification JSON: ${e.message}")
            }

            // The shared status message tracks whether any feed items remain after this swipe.
            if (updatedList.isEmpty()) {
                sharedViewModel.updateInfo(global.NOTHING_IN_FEED)
            } else {
                sharedViewModel.updateInfo(global.NOTIFICATION_FOR_YOU)
            }
            // removeAt has already notified the removal
            adapter.notifyItemRangeChanged(position, adapter.itemCount - position)

            // Safely recalc layout
            rv.post { recyclerView.requestLayout() }
        }

        // Declared throwing FileNotFoundException, which is a subclass of IOException, so the
        // catch in onSwiped covers it.
        @Throws(FileNotFoundException::class)
        private fun openFileOutput(notificationDataFile: String, modePrivate: Int): OutputStream {
            return requireContext().openFileOutput(notificationDataFile, modePrivate)
        }

        // Paints a red strip and a trash icon behind the row on the side being uncovered, then
        // lets the base class move the row by dX.
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean,
        ) {
            val itemView = viewHolder.itemView
            val background = ColorDrawable(Color.rgb(159, 22, 44)) // MCCS Red when swiping
            // A positive dX means a drag to the right, so the strip grows from the left edge; a
            // negative dX grows it from the right edge.
            if (dX > 0) {
                // Swiping right
                background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            } else {
                // Swiping left
                background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            }
            background.draw(c)

            val deleteIcon = ContextCompat.getDrawable(recyclerView.context, R.drawable.trash)
            // The icon is centred vertically, and its horizontal inset equals that vertical gap,
            // so the margins match on all sides; a missing drawable skips the icon but keeps the
            // strip.
            deleteIcon?.let {
                // Calculate icon position
                val iconTop = itemView.top + (itemView.height - it.intrinsicHeight) / 2
                val iconBottom = iconTop + it.intrinsicHeight
                // A quarter of the swipe distance, so the icon drifts along with the row; with a
                // negative dX it moves left.
                val delta = (dX / 4).toInt() // Subtly shift the icon with the swipe

                if (dX > 0) { // Swiping right
                    // Example: with row height 120, icon height 48 and dX 200, the inset is 36 and
                    // delta is 50, so iconLeft = left + 86.
                    val iconLeft = itemView.left + (itemView.height - it.intrinsicHeight) / 2 + delta
                    val iconRight = iconLeft + it.intrinsicWidth
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                } else { // Swiping left
                    val iconRight = itemView.right - (itemView.height - it.intrinsicHeight) / 2 + delta
                    val iconLeft = iconRight - it.intrinsicWidth
                    it.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                }
                it.draw(c)
            }

            // Animate item opacity and scale
            val fade = 1f - (Math.abs(dX) / recyclerView.width)
            // fade shrinks as the swipe lengthens; with width 1000 and |dX| 300 it is 0.7, giving
            // alpha 0.7 and scale 0.9, while alpha never drops below 0.5 and scale never below
            // 0.9.
            viewHolder.itemView.alpha = fade.coerceAtLeast(0.5f)
            viewHolder.itemView.scaleX = fade.coerceAtLeast(0.9f)
            viewHolder.itemView.scaleY = fade.coerceAtLeast(0.9f)

            // The base call applies the translationX that makes the row follow the finger; the
            // drawing above happens under it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Expects arguments to be set: without them mPrefsName is never assigned, and the
     * getSharedPreferences call below would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing values fall back to "MCCS", an empty URL and a "prefs" preferences file.
            mTitle = it.getString("title") ?: "MCCS"
            mDataUrl = it.getString("dataUrl") ?: ""
            mPrefsName = it.getString("prefsName") ?: "prefs"

            // This match ignores case, but onViewCreated's when blocks compare titles exactly, so
            // only "Feed" reaches the feed branch there.
            if (mTitle.equals("Feed", ignoreCase = true)) {
                (it.getSerializable("initialData") as? ArrayList<usmcOkiLibertyNotification>)?.let { items ->
                    mFeedItem = items.toMutableList()
                    // Both fields now refer to the same list object, not to two copies.
                    mFeedItemClone = mFeedItem
                }
            } else {
                (it.getSerializable("initialData") as? ArrayList<usmcOkiLibertyEvent>)?.let { items ->
                    mDataItem = items.toMutableList()
                }
            }
        }
        // Runs after the arguments are read because the preferences file name comes from them.
        mPrefs = requireContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuses the activity list layout; onViewCreated hides the parts of it that the activity
        // already provides.
        return inflater.inflate(R.layout.activity_listview, container, false)
    }

    override fun onPause() {
        super.onPause()
        // onPause runs only after onViewCreated has set layoutManager, so the lateinit is
        // initialized here.
        listState = layoutManager.onSaveInstanceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the shared cache so a new view does not show another fragment's leftover data
        // before its own load.
        viewModel.clearCache()

        recyclerView = view.findViewById(R.id.rv_listview)
        // Clears any adapter from the inflated view before the branch below attaches the one for
        // this title.
        recyclerView.adapter = null

        tvNoData = view.findViewById(R.id.textvNoData)
        imgvNoData = view.findViewById(R.id.imgvNoData)

        tvNoData.visibility = View.GONE
        imgvNoData.visibility = View.GONE
        // This view is a copy of the activity's layout: the activity's own bottom bar and progress bar serve
        view.findViewById<View>(R.id.navigation).visibility = View.GONE
        view.findViewById<View>(R.id.progress_bar_for_lisrview).visibility = View.GONE

        // Loaded from the app's assets on each view creation and passed to the adapters that draw
        // the icon glyphs.
        mfontAwesome = Typeface.createFromAsset(requireContext().assets, "fontawesome-webfont.ttf")

        // Builds the adapter, layout manager, margins and decorations for the title; observers are
        // attached in the second when block.
        when (mTitle){
            "Translations" -> {
                // Both click-listener casts require the host activity to implement them, or this
                // line throws ClassCastException.
                translationsDataAdapter = listviewTranslationsDataAdapter(
                    mTitle,
                    requireActivity() as listviewTranslationsDataAdapter.ItemClickListener,
                    requireActivity() as listviewTranslationsDataAdapter.BtnClickListener ,
                    mfontAwesome,
                    mDataItem,
                    true
                )
                recyclerView.adapter = translationsDataAdapter
                layoutManager = LinearLayoutManager(requireContext())
                recyclerView.layoutManager = layoutManager
                // The view model receives the same list reference that was given to the adapter.
                viewModel.molTranslationsList = mDataItem
                recyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                    @Suppress("RedundantOverride")
                    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(rv, dx, dy)
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        val firstVisiblePos =
                            layoutManager.findFirstVisibleItemPosition()

                        if (firstVisiblePos != RecyclerView.NO_POSITION) {
                            var headerItem: usmcOkiLibertyEvent? = null
                            // Walks back from the first visible row to row 0 and stops at the
                            // nearest row whose mId is "0", the header marker; with no header
                            // above, nothing is sent.
                            for (i in firstVisiblePos downTo 0) {
                                val item = translationsDataAdapter.getItem(i)
                                if (item.mId == "0") { // header row
                                    headerItem = item
                                    break
                                }
                            }
                            Log.d("Translations StickyHeader", "firstVisiblePos=$firstVisiblePos")
                            Log.d("Translations StickyHeader", "headerItem=${headerItem?.mEventName}")
                            // In this branch mTitle is always "Translations", so the header's
                            // category is what gets shown.
                            headerItem?.let {
                                if (mTitle == "Translations") {
                                        setHeaderText?.invoke(it.mEventCategory)
                                } else {
                                    setHeaderText?.invoke(it.mEventName)
                                }
                            }
                        }
                    }
                })
                // Set margins and add bottom border decoration
                recyclerView.setConstraintMarginsSafe(topDp = 65, bottomDp = 55)
                // Adds a 1-px bottom line under each row, in expmgr_blue.
                val borderColor = ContextCompat.getColor(requireContext(), R.color.expmgr_blue)
                recyclerView.addItemDecoration(BottomBorderDecoration(strokeWidth = 1, color = borderColor))
            }
            "Feed" -> {
                // A larger top margin than the other lists (110 dp versus 99 or 65), with the same
                // 55 dp bottom margin.
                recyclerView.setConstraintMarginsSafe(topDp = 110, bottomDp = 55)
                Log.d("MOL:EventsFragment", "@279 setConstraintMarginsSafe(topDp = 99)")
                // The adapter survives view recreation within one fragment instance, starts empty,
                // and is filled only by the feeds observer.
                if (!::feedAdapter.isInitialized) {
                    feedAdapter = listviewNotificationsDataAdapter(
                        requireActivity() as listviewNotificationsDataAdapter.ItemClickListener,
                        mutableListOf()
                    )
                }
                // Initialize the adapter with an empty list
                recyclerView.adapter = feedAdapter
                // Disable blinking change animations
                (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                layoutManager = LinearLayoutManager(requireContext())
                recyclerView.layoutManager = layoutManager
                // Add bottom border decoration
                val borderColor = ContextCompat.getColor(requireContext(), R.color.expmgr_blue)
                recyclerView.addItemDecoration(BottomBorderDecoration(strokeWidth = 1, color = borderColor))
                // Each feed emission replaces the adapter's rows; the no-data views are not used
                // for the feed.
                viewModel.feeds.observe(viewLifecycleOwner) { feeds ->
                    Log.d("MOL:EventsFragment @244", "Received ${feeds.size} feed items")
                    feedAdapter.updateData(feeds)
                }
                // Attach swipe functionality
                val itemTouchHelper = ItemTouchHelper(swipeHandler)
                itemTouchHelper.attachToRecyclerView(recyclerView)
            }
            "Subscriptions", "Notifications" -> {
                    // The host activity must implement listviewDataAdapter.ItemClickListener for
                    // the cast below to succeed.
                    recyclerView.setConstraintMarginsSafe(topDp = 99, bottomDp = 55)
                    Log.d("MOL:EventsFragment", "@248 setConstraintMarginsSafe(topDp = 99)")
                    subscriptionsAdapter = listviewDataAdapter(
                        mTitle,
                        mTitle,
                        requireActivity() as listviewDataAdapter.ItemClickListener,
                        mfontAwesome,
                        mDataItem,
                        mPrefs,
                        true
                    )
                    recyclerView.adapter = subscriptionsAdapter
                    layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.layoutManager = layoutManager
                    // The view model and mNotificationSubscriptionsClone both end up referring to
                    // the same mDataItem list.
                    viewModel.molNotificationCategoryList = mDataItem
                    mNotificationSubscriptionsClone = mDataItem
            }
            // The event lists, and any other title, which then shows "No Events"
            else -> {
                    // Render minimum data while data is loading.
                    val blankDataList = mutableListOf<usmcOkiLibertyEvent>().apply {
                        // A single "Loading..." row with id "0", the header marker the scroll
                        // listener looks for, so the list is not blank before the first emission.
                        add(
                            usmcOkiLibertyEvent(
                                "0",
                                "Loading...",
                                "", "", "", "",
                                "", "", "", "",
                                "", "", "", "",
                                "", "", null,
                                "*",
                            )
                        )
                    }
                    // Starts from the placeholder row, not from mDataItem; real rows arrive
                    // through updateData in the observers.
                    eventsAdapter = listviewDataAdapter(
                        mTitle,
                        mTitle,
                        requireActivity() as listviewDataAdapter.ItemClickListener,
                        mfontAwesome,
                        blankDataList,
                        mPrefs,
                        true
                    )
                    recyclerView.adapter = eventsAdapter

                    layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.layoutManager = layoutManager
                    // Same nearest-header scan as Translations, but it always sends the header's
                    // mEventName.
                    recyclerView.addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {
                            @Suppress("RedundantOverride")
                            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(rv, dx, dy)
                                val layoutManager =
                                    recyclerView.layoutManager as LinearLayoutManager
                                val firstVisiblePos =
                                    layoutManager.findFirstVisibleItemPosition()

                                if (firstVisiblePos != RecyclerView.NO_POSITION) {
                                    var headerItem: usmcOkiLibertyEvent? = null
                                    // Calls eventsAdapter.getItem for each position down to 0, so
                                    // the adapter must hold every index up to firstVisiblePos.
                                    for (i in firstVisiblePos downTo 0) {
                                        val item = eventsAdapter.getItem(i)
                                        if (item.mId == "0") { // header row
                                            headerItem = item
                                            break
                                        }
                                    }
                                    Log.d("StickyHeader", "firstVisiblePos=$firstVisiblePos")
                                    Log.d("StickyHeader", "headerItem=${headerItem?.mEventName}")
                                    headerItem?.let {
                                        setHeaderText?.invoke(it.mEventName)
                                    }
                                }
                            }
                        })
            }
        }
        // Observe ViewModel and update adapter when data changes
        when (mTitle){
            "Translations" -> {
                // events and filteredEvents both feed one adapter, so whichever emits last decides
                // what is shown.
                viewModel.events.observe(viewLifecycleOwner) { translations ->
                    Log.d("MOL:EventsFragment", "Received ${translations.size} Translations data @333")
                    translationsDataAdapter.updateData(translations, recyclerView)
                }
                viewModel.filteredEvents.observe(viewLifecycleOwner) { filteredEvents ->
                    Log.d("MOL:EventsFragment", "Filtered: ${filteredEvents.size} filtered Translations data @333")
                    translationsDataAdapter.updateData(filteredEvents, recyclerView) // Direct list update
                }
            }
            "Feed" -> {}
            "Subscriptions", "Notifications" -> {
                    // Sets the same adapter that the first when block already attached.
                    recyclerView.adapter = subscriptionsAdapter
                    viewModel.events.observe(viewLifecycleOwner) { categories ->
                        Log.d("EventsFragment", "Received ${categories.size} subscription categories @346")
                        subscriptionsAdapter.updateData(categories, recyclerView)
                    }
                    viewModel.filteredEvents.observe(viewLifecycleOwner) { filteredEvents ->
                        Log.d("EventsFragment", "Filtered: ${filteredEvents.size} subscription categories @351")
                        subscriptionsAdapter.updateData(filteredEvents, recyclerView)
                    }
            }
            else -> {
                    // Full event list: when it is empty, the no-data text and image are shown at
                    // full opacity; otherwise both are hidden and made transparent.
                    viewModel.events.observe(viewLifecycleOwner) { events ->
                        Log.d("MOL:EventsFragment", "Received ${events.size} items @365")
                        eventsAdapter.updateData(events, recyclerView)
                        if (events.size == 0) {
                            tvNoData.text = Global().NO_EVENTS_TO_DISPLAY
                            tvNoData.visibility = View.VISIBLE
                            imgvNoData.visibility = View.VISIBLE
                            tvNoData.alpha = 1.0f
                            imgvNoData.alpha = 1.0f
                        } else {
                            tvNoData.visibility = View.GONE
                            imgvNoData.visibility = View.GONE
                            tvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                        }
                    }
                    // A filter that matches nothing shows the same no-data state as an empty full
                    // list.
                    viewModel.filteredEvents.observe(viewLifecycleOwner) { filteredEvents ->
                        Log.d("MOL:EventsFragment", "Filtered: ${filteredEvents.size} items @371")
                        eventsAdapter.updateData(filteredEvents, recyclerView) // Direct list update
                        if (filteredEvents.size == 0) {
                            tvNoData.text = Global().NO_EVENTS_TO_DISPLAY
                            tvNoData.isVisible = true
                            imgvNoData.isVisible = true
                            tvNoData.alpha = 1.0f
                            imgvNoData.alpha = 1.0f
                        } else {
                            tvNoData.isVisible = false
                            imgvNoData.isVisible = false
                            tvNoData.alpha = 0.0f
                            imgvNoData.alpha = 0.0f
                        }
                    }
            }
        }
        // Naming mTitle makes this lambda capture the fragment, so each fragment observes with its
        // own object (LiveData refuses one observer object on two fragments' views at once).
        viewModel.events.observe(viewLifecycleOwner) { data ->
            Log.d("MOL:EventsFragment", "$mTitle data received: ${data.size} @382")
        }
        // Only the feed starts loading here; the other titles rely on loadEvents in onResume,
        // which always runs after this method.
        when (mTitle) {
            "Feed" -> {
                // Trigger data load
                Log.d("MOL:EventsFragment", "loadFeed: $mTitle @388")
                Log.d("MOL:EventsFragment", "loadFeed: $mDataUrl @389")
                Log.d("MOL:EventsFragment", "loadFeed: $mPrefs @390")
                // Feed rows come back through viewModel.feeds, which is observed above.
                viewModel.loadFeed(mTitle, mDataUrl, mPrefs)
                }
            else -> {
                // Logs only; no load call is made for these titles here.
                Log.d("MOL:EventsFragment", "loadEvents: $mTitle @393")
                Log.d("MOL:EventsFragment", "loadEvents: $mDataUrl @394")
                Log.d("MOL:EventsFragment", "loadEvents: $mPrefs @395")
                }
        }
    }

    /**
     * Reads the given notification data files off the main thread and parses the result.
     */
    fun loadNotificationData(vararg datafiles: String) {
        // Uses viewLifecycleOwner, so it must be called while the view exists; the job is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            mNotificationJsonData =
                withContext(Dispatchers.IO) {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    this@EventsFragment.loadNotificationDataResult(arrayOf(*datafiles))
                }
            // Runs back on the main thread after the IO read, and replaces list, daList and
            // mNotificationItems.
            parseJSON(mNotificationJsonData)
        }
    }

    @Suppress("FunctionName")
    fun _addNewNotificationItem(jsonData: String?, keyID: String) {
        // A null payload returns at once, before viewLifecycleOwner is touched.
        if (jsonData == null) return
        // addNewNotificationItemData runs inside this view-scoped coroutine, so it stops if the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            addNewNotificationItemData(jsonData, keyID)
        }
    }

    // Function to sort notification data
    fun prepNotificationData(notificationData: Array<usmcOkiLibertyNotification>?): List<usmcOkiLibertyNotification> {
        // Null and empty input both give an empty list.
        if (notificationData.isNullOrEmpty()) return emptyList()

        // Ids are compared as strings, so the largest id comes first, and that item is the one
        // kept when a later item has the same key.
        val sortedItems = notificationData.sortedByDescending { it.mId }

        val result = mutableListOf<usmcOkiLibertyNotification>()
        val seenKeys = mutableSetOf<String>()

        for (item in sortedItems) {
            // Ids are cut to 12 characters; when no date/time is given, fewer than 12 characters
            // make substring throw StringIndexOutOfBoundsException.
            var id = item.mId.take(12)

            // Build MM/dd/yyyy HH:mm from the id when no date/time is given
            var dateTime = item.mNotifcationDateTime.ifBlank {
                // Maps an id of the form YYYYMMDDhhmm to MM/DD/YYYY hh:mm.
                id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(0, 4) +
                        " " + id.substring(8, 10) + ":" + id.substring(10, 12)
            }

            // Generate a unique key if not provided
            var key = item.mNotificationKey.ifBlank {
                "${id}#${item.mNotificationTitle}".replace(" ", "").lowercase()
            }

            // A blank key becomes id#title with spaces removed and lowercased (title "Pool Closed"
            // gives "<id>#poolclosed"); only the first item with each key is copied into the
            // result.
            if (key !in seenKeys) {
                seenKeys.add(key)
                result.add(
                    item.copy(
                        mId = id,
                        mNotifcationDateTime = dateTime,
                        mNotificationKey = key
                    )
                )
            }
        }

        // The result keeps the descending id order, and each copy carries the cut id and the
        // filled date/time and key.
        return result
    }

    /**
     * Builds the same sorted, filled-in entries as prepNotificationData, but as JSON object text:
     * each object ends in a comma, with no enclosing brackets, and null input throws.
     */
    @Suppress("FunctionName")
    fun _prepNotificationData(notificationData: Array<usmcOkiLibertyNotification>?): String {
        var dataToSaveAsFile: String = ""
        // Writes each value as a quoted JSON string, its quotes and backslashes escaped
        val quote = Moshi.Builder().build().adapter(String::class.java)
        // An empty array returns the empty string.
        if (notificationData!!.isNotEmpty()) {

            val sortedItems = notificationData.sortedByDescending { it.mId }

            for (i in sortedItems.indices) {
                var id: String = sortedItems[i].mId.take(12)
                var dateTime: String = sortedItems[i].mNotifcationDateTime
                var key: String = sortedItems[i].mNotificationKey
                val title: String = sortedItems[i].mNotificationTitle
                val msg: String = sortedItems[i].mNotificationMsg
                val url: String = sortedItems[i].mNotificationURL
                // Derive the date/time and key from the id when they are missing.
                if (dateTime == "") {
                    // Same YYYYMMDDhhmm to MM/DD/YYYY hh:mm mapping as prepNotificationData, with
                    // the same 12-character need.
                    dateTime = "${id.substring(
                        4,
                        6
                    )}/${id.substring(6, 8)}/${id.substring(0, 4)} ${id.substring(
                        8,
                        10
                    )}:${id.substring(10, 12)}"
                }
                // Same key rule: id#title, spaces removed, lowercased.
                if (key == "") {
                    key = id + "#" + title
                    key = key.replace(" ", "")
                    key = key.lowercase()
                }
                // Skip duplicates: a key already written, as it is written
                if (!dataToSaveAsFile.contains(quote.toJson(key))) {
                    // Each value passes through the Moshi String adapter, so quotes and
                    // backslashes in the title or message cannot break the JSON text.
                    dataToSaveAsFile += "{"
                    dataToSaveAsFile += "\"mId\":${quote.toJson(id)},"
                    dataToSaveAsFile += "\"mNotifcationDateTime\":${quote.toJson(dateTime)},"
                    dataToSaveAsFile += "\"mNotificationKey\":${quote.toJson(key)},"
                    dataToSaveAsFile += "\"mNotificationMsg\":${quote.toJson(msg)},"
                    dataToSaveAsFile += "\"mNotificationTitle\":${quote.toJson(title)},"
                    dataToSaveAsFile += "\"mNotificationURL\":${quote.toJson(url)}"
                    // The trailing comma follows every object, including the last one, so callers
                    // must join or trim it.
                    dataToSaveAsFile += "},"
                }
            }
        }
        // Returns the empty string when nothing was written.
        return dataToSaveAsFile
    }

    /**
     * Turns a notification JSON array into list, mNotificationItems and daList; list and
     * mNotificationItems refer to one ArrayList.
     */
    fun parseJSON(json: String) {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<Array<usmcOkiLibertyNotification>> = moshi.adapter(Array<usmcOkiLibertyNotification>::class.java)
        daList = ArrayList()
        val parsedList: Array<usmcOkiLibertyNotification>
        // Edge case: if there are no notifications, insert a placeholder item.
        parsedList = if (json == "[]") {
            // Exactly "[]" gives one placeholder item with id "0", so the list is never empty for
            // that input.
            arrayOf(
                usmcOkiLibertyNotification(
                    "0",
                    "",
                    "",
                    "",
                    mNotifcationDateTime = ""
                )
            )
        } else {
            // Unparseable JSON, a parse exception or a null result all give an empty array, so no
            // exception leaves this method.
            try {
                adapter.fromJson(json) ?: emptyArray()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyArray()
            }
        }
        daList = ArrayList()
        // daList holds one summary string per item, in the parsed order.
        for (n in parsedList) {
            daList.add(
                "id: " + n.mId + "\n" +
                        "posted on: " + n.mNotifcationDateTime + "\n" +
                        "title: " + n.mNotificationTitle + "\n" +
                        "msg: " + n.mNotificationMsg + "\n" +
                        "url: " + n.mNotificationURL
            )
        }
        // Copied into a new ArrayList so later additions do not touch the parsed array.
        list = ArrayList(Arrays.asList(*parsedList))
        mNotificationItems = list
    }
    /**
     * Another parser with the same outputs as parseJSON; for "[]" its placeholder goes through
     * JSON and back, and it is declared to throw IOException.
     */
    @Suppress("FunctionName")
    @Throws(IOException::class)
    fun _parseJSON(json: String) {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<Array<usmcOkiLibertyNotification>> = moshi.adapter(Array<usmcOkiLibertyNotification>::class.java)
        daList = ArrayList()
        var parsedList: Array<usmcOkiLibertyNotification>? = null
        // Edge case: if there are no notifications, insert a placeholder item.
        if (json == "[]") {
            val placeHolder: usmcOkiLibertyNotification = usmcOkiLibertyNotification(
                "0",
                "MCCS Okinawa Liberty notifications will appear here.",
                "",
                "",
                ""
            )
            // The placeholder is serialized by convertJsonData and wrapped in brackets, so it
            // comes back through the same adapter as real data.
            parsedList = adapter.fromJson("[${convertJsonData(placeHolder)}]")
        } else {
            try {
                parsedList = adapter.fromJson(json)
                parsedList!!.sortedByDescending { it.mId }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Fills daList with the same summary format as parseJSON.
        for (n: usmcOkiLibertyNotification in parsedList!!) {
            daList.add(
                "id: " + n.mId + "\n" +
                        "posted on: " + n.mNotifcationDateTime + "\n" +
                        "title: " + n.mNotificationTitle + "\n" +
                        "msg: " + n.mNotificationMsg + "\n" +
                        "url: " + n.mNotificationURL
            )
        }
        // As in parseJSON, list and mNotificationItems end up as one shared ArrayList.
        list = ArrayList(Arrays.asList(*parsedList))
        mNotificationItems = list
    }
    /**
     * Serializes one notification with a reflection-based Kotlin adapter; _parseJSON uses it to
     * build its placeholder.
     */
    @Suppress("FunctionName")
    fun convertJsonData(notification_data: usmcOkiLibertyNotification): String {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<usmcOkiLibertyNotification> = moshi.adapter(usmcOkiLibertyNotification::class.java)
        return adapter.toJson(notification_data)
    }
    /**
     * Clears the shared cache when the view goes, so the next screen's view starts without this
     * one's data.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("MOL:EventsFragment", "onDestroyView @905")
        viewModel.clearCache()
    }
    /**
     * Restores the saved scroll position, hides the no-data views, then clears the cache and
     * reloads for every title, the feed included.
     */
    override fun onResume() {
        super.onResume()
        // The saved state is restored before the reload; an empty listState leaves the position as
        // it is.
        listState?.let { layoutManager.onRestoreInstanceState(it) }
        Log.d("MOL:EventsFragment", "onResume @911")
        // The no-data views start hidden; the events observers show them again if the reload
        // returns an empty list.
        tvNoData.isVisible = false
        imgvNoData.isVisible = false
        tvNoData.alpha = 0.0f
        imgvNoData.alpha = 0.0f
        // Trigger data load
        viewModel.clearCache() // Force reload
        // Observers registered in onViewCreated receive this result, because onResume always runs
        // after onViewCreated.
        viewModel.loadEvents(mTitle, mDataUrl, mPrefs)
    }
}
