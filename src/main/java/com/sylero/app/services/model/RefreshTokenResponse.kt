/*
 * Holds an access token, an Int tokenExpiry and an APIError, all with defaults.
 */
package com.sylero.app.services.model

data class RefreshTokenResponse(
    val accessToken: String = "",
    val tokenExpiry: Int = 0,
    val error: APIError = APIError()
)
