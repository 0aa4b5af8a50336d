/*
 * Groups an access token, a title and a message, all required, into one value.
 */
package com.sylero.app.services.model

data class CreateTicketRequest(val accessToken: String, val title: String, val msg: String)
