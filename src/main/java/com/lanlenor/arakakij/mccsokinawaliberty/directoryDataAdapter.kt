/*
 * Adapts a list of usmcOkiLibertyDirectory records into RecyclerView rows whose look depends on
 * both the row's fields and the screen's content title. getItemViewType sorts each row into
 * header, image-link, menu-link or phone-item types. While doing so it records segue details in
 * adapter fields that the ViewHolder constructor and onBindViewHolder read later, so it must run
 * for a position before that row's holder is created or bound. The constructor looks up only the
 * views its layout holds, and onBindViewHolder fills them and sets row heights. Taps go to
 * ItemClickListener for link rows and to BtnClickListener for call rows, and unknown segue icons
 * are downloaded on a background task.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import java.net.URL
import java.util.Locale

/**
 * Most title checks lowercase mContentTitle, but getItemViewType compares it to "Total Fitness"
 * exactly, with case. mDirectoryItem is indexed directly by adapter position, so row positions and
 * list indices are the same.
 */
class directoryDataAdapter(var mContentTitle: String, var mItemClickListener: ItemClickListener, var mBtnClickListener: BtnClickListener, var mDirectoryItem: List<usmcOkiLibertyDirectory>, var mIsTablet: Boolean): RecyclerView.Adapter<directoryDataAdapter.ViewHolder>() {
    /**
     * View type codes: 0 header, 1 phone item, 2 image menu link, 3 menu link. getItemViewType
     * returns one and onCreateViewHolder maps each to a layout.
     */
    private var headerType = 0
    private val itemType = 1
    private val imgMenuLink = 2
    private val menuLink = 3
    /**
     * Written as a side effect of getItemViewType when a segue item is seen. RecyclerView asks for
     * the view type before it creates or binds that holder, so the constructor and
     * onBindViewHolder read these only after they are set. Each call clears them first, so they
     * describe only the row asked about.
     */
    private var segue_id = ""
    private var segue_folder_id = ""
    private var segue_title = ""

    private val TAG = "directoryDataAdapter"

    /**
     * Receives taps on link-style rows together with the tapped holder.
     */
    interface ItemClickListener {
        fun onDirectoryItemClick(mDirectoryItem: usmcOkiLibertyDirectory, holder: ViewHolder)
    }

    /**
     * Receives taps that should start a call or open the row's target, with the row's record.
     */
    interface BtnClickListener {
        fun onCallNowItemClick(mDirectoryItem: usmcOkiLibertyDirectory)
    }

