/*
 * Holds a portal URL, with the error and error type as plain strings.
 */
package com.sylero.app.services.model

data class GetPortalURLResult(val url: String, val error: String, val errorType: String)
