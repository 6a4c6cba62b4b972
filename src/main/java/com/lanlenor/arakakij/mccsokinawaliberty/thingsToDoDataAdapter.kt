/*
 * Feeds a RecyclerView from a list of usmcOkiLibertyLocation rows, where an id of "0" marks a
 * section header and every other row is a clickable card. getItemViewType sorts each position into
 * the header or item type. onCreateViewHolder inflates the matching layout and passes the
 * ViewHolder a flag saying which child views to look up, and onBindViewHolder then fills those
 * views from mData at that position. Item cards load a square thumbnail through Picasso, sized
 * from the screen width. A tap on a card passes that row's location to the ItemClickListener given
 * at construction.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

class thingsToDoDataAdapter(var mItemClickListener: ItemClickListener,
                            var mData: List<usmcOkiLibertyLocation>,
                            var deviceWidth: Int,
                            var deviceHeight: Int)
    : RecyclerView.Adapter<thingsToDoDataAdapter.ViewHolder>() {

        private val items: List<usmcOkiLibertyLocation> = mData
        private var headerType = 0
        private val itemType = 1

        /**
         * An id of "0" marks a header row; onCreateViewHolder picks the header layout for
         * headerType.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mData[position].id == "0") headerType else itemType
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View

        if (viewType == headerType) {
            itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.cardview_section_header, parent, false)
            return ViewHolder(itemView,true)
        } else {
            itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.thingstodo_location_item, parent, false)
            return ViewHolder(itemView,false)
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Tested the same way as getItemViewType, so a header position always reaches a holder
        // built with sectionHeader set and the item fields null.
        if (mData[position].id == "0") {
            val headerText = mData[position].title.toString()
            holder.sectionHeader?.text = headerText
        } else {

            /*--- bind item layout ---*/
            var title = mData[position].title.toString().replace("`","'")

            holder.titleTextView?.text = "  $title  "
            holder.idTextView?.text = mData[position].id
            holder.itemSubCategory?.text = mData[position].locationType
            holder.itemPosition?.text = position.toString()
            /*---- read image as thumbnail with low resolution ----*/
            // A recycled card without an image drops the thumbnail and any load of the row it
            // showed before.
            if (mData[position].imgUrl.toString().isEmpty()) {
                holder.thumImageView?.let { Picasso.get().cancelRequest(it); it.setImageDrawable(null) }
                return
            }

            var imgUrl = mData[position].imgUrl
            // Inserts "thumb_" after the eat/, visit/, play/ or shop/ segment, so
            // ".../eat/taco.jpg" becomes ".../eat/thumb_taco.jpg"; a URL that already holds
            // "/thumb_" is kept as is and never gains a second prefix.
            imgUrl = if (imgUrl.indexOf("/thumb_") < 0) {
                imgUrl.replace("eat/","eat/thumb_")
                        .replace("visit/","visit/thumb_")
                        .replace("play/","play/thumb_")
                        .replace("shop/","shop/thumb_")
            } else {
                imgUrl
            }

            val context: Context = holder.itemView.context
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels
            // Width in pixels divided by four, so 1080 becomes 270; this integer is both the w
            // parameter appended to the URL and the square size Picasso resizes to.
            val scale = dpWidth / 4
            var url:String = "$imgUrl&w=$scale"
            // URLs on these two hosts are loaded without the appended width parameter.
            if (imgUrl.startsWith("https://total-fitness-survey.web.app/imgs/mcb_chapels") || imgUrl.startsWith("https://mccs-okinawa-liberty.web.app")) {
                url = imgUrl
            }
            Picasso.get()
                    .load(url)
                    .resize(scale, scale)
                    .centerCrop()
                    .placeholder(R.drawable.bg_whatthehex)
                    .error(R.drawable.mccs)
                    .into(holder.thumImageView)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    interface ItemClickListener {
        fun onCardItemClick(mainMenuItem: usmcOkiLibertyLocation)
    }

    inner class ViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
        var sectionHeader: TextView? = null
        var titleTextView: TextView? = null
        var idTextView: TextView? = null
        var thumImageView: ImageView? = null
        var itemSubCategory: TextView? = null
        var itemPosition: TextView? = null


        /**
         * The header flag decides which views are looked up; the fields for the other layout stay
         * null, which is why binding reaches them with safe calls.
         */
        constructor(itemView: View, header:Boolean ) : super(itemView) {
            if (header) {
                this.sectionHeader = itemView.findViewById(R.id.tv_cardview_section_title) as TextView
            } else {
                this.titleTextView = itemView.findViewById(R.id.item_title) as TextView
                this.idTextView = itemView.findViewById(R.id.item_id) as TextView
                this.thumImageView = itemView.findViewById(R.id.item_image) as ImageView
                this.itemSubCategory = itemView.findViewById(R.id.item_subcategory) as TextView
                this.itemPosition = itemView.findViewById(R.id.item_position) as TextView
                itemView.setOnClickListener(this)
            }
        }

        override fun onClick(v: View) {
            // Only item cards register this listener, so headers never report clicks;
            // adapterPosition picks the row that was tapped at the time of the click.
            mItemClickListener.onCardItemClick(mData[adapterPosition])
        }
    }

}
