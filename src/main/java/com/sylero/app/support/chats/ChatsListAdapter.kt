/*
 * Shows a list of Chat records in a RecyclerView, picking one of three row layouts from each
 * chat's by value. getItemViewType hands back by, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills the row. Binding parses the chat's UTC timestamp, then
 * sets the message text and time. A day header shows only on a row whose day differs from the row
 * before it. Rows whose by is neither 1 nor 2 are inflated with the default layout.
 */
package com.sylero.app.support.chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.R
import com.sylero.app.services.model.Chat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ChatsListAdapter(
    private var chats: MutableList<Chat>,
    private val chatsViewModel: ChatsActivityViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Reads Chat.date strings that carry no zone; init sets it to UTC, while the three display
     * formatters below keep the device zone, so shown times are converted to local time.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    val dayFormatter = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
    val dayMonthFormatter = SimpleDateFormat("dd MMM", Locale.getDefault())
    /**
     * Twelve-hour clock with a marker, so a UTC 14:05 on a UTC device shows as 02:05 PM in an
     * English locale.
     */
    val timeFormatter = SimpleDateFormat("hh:mm a", Locale.getDefault())

    companion object {
        // These values are matched against Chat.by, which getItemViewType returns unchanged as the
        // view type.
        const val RAMZ_SUPPORT_MESSAGE = 1
        const val USER_MESSAGE = 2
        const val DEFAULT_MESSAGE_TYPE = 3
    }

    init {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType here is the by value of some row, so each distinct by seen gets its own
        // recycled pool of holders.
        return when (viewType) {
            RAMZ_SUPPORT_MESSAGE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_chat_item_ramz, parent, false)
                RamzSupportMessageView(itemView)
            }
            USER_MESSAGE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_chat_item_user, parent, false)
                UserMessageView(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_chat_item_default, parent, false)
                DefaultMessageView(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = chats[position]
        // A date string that doesn't fit the pattern makes parse throw, so one bad row stops
        // binding.
        val currentDate = dateFormat.parse(item.date)!!

        var dateString = ""

        // The day key is dd/MM/yy, and it is compared with the message before, so the header stays
        // on the first message of a day whatever order the rows are bound in.
        val formattedDate = dayFormatter.format(currentDate)

        // Only the first message of a day gets a date header
        if (position == 0 || dayFormatter.format(dateFormat.parse(chats[position - 1].date)!!) != formattedDate) {
            // For rows at 09:00 and 18:00 UTC on the same local day, only the first one gets this
            // text; the second keeps an empty string and hides its header.
            dateString = dayMonthFormatter.format(currentDate)
        }

        when (holder.itemViewType) {
            RAMZ_SUPPORT_MESSAGE -> {
                val supportView = holder as RamzSupportMessageView
                supportView.chatMessageTextView.text = item.msg
                supportView.timeTextView.text = timeFormatter.format(currentDate)
                // Holders are recycled, so the header must be hidden explicitly in the else
                // branch, or a reused row would keep the header of the row it last showed.
                if (dateString.isNotEmpty()) {
                    supportView.dateTextView.text = dateString
                    supportView.dateTextView.visibility = View.VISIBLE
                } else supportView.dateTextView.visibility = View.GONE
            }
            USER_MESSAGE -> {
                val userView = holder as UserMessageView
                userView.chatMessageTextView.text = item.msg
                userView.timeTextView.text = timeFormatter.format(currentDate)
                if (dateString.isNotEmpty()) {
                    userView.dateTextView.text = dateString
                    userView.dateTextView.visibility = View.VISIBLE
                } else userView.dateTextView.visibility = View.GONE
            }
            // Default rows have no time or header views, so only the text is set.
            DEFAULT_MESSAGE_TYPE -> {
                val defaultView = holder as DefaultMessageView
                defaultView.chatMessageTextView.text = item.msg
            }
        }
    }

    override fun getItemCount(): Int = chats.size

    override fun getItemViewType(position: Int): Int {
        return chats[position].by
    }

    /**
     * Each view is looked up once when the holder is created and then reused on every bind.
     */
    class RamzSupportMessageView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatMessageTextView: TextView = itemView.findViewById(R.id.ramzChatMessageTextView)
        val timeTextView: TextView = itemView.findViewById(R.id.ramzChatTimeStamp)
        val dateTextView: TextView = itemView.findViewById(R.id.ramzChatDate)
        val messageCardView: CardView = itemView.findViewById(R.id.ramzChatCardView)
    }

    class UserMessageView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatMessageTextView: TextView = itemView.findViewById(R.id.userChatMessageTextView)
        val timeTextView: TextView = itemView.findViewById(R.id.userChatTimestamp)
        val dateTextView: TextView = itemView.findViewById(R.id.userChatDate)
        val messageCardView: CardView = itemView.findViewById(R.id.userChatCardView)
    }

    class DefaultMessageView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatMessageTextView: TextView = itemView.findViewById(R.id.defaultChatMessageTextView)
    }
}
