/*
 * Support ticket holding its chat messages, integer status, and creation and closing dates.
 */
package com.sylero.app.services.model

data class Ticket(
    val userID: String,
    val ticketID: String,
    val title: String,
    val chat: List<Chat>,
    val status: Int,
    val createdAt: java.util.Date,
    val closedAt: java.util.Date
)
