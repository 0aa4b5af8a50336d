/*
 * Hands the ViewModelProvider a VerifyPhoneNumberViewModel built over
 * Application.getServicesManager().
 */
package com.sylero.app.onboarding.verifyphonenumber

import com.sylero.app.ServicesViewModelFactory

class VerifyPhoneNumberViewModelFactory : ServicesViewModelFactory(::VerifyPhoneNumberViewModel)
