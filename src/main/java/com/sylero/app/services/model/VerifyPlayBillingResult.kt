/*
 * Result carrying only an APIError, which defaults to a freshly constructed one.
 */
package com.sylero.app.services.model

data class VerifyPlayBillingResult(
    val error: APIError = APIError()
)
