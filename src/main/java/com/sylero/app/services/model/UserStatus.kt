/*
 * Six user states with lowercase constants, so valueOf needs exactly these spellings.
 */
package com.sylero.app.services.model

enum class UserStatus{
    unverified,
    waitlist,
    inactive,
    trial,
    active,
    notset
}
