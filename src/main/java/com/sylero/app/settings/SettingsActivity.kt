/*
 * Shows account settings: the signed-in user's email or phone number, plus buttons for billing,
 * support, the privacy policy and terms pages, an in-app review, and logout. The activity gets a
 * SettingsViewModel through its factory and observes loggedInUser. Logout only calls the view
 * model and does not navigate. Leaving the screen happens in the observer, when a user with
 * neither email nor phone arrives.
 */
package com.sylero.app.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.review.ReviewManagerFactory
import com.sylero.app.Navigation
import com.sylero.app.R
import es.dmoral.toasty.Toasty
import timber.log.Timber

class SettingsActivity : AppCompatActivity() {

    private lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // ViewModelProvider returns the same SettingsViewModel across configuration changes, so
        // the user subscription made in its init is not repeated on rotation.
        settingsViewModel = ViewModelProvider(this, SettingsViewModelFactory()).get(SettingsViewModel::class.java)

        findViewById<ImageButton>(R.id.settingsBackButton).setOnClickListener { finish() }

        val emailTextView = findViewById<TextView>(R.id.settingsEmail)
        settingsViewModel.loggedInUser.observe(this) {
            // A user with neither email nor phone number counts as logged out: the walkthrough
            // opens and this activity finishes, though the lines below still run for that value.
            if (it.email.isEmpty() && it.phoneNumber.isEmpty()) {
                Navigation.goToWalkthrough(this)
                finish()
            }
            if (it.email.isNotEmpty())
                emailTextView.text = it.email
            // When both are set, the phone number is shown because it is written last; when both
            // are empty, the text keeps its previous content.
            if (it.phoneNumber.isNotEmpty())
                emailTextView.text = it.phoneNumber

        }

        findViewById<Button>(R.id.settingsManageSubscriptionsButton).setOnClickListener {
            Navigation.goToBillingPortal(this)
        }

        findViewById<Button>(R.id.settingsSupportButton).setOnClickListener {
            Navigation.goToSupportActivity(this)
        }

        findViewById<Button>(R.id.settingsPrivacyPolicyButton).setOnClickListener {
            // Opening the page needs an app that handles ACTION_VIEW; if startActivity throws, the
            // error is logged and a no-browser toast is shown instead.
            try {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://provider.example/privacy-policy/"))
                startActivity(browserIntent)
            } catch (ex: Exception) {
                Timber.e(ex.message)
                Toasty.error(this, this.getString(R.string.no_browser_found)).show()
            }
        }

        findViewById<Button>(R.id.settingsTermsOfUseButton).setOnClickListener {
            try {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://provider.example/tos/"))
                startActivity(browserIntent)
            } catch (ex: Exception) {
                Timber.e(ex.message)
                Toasty.error(this, this.getString(R.string.no_browser_found)).show()
            }
        }

        val progressBar = findViewById<ProgressBar>(R.id.settingsProgressBar)

        findViewById<Button>(R.id.settingsRatingButton).setOnClickListener {

            // The progress bar stays visible only until requestReviewFlow completes, whether it
            // succeeds or fails.
            progressBar.visibility = View.VISIBLE

            val manager = ReviewManagerFactory.create(this)
            val managerInfoTask = manager.requestReviewFlow()
            managerInfoTask.addOnCompleteListener { task ->

                progressBar.visibility = View.GONE

                if (task.isSuccessful) {

                    val reviewInfo = task.result
                    // The review flow's outcome is not acted on, since the completion listener is
                    // empty.
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {

                    }
                } else {
                    Toasty.error(this, getString(R.string.rating_error)).show()
                    Timber.e(task.exception?.message)
                }
            }

        }

        findViewById<Button>(R.id.settingsLogoutButton).setOnClickListener {
            settingsViewModel.logout()
        }

    }
}
