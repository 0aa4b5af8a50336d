/*
 * Models the three outcomes of Apple sign-in: an authorization code, an error, or a user cancel.
 */
package com.sylero.app.onboarding.walkthrough

sealed class SignInWithAppleResult {
    data class Success(val authorizationCode: String): SignInWithAppleResult()
    data class Failure(val error: Throwable): SignInWithAppleResult()
    object Cancel: SignInWithAppleResult()
}
