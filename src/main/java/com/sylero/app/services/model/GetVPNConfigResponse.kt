/*
 * Pairs a public key and config text with an error, which defaults to a no-argument APIError().
 */
package com.sylero.app.services.model

data class GetVPNConfigResponse(
    val pubKey: String,
    val vpnConfig: String,
    val error: APIError = APIError()
)
