package com.sylero.app.services.model

/**
 * VPN config result : public key and config, or error message.
 */
data class GetVPNConfigResult(
    val error: String? = null,
    val errorType: String? = null,
    val  pubKey: String? = null,
    val config: String? = null
)
