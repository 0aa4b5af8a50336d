/*
 * Drives the home screen, which shows the selected VPN region, the connection state, the user's
 * email and how long the subscription has left. onCreate binds the views and registers LiveData
 * observers on HomeActivityViewModel, and those observers are the only place the region, VPN and
 * user views change. Clicks on the VPN images go back to the view model through toggleVPN. The
 * first connect may detour through the system VPN permission dialog, whose result arrives in
 * onActivityResult. onResume asks the view model to refresh regions and the connection state, so
 * each return to this screen repaints the observers.
 */
package com.sylero.app.home

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.mikhaellopez.circularimageview.CircularImageView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.sylero.app.Application
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.services.model.ConnectionState
import com.sylero.app.services.model.Language
import com.sylero.app.services.model.UserStatus
import com.wireguard.android.backend.GoBackend

import es.dmoral.toasty.Toasty

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {

    private lateinit var defaultRegionButton: CircularProgressButton
    private lateinit var circularProgressBar: CircularProgressBar
    private lateinit var vpnNotConnectedButtonImageView: CircularImageView
    private lateinit var vpnConnectedButtonImageView: CircularImageView
    private lateinit var vpnStatusTextView: TextView
    private lateinit var settingsButton: ImageView

    private lateinit var homeUserEmailTextView: TextView
    private lateinit var homeSubscriptionStatusTextView: TextView
    private lateinit var buyButton: Button

    /**
     * Matches the VPN permission result in onActivityResult to the request started from the
     * not-connected button.
     */
    private val vpnServiceRequestCode: Int = 44879
    /**
     * Stays null until the view model first emits a connection state; the region button treats
     * null the same as any state that is not CONNECTED.
     */
    private var connectionStatus: ConnectionState? = null
    /**
     * Records the last state passed to updateVPNButtons.
     */
    private var vpnStatus: ConnectionState = ConnectionState.NOT_CONNECTED

    lateinit var homeViewModel: HomeActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        this.homeViewModel = ViewModelProvider(this, HomeViewModelFactory())
            .get(HomeActivityViewModel::class.java)

        defaultRegionButton = findViewById(R.id.homeCountryButton)
        circularProgressBar = findViewById(R.id.homeCircularVPNLoader)
        vpnNotConnectedButtonImageView = findViewById(R.id.homeNotConnectedVPNImageButton)
        vpnConnectedButtonImageView = findViewById(R.id.homeConnectedVPNImageButton)
        vpnStatusTextView = findViewById(R.id.homeVPNConnectionStatusTextView)
        settingsButton = findViewById(R.id.homeSettingsButton)

        homeUserEmailTextView = findViewById(R.id.homeUserEmailTextView)
        homeSubscriptionStatusTextView = findViewById(R.id.homeSubscriptionStatusTextView)
        buyButton = findViewById(R.id.homeBuyButton)



        // Sets the not-connected look before any state arrives, so the screen has a usable button
        // while the view model is still loading.
        circularProgressBar.visibility = View.INVISIBLE
        vpnConnectedButtonImageView.visibility = View.INVISIBLE
        vpnNotConnectedButtonImageView.visibility = View.VISIBLE

        // Changing the region is refused only while the state is exactly CONNECTED. LOADING,
        // DISCONNECTING, NOT_CONNECTED and null all open the region list.
        defaultRegionButton.setOnClickListener {
            if (connectionStatus != null) {
                if (connectionStatus == ConnectionState.CONNECTED) {
                    Toasty.error(
                        this,
                        Application.get()
                            .getString(R.string.disconnect_vpn_country_selection_error),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Navigation.goToRegionsActivity(this)
                }
            } else {
                Navigation.goToRegionsActivity(this)
            }
        }

        settingsButton.setOnClickListener {
            Navigation.goToSettingsActivity(this)
        }

        // LiveData delivers values only once the activity is started, so this callback cannot run
        // during onCreate. The disabling below therefore holds until the first region name
        // arrives, and that arrival stops the button animation and enables both buttons.
        this.homeViewModel.defaultRegionName.observe(this) { region ->
            defaultRegionButton.revertAnimation()
            settingsButton.isEnabled = true
            defaultRegionButton.isEnabled = true
            defaultRegionButton.text = region
        }
        settingsButton.isEnabled = false
        defaultRegionButton.isEnabled = false

        // Stores the state for the region click check before redrawing the VPN views, so both stay
        // in step.
        this.homeViewModel.vpnConnectionState.observe(this) { connectionState ->
            this.connectionStatus = connectionState
            updateVPNButtons(connectionState)
        }

        // The backend lookup runs in a coroutine tied to the activity lifecycle. If the backend is
        // not a GoBackend, the click does nothing.
        vpnNotConnectedButtonImageView.setOnClickListener {
            lifecycleScope.launch {
                val backend = Application.getBackend()
                if (backend is GoBackend) {
                    // Ask for the VPN permission first if it hasn't been granted yet
                    val intent: Intent? =
                        GoBackend.VpnService.prepare(this@HomeActivity)
                    // A non-null intent means VPN permission is still missing. The toggle then
                    // waits for onActivityResult, which runs it only if the user accepts.
                    if (intent != null) {
                        startActivityForResult(intent, vpnServiceRequestCode)
                    } else {
                        homeViewModel.toggleVPN()
                    }
                }
            }
        }

        // Disconnecting needs no permission check, so this toggles straight away.
        vpnConnectedButtonImageView.setOnClickListener {
            this.homeViewModel.toggleVPN()
        }

        // An empty access token sends the user to the main screen and finishes this activity. The
        // rest of the block still runs and fills in the views before the activity closes.
        this.homeViewModel.loggedInUser.observe(this) { user ->

            if(user.accessToken.isEmpty()) {
                Navigation.goToMainActivity(this)
                finish()
            }
            homeUserEmailTextView.text = user.email


            // timeLeft is read as the subscription end in seconds since the epoch. The day count
            // is truncated, so 10.5 days left gives 10. An end time in the past, or exactly now,
            // leaves days at 0.
            val subscriptionEndDate = Date(user.timeLeft.toLong() * 1000)
            val currentDate = Date(System.currentTimeMillis())
            val diff = subscriptionEndDate.time - currentDate.time
            var days: Long = 0
            if (diff > 0)
                days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            var userMessage: Spanned
            // Looks up a string resource whose name equals the status text, so each status value
            // needs a string resource of the same name.
            val statusString = Application.get()
                .resources.getIdentifier("${user.status}", "string", Application.get().packageName)
            // An active user sees only the remaining time and no buy button. Every other status
            // adds a trailing " -" and shows the buy button.
            if (user.status == UserStatus.active) {

                // For Arabic the "left" word comes before the coloured count. A count of 10 or
                // less uses days_less_than_11, and 11 or more uses days. Other languages put the
                // count first and "left" after the coloured span. The colour is inserted into the
                // font tag as the integer from ContextCompat.getColor.
                userMessage = if (user.language == Language.ar) {
                    if (days <= 10) {
                        Html.fromHtml(
                            getString(statusString) + ": " + getString(R.string.left) + " <font color=" + ContextCompat.getColor(
                                this,
                                R.color.primary_yellow
                            ) + ">" + days + " " + getString(R.string.days_less_than_11) + "</font>"
                        )
                    } else {
                        Html.fromHtml(
                            getString(statusString) + ": " + getString(R.string.left) + " <font color=" + ContextCompat.getColor(
                                this,
                                R.color.primary_yellow
                            ) + ">" + days + " " + getString(R.string.days) + "</font>"
                        )
                    }
                } else {
                    Html.fromHtml(
                        getString(statusString) + ": <font color=" + ContextCompat.getColor(
                            this,
                            R.color.primary_yellow
                        ) + ">" + days + " " + getString(R.string.days) + "</font> " + getString(R.string.left)
                    )
                }

                homeSubscriptionStatusTextView.text = userMessage
                buyButton.visibility = View.GONE

            } else {
                // Same three layouts as the active branch, each ending with " -".
                userMessage = if (user.language == Language.ar) {
                    if (days <= 10) {
                        Html.fromHtml(
                            getString(statusString) + ": " + getString(R.string.left) + " <font color=" + ContextCompat.getColor(
                                this,
                                R.color.primary_yellow
                            ) + ">" + days + " " + getString(R.string.days_less_than_11) + "</font> -"
                        )
                    } else {
                        Html.fromHtml(
                            getString(statusString) + ": " + getString(R.string.left) + " <font color=" + ContextCompat.getColor(
                                this,
                                R.color.primary_yellow
                            ) + ">" + days + " " + getString(R.string.days) + "</font> -"
                        )
                    }
                } else {
                    Html.fromHtml(
                        getString(statusString) + ": <font color=" + ContextCompat.getColor(
                            this,
                            R.color.primary_yellow
                        ) + ">" + days + " " + getString(R.string.days) + "</font> " + getString(R.string.left) + " -"
                    )
                }
                homeSubscriptionStatusTextView.text = userMessage
                buyButton.visibility = View.VISIBLE
            }
        }

        buyButton.setOnClickListener {
            Navigation.goToBuyActivity(this)
        }

        // Only errors with a non-empty type are handled. "NotVerified" goes to email verification
        // and "NotActive" goes to the buy screen. Any other type shows its message as a toast, and
        // no toast appears when the message is null.
        this.homeViewModel.vpnErrorString.observe(this) { vpnError ->

            if (vpnError.type?.isNotEmpty() == true) {
                if (vpnError.type == "NotVerified") {
                    Navigation.goToVerifyEmail(this)
                }
                else if(vpnError.type == "NotActive"){
                    Navigation.goToBuyActivity(this)
                }
                else {
                    vpnError.message?.let { Toasty.error(this, it, Toast.LENGTH_SHORT).show() }
                }
            }

        }

    }

    /**
     * Any other request code, or a denied permission, leaves the VPN untouched.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        if (request == vpnServiceRequestCode && result == RESULT_OK) homeViewModel.toggleVPN()
    }

    /**
     * Runs on every return to the foreground, including after the region list or the permission
     * dialog. The region and connection-state observers then repaint with fresh values.
     */
    override fun onResume() {
        super.onResume()
        homeViewModel.pullRegions()
        lifecycleScope.launch {
            homeViewModel.checkVPNConnectionState()
        }
    }

    /**
     * Releases the view model's resources before the superclass tears the activity down.
     */
    override fun onDestroy() {
        homeViewModel.deinit()
        super.onDestroy()
    }

    /**
     * Marked with a deprecation suppression because onBackPressed is deprecated. The activity is
     * finished after the default back handling.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * LOADING and DISCONNECTING hide both images and show the spinner with its start angle set to
     * 180. CONNECTED shows only the connected image. Every other state, NOT_CONNECTED included,
     * shows the not-connected image that starts a connection.
     */
    fun updateVPNButtons(vpnStatus: ConnectionState) {
        when (vpnStatus) {
            ConnectionState.LOADING -> {
                vpnNotConnectedButtonImageView.visibility = View.GONE
                vpnConnectedButtonImageView.visibility = View.GONE
                circularProgressBar.visibility = View.VISIBLE
                circularProgressBar.startAngle = 180f
                vpnStatusTextView.text = getString(R.string.vpn_status_connecting)
                this.vpnStatus = vpnStatus
            }
            ConnectionState.DISCONNECTING -> {
                vpnNotConnectedButtonImageView.visibility = View.GONE
                vpnConnectedButtonImageView.visibility = View.GONE
                circularProgressBar.visibility = View.VISIBLE
                circularProgressBar.startAngle = 180f
                vpnStatusTextView.text = getString(R.string.vpn_status_disconnecting)
                this.vpnStatus = vpnStatus
            }
            ConnectionState.CONNECTED -> {
                circularProgressBar.visibility = View.GONE
                vpnNotConnectedButtonImageView.visibility = View.GONE
                vpnConnectedButtonImageView.visibility = View.VISIBLE
                vpnStatusTextView.text = getString(R.string.vpn_status_connected)
                this.vpnStatus = vpnStatus
            }
            else -> {
                circularProgressBar.visibility = View.GONE
                vpnNotConnectedButtonImageView.visibility = View.VISIBLE
                vpnConnectedButtonImageView.visibility = View.GONE
                vpnStatusTextView.text = getString(R.string.vpn_status_not_connected)
                this.vpnStatus = vpnStatus
            }
        }
    }
}
