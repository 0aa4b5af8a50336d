/*
 * Hands the ViewModelProvider a NewTicketViewModel built over Application.getServicesManager().
 */
package com.sylero.app.support.createticket

import com.sylero.app.ServicesViewModelFactory

class NewTicketViewModelFactory : ServicesViewModelFactory(::NewTicketViewModel)
