/*
 * Describes a region by name and image URL, with a list of APISubRegion values and no defaults.
 */
package com.sylero.app.services.model

data class APIRegion (
        val subRegions: List<APISubRegion>,
        val imageURL: String,
        val name: String
)
