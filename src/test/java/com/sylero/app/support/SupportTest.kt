/*
 * Exercises the support flow: creating tickets, the open and closed tabs with their unread counts,
 * last messages and date labels, the chat screen and replies, and refusals from an expired
 * session. Support replies and closing can't be made from any screen, so they are written into the
 * ApiServer's private ticket state by reflection while holding the server's monitor. Screens are
 * read back as strings once laidOut() has forced a measure and layout so the RecyclerView rows
 * exist. cards() joins each ticket card's fields with "|", and chats() names each chat row by the
 * layout it was drawn with. back() runs the stop and restart cycle that makes the support screen
 * reload.
 */
package com.sylero.app.support

import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.AppTest
import com.sylero.app.R
import com.sylero.app.settings.SettingsActivity
import com.sylero.app.support.chats.ChatsActivity
import com.sylero.app.support.createticket.NewTicketActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.ApiServer
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SupportTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Exact specs of 1080 wide and the given height make the RecyclerView bind every row that
     * fits; a 400 px height keeps only the first few rows attached. Only attached children are
     * returned, in screen order.
     */
    private fun laidOut(list: RecyclerView, height: Int = 6000): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Null when the view is missing or not visible, so hidden fields become empty in cards and
     * fall through in chats.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /** The cards of a tab ("title|unread|last message|date"), or null while it shows the empty state. */
    private fun cards(support: SupportActivity, tab: Int): List<String>? {
        // The tab is selected first; its page is then looked up by the fragment tag "f" plus the
        // tab index until its progress bar is gone.
        support.findViewById<TabLayout>(R.id.supportActivityTabs).getTabAt(tab)!!.select()
        var page: View? = null
        waitUntil("tab $tab loaded") {
            page = support.supportFragmentManager.findFragmentByTag("f$tab")?.view
            page?.findViewById<View>(R.id.ticketsProgressBar)?.visibility == View.GONE
        }
        // A visible empty-state text means null, not an empty list.
        if (page!!.findViewById<View>(R.id.ticketsNoListFoundTextView).visibility == View.VISIBLE) return null
        return laidOut(page!!.findViewById(R.id.ticketsRecyclerView)).map { card ->
            listOf(R.id.ticketTitle, R.id.ticketUnreadTextView, R.id.ticketLastChatDescription, R.id.ticketLastChatDate)
                .joinToString("|") { text(card, it) ?: "" }
        }
    }

    /** Cards without their date label, which for a message sent now depends on the host's clock. */
    private fun undated(cards: List<String>?) = cards!!.map { it.substringBeforeLast("|") }

    /** The chat rows ("author: message"), by the layout each was drawn with. */
    private fun chats(activity: ChatsActivity) = laidOut(activity.findViewById(R.id.chatsActivityRecyclerView)).map {
        // The support layout is tried first, then the user layout, then the default reply; because
        // text() returns null for hidden views, each row yields the first layout it actually
        // shows.
        text(it, R.id.ramzChatMessageTextView)?.let { m -> "${text(it, R.id.ramzChatName)}: $m" }
            ?: text(it, R.id.userChatMessageTextView)?.let { m -> "user: $m" }
            ?: "default: ${text(it, R.id.defaultChatMessageTextView)}"
    }

    /**
     * A full pause, stop, restart and resume, as when returning from another screen, so the
     * support screen's start path reloads its tickets.
     */
    private fun ActivityController<SupportActivity>.back() = pause().stop().restart().resume().get()

    private fun newTicket(title: String, msg: String): NewTicketActivity {
        val activity = launch<NewTicketActivity>().get()
        activity.findViewById<EditText>(R.id.newTicketTitleEditText).setText(title)
        activity.findViewById<EditText>(R.id.newTicketEditTextArea).setText(msg)
        activity.findViewById<View>(R.id.newTicketSubmitButton).performClick()
        // Either outcome ends the wait: the form finishes on success, or enables submit again when
        // refused; callers tell the two apart.
        waitUntil("ticket answered") { activity.isFinishing || activity.findViewById<View>(R.id.newTicketSubmitButton).isEnabled }
        return activity
    }

    /** Test-only shaping of the stub server's state: nothing in the app or server writes as support or closes. */
    private fun serverTicket(title: String): Any = synchronized(server) {
        // The private tickets map is read by reflection, and the last entry matching the title is
        // taken, so the newest ticket wins when titles repeat.
        val tickets = ApiServer::class.java.getDeclaredField("tickets").apply { isAccessible = true }.get(server) as Map<*, *>
        tickets.values.last { field(it!!, "title") == title }!!
    }

    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    private fun supportSays(title: String, msg: String, date: String) = synchronized(server) {
        // A chat is built through the private Chat constructor from the message, the int 1 and the
        // given timestamp, then appended to the ticket's chat list; the app shows such chats as
        // support replies.
        val chat = Class.forName("stubs.server.ApiServer\$Chat")
            .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java)
            .apply { isAccessible = true }.newInstance(msg, 1, date)
        @Suppress("UNCHECKED_CAST") (field(serverTicket(title), "chat") as MutableList<Any>).add(chat)
    }

    private fun close(title: String) = synchronized(server) {
        // The status field is set to 2 by reflection; afterwards the ticket is listed under the
        // second tab, as the list test checks.
        serverTicket(title).let { it.javaClass.getDeclaredField("status").apply { isAccessible = true }.setInt(it, 2) }
    }

    @Test
    fun newTicketFromSettingsChecksInputsAndShowsInOpenTab() {
        signUp()
        launch<SettingsActivity>().get().findViewById<View>(R.id.settingsSupportButton).performClick()
        val controller = launch<SupportActivity>(nextStartedActivity())
        controller.get().findViewById<View>(R.id.supportActivityNewTicketButton).performClick()
        val activity = launch<NewTicketActivity>(nextStartedActivity()).get()
        val title = activity.findViewById<EditText>(R.id.newTicketTitleEditText)
        val text = activity.findViewById<EditText>(R.id.newTicketEditTextArea)
        val submit = activity.findViewById<View>(R.id.newTicketSubmitButton)
        // Setting and then clearing each field fires its check; a title of only a space counts as
        // missing.
        title.setText("x"); title.setText(" ")
        text.setText("y"); text.setText("")
        assertEquals(app.getString(R.string.title_required), activity.findViewById<TextInputLayout>(R.id.newTicketTitleTextInputLayout).error)
        assertEquals(app.getString(R.string.text_area_required), activity.findViewById<TextInputLayout>(R.id.newTicketTextAreaInputLayout).error)
        assertFalse(submit.isEnabled)
        title.setText("VPN drops")
        text.setText("It disconnects every hour")
        submit.performClick()
        waitUntil("ticket sent") { activity.isFinishing }
        assertEquals(app.getString(R.string.support_text_success), latestToast())
        val support = controller.back()
        // The last message is cut to its first 20 characters plus "...", so "It disconnects every
        // hour" becomes "It disconnects every...". Shorter messages keep all their text and still
        // get "...". The unread field is empty.
        assertEquals(listOf("VPN drops||It disconnects every..."), undated(cards(support, 0)))
        // The closed tab still shows its empty state.
        assertEquals(null, cards(support, 1))
    }

    @Test
    fun listShowsOpenAndClosedTicketsWithUnreadCountsAndDateLabels() {
        val zone = TimeZone.getDefault()
        // The default UTC zone and the fixed clock make the date labels the same on any host; the
        // old zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            SystemClock.setCurrentTimeMillis(1709726400000) // 2024-03-06T12:00:00Z
            signUp()
            val controller = launch<SupportActivity>()
            assertEquals(null, cards(controller.get(), 0))
            assertEquals(null, cards(controller.get(), 1))
            newTicket("Slow", "Speed is low")
            newTicket("Billing", "Charged twice")
            newTicket("Old", "Question")
            supportSays("Slow", "We are on it", "2024-03-06T08:00:00")
            supportSays("Slow", "Try another region", "2024-03-06T09:30:00")
            supportSays("Billing", "Refunded", "2024-03-05T10:00:00")
            supportSays("Old", "Answered", "2024-03-04T10:00:00")
            close("Billing")
            close("Old")
            val support = controller.back()
            // Slow has two unread support replies, and its last one falls on the clock's day, so
            // it shows a time. Billing, one day earlier, shows Yesterday, and Old, older still,
            // shows a numeric date. The closed tab lists Billing before Old.
            assertEquals(listOf("Slow|2|Try another region...|09:30 AM"), cards(support, 0))
            assertEquals(listOf("Billing|1|Refunded...|Yesterday", "Old|1|Answered...|04/03/24"), cards(support, 1))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun openingTicketShowsChatsByAuthorAndMarksThemRead() {
        signUp()
        newTicket("Slow", "Speed is low")
        newTicket("Ads", "Is there an ad blocker?")
        supportSays("Slow", "We are on it", "2024-03-05T10:00:00")
        val controller = launch<SupportActivity>()
        // Slow counts one unread support reply; Ads holds only the user's own message and shows no
        // count.
        assertEquals(listOf("Slow|1|We are on it...", "Ads||Is there an ad block..."), undated(cards(controller.get(), 0)))
        controller.get().findViewById<RecyclerView>(R.id.ticketsRecyclerView).getChildAt(0).performClick()
        val chats = launch<ChatsActivity>(nextStartedActivity()).get()
        // Opening a ticket shows the user's message first, then the reply under the support team
        // name.
        assertEquals(listOf("user: Speed is low", "${app.getString(R.string.support_team)}: We are on it"), chats(chats))
        // The "chats" preferences store the number of chats seen under the ticket id, two here,
        // which clears the unread count on return.
        assertEquals(2, app.getSharedPreferences("chats", 0).getInt(field(serverTicket("Slow"), "ticketID") as String, 0))
        val support = controller.back()
        assertEquals(listOf("Slow||We are on it...", "Ads||Is there an ad block..."), undated(cards(support, 0)))
        support.findViewById<RecyclerView>(R.id.ticketsRecyclerView).getChildAt(1).performClick()
        val ads = launch<ChatsActivity>(nextStartedActivity()).get()
        // A ticket with no support reply gets the default reply row after the user's message.
        assertEquals(listOf("user: Is there an ad blocker?", "default: " + app.getString(R.string.chat_default_reply_message)), chats(ads))
    }

    /** A new user's ticket "Slow", shaped by the server side first, tapped in the open tab; the support screen. */
    private fun ticketTapped(shape: () -> Unit = {}): ActivityController<SupportActivity> {
        signUp()
        newTicket("Slow", "Speed is low")
        // Server-side shaping runs before the support screen launches, so its first load already
        // reflects it.
        shape()
        val controller = launch<SupportActivity>()
        // cards() waits for the open tab to load before the first row is tapped.
        cards(controller.get(), 0)
        controller.get().findViewById<RecyclerView>(R.id.ticketsRecyclerView).getChildAt(0).performClick()
        return controller
    }

    @Test
    fun recreatedAfterReturningFromChatsShowsTicketsAndOpensNoChats() {
        val controller = ticketTapped()
        // The chats intent is consumed without being launched, leaving the queue empty for the
        // final check.
        nextStartedActivity()
        controller.back()
        // Once recreated after the return, the screen lists the ticket but starts no chat screen
        // on its own.
        controller.recreate()
        assertEquals(listOf("Slow||Speed is low..."), undated(cards(controller.get(), 0)))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun chatScrolledAwayAndBackKeepsItsFirstDateHeader() {
        // Twelve replies a minute apart plus the user's first message make 13 rows, at positions 0
        // to 12.
        ticketTapped { repeat(12) { supportSays("Slow", "Reply $it", "2024-03-05T10:${10 + it}:00") } }
        val list = launch<ChatsActivity>(nextStartedActivity()).get().findViewById<RecyclerView>(R.id.chatsActivityRecyclerView)
        // At 400 px only the first rows are bound; the first row's date header is captured.
        val header = text(laidOut(list, 400)[0], R.id.userChatDate)
        assertTrue(header != null)
        // Scrolling to the last row and back, with a layout each time, rebinds the first row,
        // whose date header must come back the same.
        for (position in listOf(12, 0)) { list.scrollToPosition(position); laidOut(list, 400) }
        assertEquals(header, text(list.getChildAt(0), R.id.userChatDate))
    }

    @Test
    fun replyIsSentAndShowsInChatAndList() {
        signUp()
        newTicket("Slow", "Speed is low")
        val controller = launch<SupportActivity>()
        cards(controller.get(), 0)
        controller.get().findViewById<RecyclerView>(R.id.ticketsRecyclerView).getChildAt(0).performClick()
        val chats = launch<ChatsActivity>(nextStartedActivity()).get()
        val edit = chats.findViewById<EditText>(R.id.chatsActivityEditText)
        val send = chats.findViewById<View>(R.id.chatsActivitySendButton)
        // Whitespace-only input must leave send disabled.
        edit.setText("   ")
        waitUntil("whitespace checked") { true }
        assertFalse(send.isEnabled)
        edit.setText("Still slow today")
        waitUntil("checked") { send.isEnabled }
        send.performClick()
        // The reply is stored once the server ticket holds two chats: the original message and
        // this reply.
        waitUntil("reply stored") { synchronized(server) { (field(serverTicket("Slow"), "chat") as List<*>).size == 2 } }
        assertEquals("user: Still slow today", chats(chats).last())
        // After sending, the input is cleared, and the list's last message on return follows the
        // reply.
        assertTrue(edit.text.isEmpty())
        assertEquals(listOf("Slow||Still slow today..."), undated(cards(controller.back(), 0)))
    }

    @Test
    fun replyRefusedByTheServerShowsItsError() {
        ticketTapped()
        val chats = launch<ChatsActivity>(nextStartedActivity()).get()
        // commit() writes the bad token at once, so the send uses it; the server's refusal text is
        // shown as a toast.
        app.getSharedPreferences("user", 0).edit().putString("USER_TOKEN", "expired").commit()
        chats.findViewById<EditText>(R.id.chatsActivityEditText).setText("Still slow today")
        waitUntil("checked") { chats.findViewById<View>(R.id.chatsActivitySendButton).isEnabled }
        chats.findViewById<View>(R.id.chatsActivitySendButton).performClick()
        waitUntil("the refusal shown") { latestToast() == "Your session has expired. Please log in again." }
    }

    @Test
    fun emptyInputsAndARefusedSessionShowTheirMessages() {
        signUp()
        val form = launch<NewTicketActivity>().get()
        // Pressing Done in the text area while the title is empty gives the empty-inputs toast.
        form.findViewById<EditText>(R.id.newTicketEditTextArea).apply { setText("text") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(app.getString(R.string.empty_inputs_error), latestToast())

        app.getSharedPreferences("user", 0).edit().putString("USER_TOKEN", "expired").commit()
        val expired = "Your session has expired. Please log in again."
        // With an expired token the support list shows its empty state and the session toast.
        assertEquals(null, cards(launch<SupportActivity>().get(), 0))
        assertEquals(expired, latestToast())
        val activity = newTicket("Again", "Still slow")
        assertEquals(expired, latestToast())
        // The refused ticket keeps the form open with its fields enabled again.
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.newTicketTitleEditText).isEnabled)
    }
}
