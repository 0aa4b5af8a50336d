/*
 * Purchase verification request fields: access token, purchase time, purchase token, order ID.
 */
package com.sylero.app.services.model

data class VerifyGooglePlayBillingRequest(val accessToken : String, val purchaseTime : String, val purchaseToken : String, val orderId : String)
