/*
 * Gathers contact details, an access token with tokenExpiry, language with LanguageSetBy,
 * LoginType and an APIError; both enums default to notset.
 */
package com.sylero.app.services.model

data class AuthEmailResponse(
        val email: String = "",
        val phoneNumber: String = "",
        val accessToken: String = "",
        val language: String = "",
        val languageSetBy: LanguageSetBy = LanguageSetBy.notset,
        val loginType: LoginType = LoginType.notset,
        val tokenExpiry: Int = 0,
        val error: APIError = APIError()
)
