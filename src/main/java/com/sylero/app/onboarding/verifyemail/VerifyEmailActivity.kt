/*
 * Runs the verify-email screen. It shows where the verification mail was sent and lets the user
 * confirm verification, resend the mail or go on to change the address. Each button click starts a
 * CircularProgressButton spinner and calls VerifyEmailViewModel. The matching LiveData observer
 * stops that spinner when the result arrives, then shows an error toast or acts on success. The
 * view model comes from VerifyEmailViewModelFactory, and onDestroy calls its deinit to dispose
 * pending subscriptions.
 */
package com.sylero.app.onboarding.verifyemail

import android.os.Bundle
import android.text.Html
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.services.model.Language

import es.dmoral.toasty.Toasty

class VerifyEmailActivity:AppCompatActivity() {

    private lateinit var verifyEmailViewModel: VerifyEmailViewModel

    private lateinit var doneButton: CircularProgressButton
    private lateinit var resendButton: CircularProgressButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)

        verifyEmailViewModel = ViewModelProvider(this , VerifyEmailViewModelFactory()).get(VerifyEmailViewModel::class.java)

        doneButton = findViewById(R.id.verifyEmailSubmitButton)
        resendButton = findViewById(R.id.verifyEmailResendEmailButton)

        val backButton = findViewById<ImageButton>(R.id.verifyBackButton)
        backButton.setOnClickListener {
            onBackPressed()
        }

        val differentEmail = findViewById<CircularProgressButton>(R.id.verifyDifferentButton)
        differentEmail.setOnClickListener {
            Navigation.goToUpdateEmailActivity(this)
        }

        val verifyTitle = findViewById<TextView>(R.id.verifyEmailTitleText)

        // Builds the title as HTML so the user's email shows in a colour. The user's language
        // chooses the Arabic or English text, and the colour resource goes into the font tag as an
        // integer.
        verifyEmailViewModel.loggedInUser.observe(this , Observer {
            user ->
            if (user == null)return@Observer
            if (user.language == Language.ar) {
                verifyTitle.text = Html.fromHtml("لقد أرسلنا بريدًا إلكترونيًا إلى <font color = "+ContextCompat.getColor(this , R.color.primary_yellow)+"> "+user.email+"</font>، يرجى التحقق من صندوق البريد الوارد أو البريد العشوائي")
            }else {
                verifyTitle.text = Html.fromHtml("We have sent an email to <font color="+ContextCompat.getColor(this , R.color.primary_yellow)+">"+user.email+"</font>, please check your inbox or spam")
            }
        })

        verifyEmailViewModel.verifyEmailResult.observe(this , Observer {
            result ->
            if(result == null)return@Observer

            // Restores the rounded background and stops the spinner whatever the outcome, so the
            // button can be pressed again after an error.
            doneButton.setDrawableBackground(ContextCompat.getDrawable(this , R.drawable.rounded_corner)!!)
            doneButton.revertAnimation()

            // Any result with no error text counts as verified and leaves the screen through
            // onBackPressed.
            if (result.error != null) {
                Toasty.error(this , result.error, Toast.LENGTH_LONG).show()
            }else {
                onBackPressed()
            }
        })

        verifyEmailViewModel.sendVerifyEmailResult.observe(this,{
            result ->
            if (result == null)return@observe
            resendButton.revertAnimation()
            // error and success are checked separately. A result carrying both shows two toasts,
            // and one carrying neither shows nothing but still stops the spinner.
            if (result.error != null) {
                Toasty.error(this , result.error, Toast.LENGTH_LONG).show()
            }
            if(result.success != null) {
                Toasty.success(this, "Email Sent :)", Toast.LENGTH_LONG).show()
            }
        })

        // The spinner starts before the request, and only the verifyEmailResult observer above
        // stops it.
        doneButton.setOnClickListener {
            doneButton.startAnimation()
            verifyEmailViewModel.verifyEmail()
        }

        resendButton.setOnClickListener {
            resendButton.startAnimation()
            verifyEmailViewModel.sendVerifyEmail()
        }
    }

    override fun onDestroy() {
        // Called before super.onDestroy, so the view model's subscriptions are disposed whenever
        // this activity is destroyed.
        verifyEmailViewModel.deinit()
        super.onDestroy()
    }
}
