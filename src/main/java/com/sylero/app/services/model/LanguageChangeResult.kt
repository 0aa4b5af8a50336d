package com.sylero.app.services.model

// Data class for the result of a language change, indicating success or failure
data class LanguageChangeResult(
    val lang: String = "",
    val resetLayout: Boolean = false,
    val error: String = ""
)
