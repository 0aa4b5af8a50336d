/*
 * Pairs a checkout token string with an error defaulting to APIError().
 */
package com.sylero.app.services.model

data class GetCheckoutSessionTokenResponse(
    val stripeCheckoutToken: String,
    val error: APIError = APIError()
)
