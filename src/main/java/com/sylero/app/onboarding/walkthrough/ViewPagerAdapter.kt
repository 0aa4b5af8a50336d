/*
 * Binds a fixed list of walkthrough pages to RecyclerView items. Each item shows an HTML-formatted
 * title and an image loaded through the given Glide RequestManager.
 */
package com.sylero.app.onboarding.walkthrough

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sylero.app.R

class ViewPagerAdapter(
    val items: List<ViewPagerItem>,
    val glide: RequestManager
) : RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder>() {

    class ViewPagerViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val imageTitle: TextView = view.findViewById(R.id.walkthroughViewPagerTextView)
        val imageView: ImageView = view.findViewById(R.id.walkthroughViewPagerImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.walkthrough_view_pager_container, parent, false)
        return ViewPagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        // Parses markup in the title so its tags render as styled text rather than literal
        // characters.
        holder.imageTitle.text = Html.fromHtml(items[position].title)
        // Loads the image resource through Glide into the recycled ImageView, which replaces any
        // request still pending on that view.
        glide.load(items[position].image).into(holder.imageView)
    }

    override fun getItemCount(): Int = items.size
}
