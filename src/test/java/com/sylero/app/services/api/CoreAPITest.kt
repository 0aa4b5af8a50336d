/*
 * Calls CoreAPI directly against the test server. A signup returns an access token and the e-mail,
 * and the status call accepts that token and reports an unverified user. An unknown token gets an
 * error with its type and message.
 */
package com.sylero.app.services.api

import com.sylero.app.AppTest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreAPITest : AppTest() {
    @Test
    fun signupThenUserStatusReachTheServerAndBack() {
        val api = CoreAPI()
        val auth = first(api.signup("core-api@example.com", "password1"))
        assertTrue(auth.accessToken.isNotEmpty())
        assertEquals("core-api@example.com", auth.email)
        assertEquals("unverified", first(api.getUserStatus(auth.accessToken)).userStatus)
    }

    @Test
    fun refusalsCarryTheServersErrorType() {
        // The refusal comes back as a status whose error carries the server's type and message
        // instead of a user status.
        val status = first(CoreAPI().getUserStatus("no-such-token"))
        assertEquals("InvalidToken", status.error.errType)
        assertTrue(status.error.msg.isNotEmpty())
    }
}
