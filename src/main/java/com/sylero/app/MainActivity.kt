/*
 * Acts as a routing screen. On each resume it applies the app language when the services ask for a
 * layout reset. It then sends the user to the walkthrough if the stored access token is empty, or
 * to home otherwise, and finishes itself. Both streams come from ServicesManager and are observed
 * on the main thread. The two Disposable fields hold them so onResume and onDestroy can cancel
 * them.
 */
package com.sylero.app

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Locale

import timber.log.Timber

class MainActivity : AppCompatActivity() {

    private var disposable: Disposable? = null
    private var langDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onResume() {
        super.onResume()
        // A resume before destroy drops the previous subscriptions; the new ones take their place.
        disposable?.dispose()
        langDisposable?.dispose()
        langDisposable = Application.getServicesManager()
            .detectLocaleLanguage().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe({
                // An error takes precedence and is only logged, with no locale change; resetLayout
                // false also leaves the configuration untouched.
                if(it.error.isNotEmpty()) {
                    Timber.d(it.error)
                } else if(it.resetLayout){
                    val configuration = resources.configuration
                    val locale = Locale(it.lang)
                    // Also sets the JVM-wide default locale, so formatting done outside these
                    // resources follows the new language.
                    Locale.setDefault(locale)
                    configuration.setLocale(locale)
                    // createConfigurationContext would only return a new context and leave this
                    // one as it was, so from API 24 too the activity's resources are updated in place.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        resources.updateConfiguration(configuration,resources.displayMetrics)
                    }else{
                        resources.updateConfiguration(configuration,resources.displayMetrics)
                    }
                }
            }, {
                Timber.e(it)
            })
        // Subscribed after the language stream, so on the first resume the locale handler is in
        // place before any navigation.
        disposable = Application.getServicesManager()
            .user
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Every emission navigates and finishes this activity, so the first user value to
                // arrive decides the route.
                if(it.accessToken.isEmpty()){
                    Navigation.goToWalkthrough(this)
                    finish()
                }else {
                    Navigation.goToHomeActivity(this)
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        langDisposable?.dispose()
    }
}
