/*
 * Hands the ViewModelProvider a SignupViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.signup

import com.sylero.app.ServicesViewModelFactory

class SignupViewModelFactory : ServicesViewModelFactory(::SignupViewModel)
