/*
 * Reports an optional success flag, UserStatus and error text, each null unless given.
 */
package com.sylero.app.services.model

data class AccountVerificationResult(
        val success: Boolean? = null,
        val status: UserStatus? = null,
        val error: String? = null
)
