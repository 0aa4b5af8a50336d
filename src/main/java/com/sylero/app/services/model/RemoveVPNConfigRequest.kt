/*
 * Pairs an access token with a pubKey string; neither has a default, so both must be supplied.
 */
package com.sylero.app.services.model

data class RemoveVPNConfigRequest(
    val accessToken: String,
    val pubKey: String
)
