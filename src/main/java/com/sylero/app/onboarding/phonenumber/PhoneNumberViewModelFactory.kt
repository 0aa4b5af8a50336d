/*
 * Hands the ViewModelProvider a PhoneNumberViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.phonenumber

import com.sylero.app.ServicesViewModelFactory

class PhoneNumberViewModelFactory : ServicesViewModelFactory(::PhoneNumberViewModel)
