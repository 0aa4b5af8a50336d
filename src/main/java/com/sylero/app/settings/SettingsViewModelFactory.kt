/*
 * Hands the ViewModelProvider a SettingsViewModel built over Application.getServicesManager().
 */
package com.sylero.app.settings

import com.sylero.app.ServicesViewModelFactory

class SettingsViewModelFactory : ServicesViewModelFactory(::SettingsViewModel)