    /**
     * Only the view fields that match the inflated layout are looked up, and the rest stay null.
     * Bind code therefore uses !! only on the fields its own branch expects.
     */
    inner class ViewHolder: RecyclerView.ViewHolder, View.OnClickListener  {
        var tvSectionHeader: TextView? = null
        var imgView: ImageView? = null
        var tvHidden: TextView? = null
        var tvHeader: TextView? = null
        var viewBackground: ImageView? = null
        var alt_view_bg: ImageView? = null
        var imgViewIcon: ImageView? = null
        var tvTitle: TextView? = null
        var tvHiddenURL: TextView? = null
        var imgViewChevron: ImageView? = null
        var imgIcon: ImageView? = null
        var tvContact: TextView? = null
        var tvDNS: TextView? = null
        var tvNotes: TextView? = null
        var imgbtnPhone: ImageButton? = null

        /**
         * isHeader is true for both the header and imgMenuLink types, so those two share the first
         * branch. The segue fields checked below were set by the getItemViewType call for this
         * same position.
         */
        constructor(itemView: View, isHeader:Boolean) : super(itemView) {
            val title = mContentTitle.lowercase()
            if (isHeader) {
                // For these two titles, imgMenuLink rows use the list_item_imgbtn views; header
                // rows keep their section title, which that layout lacks.
                if ((title == "total fitness" || title == "things to do") && itemView.findViewById<View>(R.id.tv_cardview_section_title) == null) {
                    imgView = itemView.findViewById<View>(R.id.iv_icon) as ImageView
                    tvHidden = itemView.findViewById<View>(R.id.hf_url) as TextView
                    tvHeader = itemView.findViewById<View>(R.id.header_lbl) as TextView
                    viewBackground = itemView.findViewById<View>(R.id.view_bg) as ImageView
                    alt_view_bg = itemView.findViewById<View>(R.id.alt_view_bg) as ImageView

                    if (title == "total fitness") {
                        viewBackground!!.setImageResource(R.drawable.self_assessment)
                        alt_view_bg!!.visibility = View.VISIBLE
                    } else if (title == "things to do") {
                        viewBackground!!.setImageResource(R.drawable.coronavirusinformation)
                        alt_view_bg!!.visibility = View.INVISIBLE
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_white)
                        tvHeader!!.text = mContentTitle
                        tvHeader!!.visibility = View.VISIBLE
                        alt_view_bg!!.visibility = View.INVISIBLE
                    }
                    // Header rows for these two titles are clickable, and onClick passes them on
                    // to mItemClickListener.
                    itemView.setOnClickListener(this)
                } else {
                    // Any other header uses cardview_section_header and needs only its title text.
                    tvSectionHeader = itemView.findViewById<View>(R.id.tv_cardview_section_title) as TextView
                }
            } else if (title == "total fitness") {
                imgViewIcon = itemView.findViewById<View>(R.id.iv_icon) as ImageView
                tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
                tvHiddenURL = itemView.findViewById<View>(R.id.hf_url) as TextView
                imgViewChevron = itemView.findViewById<View>(R.id.chevron) as ImageView
                itemView.setOnClickListener(this)
            } else if (title == "off limits") {
                imgIcon = itemView.findViewById<View>(R.id.directoryItemIcon) as ImageView
                tvContact = itemView.findViewById<View>(R.id.directoryTitle) as TextView
                tvDNS = itemView.findViewById<View>(R.id.directoryDNS) as TextView
                tvNotes = itemView.findViewById<View>(R.id.directoryNotes) as TextView
                imgbtnPhone = itemView.findViewById<View>(R.id.imgbtnPhone) as ImageButton
                itemView.setOnClickListener(this)
            } else if (segue_id != "" && segue_title != "" && isNumber(segue_folder_id)) {
                imgViewIcon = itemView.findViewById<View>(R.id.iv_icon) as ImageView
                tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
                tvHiddenURL = itemView.findViewById<View>(R.id.hf_url) as TextView
                imgViewChevron = itemView.findViewById<View>(R.id.chevron) as ImageView
                itemView.setOnClickListener(this)
            } else {
                imgIcon = itemView.findViewById<View>(R.id.directoryItemIcon) as ImageView
                tvContact = itemView.findViewById<View>(R.id.directoryTitle) as TextView
                tvDNS = itemView.findViewById<View>(R.id.directoryDNS) as TextView
                tvNotes = itemView.findViewById<View>(R.id.directoryNotes) as TextView
                imgbtnPhone = itemView.findViewById<View>(R.id.imgbtnPhone) as ImageButton

                if (title == "off limits") {
                    tvNotes!!.visibility = View.GONE
                    Log.d("MOL:directoryDataAdapter.kt","@505 tvNotes!!.visibility = View.GONE")

                    var params = itemView.findViewById<TextView>(R.id.directoryDNS).layoutParams as ConstraintLayout.LayoutParams
                    params.bottomToBottom = ConstraintSet.PARENT_ID
                    itemView.findViewById<TextView>(R.id.directoryDNS).layoutParams = params
                } else {
                    // On tablets the phone button is hidden but still takes up its space, because
                    // it is INVISIBLE and not GONE. On phones the holder handles its clicks,
                    // though onBindViewHolder may replace that listener.
                    if (mIsTablet) {
                        imgbtnPhone!!.visibility = View.INVISIBLE
                    } else {
                        imgbtnPhone!!.setOnClickListener(this)
                        imgbtnPhone!!.visibility = View.VISIBLE
                    }

                    Log.d("MOL:directoryDataAdapter.kt","@515 mContentTitle.lowercase() || " + mContentTitle.lowercase())
                    // For these two titles the DNS text is pinned to the parent's bottom, so the
                    // row lays out without the notes view below it.
                    if (mContentTitle.lowercase() == "command numbers" || mContentTitle.lowercase() == "emergency numbers" ) {
                        Log.d("MOL:directoryDataAdapter.kt","@519 tvNotes!!.visibility = View.GONE")
                        var params = itemView.findViewById<TextView>(R.id.directoryDNS).layoutParams as ConstraintLayout.LayoutParams
                        params.bottomToBottom = ConstraintSet.PARENT_ID
                        itemView.findViewById<TextView>(R.id.directoryDNS).layoutParams = params
                    }
                }
            }
        }

