/*
 * Carries an access token, ticket ID and message text, all required with no defaults.
 */
package com.sylero.app.services.model

data class AddTicketChatRequest (
        val accessToken: String,
        val ticketID: String,
        val msg: String
)
