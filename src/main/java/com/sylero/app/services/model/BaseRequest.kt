/*
 * Holds one access token, with a default so it can be built without arguments.
 */
package com.sylero.app.services.model

data class BaseRequest(val accessToken: String = "")
