/*
 * Declares the ar and en languages plus a separate notset value.
 */
package com.sylero.app.services.model

enum class Language {
    ar,
    en,
    notset
}
