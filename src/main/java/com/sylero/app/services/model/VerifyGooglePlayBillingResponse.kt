/*
 * Verification reply; every field defaults, so missing values become empty or zero.
 */
package com.sylero.app.services.model

data class VerifyGooglePlayBillingResponse(
    val userStatus : String = "",
    val endTime : Int = 0,
    val error : APIError = APIError()
)
