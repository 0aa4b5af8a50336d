/*
 * Shows one page of support tickets, picked by the "position" argument: page 0 lists open tickets
 * and any other page lists closed ones. Every page gets its view model from the activity, so one
 * tickets result in the shared SupportViewModel feeds all pages at once. The loading state turns
 * the progress bar on and off. The result decides whether the list or the empty-list text is
 * shown, and a failed result also shows an error toast.
 */
package com.sylero.app.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.R
import com.sylero.app.services.model.APIFetchState
import es.dmoral.toasty.Toasty

class TicketsListFragment() : Fragment() {

    // The fragment manager recreates the fragment through the no-argument constructor, so the
    // page comes from the arguments and the shared view model from the activity.
    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }

    /**
     * Created on first use; since this needs requireActivity, it must first be touched once the
     * fragment is attached, as it is in onCreateView.
     */
    private val supportViewModel by lazy { ViewModelProvider(requireActivity(), SupportViewModelFactory()).get(SupportViewModel::class.java) }
    /**
     * requireArguments throws when no arguments were set, so the page number only exists when the
     * fragment was built through the Int constructor.
     */
    private val position by lazy { requireArguments().getInt("position") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tickets_list, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.ticketsRecyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        // The adapter starts empty and gets its rows only from the result observer below.
        val adapter = TicketsListAdapter(listOf()
        , supportViewModel)

        recyclerView.adapter = adapter

        val progressBar = view.findViewById<ProgressBar>(R.id.ticketsProgressBar)
        val noListFoundTextView = view.findViewById<TextView>(R.id.ticketsNoListFoundTextView)

        // The bar is shown before the first state arrives, so the page never looks empty while
        // loading.
        progressBar.visibility = View.VISIBLE

        supportViewModel.getTicketsState.observe(viewLifecycleOwner, {

            // Every state other than DONE keeps the bar visible.
            if (it == APIFetchState.DONE) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
            }
        })

        supportViewModel.getAllTicketsResult.observe(viewLifecycleOwner, {

            // A non-empty errType marks a failed fetch; the list is then hidden on every page,
            // whatever it held before.
            if (it.error.errType.isNotEmpty()) {
                noListFoundTextView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                Toasty.error(view.context, it.error.msg, Toast.LENGTH_SHORT).show()
            }
            else {

                // 0 selects the open tickets; any other position falls through to the closed ones.
                if (position == 0) {

                    // An empty list only hides the view; the adapter keeps its previous rows,
                    // hidden, until a non-empty list arrives.
                    if (it.openTickets.isEmpty()) {
                        noListFoundTextView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    else {
                        noListFoundTextView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        adapter.setNewList(it.openTickets)
                    }


                }
                else {

                    if (it.closedTickets.isEmpty()) {
                        noListFoundTextView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                    else {
                        noListFoundTextView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        adapter.setNewList(it.closedTickets)
                    }


                }

            }
        })

        return view
    }


}
