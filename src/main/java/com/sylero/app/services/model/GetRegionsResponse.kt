/*
 * Holds API regions and an error; both default, so no arguments are needed.
 */
package com.sylero.app.services.model

data class GetRegionsResponse(
    val regions: List<APIRegion> = emptyList(),
    val error: APIError = APIError()
)
