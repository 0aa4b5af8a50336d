/*
 * Holds a list of UIRegion values, with an error that defaults to null.
 */
package com.sylero.app.services.model

data class GetAllRegionsResult(val error: String? = null, val regions: List<UIRegion>)
