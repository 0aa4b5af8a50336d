/*
 * Holds authCode and lang strings, both defaulting to empty so no arguments are required.
 */
package com.sylero.app.services.model

data class SignupApple(
    val authCode: String = "",
    val lang: String = ""
)
