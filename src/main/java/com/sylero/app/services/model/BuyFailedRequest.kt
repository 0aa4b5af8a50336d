/*
 * Groups an access token, an integer code and a message, and each must be supplied.
 */
package com.sylero.app.services.model

data class BuyFailedRequest(
    val accessToken: String,
    val code: Int,
    val msg: String
)
