/*
 * Holds a checkout token, with the error and error type as plain strings.
 */
package com.sylero.app.services.model

data class GetCheckoutSessionTokenResult(val stripeCheckoutToken: String, val error: String, val errorType: String)
