/*
 * Hands the ViewModelProvider a LoginViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.login

import com.sylero.app.ServicesViewModelFactory

class LoginViewModelFactory : ServicesViewModelFactory(::LoginViewModel)
