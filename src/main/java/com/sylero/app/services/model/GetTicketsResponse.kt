/*
 * Holds a ticket list; only the error has a default value.
 */
package com.sylero.app.services.model

data class GetTicketsResponse(val tickets: List<Ticket>, val error: APIError = APIError())
