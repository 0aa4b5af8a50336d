/*
 * Region display entry whose selection flag alone is mutable and can be toggled in place.
 */
package com.sylero.app.services.model

data class UIRegion(
    val regionName : String,
    val subRegionName : String,
    val imageURL : String,
    var isSelected : Boolean
)
