/*
 * Hands the ViewModelProvider a ChatsActivityViewModel built over
 * Application.getServicesManager().
 */
package com.sylero.app.support.chats

import com.sylero.app.ServicesViewModelFactory

class ChatsActivityViewModelFactory : ServicesViewModelFactory(::ChatsActivityViewModel)
