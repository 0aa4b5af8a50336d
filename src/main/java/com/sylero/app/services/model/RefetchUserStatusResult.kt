/*
 * Wraps a single error string, which is empty when no argument is given.
 */
package com.sylero.app.services.model

data class RefetchUserStatusResult(
    val error: String = ""
)
