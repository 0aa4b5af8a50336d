/*
 * Groups a region name, subregion name and image URL, all as strings.
 */
package com.sylero.app.services.model

data class DefaultRegion(val regionName: String, val subRegionName: String, val regionImageURL: String)
