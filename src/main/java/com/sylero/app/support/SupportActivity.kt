/*
 * Hosts the support screen: two tabbed pages of tickets, a new-ticket button, and opening a
 * ticket's chat when one is selected. The activity and its pages share SupportViewModel.
 * selectedTicket is observed here to open chats, and onResume clears it and reloads tickets, so
 * the lists are fetched again each time the screen returns to the front.
 */
package com.sylero.app.support

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.services.model.ChatsState

class SupportActivity : AppCompatActivity() {

    private lateinit var supportViewModel: SupportViewModel

    /**
     * The last ticket for which chats were opened; new selections are compared against it, so one
     * value opens chats at most once until onResume resets it.
     */
    private var currentSelectedTicket: ChatsState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_support)

        supportViewModel = ViewModelProvider(this, SupportViewModelFactory()).get(
            SupportViewModel::class.java
        )

        findViewById<ImageButton>(R.id.supportToolbarBackButton).setOnClickListener {
            finish()
        }

        val viewPager = findViewById<ViewPager2>(R.id.supportActivityViewPager)
        viewPager.adapter = ViewPagerSliderAdapter(supportFragmentManager, lifecycle)

        val tabLayout = findViewById<TabLayout>(R.id.supportActivityTabs)

        // Tab 0 is labeled open tickets and any other position closed tickets, matching the two
        // adapter pages.
        val tabLayoutMediator =
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = if (position == 0) this.getString(R.string.support_open_tickets_title) else this.getString(R.string.support_closed_tickets_title)
                viewPager.setCurrentItem(position, true)
            }

        tabLayoutMediator.attach()

        viewPager.setCurrentItem(0, true)

        supportViewModel.selectedTicket.observe(this) {

            // Null is what onResume sets to clear the selection, so it never triggers navigation.
            if (it != null && it != currentSelectedTicket) {
                currentSelectedTicket = it
                Navigation.goToChatsActivity(this, it)
            }
        }

        findViewById<Button>(R.id.supportActivityNewTicketButton).setOnClickListener {
            Navigation.goToNewTicketActivity(this)
        }

    }

    override fun onResume() {
        super.onResume()

        // Clearing both the selection and the local copy lets that same ticket open chats again
        // when it is picked next, and keeps a recreated screen from opening it unasked.
        if (currentSelectedTicket != null) {
            supportViewModel.setSelectedTicket(null, 0)
            currentSelectedTicket = null
        }

       // Called on every resume, including the first one after onCreate, so the ticket lists are
       // fetched each time the screen comes to the front.
       supportViewModel.getTickets()

    }

    private inner class ViewPagerSliderAdapter(
        fragmentManager: FragmentManager, lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            // Fixed at two pages, positions 0 and 1, labeled as the open and closed lists by the
            // tab mediator.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Both pages share the activity's view model, and position tells the fragment which list
            // to show.
            return TicketsListFragment(position)
        }

    }
}
