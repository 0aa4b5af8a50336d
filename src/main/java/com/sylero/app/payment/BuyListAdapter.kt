/*
 * Feeds a RecyclerView one page per BuyItem from a list fixed at construction. Each page inflates
 * item_buy_description and shows the item's title parsed as HTML, and binding sets only the text,
 * leaving the image as the layout defines it.
 */
package com.sylero.app.payment

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.R

class BuyListAdapter(val items: List<BuyItem>) : RecyclerView.Adapter<BuyListAdapter.ViewPagerViewHolder>() {



    /**
     * Looks up both views once per inflated page, so rebinding needs no further findViewById
     * calls.
     */
    class ViewPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.buyTextView)
        val imageView: ImageView = view.findViewById(R.id.buyImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewPagerViewHolder(
            layoutInflater.inflate(
                R.layout.item_buy_description,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // Html.fromHtml turns markup in the title into styled text, so titles may carry tags such
        // as bold.
        holder.titleTextView.text = Html.fromHtml(
            items[position].title,
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
