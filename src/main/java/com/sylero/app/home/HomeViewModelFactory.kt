/*
 * Hands the ViewModelProvider a HomeActivityViewModel built over Application.getServicesManager().
 */
package com.sylero.app.home

import com.sylero.app.ServicesViewModelFactory

class HomeViewModelFactory : ServicesViewModelFactory(::HomeActivityViewModel)
