/*
 * Wraps one APIError, which defaults to empty text, empty type and zero ts.
 */
package com.sylero.app.services.model

data class ActivateAccountResponse(
        val error: APIError = APIError()
)
