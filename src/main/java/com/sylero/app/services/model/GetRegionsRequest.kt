/*
 * Wraps a single access token string in a request for regions.
 */
package com.sylero.app.services.model

data class GetRegionsRequest(val accessToken: String)
