/*
 * Taps HomeActivity's VPN buttons and follows the outcome through the consent screen, the server's
 * peer log, Application.tunnelManager and the backend's running tunnels. It covers connecting,
 * routing unverified or unpaid users elsewhere, disconnecting, a new Home finding the running
 * tunnel, restoring tunnels after a device restart, and refusals from the backend and from the
 * server. Tunnel lists are read through runBlocking because the manager's calls suspend.
 */
package com.sylero.app.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.sylero.app.AppTest
import com.sylero.app.BootShutdownReceiver
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.onboarding.verifyemail.VerifyEmailActivity
import com.sylero.app.payment.BuyActivity
import com.sylero.app.services.wireguard.tunnel.TunnelManager
import com.sylero.app.services.wireguard.util.applicationScope
import com.wireguard.android.backend.Tunnel

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class HomeVPNTest : AppTest() {
    private fun label(home: HomeActivity) =
        home.findViewById<TextView>(R.id.homeVPNConnectionStatusTextView).text.toString()

    private fun tunnels() = runBlocking { Application.tunnelManager.getTunnels() }

    private fun openHome(): HomeActivity = launch<HomeActivity>().get().also { home ->
        waitUntil("the region label") { home.findViewById<View>(R.id.homeCountryButton).isEnabled }
    }

    private fun tap(home: HomeActivity, id: Int) = home.findViewById<View>(id).performClick()

    /**
     * Android's VPN consent screen, which a new user sees on the first tap, is accepted; granted
     * false: another VPN app takes the consent back before the tunnel goes up.
     */
    private fun acceptConsent(home: HomeActivity, granted: Boolean = true) {
        // The consent request is implicit, so it has no component. setPrepareResult(null) makes
        // VpnService.prepare report consent as held; left unset, prepare keeps returning an intent
        // and the tunnel is refused although Home got RESULT_OK.
        val consent = nextStartedActivity()
        assertNull(consent.component)
        if (granted) ShadowVpnService.setPrepareResult(null)
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, null)
    }

    private fun connect(): HomeActivity = openHome().also { home ->
        tap(home, R.id.homeNotConnectedVPNImageButton)
        acceptConsent(home)
        waitUntil("connected") { label(home) == home.getString(R.string.vpn_status_connected) }
    }

    /**
     * A paid connect gets a peer from the server, then brings up one tunnel named after the peer's
     * region plus an underscore and one or two digits: region "Canada" allows "Canada_7" but not
     * "Canada_123". The backend must run that name alone.
     */
    @Test
    fun connectBringsUpATunnelNamedAfterTheRegion() {
        val email = signUp(paid = true)
        val home = connect()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeConnectedVPNImageButton).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.homeNotConnectedVPNImageButton).visibility)
        // fromServerLog keeps the text after the line's last ": "; there the region sits between
        // "region '" and the first "/".
        val region = fromServerLog("VPN peer added for $email").substringAfter("region '").substringBefore("/")
        val tunnel = tunnels().single()
        assertTrue(tunnel.name, tunnel.name.matches(Regex(Regex.escape(region) + "_\\d{1,2}")))
        assertEquals(Tunnel.State.UP, tunnel.state)
        assertEquals(setOf(tunnel.name), runBlocking { Application.getBackend().runningTunnelNames })
    }

    /**
     * With consent ruled out, each tap's started activity comes from the app's own checks. The
     * second signUp replaces the stored user; that user is unverified and unpaid yet lands on
     * VerifyEmailActivity, so verification is checked before the plan. Neither case creates a
     * tunnel.
     */
    @Test
    fun usersWithoutAPlanOrVerifiedEmailAreSentToBuyOrVerify() {
        ShadowVpnService.setPrepareResult(null)
        signUp(verified = true)
        tap(openHome(), R.id.homeNotConnectedVPNImageButton)
        assertEquals(BuyActivity::class.java.name, nextStartedActivity().component!!.className)
        signUp()
        tap(openHome(), R.id.homeNotConnectedVPNImageButton)
        assertEquals(VerifyEmailActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(tunnels().isEmpty())
    }

    /**
     * Disconnect removes the very peer connect added: the public key is the first word of the
     * added line and must reappear in the removed line. Afterwards no tunnel is listed and the
     * backend runs none.
     */
    @Test
    fun disconnectTakesTheTunnelDownDeletesItAndRemovesThePeer() {
        val email = signUp(paid = true)
        val home = connect()
        val pubKey = fromServerLog("VPN peer added for $email").substringBefore(" ")
        home.findViewById<View>(R.id.homeConnectedVPNImageButton).performClick()
        waitUntil("the peer removed") { server.log().contains("VPN peer removed for $email: $pubKey") }
        assertEquals(home.getString(R.string.vpn_status_not_connected), label(home))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeNotConnectedVPNImageButton).visibility)
        assertTrue(tunnels().isEmpty())
        assertTrue(runBlocking { Application.getBackend().runningTunnelNames }.isEmpty())
    }

    @Test
    fun aNewHomeShowsTheTunnelThatIsUp() {
        signUp(paid = true)
        connect()
        val home = launch<HomeActivity>().get()
        waitUntil("connected") { label(home) == home.getString(R.string.vpn_status_connected) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeConnectedVPNImageButton).visibility)
    }

    /**
     * Both boot and shutdown must reach BootShutdownReceiver alone; single() fails on zero or
     * several receivers. State is saved while the tunnel is up and the tunnel is then stopped
     * through the backend, so the saved set still names it for restoreState.
     */
    @Test
    fun shutdownSavesAndBootRestoresRunningTunnelsOnlyThroughTheManager() {
        val app = RuntimeEnvironment.getApplication()
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SHUTDOWN))
            assertEquals(action, BootShutdownReceiver::class.java.name,
                app.packageManager.queryBroadcastReceivers(Intent(action), 0).single().activityInfo.name)
        signUp(paid = true)
        connect()
        val manager = Application.tunnelManager
        val tunnel = tunnels().single()
        runBlocking { manager.saveState() }
        // The device goes down: the backend stops the tunnel; a restarted manager finds its config.
        runBlocking { Application.getBackend().setState(tunnel, Tunnel.State.DOWN, null) }
        // A fresh manager knows the tunnel only from its .conf file, so matching name and
        // addresses show the config survives; the backend no longer runs it, so it loads as DOWN.
        val stored = runBlocking { TunnelManager(app).getTunnels() }.single()
        assertEquals(tunnel.name, stored.name)
        assertEquals(tunnel.config!!.`interface`.addresses, stored.config!!.`interface`.addresses)
        // With GoBackend the receiver leaves the state alone.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver's work runs in applicationScope; the wait ends once its SupervisorJob has
        // no child jobs left.
        waitUntil("the receiver") { applicationScope.coroutineContext[Job]!!.children.none() }
        assertEquals(Tunnel.State.DOWN, tunnel.state)
        // Without force, restore runs only while no tunnel is up; none is, so the saved name comes
        // back up.
        runBlocking { manager.restoreState(false) }
        assertEquals(Tunnel.State.UP, tunnel.state)
        assertEquals(setOf(tunnel.name), runBlocking { Application.getBackend().runningTunnelNames })
    }

    /**
     * With consent taken back, the app removes the peer it added, shows the generic failure toast
     * and stays not connected; a tunnel may stay listed as long as it is not up.
     */
    @Test
    fun aBackendRefusalEndsNotConnectedWithTheWireGuardErrorAndRemovesThePeer() {
        val email = signUp(paid = true)
        val home = openHome()
        tap(home, R.id.homeNotConnectedVPNImageButton)
        acceptConsent(home, granted = false)
        waitUntil("the peer removed") { server.log().any { it.startsWith("VPN peer removed for $email") } }
        waitUntil("the error") { latestToast() == "Failed to connect, please try again" }
        assertEquals(home.getString(R.string.vpn_status_not_connected), label(home))
        assertTrue(tunnels().none { it.state == Tunnel.State.UP })
    }

    /**
     * The token is replaced after Home has loaded, so only the tap's request is refused; the
     * server's message is shown and no tunnel is created.
     */
    @Test
    fun anotherServerRefusalShowsItsMessage() {
        ShadowVpnService.setPrepareResult(null)
        signUp(paid = true)
        val home = openHome()
        // The session has ended on the server, so the app's token is refused.
        Application.get().getSharedPreferences("user", 0).edit().putString("USER_TOKEN", "ended").apply()
        tap(home, R.id.homeNotConnectedVPNImageButton)
        waitUntil("the message") { latestToast() == "Your session has expired. Please log in again." }
        assertEquals(home.getString(R.string.vpn_status_not_connected), label(home))
        assertTrue(tunnels().isEmpty())
    }
}
