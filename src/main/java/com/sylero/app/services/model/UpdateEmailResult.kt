/*
 * Email update result carrying only an error string, which defaults to empty.
 */
package com.sylero.app.services.model

data class UpdateEmailResult(
    val error: String = ""
)
