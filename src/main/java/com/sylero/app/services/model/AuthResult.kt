package com.sylero.app.services.model

/**
 * Authentication result : success (user details) or error message.
 */
data class AuthResult(
        val success: LoggedInUser? = null,
        val error: String? = null
)
