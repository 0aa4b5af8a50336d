/*
 * Hands the ViewModelProvider a SupportViewModel built over Application.getServicesManager().
 */
package com.sylero.app.support

import com.sylero.app.ServicesViewModelFactory

class SupportViewModelFactory : ServicesViewModelFactory(::SupportViewModel)
