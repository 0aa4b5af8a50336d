/*
 * Holds one message text, an integer in by, and a date kept as a string.
 */
package com.sylero.app.services.model

data class Chat(
    val msg: String,
    val by: Int,
    val date: String
)
