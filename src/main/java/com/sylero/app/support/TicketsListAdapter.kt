/*
 * Shows a list of support tickets as cards with title, last chat, modified date and an unread
 * badge, and passes a tapped ticket to the SupportViewModel. Each bind reads the ticket at that
 * position straight from the current list. setNewList swaps in a whole new list and redraws every
 * row. A tap clears that ticket's unread count in place, redraws its row, then hands the ticket
 * and its old count to setSelectedTicket.
 */
package com.sylero.app.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.model.ChatsState

/**
 * ticketsList is a var so that setNewList can replace it; the adapter never copies it.
 */
class TicketsListAdapter(private var ticketsList: List<ChatsState>,
private val supportViewModel: SupportViewModel):
    RecyclerView.Adapter<TicketsListAdapter.ViewHolder>() {
        /**
         * Views are looked up once per inflated row and reused each time the holder is rebound.
         */
        public class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ticketCardView = view.findViewById<CardView>(R.id.ticketCardView)
        val ticketTitleTextView = view.findViewById<TextView>(R.id.ticketTitle)
        val chatDescriptionTextView = view.findViewById<TextView>(R.id.ticketLastChatDescription)
        val dateModifiedTextView = view.findViewById<TextView>(R.id.ticketLastChatDate)
        val unreadCountTextView = view.findViewById<TextView>(R.id.ticketUnreadTextView)
    }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val adapterLayout =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_ticket_item, parent, false)
        return ViewHolder(adapterLayout)
    }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.ticketTitleTextView.text = ticketsList[position].title
        holder.chatDescriptionTextView.text = ticketsList[position].lastChat
        holder.dateModifiedTextView.text = ticketsList[position].lastModified

        // Both branches set the colour, text and visibility because a recycled holder keeps the
        // last row's state; a row with 3 unread rebound to one with 0 would otherwise keep the
        // yellow date and the visible badge.
        if (ticketsList[position].unreadCount != 0) {
            holder.dateModifiedTextView.setTextColor(Application.get().resources.getColor(R.color.primary_yellow))
            holder.unreadCountTextView.text = ticketsList[position].unreadCount.toString()
            holder.unreadCountTextView.visibility = View.VISIBLE
        }
        else {
            holder.dateModifiedTextView.setTextColor(Application.get().resources.getColor(R.color.white))
            holder.unreadCountTextView.text = ticketsList[position].unreadCount.toString()
            holder.unreadCountTextView.visibility = View.GONE
        }
        holder.ticketCardView.setOnClickListener {
            // The count is read before it is cleared so the view model gets the old number, e.g.
            // 3, while the list entry becomes 0.
            val ticketUnreadCount = ticketsList[position].unreadCount

            ticketsList[position].unreadCount = 0
            // Rebinding this row hides the badge and turns the date white.
            notifyItemChanged(position)
            supportViewModel.setSelectedTicket(ticketsList[position], ticketUnreadCount)

        }


    }

        override fun getItemCount(): Int {
        return ticketsList.size
    }

    /**
     * Every row is rebound; there is no per-item diff.
     */
    public fun setNewList(list: List<ChatsState>) {
        ticketsList = list
        this.notifyDataSetChanged()
    }
}
