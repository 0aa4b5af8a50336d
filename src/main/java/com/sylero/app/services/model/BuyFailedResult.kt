/*
 * Holds only an APIError, which defaults to a new instance when omitted.
 */
package com.sylero.app.services.model

data class BuyFailedResult(
    val error: APIError = APIError()
)
