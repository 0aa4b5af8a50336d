/*
 * Checks MainActivity's routing by the next activity it starts: WalkthroughActivity when no user
 * is stored, HomeActivity once signUp has stored one through the app's ServicesManager.
 */
package com.sylero.app

import com.sylero.app.home.HomeActivity
import com.sylero.app.onboarding.walkthrough.WalkthroughActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun freshInstallRoutesToWalkthrough() {
        launch<MainActivity>()
        assertEquals(WalkthroughActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    @Test
    fun signedInUserRoutesHome() {
        signUp()
        launch<MainActivity>()
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component!!.className)
    }
}
