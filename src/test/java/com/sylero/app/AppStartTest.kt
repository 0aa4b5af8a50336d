/*
 * Each test writes preferences, then calls restartApp or launches MainActivity, then waits on
 * preference values and counts lines in the server log. The server and its log last for the whole
 * run, so counts are taken before an action and compared after it. Moving LAST_FETCHED back, or
 * keeping it at today, decides whether a restart runs the refresh.
 */
package com.sylero.app

import com.sylero.app.home.HomeActivity
import com.sylero.app.services.model.LanguageChangeResult

import java.util.Calendar
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What starts with the app: MainActivity's language sync, the daily refresh that
 * Application.onCreate starts, and the purchase retry that follows it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    /**
     * Captured when the instance is built, before any test changes the default, so restoreLocale
     * can undo the "ar" default the language test sets; otherwise later tests in the same process
     * would start in it.
     */
    private val deviceLocale = Locale.getDefault()
    private val user get() = Application.get().getSharedPreferences("user", 0)
    private val subscription get() = Application.get().getSharedPreferences("subscription", 0)

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    /**
     * Exact-match count over the whole run's log, so it is only meaningful as a difference between
     * two calls.
     */
    private fun count(line: String) = server.log().count { it == line }

    /**
     * Calendar arithmetic crosses month and year borders: two days before the 1st lands near the
     * end of the previous month. The result is epoch milliseconds, the form LAST_FETCHED is stored
     * in.
     */
    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }.timeInMillis

    /**
     * A signed-in user's launch goes to Home, applies the device's "ar" locale, stores it as set
     * by "system" and posts it once; after the user picks a language, detection leaves the choice
     * alone.
     */
    @Test
    fun launchSendsDeviceLanguageUnlessUserChoseIt() {
        signUp()
        Locale.setDefault(Locale("ar"))
        val sent = count("POST /v1/updateLang -> 200")
        val main = launch<MainActivity>().get()
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component!!.className)
        waitUntil("the layout language") { main.resources.configuration.locales[0].language == "ar" }
        assertEquals("حسنًا", main.getString(android.R.string.ok)) // the activity's resources give Arabic text
        assertEquals(listOf("ar", "system"), listOf(user.getString("LANGUAGE", ""), user.getString("LANGUAGE_SET_BY", "")))
        assertEquals(sent + 1, count("POST /v1/updateLang -> 200"))

        user.edit().putString("LANGUAGE", "en").putString("LANGUAGE_SET_BY", "user").apply()
        // With LANGUAGE_SET_BY "user", detectLocaleLanguage still reports the device's "ar", with
        // false in its second field, and the stored "en" survives.
        assertEquals(LanguageChangeResult("ar", false, ""), first(Application.getServicesManager().detectLocaleLanguage()))
        assertEquals("en", user.getString("LANGUAGE", ""))
    }

    /**
     * The refresh renews USER_TOKEN, stores the status and stamps LAST_FETCHED with today; a
     * second start that day sends no refreshToken, while a stamp with the same day of the month in
     * an earlier month still triggers one.
     */
    @Test
    fun refreshRenewsTokenAndStatusOnceADay() {
        signUp(verified = true)
        val token = user.getString("USER_TOKEN", "")
        user.edit().putLong("LAST_FETCHED", daysAgo(2)).apply()
        restartApp()
        waitUntil("the refreshed status") { user.getString("USER_STATUS", "") == "inactive" }
        val renewed = user.getString("USER_TOKEN", "")
        assertNotEquals(token, renewed)
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
            Calendar.getInstance().apply { timeInMillis = user.getLong("LAST_FETCHED", 0) }.get(Calendar.DAY_OF_MONTH))

        val refreshes = count("POST /v1/refreshToken -> 200")
        restartApp()
        first(Application.getServicesManager().refetchUserStatus())
        assertEquals(refreshes, count("POST /v1/refreshToken -> 200"))
        assertEquals(renewed, user.getString("USER_TOKEN", ""))

        // the same day of the month, but an earlier month
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Steps back one month at a time until the day of the month matches today's. Calendar.add
        // clamps a 31st to the last day of a shorter month, so on the 31st the search skips such
        // months and stops at the first earlier month that has a 31st.
        val sameDayEarlierMonth = generateSequence(1) { it + 1 }
            .map { Calendar.getInstance().apply { add(Calendar.MONTH, -it) } }.first { it.get(Calendar.DAY_OF_MONTH) == today }
        user.edit().putLong("LAST_FETCHED", sameDayEarlierMonth.timeInMillis).apply()
        restartApp()
        waitUntil("the refresh after a month") { count("POST /v1/refreshToken -> 200") == refreshes + 1 }
    }

    /**
     * A refresh whose token the server refuses logs the user out: e-mail and token become empty,
     * and the "region" preferences lose REGION_NAME too.
     */
    @Test
    fun refreshLogsOutOnInvalidToken() {
        signUp()
        Application.get().getSharedPreferences("region", 0).edit().putString("REGION_NAME", "Canada").apply()
        user.edit().putString("USER_TOKEN", "expired").putLong("LAST_FETCHED", daysAgo(2)).apply()
        restartApp()
        waitUntil("the logout") { user.getString("USER_EMAIL", "") == "" }
        assertEquals("", user.getString("USER_TOKEN", ""))
        assertEquals("", Application.get().getSharedPreferences("region", 0).getString("REGION_NAME", ""))
    }

    /**
     * A saved purchase is resent on a start while the server calls it unpaid and stays saved; once
     * paid, the next start verifies it once, after the refresh's status answer, then clears the
     * token.
     */
    @Test
    fun savedPurchaseIsSentAgainUntilVerified() {
        val email = signUp(verified = true)
        val fetchedDaysAgo = { days: Int -> user.edit().putLong("LAST_FETCHED", daysAgo(days)).apply() }
        fetchedDaysAgo(0) // the first start skips the refresh
        val token = "saved-$email"
        subscription.edit().putString("SUBSCRIPTION_ORDER_TOKEN", token).putString("SUBSCRIPTION_ORDER_TIME", "1")
            .putString("SUBSCRIPTION_ORDER_ID", "order-$email").apply()
        restartApp()
        waitUntil("the unpaid answer") { count("purchase not verified for $email: order 'order-$email'") == 1 }
        assertEquals(token, subscription.getString("SUBSCRIPTION_ORDER_TOKEN", ""))

        server.paidPurchaseTokens.add(token)
        fetchedDaysAgo(2) // refreshed on the same start
        // The log size before the restart marks where this start's lines begin, so log() and the
        // order check see only them.
        val startedAt = server.log().size
        restartApp()
        val log = { server.log().drop(startedAt) }
        waitUntil("the saved purchase verified, the user active and the refresh answered") {
            subscription.getString("SUBSCRIPTION_ORDER_TOKEN", "") == "" && user.getString("USER_STATUS", "") == "active"
                && "POST /v1/getUserStatus -> 200" in log()
        }
        assertEquals("active", user.getString("USER_STATUS", "")) // after waitUntil's last idle()
        val answered = log()
        // indexOfFirst gives -1 when nothing matches, which also fails here; the strict
        // greater-than needs the verification logged after the status answer.
        assertTrue("verified after the refresh's status", answered.indexOfFirst { it.startsWith("purchase verified for $email") }
            > answered.indexOf("POST /v1/getUserStatus -> 200"))
        assertEquals(1, server.log().count { it.startsWith("purchase verified for $email: order 'order-$email'") })
    }
}
