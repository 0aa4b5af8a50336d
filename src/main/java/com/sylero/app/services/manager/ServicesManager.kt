/*
 * Coordinates the signed-in user, the default VPN region and the calls to the backend API, and
 * turns each backend response into a small result object for the UI. Most public methods start
 * from checkLoggedInUserToken, which reads the saved user, then flatMap into a CoreAPI request and
 * map its error field into either a message or a success value. State lives in three places that
 * the update helpers keep in step: SharedPreferences, the in-memory _user and _defaultRegion, and
 * the user and defaultRegion BehaviorSubjects that observers read. Most of those helpers post
 * their work to the Android main thread, so their effects land after the calling operator returns.
 * Successful logins, trials, subscriptions and promo codes are also reported as AppsFlyer events.
 */
package com.sylero.app.services.manager

import android.os.Build
import android.text.format.DateUtils

import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.api.CoreAPI
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.AccountVerificationResult
import com.sylero.app.services.model.AddTicketChatResult
import com.sylero.app.services.model.AuthEmailResponse
import com.sylero.app.services.model.AuthResult
import com.sylero.app.services.model.BuyFailedResult
import com.sylero.app.services.model.ChatsState
import com.sylero.app.services.model.CreateTicketResult
import com.sylero.app.services.model.DefaultRegion
import com.sylero.app.services.model.GetAllRegionsResult
import com.sylero.app.services.model.GetCheckoutSessionTokenResult
import com.sylero.app.services.model.GetPortalURLResult
import com.sylero.app.services.model.GetVPNConfigResult
import com.sylero.app.services.model.Language
import com.sylero.app.services.model.LanguageChangeResult
import com.sylero.app.services.model.LanguageSetBy
import com.sylero.app.services.model.LoggedInUser
import com.sylero.app.services.model.LoginType
import com.sylero.app.services.model.PromoCodeResult
import com.sylero.app.services.model.RefetchUserStatusResult
import com.sylero.app.services.model.RefreshTokenResponse
import com.sylero.app.services.model.SendTicketResult
import com.sylero.app.services.model.TicketsResult
import com.sylero.app.services.model.UIRegion
import com.sylero.app.services.model.UpdateEmailResult
import com.sylero.app.services.model.UserStatus
import com.sylero.app.services.model.UserStatusResponse
import com.sylero.app.services.model.VerifyPlayBillingResult
import com.sylero.app.services.sharedpreferences.SharedPreferences

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.TimeZone

import timber.log.Timber

