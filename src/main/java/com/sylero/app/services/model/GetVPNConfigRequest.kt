/*
 * Holds an access token, region, subregion, device ID and device name as strings.
 */
package com.sylero.app.services.model

data class GetVPNConfigRequest(
    val accessToken: String,
    val region: String,
    val subRegion: String,
    val deviceID: String,
    val deviceName: String
)
