/*
 * Holds a chat list with its metadata; only unreadCount is var, so it can be changed in place.
 */
package com.sylero.app.services.model

data class ChatsState(
    val chat: List<Chat>,
    var unreadCount: Int,
    val ticketID: String,
    val lastChat: String,
    val lastModified: String,
    val title: String
)
