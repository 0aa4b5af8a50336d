/*
 * Pairs an access token with an invite code, both empty strings by default.
 */
package com.sylero.app.services.model

data class ActivateAccountRequest(
        val accessToken: String = "",
        val inviteCode: String = "",
)
