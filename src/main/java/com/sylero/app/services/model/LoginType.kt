/*
 * Lists four login methods plus a lowercase notset value.
 */
package com.sylero.app.services.model

enum class LoginType {
    EMAIL,
    GOOGLE,
    APPLE,
    PHONENUMBER,
    notset
}
