/*
 * Pairs an error type with a message for vpnErrorString; either may be null.
 */
package com.sylero.app.home

data class VPNError(val type: String?, val message: String?)
