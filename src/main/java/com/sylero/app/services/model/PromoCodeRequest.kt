/*
 * Holds an access token and a code; neither has a default, so callers must supply both.
 */
package com.sylero.app.services.model

data class PromoCodeRequest(
    val accessToken: String,
    val code: String
)
