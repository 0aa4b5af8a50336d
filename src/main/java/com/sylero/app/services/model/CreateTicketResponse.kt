/*
 * Holds a new ticket's ID, with an error defaulting to APIError().
 */
package com.sylero.app.services.model

data class CreateTicketResponse(val ticketID: String, val error: APIError = APIError())
