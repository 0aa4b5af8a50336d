/*
 * Pairs an error message with an APIFetchState, and both must be supplied.
 */
package com.sylero.app.services.model

data class CheckoutReadyStatusState(
    val errorMessage: String,
    val state: APIFetchState
)
