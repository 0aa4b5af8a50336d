/*
 * Hands the ViewModelProvider a WalkthroughViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.walkthrough

import com.sylero.app.ServicesViewModelFactory

class WalkthroughViewModelFactory : ServicesViewModelFactory(::WalkthroughViewModel)
