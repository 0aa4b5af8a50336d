/*
 * Request body carrying a Google token and language, both defaulting to empty strings.
 */
package com.sylero.app.services.model

data class SignupGoogle(
    val gToken: String="",
    val lang: String=""
)