        /**
         * Example: under "Total Fitness" any tap goes to onDirectoryItemClick. Under another
         * title, a row with mId "-1" and a facility of "guide" goes there too. A "segue-item" row
         * with a facility of "42" also goes there. Any other row goes to onCallNowItemClick.
         */
        override fun onClick(v: View?) {
            val title = mContentTitle.lowercase()
            if (title == "off limits" || title == "total fitness") {
                mItemClickListener.onDirectoryItemClick(mDirectoryItem[adapterPosition], this)
            } else if ((mDirectoryItem[adapterPosition].mId == "-1") && !isNumber(mDirectoryItem[adapterPosition].mFacility)) {
                mItemClickListener.onDirectoryItemClick(mDirectoryItem[adapterPosition], this)
            } else if (mDirectoryItem[adapterPosition].mGroup == "segue-item" && isNumber(mDirectoryItem[adapterPosition].mFacility)) {
                mItemClickListener.onDirectoryItemClick(mDirectoryItem[adapterPosition], this)
            } else {
                mBtnClickListener.onCallNowItemClick(mDirectoryItem[adapterPosition])
            }
        }
    }

    /**
     * Clears the segue fields first, so they are non-empty only after this position is found to be
     * a segue item.
     */
    override fun getItemViewType(position: Int): Int {
        segue_id = ""
        segue_folder_id = ""
        segue_title = ""
        // Example: mId "0", group "segue-item" and facility "42" under "Things To Do" give
        // menuLink and fill the segue fields. The same row with facility "abc" gives headerType.
        // Under "Total Fitness", an mId "0" row whose contact is "Self-Assessment" gives
        // imgMenuLink.
        return if (mDirectoryItem[position].mId == "0") {
            if (mContentTitle == "Total Fitness") {
                if (mDirectoryItem[position].mContact.lowercase() == "self-assessment") {
                    imgMenuLink
                } else {
                    menuLink
                }
            } else if ((mDirectoryItem[position].mGroup == "segue-item") && isNumber(mDirectoryItem[position].mFacility)) {
                // Remember the segue item so the view holder and binding can render it as a link
                segue_id = mDirectoryItem[position].mGroup
                segue_folder_id = mDirectoryItem[position].mFacility
                segue_title = mDirectoryItem[position].mContact
                menuLink
            } else {
                headerType
            }
        } else {
            // Rows whose mId is not "0": every Total Fitness row becomes a menu link, and
            // elsewhere mId "-1" becomes an image link.
            if (mContentTitle == "Total Fitness") {
                menuLink
            } else if (mDirectoryItem[position].mId == "-1") {
                imgMenuLink
            } else if (mDirectoryItem[position].mId == "0" && isNumber(mDirectoryItem[position].mFacility)) {
                menuLink
            } else {
                itemType
            }
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == headerType) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.cardview_section_header, parent, false)
            ViewHolder(v, true)
        } else if (viewType == imgMenuLink) {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_imgbtn, parent, false)
            // The background is cleared so the row shows through to the list's background.
            v.setBackgroundColor(Color.TRANSPARENT)
            ViewHolder(v, true)
        } else if (viewType == menuLink) {
            if (mContentTitle.lowercase() == "off limits") {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.phone_directory_item, parent, false)
                // Every phone-style row gets the scale1 animation set on its view.
                view.animation = AnimationUtils.loadAnimation(view.context, R.anim.scale1)
                ViewHolder(view, false)
            } else {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_location, parent, false)
                v.setBackgroundColor(Color.TRANSPARENT)
                ViewHolder(v, false)
            }
        } else {
            Log.d(TAG, "@154: " + mContentTitle)
            if (mContentTitle.lowercase() == "command numbers" || mContentTitle.lowercase() == "emergency numbers") {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.phone_directory_item, parent, false)
                view.animation = AnimationUtils.loadAnimation(view.context, R.anim.scale1)
                ViewHolder(view, false)
            } else {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.directory_item, parent, false)
                view.animation = AnimationUtils.loadAnimation(view.context, R.anim.scale1)
                ViewHolder(view, false)
            }
        }
    }

    /**
     * group is mCamp lowercased with spaces removed. For example, "Tax i" becomes "taxi", and
     * "Total Fitness" becomes "totalfitness", not "total-fitness".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var group = mDirectoryItem[position].mCamp.toString().lowercase().replace(" ", "", true)
        // Under "Off Limits" a segue group is renamed to "off-limits" ("off limits" with its space
        // turned into a hyphen), so those rows take the off-limits branch.
        if (mContentTitle.lowercase() == "off limits" && group == "segue-item") {
            group =  mContentTitle.lowercase().replace(" ", "-", false)
        }

        // mId "0" rows go down the header path unless they are segue items, which fall through to
        // the group checks.
        if ((mDirectoryItem[position].mId == "0" && segue_title == "" && segue_id == "") || mDirectoryItem[position].mId == "-1") {
            if (group == "total-fitness" || mDirectoryItem[position].mId == "-1") {
                if ((mDirectoryItem[position].mContact.lowercase() == "self-assessment") || mDirectoryItem[position].mId == "-1") {
                    // The height is in pixels and is set on the shared layout params. "Things to
                    // do" rows keep their layout height.
                    if (mContentTitle.lowercase() != "things to do") holder.itemView.layoutParams.height = 385
                    holder.imgView!!.setImageResource(R.drawable.chevronright60)
                    holder.tvHidden!!.text = mDirectoryItem[position].mFacility.toString()
                    if (mDirectoryItem[position].mId == "-1"){
                        // Each space becomes a line break, so "Self Assessment" shows as two
                        // lines.
                        holder.tvHeader!!.text = mDirectoryItem[position].mContact.toString().replace(" ", "\n", false)
                    }
                }  else {
                    // Other Total Fitness header-path rows are drawn as icon links.
                    setIconLink(holder, position)
                }
            } else {
                holder.tvSectionHeader!!.text = mDirectoryItem[position].mContact.toString()
            }
        } else if (group == "off-limits") {
            // Removes every "1. " in the contact, so "1. Bar X" shows as "Bar X".
            holder.tvContact!!.text = mDirectoryItem[position].mContact.toString().replace("1. ", "", false)
            holder.tvDNS!!.text = ""
            holder.tvNotes!!.text = ""
            // The DNS and notes views are emptied and collapsed to zero height, so these rows show
            // only the name and the icon.
            holder.tvDNS!!.height = 0
            holder.tvNotes!!.height = 0
            holder.tvDNS!!.visibility = View.INVISIBLE
            holder.tvNotes!!.visibility = View.INVISIBLE
            // A notes value ending in ".pdf", with any case, gets the ega icon. Every other row
            // gets offlimits.
            if (mDirectoryItem[position].mNotes.toString().lowercase().endsWith(".pdf", true)) {
                holder.imgIcon!!.setImageResource(R.drawable.ega)
            } else {
                holder.imgIcon!!.setImageResource(R.drawable.offlimits)
            }
            holder.imgbtnPhone!!.setImageResource(R.drawable.chevronright60)
            holder.imgbtnPhone!!.visibility = View.VISIBLE
            holder.itemView.layoutParams.height = 175
        } else if (group == "total-fitness") {
            setIconLink(holder, position)
        } else if (group == "segue-item") {
            // The icon is picked from the segue title held in the adapter fields, which the most
            // recent getItemViewType call set.
            val segueIcon = segue_title.lowercase()
            when (segueIcon) {
                "on base" -> holder.imgViewIcon!!.setImageResource(R.drawable.onbase)
                "off base" -> holder.imgViewIcon!!.setImageResource(R.drawable.offbase)
                "eat" -> holder.imgViewIcon!!.setImageResource(R.drawable.eat)
                "sik" -> holder.imgViewIcon!!.setImageResource(R.drawable.sik)
                "shop" -> holder.imgViewIcon!!.setImageResource(R.drawable.shop)
                "stay" -> holder.imgViewIcon!!.setImageResource(R.drawable.stay)
                "visit" -> holder.imgViewIcon!!.setImageResource(R.drawable.visit)
                "services" -> holder.imgViewIcon!!.setImageResource(R.drawable.services)
                else -> {
                    // Unknown segue titles load their icon from the server
                    val dateTimeStr = QueryUtils.getDateTimeStr()
                    DownloadImageFromInternet(holder.imgViewIcon!!).execute("https://directory-icons.example/icons/$segueIcon.png?v=$dateTimeStr")
                }
            }
            holder.tvTitle!!.text = segue_title
            // The hidden text view stores the folder id for the click handler to read.
            holder.tvHiddenURL!!.text = segue_folder_id
            holder.imgViewChevron!!.setImageResource(R.drawable.chevron_left)
            holder.imgViewChevron!!.visibility = View.VISIBLE
        } else {
            // The group picks the icon, and unknown groups fall back to ega.
            when (group) {
                "helpline" -> {
                    holder.imgIcon!!.setImageResource(R.drawable.commandnumbers)
                }
                "taxi" -> {
                    holder.imgIcon!!.setImageResource(R.drawable.taxi)
                }
                "daiko" -> {
                    holder.imgIcon!!.setImageResource(R.drawable.daiko)
                }
                "emergency" -> {
                    holder.imgIcon!!.setImageResource(R.drawable.emergency)
                }
                else -> {
                    holder.imgIcon!!.setImageResource(R.drawable.ega)
                }
            }

            // Holders are recycled, so listeners left on these views by an earlier row are
            // cleared.
            holder.imgIcon!!.setOnClickListener(null)
            holder.tvContact!!.text = mDirectoryItem[position].mContact.toString().trim()
            holder.tvContact!!.setOnClickListener(null)
            holder.tvDNS!!.text = mDirectoryItem[position].mDNS.toString()
            holder.tvDNS!!.setOnClickListener(null)

            // Notes decide the row height. "sms" (any case) gives an SMS button and 255 px. Other
            // non-empty notes show them at 155 px in a 375 px row.
            if (mDirectoryItem[position].mNotes.toString().count() != 0) {
                if (mDirectoryItem[position].mNotes.toString().lowercase() == "sms") {
                    holder.tvNotes!!.text = ""
                    holder.imgbtnPhone!!.setImageResource(R.drawable.sms)
                    holder.tvNotes!!.visibility = View.INVISIBLE
                    holder.tvNotes!!.height = 0

                    holder.itemView.layoutParams.height = 255
                } else {
                    holder.imgbtnPhone!!.setImageResource(R.drawable.phone)
                    if (mDirectoryItem[position].mNotes.toString() != "") {
                        holder.tvNotes!!.visibility = View.VISIBLE
                        println("::: $group ::: @$position  ::: ${mDirectoryItem[position].mContact} == ${mDirectoryItem[position].mNotes}")
                        holder.tvNotes!!.text = mDirectoryItem[position].mNotes.toString()
                        holder.tvNotes!!.height = 155

                        holder.itemView.layoutParams.height = 375
                        Log.d(TAG, "@370")
                    } else {
                        holder.tvNotes!!.text = ""
                        holder.tvNotes!!.visibility = View.INVISIBLE
                        holder.tvNotes!!.height = 0

                        holder.itemView.layoutParams.height = 255
                        Log.d(TAG, "@377")
                    }
                }
            } else {
                if (mDirectoryItem[position].mFacility.toString().lowercase().startsWith("http")) {
                    holder.imgIcon!!.setImageResource(R.drawable.instructions)
                    holder.tvNotes!!.text = mDirectoryItem[position].mFacility.toString().lowercase()
                    holder.imgbtnPhone!!.setImageResource(R.drawable.chevronright60)
                    holder.tvNotes!!.visibility = View.INVISIBLE
                    holder.tvNotes!!.height = 0
                    if (mContentTitle.lowercase() == "command numbers" || mContentTitle.lowercase() == "emergency numbers") {
                        holder.itemView.layoutParams.height = 175
                    } else {
                        holder.itemView.layoutParams.height = 255
                    }
                    Log.d(TAG, "@393")
                } else {
                    holder.tvNotes!!.text = ""
                    holder.tvNotes!!.height = 0
                    holder.tvNotes!!.visibility = View.INVISIBLE
                    holder.imgbtnPhone!!.setImageResource(R.drawable.phone)

                    if (mContentTitle.lowercase() == "command numbers" || mContentTitle.lowercase() == "emergency numbers") {
                        holder.itemView.layoutParams.height = 175
                    } else {
                        holder.itemView.layoutParams.height = 255
                    }
                    Log.d(TAG, "@407")
                }
            }

            holder.tvNotes!!.setOnClickListener(null)
            // This replaces any click listener the holder set on the phone button, so taps report
            // the record at the position captured when the row was bound.
            holder.imgbtnPhone!!.setOnClickListener{
                mBtnClickListener.onCallNowItemClick(mDirectoryItem[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return mDirectoryItem.size
    }

    /**
     * Fills a location-layout holder as a maroon 16 dp link. The facility value goes into the
     * hidden URL view.
     */
    private fun setIconLink(holder: ViewHolder, position: Int) {
        var contactName = mDirectoryItem[position].mContact.toString().lowercase()
        contactName = contactName.replace("", "",  true);
        holder.tvTitle!!.text = mDirectoryItem[position].mContact.toString()
        holder.tvTitle!!.setTextColor(Color.parseColor("#7e1a1c"))
        holder.tvTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        holder.tvHiddenURL!!.text = mDirectoryItem[position].mFacility.toString()

        // Only these four names set an icon. Any other name leaves the icon view as it was.
        when (contactName) {
            "social" -> holder.imgViewIcon!!.setImageResource(R.drawable.social)
            "spirit" -> holder.imgViewIcon!!.setImageResource(R.drawable.spirit)
            "body" -> holder.imgViewIcon!!.setImageResource(R.drawable.body)
            "mind" -> holder.imgViewIcon!!.setImageResource(R.drawable.mind)
        }

        holder.imgViewChevron!!.setImageResource(R.drawable.chevronright60)
        holder.imgViewChevron!!.visibility = View.VISIBLE
    }

    /**
     * True for anything toLongOrNull accepts. "42" and "-3" are true, while "1.5", "" and values
     * beyond the Long range are false.
     */
    fun isNumber(s: String): Boolean {
        return s.toLongOrNull() != null
    }

    /**
     * doInBackground fetches and decodes the image off the main thread, and onPostExecute sets it
     * on the main thread. Only the first URL passed to execute is used.
     */
    private inner class DownloadImageFromInternet(var imageView: ImageView) : AsyncTask<String, Void, Bitmap?>() {
        override fun doInBackground(vararg urls: String): Bitmap? {
            val imageURL = urls[0]
            var image: Bitmap? = null
            try {
                // Any failure while opening or decoding the stream is caught and logged, and the
                // task then returns null.
                val `in` = URL(imageURL).openStream()
                image = BitmapFactory.decodeStream(`in`)
            } catch (e: Exception) {
                Log.e("Error Message", e.message.toString())
                e.printStackTrace()
            }
            return image
        }

        override fun onPostExecute(result: Bitmap?) {
            // Fall back to the default icon when the download failed
            if (result != null) {
                imageView.setImageBitmap(result)
            } else {
                imageView.setImageResource(R.drawable.ega)
            }
        }
    }
}
