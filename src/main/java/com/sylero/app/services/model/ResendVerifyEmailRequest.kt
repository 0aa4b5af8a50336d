/*
 * Carries a single email string, which defaults to empty when omitted.
 */
package com.sylero.app.services.model

data class ResendVerifyEmailRequest(
    val email: String = ""
)
