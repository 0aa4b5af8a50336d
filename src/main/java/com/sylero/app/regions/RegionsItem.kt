/*
 * Holds a region name with a selection flag that can change later.
 */
package com.sylero.app.regions

class RegionsItem(
    regionName: String,
    isSelected: Boolean
) {
    val regionName: String
    var isSelected: Boolean

    init {
        this.regionName = regionName
        this.isSelected = isSelected
    }
}
