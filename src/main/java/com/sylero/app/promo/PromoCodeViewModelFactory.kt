/*
 * Hands the ViewModelProvider a PromoCodeViewModel built over Application.getServicesManager().
 */
package com.sylero.app.promo

import com.sylero.app.ServicesViewModelFactory

class PromoCodeViewModelFactory : ServicesViewModelFactory(::PromoCodeViewModel)
