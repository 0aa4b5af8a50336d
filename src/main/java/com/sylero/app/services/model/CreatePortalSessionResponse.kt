/*
 * Carries a required URL string plus an APIError that defaults to a new instance.
 */
package com.sylero.app.services.model

data class CreatePortalSessionResponse(
    val url: String,
    val error: APIError = APIError()
)
