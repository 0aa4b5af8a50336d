/*
 * Mutable user record of email, phone, token, nullable language, login type and status, and
 * numeric fields that default to zero.
 */
package com.sylero.app.services.model

data class LoggedInUser(
    var email: String = "",
    var phoneNumber: String = "",
    var accessToken: String = "",
    var language: Language?,
    var languageSetBy: LanguageSetBy?,
    var loginType: LoginType?,
    var tokenExpiry: Int=0,
    var timeLeft: Int=0,
    var status: UserStatus?,
    var lastFetched: Long = 0
)
