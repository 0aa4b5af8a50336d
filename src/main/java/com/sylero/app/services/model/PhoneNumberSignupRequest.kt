/*
 * Holds a phone number and language code, both defaulting to empty strings.
 */
package com.sylero.app.services.model

data class PhoneNumberSignupRequest(
    val phoneNumber: String="",
    val lang: String=""
)
