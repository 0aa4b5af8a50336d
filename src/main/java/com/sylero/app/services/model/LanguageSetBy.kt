package com.sylero.app.services.model

/**
 * Declares system, user and notset, with ordinals following this order.
 */
enum class LanguageSetBy {
    system,
    user,
    notset
}
