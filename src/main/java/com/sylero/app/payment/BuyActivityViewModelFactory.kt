/*
 * Hands the ViewModelProvider a BuyActivityViewModel built over Application.getServicesManager().
 */
package com.sylero.app.payment

import com.sylero.app.ServicesViewModelFactory

class BuyActivityViewModelFactory : ServicesViewModelFactory(::BuyActivityViewModel)
