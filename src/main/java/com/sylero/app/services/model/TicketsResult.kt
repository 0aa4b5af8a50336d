/*
 * Groups chat states into open and closed lists, with an error defaulting to APIError().
 */
package com.sylero.app.services.model

data class TicketsResult(
    val openTickets: List<ChatsState>,
    val closedTickets: List<ChatsState>,
    val error: APIError = APIError()
)
