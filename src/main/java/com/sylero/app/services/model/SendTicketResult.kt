/*
 * Holds a single error string, which is empty by default.
 */
package com.sylero.app.services.model

data class SendTicketResult(
    val error: String = ""
)
