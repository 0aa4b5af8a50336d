/*
 * Holds only an APIError, which defaults to empty strings and zero ts.
 */
package com.sylero.app.services.model

data class AddTicketChatResult(
        val error: APIError = APIError()
)
