/*
 * Request pairing an access token with an email value, both required with no defaults.
 */
package com.sylero.app.services.model

data class UpdateEmailRequest (
    val accessToken: String,
    val email: String
)
