/*
 * Hands the ViewModelProvider a RegionsViewModel built over Application.getServicesManager().
 */
package com.sylero.app.regions

import com.sylero.app.ServicesViewModelFactory

class RegionsViewModelFactory : ServicesViewModelFactory(::RegionsViewModel)
