/*
 * Binds each UIRegion to a button row. The label is a string resource found by a name built from
 * the region names, and the text and icon colours show whether the region is selected. Tapping a
 * row asks the view model to make it the default region. The view model then rewrites every item's
 * isSelected flag in the list this adapter holds and redraws it. setItems swaps in a whole new
 * list.
 */
package com.sylero.app.regions

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.model.UIRegion
import java.util.ArrayList

class RegionsAdapter(private val regionsViewModel: RegionsViewModel): RecyclerView.Adapter<RegionsAdapter.ViewHolder>() {
    private var items: List<UIRegion> = ArrayList()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val regionButton: MaterialButton = itemView.findViewById(R.id.regionButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.regions_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The resource name is the region name and sub-region name with spaces removed, joined by
        // an underscore. For example, "North America" and "East Coast" give
        // "NorthAmerica_EastCoast".
        val regionResId: Int = Application.get().resources.getIdentifier(
            items[position].regionName.replace(" ", "") +
                    "_${items[position].subRegionName.replace(" ", "")}",
            "string", Application.get().packageName)
        holder.regionButton.text = Application.get().getString(regionResId)

        // Both branches set the text colour and the icon tint, because a recycled holder keeps the
        // colours of the row it showed before.
        if (items[position].isSelected) {
            holder.regionButton.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(Application.get(), R.color.primary_yellow))
            )

            holder.regionButton.iconTint = ColorStateList.valueOf(
                ContextCompat.getColor(Application.get(), R.color.primary_yellow)
            )
        } else {
            holder.regionButton.setTextColor(
                ColorStateList.valueOf(ContextCompat.getColor(Application.get(), R.color.white))
            )

            holder.regionButton.iconTint = ColorStateList.valueOf(
                ContextCompat.getColor(Application.get(), R.color.primary_black)
            )
        }

        // The whole list is passed, not only the tapped item, so the view model can clear the flag
        // on every other row.
        holder.regionButton.setOnClickListener {
            regionsViewModel.toggleRegion(items, items[position], this)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The caller's list is kept as is. The view model later changes the flags in place, so those
     * changes appear on the next redraw.
     */
    fun setItems(items: List<UIRegion>) {
        this.items = items
        notifyDataSetChanged()
    }
}
