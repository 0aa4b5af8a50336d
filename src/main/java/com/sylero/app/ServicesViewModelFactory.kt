package com.sylero.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.sylero.app.services.manager.ServicesManager

/**
 * Base of the screens' ViewModel factories: each builds its ViewModel over the app's one
 * ServicesManager.
 */
open class ServicesViewModelFactory(private val build: (ServicesManager) -> ViewModel) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        build(Application.getServicesManager()) as T
}
