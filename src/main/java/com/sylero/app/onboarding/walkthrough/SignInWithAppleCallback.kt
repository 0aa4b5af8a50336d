@file:JvmName("SignInWithAppleCallbackKt")

package com.sylero.app.onboarding.walkthrough

/**
 * Listener form of SignInWithAppleResult. Adapt it with toFunction before passing it to configure.
 */
interface SignInWithAppleCallback {
    fun onSignInWithAppleSuccess(authorizationCode: String)
    fun onSignInWithAppleFailure(error: Throwable)
    fun onSignInWithAppleCancel()
}

/**
 * Converts a [SignInWithAppleCallback] to a function.
 *
 * @return A new lambda which receives the resulting events.
 */
fun SignInWithAppleCallback.toFunction(): (SignInWithAppleResult) -> Unit = { result: SignInWithAppleResult ->
    if (result is SignInWithAppleResult.Success) {
        // Each result subtype maps to exactly one listener method. Nothing is called for any other
        // type.
        onSignInWithAppleSuccess(result.authorizationCode)
    } else if (result is SignInWithAppleResult.Failure) {
        onSignInWithAppleFailure(result.error)
    } else if (result is SignInWithAppleResult.Cancel) {
        onSignInWithAppleCancel()
    }
}
