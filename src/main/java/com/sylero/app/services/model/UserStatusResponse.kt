/*
 * Status response holding the status as a raw string, an integer endTime defaulting to 0, and an
 * error.
 */
package com.sylero.app.services.model

data class UserStatusResponse(
    val userStatus: String = "",
    val endTime:Int = 0,
    val error: APIError = APIError()
)
