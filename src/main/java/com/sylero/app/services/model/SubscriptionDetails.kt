/*
 * Required order ID, purchase token and purchase time for a subscription, all held as strings.
 */
package com.sylero.app.services.model

data class SubscriptionDetails(
    val orderID: String,
    val purchaseToken: String,
    val purchaseTime: String
)
