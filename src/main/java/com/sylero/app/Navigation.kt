/*
 * Gathers one helper per destination screen, each building an explicit Intent and starting it from
 * the given activity. Three destinations (walkthrough, home and main) use NEW_TASK, CLEAR_TOP and
 * CLEAR_TASK, which empties the current task so the target is its only activity and Back cannot
 * return to earlier screens. These three also add an EXIT extra set to true. The other helpers
 * push their screen on top of the caller. Two pass a scene-transition bundle, and two attach
 * extras under fixed keys that the receiving screens must read with the same names.
 */
package com.sylero.app

import android.app.ActivityOptions
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.sylero.app.billing.BillingPortalActivity
import com.sylero.app.home.HomeActivity
import com.sylero.app.onboarding.forgotpassword.ForgotPassword
import com.sylero.app.onboarding.login.LoginActivity
import com.sylero.app.onboarding.phonenumber.PhoneNumberActivity
import com.sylero.app.onboarding.signup.SignupActivity
import com.sylero.app.onboarding.updateemail.UpdateEmailActivity
import com.sylero.app.onboarding.verifyemail.VerifyEmailActivity
import com.sylero.app.onboarding.verifyphonenumber.VerifyPhoneNumber
import com.sylero.app.onboarding.walkthrough.WalkthroughActivity
import com.sylero.app.payment.BuyActivity
import com.sylero.app.promo.PromoCodeActivity
import com.sylero.app.regions.RegionsActivity
import com.sylero.app.services.model.ChatsState
import com.sylero.app.settings.SettingsActivity
import com.sylero.app.support.SupportActivity
import com.sylero.app.support.chats.ChatsActivity
import com.sylero.app.support.createticket.NewTicketActivity

object Navigation {
    fun goToWalkthrough(activity: AppCompatActivity) {
        Intent(activity, WalkthroughActivity::class.java).also { intent ->
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // EXIT is only written here; the started screen decides what to do with it.
            intent.putExtra("EXIT", true)
            activity.startActivity(intent)
        }
    }

    fun goToSignup (activity: AppCompatActivity){
        val intent = Intent(activity, SignupActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToLogin (activity: AppCompatActivity){
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToForgotPassword(activity: AppCompatActivity) {
        val intent = Intent(activity, ForgotPassword::class.java)
        activity.startActivity(intent)
    }

    fun goToVerifyEmail(activity: AppCompatActivity) {
        val intent = Intent(activity, VerifyEmailActivity::class.java)
        // The options bundle from makeSceneTransitionAnimation, built with no shared elements,
        // goes with the start request; only this screen and the buy screen get one.
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
    }

    /**
     * MainActivity calls this once an access token is present; the flags leave home as the only
     * activity in the task.
     */
    fun goToHomeActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("EXIT", true)
        activity.startActivity(intent)
    }

    fun goToRegionsActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, RegionsActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Clears the task back to MainActivity, which then routes again from the stored access token
     * when it resumes.
     */
    fun goToMainActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("EXIT", true)
        activity.startActivity(intent)
    }

    fun goToSettingsActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToSupportActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, SupportActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToBuyActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, BuyActivity::class.java)
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
    }

    fun goToBillingPortal(activity: AppCompatActivity) {
        val intent = Intent(activity, BillingPortalActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToUpdateEmailActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, UpdateEmailActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToChatsActivity(activity: AppCompatActivity, ticket: ChatsState) {
        val intent = Intent(activity, ChatsActivity::class.java)
        // The ticket travels as a Gson JSON string rather than a Parcelable, so the chats screen
        // must parse SELECTED_TICKET back into a ChatsState; a new Gson instance is made on each
        // call.
        intent.putExtra("SELECTED_TICKET", Gson().toJson(ticket))
        activity.startActivity(intent)
    }

    fun goToNewTicketActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, NewTicketActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToPhoneNumberActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, PhoneNumberActivity::class.java)
        activity.startActivity(intent)
    }

    fun goToVerifyPhoneNumberActivity(activity: AppCompatActivity, fullNumberWithPlus: String) {
        val intent = Intent(activity, VerifyPhoneNumber::class.java)
        // The number is passed exactly as given, with no formatting or check, under the
        // PHONE_NUMBER key.
        intent.putExtra("PHONE_NUMBER", fullNumberWithPlus)
        activity.startActivity(intent)

    }

    fun goToPromoCodeActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, PromoCodeActivity::class.java)
        activity.startActivity(intent)
    }
}
