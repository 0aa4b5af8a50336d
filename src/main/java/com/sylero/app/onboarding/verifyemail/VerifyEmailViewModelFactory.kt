/*
 * Hands the ViewModelProvider a VerifyEmailViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.verifyemail

import com.sylero.app.ServicesViewModelFactory

class VerifyEmailViewModelFactory : ServicesViewModelFactory(::VerifyEmailViewModel)
