/*
 * Hands the ViewModelProvider a BillingPortalViewModel built over
 * Application.getServicesManager().
 */
package com.sylero.app.billing

import com.sylero.app.ServicesViewModelFactory

class BillingPortalViewModelFactory : ServicesViewModelFactory(::BillingPortalViewModel)
