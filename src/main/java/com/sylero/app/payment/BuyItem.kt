package com.sylero.app.payment

/**
 * One line of the Buy screen's list; the title may hold simple HTML.
 */
data class BuyItem(val title: String)
