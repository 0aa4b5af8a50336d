/*
 * Hands the ViewModelProvider an UpdateEmailViewModel built over Application.getServicesManager().
 */
package com.sylero.app.onboarding.updateemail

import com.sylero.app.ServicesViewModelFactory

class UpdateEmailViewModelFactory : ServicesViewModelFactory(::UpdateEmailViewModel)
