/*
 * Pairs an access token with a msg string; neither field has a default.
 */
package com.sylero.app.services.model

data class SendSupportRequest(
    val accessToken: String,
    val msg: String
)
