package com.sylero.app.onboarding.walkthrough

/**
 * Listener form of SignInWithAppleResult. Adapt it with toFunction before passing it to configure.
 */
interface SignInWithAppleCallback {
    fun onSignInWithAppleSuccess(authorizationCode: String)
    fun onSignInWithAppleFailure(error: Throwable)
    fun onSignInWithAppleCancel()
}
