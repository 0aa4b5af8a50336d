/*
 * Pairs a chat ID with an integer count of read chats.
 */
package com.sylero.app.services.model

data class ChatStatus(
    val chatID: String,
    val readChatNumber: Int
)
