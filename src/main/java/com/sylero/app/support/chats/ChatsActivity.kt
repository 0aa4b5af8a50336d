/*
 * Shows the chat of one support ticket and lets the user send new messages to it. The ticket
 * arrives as JSON in the intent, and its chats are copied into a mutable list that the
 * ChatsListAdapter shares. Edits to the text field go to the view model's fillMessage, which
 * drives isValid and so the send button. A tap on send calls sendMessage. The pushMessage observer
 * then adds the text as a user message, scrolls to it and clears the field, while sendResult
 * reports failures. onDestroy calls deinit.
 */
package com.sylero.app.support.chats

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.services.model.Chat
import com.sylero.app.services.model.ChatsState
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatsActivity : AppCompatActivity() {

    private lateinit var chatsViewModel: ChatsActivityViewModel
    /**
     * The same list instance is given to the adapter, so adding to it and then calling
     * notifyItemInserted keeps both in step.
     */
    private lateinit var mutableChat: MutableList<Chat>
    private lateinit var selectedTicket: ChatsState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chats)

        val gson = Gson()
        // Gson parses the "SELECTED_TICKET" extra into a ChatsState.
        selectedTicket = gson.fromJson(intent.getStringExtra("SELECTED_TICKET"), ChatsState::class.java)

        chatsViewModel = ViewModelProvider(this, ChatsActivityViewModelFactory())
            .get(ChatsActivityViewModel::class.java)

        mutableChat = selectedTicket.chat.toMutableList()
        // The ID must be set before any send, since sendMessage posts to whichever ticket ID the
        // view model holds.
        chatsViewModel.setSelectedTicketID(selectedTicket.ticketID)

        // If the last message came from the user, append the default reply message
        if (mutableChat[mutableChat.size - 1].by == ChatsListAdapter.USER_MESSAGE) {

            // The pattern gives a second-precision time with no zone suffix, the same format toUTC
            // produces.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault()).apply {
                // Setting UTC makes the text give UTC time whatever the device's zone is.
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val utcDate = dateFormat.format(Date())

            val message = resources.getString(R.string.chat_default_reply_message)
            // This reply is only added to the local list and is never sent through the view model.
            val chat = Chat(message, ChatsListAdapter.DEFAULT_MESSAGE_TYPE, utcDate)
            mutableChat.add(chat)

        }

        findViewById<ImageButton>(R.id.chatsToolbarBackButton).setOnClickListener {
            finish()
        }

        //Adapter
        val chatsAdapter = ChatsListAdapter(mutableChat, chatsViewModel)
        val recyclerView = findViewById<RecyclerView>(R.id.chatsActivityRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = chatsAdapter

        val editText = findViewById<EditText>(R.id.chatsActivityEditText)
        // This fires when sendMessage posts the text, before the server answers.
        chatsViewModel.pushMessage.observe(this, {

            // A null value means nothing was posted, so no row is added.
            if (it == null)
                return@observe

            val chat = Chat(it, ChatsListAdapter.USER_MESSAGE, toUTC())

            mutableChat.add(chat)

            // After the add, the new row's index is size minus one, e.g. 5 items give position 4.
            chatsAdapter.notifyItemInserted(mutableChat.size - 1)
            recyclerView.scrollToPosition(mutableChat.size - 1)
            editText.text.clear()
        })

        // The message is already in the list, so a refused or failed send is told to the user.
        chatsViewModel.sendResult.observe(this, {
            if (it.error.errType.isNotEmpty())
                Toasty.error(this, it.error.msg, Toast.LENGTH_SHORT).show()
        })

        editText.afterTextChanged {
            chatsViewModel.fillMessage(it)
        }

        val sendButton = findViewById<Button>(R.id.chatsActivitySendButton)
        // The button starts grey because the view model's first false value is posted later, not
        // set at once.
        sendButton.setTextColor(ContextCompat.getColor(this, R.color.secondary_grey))
        // Both the enabled state and the colour follow isValid: grey when false, yellow when true.
        chatsViewModel.isValid.observe(this, {
            sendButton.isEnabled = it

            if (!it)
                sendButton.setTextColor(ContextCompat.getColor(this, R.color.secondary_grey))
            else
                sendButton.setTextColor(ContextCompat.getColor(this, R.color.primary_yellow))
        })

        sendButton.setOnClickListener{
            chatsViewModel.sendMessage()
        }

    }

    /**
     * Returns the current time as UTC text in the same pattern as the default reply.
     */
    fun toUTC(): String {
        val date = Date()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return dateFormat.format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the subscription of the latest pending send.
        chatsViewModel.deinit()
    }

}