class ServicesManager(private val sharedPreferences: SharedPreferences,
                      private val coreAPI: CoreAPI) {

    /**
     * Replays the latest user to each new subscriber; it holds nothing until init or a login
     * publishes a value.
     */
    var user: BehaviorSubject<LoggedInUser> = BehaviorSubject.create()
    /**
     * Replays the latest default region; init, _updateDefaultRegion and pullRegionsIfPossible
     * publish to it.
     */
    var defaultRegion: BehaviorSubject<DefaultRegion> = BehaviorSubject.create()

    private var listenerOfInitUser: Disposable? = null
    private var listenerOfInitRegion: Disposable? = null
    private var listenerOfLoggedInUser: Disposable? = null

    /**
     * In-memory copy of the user, kept alongside the subject; until the init read finishes it
     * holds this empty placeholder, whose empty token gives checkLoggedInUserToken's fallback
     * nothing to use.
     */
    private var _user = LoggedInUser("", "",
        "", null, null, LoginType.notset, 0, status = null, lastFetched = 0L)

    /**
     * Used by getAllRegions to mark the selected region and by pullRegionsIfPossible to detect a
     * change; holds this Germany/Frankfurt value until init loads the saved one.
     */
    private var _defaultRegion: DefaultRegion = DefaultRegion("Germany", "Frankfurt", "")

    /**
     * Fixed choices for the region picker and for the random default; getAllRegions flips
     * isSelected on these same objects on each call. With eight entries the random index falls in
     * 0..7.
     */
    private var _uiRegions: MutableList<UIRegion> = mutableListOf(
        UIRegion("Canada", "Toronto", "", false),
        UIRegion("Germany", "Frankfurt", "", false),
        UIRegion("India", "Bangalore", "", false),
        UIRegion("Netherlands", "Amsterdam", "", false),
        UIRegion("Singapore", "Singapore", "", false),
        UIRegion("U.K", "London", "", false),
        UIRegion("U.S", "New York", "", false),
        UIRegion("U.S", "San Francisco", "", false))

    /**
     * Both reads run on the computation scheduler, so the constructor returns before the saved
     * user and region are published; code that runs right after construction may still see the
     * placeholders above.
     */
    init {
        listenerOfInitUser = Observable.create<LoggedInUser> {
            it.onNext(sharedPreferences.getLoggedInUserDetails())
        }.subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
            user.onNext(it)
            _user = it
        }

        listenerOfInitRegion = Observable.create<DefaultRegion> { it.onNext(sharedPreferences.getDefaultRegion()) }
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe{
                defaultRegion.onNext(it)
                _defaultRegion = it
            }
    }

    /**
     * Sends an analytics event through the AppsFlyer SDK with the application context; a failed
     * send is only logged, and callers do not wait for it.
     */
    fun logEvent(eventType: String, eventValue: Map<String, Any>) {
        val client = AppsFlyerLib.getInstance()
        client.logEvent(Application.get(), eventType, eventValue, object: AppsFlyerRequestListener {
            override fun onSuccess() { }

            override fun onError(errorCode: Int, errorDesc: String) {
                Timber.e("Event failed to be sent:\n" +
                        "Error code: $errorCode\nError description: $errorDesc")
            }
        })
    }
    /**
     * Aligns the account language with the device locale unless the user picked the language
     * themselves. Example: device locale fr, saved language en set by the system: fr differs from
     * en, so en, the only fallback, is sent and the saved language is marked as set by the system.
     * Signed-out users and already-matching languages get changed = false with the device code.
     */
    fun detectLocaleLanguage(): Observable<LanguageChangeResult> {
        return checkLoggedInUserToken()
            .flatMap {
                val lang = Locale.getDefault().language
                if (it.accessToken.isEmpty()) {
                    return@flatMap Observable.just(LanguageChangeResult(lang, false, ""))
                }
                else {
                    if ((it.language != null && it.language != Language.notset && lang == it.language.toString()) ||
                        (it.languageSetBy != null && it.languageSetBy == LanguageSetBy.user)) {
                        return@flatMap Observable.just(LanguageChangeResult(lang, false, ""))
                    }
                    else {
                        // Only ar and en are sent; Language.valueOf below relies on the enum
                        // having constants with exactly these names.
                        val avLang = if (lang == "ar" || lang == "en") lang else "en"
                        return@flatMap coreAPI.updateLanguage(it.accessToken, avLang)
                            .map { response ->
                                if (response.error.errType.isNotEmpty()) {
                                    return@map LanguageChangeResult(avLang, false, response.error.msg)
                                }
                                // Only SharedPreferences is updated here; the in-memory _user and
                                // the user subject keep the old language.
                                sharedPreferences.updateLoggedInUserLanguage(Language.valueOf(avLang), LanguageSetBy.system)
                                return@map LanguageChangeResult(avLang, true, "")
                            }
                    }
                }
            }
    }

    /**
     * Disposes the subscriptions held in the listener fields; the subscriptions made inside
     * refreshUserOnceADay, verifySubscription and pullRegionsIfPossible are not tracked here.
     */
    fun deinit() {
        listenerOfInitUser?.dispose()
        listenerOfInitRegion?.dispose()
        listenerOfLoggedInUser?.dispose()
    }

    /**
     * Both resets are posted to the main thread rather than run here, so when this is called on
     * the main thread they run after clearSharedPreferences below and write the empty region and
     * empty user back into preferences; subscribers see those empty values.
     */
    fun performLogout() {
        _updateDefaultRegion(DefaultRegion("", "", ""))
        _updateLoggedInUser(LoggedInUser("", accessToken = "", language = Language.notset,
            languageSetBy = LanguageSetBy.notset, loginType = LoginType.notset, tokenExpiry = 0,
            status = UserStatus.notset, lastFetched = 0L))
        sharedPreferences.clearSharedPreferences()
    }

    /**
     * The emitter calls onNext and never completes; the value is emitted while the save itself may
     * still be queued on the main thread.
     */
    fun updateDefaultRegion(defaultRegion: DefaultRegion) : Observable<DefaultRegion> =
        Observable.create {
            _updateDefaultRegion(defaultRegion)
            it.onNext(defaultRegion)
        }

    /**
     * Renews the access token and user status at most once per local calendar day, then retries
     * any saved Play purchase. Example: a lastFetched of 0 falls in 1970 (or late 1969 west of
     * UTC), so the year differs from today and the refresh runs.
     */
    fun refreshUserOnceADay() {
        checkLoggedInUserToken()
            .flatMap {
                // A user fetched earlier on the same calendar day (local time) skips the refresh.
                val fetched = Calendar.getInstance().apply { timeInMillis = it.lastFetched }
                val today = Calendar.getInstance()
                if(it.accessToken.isEmpty() || (fetched.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && fetched.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))) {
                    // This "IgnoreCheck" error sends the skipped case down the error branch below.
                    // The subscriber then only starts the purchase retry, because only
                    // "InvalidToken" leads to a logout.
                    Observable.just(RefreshTokenResponse("", 0,
                        APIError("Ignore check", "IgnoreCheck", 0)))
                } else {
                    coreAPI.refreshToken(it.accessToken)
                }
            }
            .flatMap {
                // On success the new token is saved asynchronously through updateAccessToken, so
                // the status request takes the token from the response directly instead of
                // rereading it.
                if (it.error.errType.isEmpty()) {
                    updateAccessToken(it.accessToken, it.tokenExpiry)
                    return@flatMap coreAPI.getUserStatus(it.accessToken)
                } else {
                    // An invalid token is replaced by a message telling the user to log out and
                    // back in; other errors, including IgnoreCheck, pass through unchanged.
                    if (it.error.errType == "InvalidToken") {
                        return@flatMap Observable.just(
                            UserStatusResponse(error =
                                APIError(
                                    "Please click on settings icon and logout and login again to use the app",
                                    "InvalidToken", 0)
                            )
                        )
                    } else {
                        return@flatMap Observable.just(UserStatusResponse(error = it.error))
                    }
                }
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.error.errType.isEmpty()) {
                    // UserStatus.valueOf throws for any status string that is not an enum
                    // constant. The exception reaches the error callback below, which logs it.
                    updateLoggedInUserStatusTimeLeft(UserStatus.valueOf(it.userStatus), it.endTime)
                } else {
                    if (it.error.errType == "InvalidToken") {
                        performLogout()
                    }
                }
                // The saved purchase is retried after the refresh's outcome is applied, so it goes
                // out with the renewed token and its status is applied last.
                verifySubscription()
            }, {
                Timber.e(it)
                verifySubscription()
            })
    }

    /**
     * Retries the purchase saved by verifyGooglePlayBilling. With no saved token it emits an empty
     * result, which counts as no error; passing shouldISave false keeps the retry from rewriting
     * the saved details, which are cleared only after a successful verification.
     */
    fun verifySubscription() {
        checkLoggedInUserToken()
            .flatMap {
                val details = sharedPreferences.getSubscriptionDetails()
                if (details.purchaseToken.isNotEmpty()) {
                    return@flatMap verifyGooglePlayBilling(details.purchaseToken,
                        details.purchaseTime, details.orderID, false)
                }
                return@flatMap Observable.just(VerifyPlayBillingResult())
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.error.errType.isNotEmpty()) {
                    Timber.e(it.error.msg)
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Writes the whole user to preferences, replaces _user and emits a new LoggedInUser built from
     * the fields rather than the _user instance, so later field writes to _user, as in
     * updateAccessToken, do not change a value already emitted.
     */
    private fun _updateLoggedInUser(loggedInUser: LoggedInUser) {
        AndroidSchedulers.mainThread().scheduleDirect {
            sharedPreferences.setUserLoginDetails(loggedInUser)
            _user = loggedInUser
            user.onNext(LoggedInUser(loggedInUser.email, loggedInUser.phoneNumber, loggedInUser.accessToken, loggedInUser.language,
                loggedInUser.languageSetBy, loggedInUser.loginType, loggedInUser.tokenExpiry, status = loggedInUser.status, lastFetched = loggedInUser.lastFetched))
        }
    }

    /**
     * Stores the status, end time and current time; that time becomes lastFetched, which
     * refreshUserOnceADay compares to skip a second refresh on the same day. The subject gets a
     * new object carrying the updated _user fields.
     */
    private fun updateLoggedInUserStatusTimeLeft(status: UserStatus, endTime: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            sharedPreferences.updateLoggedInUserStatusTimeLeft(status, endTime, Calendar.getInstance().timeInMillis)
            val calendarInstance = Calendar.getInstance()
            _user.status = status
            _user.timeLeft = endTime
            _user.lastFetched = calendarInstance.timeInMillis
            user.onNext(LoggedInUser(_user.email, _user.phoneNumber, _user.accessToken, _user.language,
                _user.languageSetBy, _user.loginType, _user.tokenExpiry, endTime, status, _user.lastFetched))
        }
    }

    /**
     * Changes only the token and its expiry in preferences and memory, keeping every other user
     * field, and emits a fresh object.
     */
    private fun updateAccessToken(accessToken: String, tokenExpiry: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            sharedPreferences.updateLoggedInUserAccessToken(accessToken, tokenExpiry)
            _user.accessToken = accessToken
            _user.tokenExpiry = tokenExpiry
            user.onNext(LoggedInUser(_user.email, _user.phoneNumber, accessToken, _user.language,
                _user.languageSetBy, _user.loginType, tokenExpiry, _user.timeLeft, _user.status, _user.lastFetched))
        }
    }

    /**
     * Preferences, memory and subject change together inside one main-thread task, so
     * _defaultRegion keeps its old value until that task runs.
     */
    private fun _updateDefaultRegion(defaultRegion: DefaultRegion) {
        AndroidSchedulers.mainThread().scheduleDirect {
            sharedPreferences.setDefaultRegion(defaultRegion.regionName, defaultRegion.subRegionName, defaultRegion.regionImageURL)
            _defaultRegion = defaultRegion
            this.defaultRegion.onNext(DefaultRegion(defaultRegion.regionName, defaultRegion.subRegionName, defaultRegion.regionImageURL))
        }
    }

    /**
     * Shared tail of every login and signup path: an auth error short-circuits with its message,
     * otherwise the status is fetched with the new token and the full user is saved and published.
     * Unlike the helpers above, this saves and emits directly on the thread that delivers the
     * status response, so _user is already updated when the AuthResult reaches the caller.
     */
    private fun updateUserStatusDuringLogin(authEmailResponse: AuthEmailResponse) : Observable<AuthResult> {
        if (authEmailResponse.error.errType.isNotEmpty()) {
            return Observable.just(AuthResult(error = authEmailResponse.error.msg))
        }
        return coreAPI.getUserStatus(authEmailResponse.accessToken)
            .map {
                // A failed status fetch carries an empty status, so only its message is returned.
                if (it.error.errType.isNotEmpty()) {
                    return@map AuthResult(error = it.error.msg)
                }
                // valueOf throws for a status name the enum lacks, which ends the login stream
                // with an error instead of an AuthResult.
                val spUserStatus: UserStatus = UserStatus.valueOf(it.userStatus)

                // Only the supported languages are kept; anything else is stored as notset
                val spLanguage: Language = if (authEmailResponse.language?.isEmpty() != false) {
                    Language.notset
                }else if (authEmailResponse.language == "ar" || authEmailResponse.language == "en") {
                    Language.valueOf(authEmailResponse.language)
                }
                else {
                    Language.notset
                }

                // Fires whenever the status at login is trial, so a returning trial user logs it
                // again.
                if (it.userStatus == "trial") {
                    logEvent("af_start_trial", mapOf("Type" to "Trial Started"))
                }

                val loggedInUser = LoggedInUser(authEmailResponse.email,
                    authEmailResponse.phoneNumber,
                    authEmailResponse.accessToken,
                    spLanguage,
                    authEmailResponse.languageSetBy,
                    authEmailResponse.loginType,
                    authEmailResponse.tokenExpiry,
                    it.endTime, spUserStatus)

                sharedPreferences.setUserLoginDetails(loggedInUser)
                _user = loggedInUser
                user.onNext(loggedInUser)
                return@map AuthResult(loggedInUser)
            }
    }

    /**
     * Reloads only the status and end time; the helper saves them on the main thread, so the
     * empty-message result can arrive before the user subject updates.
     */
    fun refetchUserStatus(): Observable<RefetchUserStatusResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.getUserStatus(it.accessToken)
            }
            .map {
                if (it.error.errType.isEmpty()) {
                    updateLoggedInUserStatusTimeLeft(UserStatus.valueOf(it.userStatus), it.endTime)
                    return@map RefetchUserStatusResult("")
                }
                return@map RefetchUserStatusResult(it.error.msg)
            }
    }

    /**
     * The success event is sent only when the shared login step produced a user; an error result
     * passes through unchanged. The other login and signup methods below follow the same pattern.
     */
    fun loginWithGToken(token: String, email: String): Observable<AuthResult> {
        return coreAPI.loginWithGoogleToken(token, email)
            .flatMap {
                return@flatMap updateUserStatusDuringLogin(it)
            }
            .map {
                if (it.success != null) {
                    logEvent("af_login", mapOf("Type" to "Google"))
                }
                return@map it
            }
    }

    fun loginWithApple(authCode: String): Observable<AuthResult> {
        return coreAPI.loginWithApple(authCode)
            .flatMap {
                return@flatMap updateUserStatusDuringLogin(it)
            }
            .map {
                if (it.success != null) {
                    logEvent("af_login", mapOf("Type" to "Apple"))
                }
                return@map it
            }
    }

    /**
     * Signup and SMS verification report af_complete_registration, while the sign-in paths report
     * af_login.
     */
    fun signupWithEmail(email: String, password: String): Observable<AuthResult> {
        return coreAPI.signup(email, password)
            .flatMap {
                return@flatMap updateUserStatusDuringLogin(it)
            }
            .map {
                if (it.success != null) {
                    logEvent("af_complete_registration", mapOf("Type" to "Email"))
                }
                return@map it
            }
    }


    fun loginWithEmail(email: String, password: String): Observable<AuthResult> {
        return coreAPI.login(email, password)
            .flatMap{
                return@flatMap updateUserStatusDuringLogin(it)
            }
            .map {
                if (it.success != null) {
                    logEvent("af_login", mapOf("Type" to "Email"))
                }
                return@map it
            }
    }

    /**
     * Returns the API's error object as is; an empty errType is the success case, as everywhere in
     * this class.
     */
    fun sendSMS(number: String): Observable<APIError> {
        return coreAPI.signupWithPhoneNumber(number)
            .map {
                return@map it.error
            }
    }

    fun sendSMSCode(number: String, code: String): Observable<AuthResult> {
        return coreAPI.verifySMSCode(number, code)
            .flatMap {
                return@flatMap updateUserStatusDuringLogin(it)
            }
            .map {
                if (it.success != null) {
                    logEvent("af_complete_registration", mapOf("Type" to "PhoneNumber"))
                }
                return@map it
            }
    }

    /**
     * Reads the saved user on the subscribing thread and emits it with the best token available.
     * The emitter calls only onNext, so this stream and every chain built on it emit one value and
     * never complete; operators that wait for completion would not finish. A missing token is
     * logged but still emitted as empty, and the backend call that follows receives it.
     */
    fun checkLoggedInUserToken(): Observable<LoggedInUser> {
        return Observable.create<LoggedInUser> {
            it.onNext(sharedPreferences.getLoggedInUserDetails())
        }
        .map {
            var accessToken = it.accessToken

            // Fall back to the in-memory token when the stored one is missing
            if (accessToken.isEmpty() && _user.accessToken.isNotEmpty()) {
                accessToken = _user.accessToken
            }

            if (accessToken.isEmpty() && _user.accessToken.isEmpty()) {
                Timber.tag("priority").e("Retrieving accessToken from sharedPreferences failed!")
            }

            return@map LoggedInUser(it.email,
                accessToken = accessToken, language = it.language, languageSetBy = it.languageSetBy,
                loginType = it.loginType, tokenExpiry = it.tokenExpiry, timeLeft = it.timeLeft,
                status = it.status, lastFetched = it.lastFetched)
        }
    }

    /**
     * On success the email is saved and the same _user instance is changed and re-emitted,
     * directly on the response thread rather than through the main thread.
     */
    fun updateEmail(email: String) : Observable<UpdateEmailResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.updateEmail(email, it.accessToken)
            }
            .map {
                if (it.error.errType.isNullOrEmpty()) {
                    sharedPreferences.updateLoggedInUserEmail(email)
                    _user.email = email
                    user.onNext(_user)
                    return@map UpdateEmailResult("")
                }
                return@map UpdateEmailResult(it.error.msg)
            }
    }

    /**
     * switchMap keeps only the latest status response. An unverified status yields the localized
     * not-verified message; any other valid status counts as verified and is returned with the
     * result. The status is saved in both cases.
     */
    fun checkIfEmailVerified(): Observable<AccountVerificationResult> {
        return checkLoggedInUserToken()
            .flatMap {
                return@flatMap coreAPI.getUserStatus(it.accessToken)
            }
            .switchMap {
                if(it.error.errType.isEmpty()) {
                    val userStatus = UserStatus.valueOf(it.userStatus)
                    updateLoggedInUserStatusTimeLeft(userStatus, it.endTime)
                    if (userStatus == UserStatus.unverified) {
                        return@switchMap Observable.just(AccountVerificationResult(
                            false, null, Application.get().getString(R.string.email_not_verified_error)))
                    }
                    else {
                        return@switchMap Observable.just(AccountVerificationResult(
                            true, userStatus))
                    }
                }
                return@switchMap Observable.just(AccountVerificationResult(
                    false, null, it.error.msg))
            }
    }

    /**
     * Uses the email from the saved user, not its token; success means the backend accepted the
     * request.
     */
    fun resendVerificationEmail(): Observable<AccountVerificationResult> {
        return checkLoggedInUserToken()
            .flatMap{
                coreAPI.resendVerifyEmail(it.email)
            }
            .map {
                if (it.error.errType.isEmpty()) {
                    return@map AccountVerificationResult(true)
                }
                return@map AccountVerificationResult(error = it.error.msg)
            }
    }

    /**
     * Needs no signed-in user; the address comes from the caller.
     */
    fun sendForgotPasswordEmail(email: String): Observable<AccountVerificationResult> {
        return coreAPI.resetPassword(email)
            .map {
                if (it.error.errType.isEmpty()) {
                    return@map AccountVerificationResult(true)
                }
                return@map AccountVerificationResult(error = it.error.msg)
            }
    }

    // Publishes the stored default region, or picks a random one if none is stored yet
    fun pullRegionsIfPossible() {
        Observable.create<DefaultRegion> {
                it.onNext(sharedPreferences.getDefaultRegion())
        }
            .flatMap {
                if (it.regionName.isNotEmpty()) {
                    // Only regionName is compared, so a stored U.S/San Francisco while memory
                    // holds U.S/New York publishes nothing.
                    if (it.regionName != _defaultRegion.regionName) {
                        _defaultRegion = it
                        defaultRegion.onNext(it)
                    }
                    Observable.just(GetAllRegionsResult(null, mutableListOf()))
                }
                else {
                    // The random pick saves and publishes the region; the emitted list is
                    // discarded by the empty subscriber below.
                    getAllRegions(true)
                }
            }
            .observeOn(Schedulers.computation())
            .subscribe({

            }, {
                Timber.e(it)
            })
    }

    /**
     * Marks the entry matching the region in use and returns the shared UIRegion objects, not
     * copies, so a later call changes isSelected on lists returned earlier.
     */
    fun getAllRegions(
        shouldISaveDefaultRegion: Boolean = false
    ): Observable<GetAllRegionsResult> {
        // The selection below compares against the local random pick because _updateDefaultRegion
        // only posts its work, leaving _defaultRegion unchanged at this point. Example: nextInt
        // returning 6 picks U.S/New York, and only that entry ends up selected.
        if (shouldISaveDefaultRegion) {
            val indexOfDefaultRegion = Random().nextInt(_uiRegions.size)
            val defaultRegion = _uiRegions[indexOfDefaultRegion]
            _updateDefaultRegion(DefaultRegion(defaultRegion.regionName, defaultRegion.subRegionName, defaultRegion.imageURL))

            val regions = _uiRegions.map {
                it.isSelected = it.regionName == defaultRegion.regionName && it.subRegionName == defaultRegion.subRegionName
                return@map it
            }

            return Observable.just(GetAllRegionsResult(
                null,
                regions
            ))
        }

        val regions = _uiRegions.map {
            it.isSelected = it.regionName == _defaultRegion.regionName && it.subRegionName == _defaultRegion.subRegionName
            return@map it
        }

        return Observable.just(GetAllRegionsResult(
            null,
            regions
        ))
    }

    /**
     * Requests a config for the region saved in preferences, sending lowercased Build.ID and a
     * manufacturer, brand and model string. On success the public key is saved so removeVPNConfig
     * can later name the same config.
     */
    fun getVPNConfig(): Observable<GetVPNConfigResult> {
        return checkLoggedInUserToken()
            .flatMap {
                val deviceId = Build.ID.lowercase(Locale.getDefault())
                val deviceName = "${Build.MANUFACTURER} ${Build.BRAND} ${Build.MODEL}".lowercase(Locale.getDefault())
                val defaultRegion = sharedPreferences.getDefaultRegion()
                coreAPI.getVPNConfig(it.accessToken, defaultRegion.regionName, defaultRegion.subRegionName, deviceId, deviceName)
            }
            .map {
                if (it.error.errType.isNotEmpty()) {
                    return@map GetVPNConfigResult(it.error.msg, it.error.errType, "", "")
                }
                sharedPreferences.setCurrentVPNConfigPubKey(it.pubKey)
                return@map GetVPNConfigResult(null, null, it.pubKey, it.vpnConfig)
            }
    }

    /**
     * Sends an empty key when none is saved. Emits an empty string on success and the error
     * message otherwise.
     */
    fun removeVPNConfig(): Observable<String> {
        return checkLoggedInUserToken()
            .flatMap {
                val currentVPNPubKey = sharedPreferences.getCurrentVPNConfigPubKey() ?: ""
                coreAPI.removeVPNConfig(it.accessToken, currentVPNPubKey)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map it.error.msg
                }
                return@map ""
            }
    }

    /**
     * Emits an empty message on success and the backend's message on failure.
     */
    fun sendTicket(msg: String): Observable<SendTicketResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.sendSupportTicket(it.accessToken, msg)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map SendTicketResult(it.error.msg)
                }
                return@map SendTicketResult("")
            }
    }

    /**
     * Success carries the URL with empty message and type; failure carries an empty URL with the
     * error's message and type.
     */
    fun getPortalURL(): Observable<GetPortalURLResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.createPortalSession(it.accessToken)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map GetPortalURLResult("", it.error.msg, it.error.errType)
                }
                return@map GetPortalURLResult(it.url, "", "")
            }
    }

    /**
     * Same shape as getPortalURL, with the Stripe checkout token in place of the URL.
     */
    fun getCheckoutSessionToken(): Observable<GetCheckoutSessionTokenResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.getCheckoutSessionToken(it.accessToken)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map GetCheckoutSessionTokenResult("", it.error.msg, it.error.errType)
                }
                return@map GetCheckoutSessionTokenResult(it.stripeCheckoutToken, "", "")
            }
    }

    /**
     * Splits tickets into open (status 1) and closed (any other status) chat summaries. The
     * observeOn makes the flatMap, and so the start of the tickets request, run on the computation
     * scheduler.
     */
    fun getAllTickets(): Observable<TicketsResult> {
        return checkLoggedInUserToken()
            .observeOn(Schedulers.computation())
            .flatMap {
               coreAPI.getTickets(it.accessToken)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map TicketsResult(listOf(), listOf(), it.error)
                }

                if (it.tickets.isEmpty()) {
                    return@map TicketsResult(listOf(), listOf())
                }
                val openChats = mutableListOf<ChatsState>()
                val closedChats = mutableListOf<ChatsState>()

                // Server times are parsed as UTC and formatted in the device's zone and locale.
                val dateTimeInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                dateTimeInput.timeZone = TimeZone.getTimeZone("UTC")
                val timeInput = SimpleDateFormat("hh:mm a", Locale.getDefault())
                val dateInput = SimpleDateFormat("dd/MM/yy", Locale.getDefault())

                // newChatsCount is the server's message count minus the count saved for that
                // ticket: 7 messages with 5 saved gives 2 new. Each ticket needs at least one
                // message, since the last one is read at index size - 1.
                it.tickets.forEach { ticket->
                    val newChatsCount = ticket.chat.size - sharedPreferences.getChatCount(ticket.ticketID)
                    val lastMessage = ticket.chat[ticket.chat.size-1]
                    // The preview is the first 20 characters plus an ellipsis, added even to short
                    // messages: Hi becomes Hi....
                    val message = lastMessage.msg.take(20) + "..."
                    val date = dateTimeInput.parse(lastMessage.date)
                    // A message from today shows its time, such as 03:15 PM; one whose time plus a
                    // day falls today shows Yesterday; anything older shows day/month/two-digit
                    // year.
                    val finalDate: String = if (DateUtils.isToday(date.time)) {
                        timeInput.format(date)
                    } else if (DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)) {
                        "Yesterday"
                    } else {
                        dateInput.format(date)
                    }
                    if (ticket.status == 1) {
                        openChats.add(ChatsState(ticket.chat, newChatsCount, ticket.ticketID, message, finalDate, ticket.title))
                    } else {
                        closedChats.add(ChatsState(ticket.chat, newChatsCount, ticket.ticketID, message, finalDate, ticket.title))
                    }
                }

                return@map TicketsResult(openChats, closedChats)
            }
    }

    /**
     * On success the new ticket's count is recorded through updateChatCount, the stored count that
     * getAllTickets subtracts from the server's total.
     */
    fun createTicket(msg: String, title: String): Observable<CreateTicketResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.createTicket(it.accessToken, title, msg)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map CreateTicketResult(it.error)
                }

                sharedPreferences.updateChatCount(it.ticketID)
                return@map CreateTicketResult()
            }
    }

    fun addTicketChat(ticketID: String, msg: String): Observable<AddTicketChatResult> {
        return checkLoggedInUserToken()
            .flatMap {
                coreAPI.addTicketChat(it.accessToken, ticketID, msg)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map AddTicketChatResult(it.error)
                }

                sharedPreferences.updateChatCount(ticketID)
                return@map AddTicketChatResult()
            }
    }

    /**
     * Adds the unread count to the stored count so the next getAllTickets difference drops: stored
     * 3 plus 2 unread gives 5, and a ticket with 5 messages then shows 0 new. The emitter never
     * calls onNext or onComplete, so subscribers only get the side effect.
     */
    fun markUnreadMessagesRead(ticketID: String, unreadCount: Int): Observable<Void> {
        return Observable.create {
                val messagesNowCount = sharedPreferences.getChatCount(ticketID)
                sharedPreferences.updateChatCount(ticketID, messagesNowCount + unreadCount)
            }
    }

    /**
     * Saves the purchase before verifying, so a failure leaves it stored for verifySubscription to
     * retry; success applies the returned status and clears the saved purchase with empty strings,
     * which verifySubscription reads as nothing pending.
     */
    fun verifyGooglePlayBilling(purchaseToken: String,
                                purchaseTime: String,
                                orderId: String,
                                shouldISave: Boolean = true)
    : Observable<VerifyPlayBillingResult> {
        return Observable.create<Unit> {
                if (shouldISave)
                    sharedPreferences.setSubscriptionProductID(purchaseToken, purchaseTime, orderId)

                it.onNext(Unit)
            }
            .flatMap{
                checkLoggedInUserToken()
            }
            .flatMap {
                coreAPI.verifyGooglePlayBilling(it.accessToken, purchaseToken, purchaseTime, orderId)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map VerifyPlayBillingResult(it.error)
                }

                // valueOf throws for an unknown status, ending the stream with an error before the
                // saved purchase is cleared, so it stays pending.
                updateLoggedInUserStatusTimeLeft(UserStatus.valueOf(it.userStatus), it.endTime)
                sharedPreferences.setSubscriptionProductID("", "", "")

                logEvent("af_subscribe", mapOf("Type" to "Subscribed"))

                return@map VerifyPlayBillingResult()
            }
    }

    /**
     * On success the backend's product code is returned and the promo event is logged.
     */
    fun checkPromoCode(promoCode: String)
    : Observable<PromoCodeResult> {
        return checkLoggedInUserToken()
            .flatMap{
                coreAPI.applyPromoCode(promoCode, it.accessToken)
            }
            .map{
                if (it.error.errType.isNotEmpty()) {
                    return@map PromoCodeResult(it.error)
                }

                logEvent("af_promo_applied", mapOf("Type" to "Promo_Applied"))
                return@map PromoCodeResult(productCode = it.productCode)
            }
    }

    /**
     * Reports a failed purchase with its code and message; the result carries only the backend's
     * error, if any.
     */
    fun buyFailed(code: Int, msg: String): Observable<BuyFailedResult> {
        return checkLoggedInUserToken()
            .flatMap{
                coreAPI.buyFailed(it.accessToken, code, msg)
            }
            .map { it ->
                if (it.error.errType.isNotEmpty()) {
                    return@map BuyFailedResult(it.error)
                }

                return@map BuyFailedResult()
            }
    }
}
