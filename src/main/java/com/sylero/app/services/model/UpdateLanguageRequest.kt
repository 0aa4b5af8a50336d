/*
 * Request pairing an access token with a language; both defaults allow no-argument construction.
 */
package com.sylero.app.services.model

data class UpdateLanguageRequest(
    val accessToken: String = "",
    val lang: String = ""
)
