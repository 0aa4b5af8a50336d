/*
 * Carries an API error's message, type and ts value, defaulting to empty strings and zero.
 */
package com.sylero.app.services.model

data class APIError(
        val msg: String = "",
        val errType: String = "",
        val ts: Long = 0
)
