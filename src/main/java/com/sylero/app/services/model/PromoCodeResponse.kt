/*
 * Carries product code, promo code, discount rate, expiry and APIError, each defaulting to empty,
 * zero or a new APIError().
 */
package com.sylero.app.services.model

data class PromoCodeResponse(
    val productCode: String = "",
    val promoCode: String = "",
    val promoDiscountRate: Int = 0,
    val promoCodeExpiresAt: Int = 0,
    val error: APIError = APIError()
)
