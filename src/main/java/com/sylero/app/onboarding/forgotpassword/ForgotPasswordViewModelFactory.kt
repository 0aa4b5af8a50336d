/*
 * Hands the ViewModelProvider a ForgotPasswordViewModel built over
 * Application.getServicesManager().
 */
package com.sylero.app.onboarding.forgotpassword

import com.sylero.app.ServicesViewModelFactory

class ForgotPasswordViewModelFactory : ServicesViewModelFactory(::ForgotPasswordViewModel)
