/*
 * Pairs a phone number and a code as strings, and both have defaults so it can be built without
 * arguments.
 */
package com.sylero.app.services.model

data class CheckSMSRequest(
    val phoneNumber: String = "",
    val code: String = ""
)
