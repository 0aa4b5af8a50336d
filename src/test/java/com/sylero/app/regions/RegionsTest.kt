/*
 * Checks region selection on the regions list and the home screen. The list marks the stored
 * region by its yellow text, and a tap stores the new pick in the "region" preferences. The home
 * screen shows the pick when it comes back to the front. While a WireGuard tunnel is up, the home
 * region button refuses to open the list. The helpers force a layout of the list so its rows exist
 * to read and tap.
 */
package com.sylero.app.regions

import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sylero.app.AppTest
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.home.HomeActivity
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.crypto.KeyPair

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class RegionsTest : AppTest() {
    /**
     * Selected rows are told apart only by this text color.
     */
    private val yellow get() = ContextCompat.getColor(Application.get(), R.color.primary_yellow)

    /**
     * Joined as "name - sub-name", the form the row buttons and the home label show, so it
     * compares directly with their text.
     */
    private fun stored() = Application.get().getSharedPreferences("region", 0)
        .run { "${getString("REGION_NAME", "")} - ${getString("SUB_REGION_NAME", "")}" }

    private fun selected(list: RecyclerView) = buttons(list).filter { it.textColors.defaultColor == yellow }.map { "${it.text}" }

    private fun buttons(list: RecyclerView): List<Button> {
        // Idling the main looper runs pending adapter updates first.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The zero measure specs and the fixed 1000 by 5000 layout make the RecyclerView create
        // its rows; only the rows it created are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.regionButton) }
    }

    @Test
    fun pickedRegionIsStoredAndShownOnHome() {
        signUp()
        val homeController = launch<HomeActivity>()
        val label = homeController.get().findViewById<Button>(R.id.homeCountryButton)
        waitUntil("the region label") { label.isEnabled }
        label.performClick()
        val opened = nextStartedActivity()
        // Home is paused and stopped as if covered by the regions screen, so its later restart
        // runs the return path.
        homeController.pause().stop()

        val list = launch<RegionsActivity>(opened).get().findViewById<RecyclerView>(R.id.regionsList)
        val regions = buttons(list)
        assertEquals(8, regions.size)
        // Right after signUp exactly one row is selected: the one matching the stored region.
        assertEquals(listOf(stored()), selected(list))

        // The pick is the first row whose text differs from the home label, so the selection
        // really changes.
        val picked = regions.first { it.text != label.text }.apply { performClick() }.text.toString()
        waitUntil("the picked region selected") { selected(list) == listOf(picked) }
        waitUntil("the stored region") { stored() == picked }
        homeController.restart().resume()
        waitUntil("home's label") { label.text.toString() == picked }
    }

    @Test
    fun regionCannotChangeWhileConnected() {
        signUp()
        // A config with fresh keys and a loopback endpoint is enough for the tunnel manager to
        // create and raise a tunnel.
        val keys = "[Interface]\nPrivateKey = ${KeyPair().privateKey.toBase64()}\nAddress = 10.8.0.2/32\n" +
                "[Peer]\nPublicKey = ${KeyPair().publicKey.toBase64()}\nAllowedIPs = 0.0.0.0/0\nEndpoint = 127.0.0.1:51820\n"
        // A null prepare result means VPN permission is already granted, so raising the tunnel
        // needs no consent screen.
        ShadowVpnService.setPrepareResult(null)
        val tunnel = runBlocking { Application.tunnelManager.create("Germany_1", Config.parse(keys.byteInputStream())) }
        runBlocking { tunnel.setStateAsync(Tunnel.State.UP) }
        val home = launch<HomeActivity>().get()
        val label = home.findViewById<Button>(R.id.homeCountryButton)
        waitUntil("the connected state") {
            label.isEnabled && home.findViewById<TextView>(R.id.homeVPNConnectionStatusTextView).text == "Connected"
        }
        label.performClick()
        assertEquals(Application.get().getString(R.string.disconnect_vpn_country_selection_error), latestToast())
        // The tap only shows the toast; no activity is started.
        assertNull(shadowOf(Application.get()).nextStartedActivity)
        // The tunnel is brought down again before the test ends.
        runBlocking { tunnel.setStateAsync(Tunnel.State.DOWN) }
    }
}
