/*
 * Holds only an APIError, which defaults to a new instance when none is passed.
 */
package com.sylero.app.services.model

data class BaseResponse(
    val error: APIError = APIError()
)
