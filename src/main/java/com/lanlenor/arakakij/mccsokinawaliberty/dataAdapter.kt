/*
 * Shows the main menu categories as rows that each hold a single title, and reports a tapped row's
 * category to the listener. Each holder registers itself as its row's click listener when it is
 * created. When a row is clicked, the holder looks up its category in the adapter's current list.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class dataAdapter(
    var mItemClickListener: ItemClickListener,
    var mMainMenu: List<usmcOkiLibertyMainCategory>
) :
    RecyclerView.Adapter<dataAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(mainMenuItem: usmcOkiLibertyMainCategory)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val layoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item, parent, false)
        return ViewHolder(layoutView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // assign the data elements to the UI elements
        viewHolder.mMenuItemTV?.text = mMainMenu[position].mTitle
    }

    override fun getItemCount(): Int = mMainMenu.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        // ViewHolder Class
        // grab all the view elements from the list layout
        var mMenuItemTV: TextView = itemView.findViewById(R.id.mainMenu)

        init {
            // The category is read at click time rather than stored in the holder, so a recycled
            // holder reports the item it now shows.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            mItemClickListener.onItemClick(mMainMenu[adapterPosition])
        }
    }
}
