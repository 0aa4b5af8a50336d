/*
 * Pairs an APIError with a product code; both have defaults, so it can be built with no arguments.
 */
package com.sylero.app.services.model

data class PromoCodeResult(
    val error: APIError = APIError(),
    val productCode: String = ""
)
