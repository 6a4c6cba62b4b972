/*
 * Shows events as rows, each displaying one event's mEventName. updateData replaces the list by
 * diffing old against new through EventsDiffCallback, so the RecyclerView gets per-item insert,
 * remove, move and change notices instead of a full refresh.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class EventsAdapter(private var events: List<usmcOkiLibertyEvent>) :
    RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_event, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.titleText.text = events[position].mEventName
    }

    override fun getItemCount(): Int = events.size

    fun updateData(newEvents: List<usmcOkiLibertyEvent>) {
        val diffCallback = EventsDiffCallback(events, newEvents)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The list must be swapped before dispatching, because the notices make RecyclerView read
        // getItemCount and rebind rows from events.
        events = newEvents
        diffResult.dispatchUpdatesTo(this)
    }

    class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.eventTitle)
    }
}
