/*
 * Bundles email, password and language, each defaulting to an empty string.
 */
package com.sylero.app.services.model

data class EmailRequest(val email: String = "", val password: String = "", val lang: String = "")
