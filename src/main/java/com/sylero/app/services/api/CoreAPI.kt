/*
 * Wraps each backend call in an RxJava Observable that reports every outcome as a single onNext
 * item instead of through onError. Each method builds a Retrofit Call from RetrofitClient's API
 * interface and a request model, then enqueues that Call when the Observable is subscribed. The
 * Retrofit callback maps the outcomes the same way in every method. A transport failure becomes an
 * APIError with the localized network_error text, type NETWORK_ERROR and ts 0. A non-2xx reply has
 * its error body parsed by Gson into an APIError, and a 2xx reply is copied field by field into a
 * new response object, so callers tell success from failure by inspecting the error carried in the
 * item.
 */
package com.sylero.app.services.api

import com.google.gson.Gson
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.AddTicketChatRequest
import com.sylero.app.services.model.AuthEmailResponse
import com.sylero.app.services.model.BaseRequest
import com.sylero.app.services.model.BaseResponse
import com.sylero.app.services.model.BuyFailedRequest
import com.sylero.app.services.model.CheckSMSRequest
import com.sylero.app.services.model.CreatePortalSessionResponse
import com.sylero.app.services.model.CreateTicketRequest
import com.sylero.app.services.model.CreateTicketResponse
import com.sylero.app.services.model.EmailRequest
import com.sylero.app.services.model.GetCheckoutSessionTokenResponse
import com.sylero.app.services.model.GetRegionsRequest
import com.sylero.app.services.model.GetRegionsResponse
import com.sylero.app.services.model.GetTicketsResponse
import com.sylero.app.services.model.GetVPNConfigRequest
import com.sylero.app.services.model.GetVPNConfigResponse
import com.sylero.app.services.model.LanguageSetBy
import com.sylero.app.services.model.LoginType
import com.sylero.app.services.model.PhoneNumberSignupRequest
import com.sylero.app.services.model.PromoCodeRequest
import com.sylero.app.services.model.PromoCodeResponse
import com.sylero.app.services.model.RefreshTokenResponse
import com.sylero.app.services.model.RemoveVPNConfigRequest
import com.sylero.app.services.model.ResendVerifyEmailRequest
import com.sylero.app.services.model.ResendVerifyEmailResponse
import com.sylero.app.services.model.SendSupportRequest
import com.sylero.app.services.model.SignupApple
import com.sylero.app.services.model.SignupGoogle
import com.sylero.app.services.model.UpdateEmailRequest
import com.sylero.app.services.model.UpdateLanguageRequest
import com.sylero.app.services.model.UserStatusResponse
import com.sylero.app.services.model.VerifyGooglePlayBillingRequest
import com.sylero.app.services.model.VerifyGooglePlayBillingResponse

import io.reactivex.rxjava3.core.Observable

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * Declares no fields, so an instance carries nothing from one call to the next. Each method stands
 * alone and shares only RetrofitClient and the Application singleton.
 */
class CoreAPI {
    /**
     * Exchanges an access token for a new one. On success the item carries the new accessToken and
     * tokenExpiry from the body. On any failure it carries an empty token, expiry 0 and an
     * APIError, so the error must be checked before the token is used or stored.
     */
    fun refreshToken(accessToken: String): Observable<RefreshTokenResponse> {
        // The Call is created as soon as refreshToken runs, but nothing is sent until the
        // Observable is subscribed. A Retrofit Call can be executed only once, so each returned
        // Observable is meant to be subscribed at most once; a second subscription would enqueue
        // the same Call again.
        var call =
            RetrofitClient.getApiInterface().refreshToken(BaseRequest(accessToken))
        // Observable.create runs this block for each subscriber, and the emitter is the lambda's
        // it, which the callback below captures. The block calls onNext once and calls neither
        // onComplete nor onError, so subscribers read the result from the first item and the
        // stream stays open afterwards.
        return Observable.create<RefreshTokenResponse> {
            // With the safe call, a null Call enqueues nothing and emits no item. Otherwise onNext
            // runs on the thread Retrofit uses for callbacks, which is the main thread by default
            // on Android.
            call?.enqueue(object : Callback<RefreshTokenResponse> {
                // Retrofit calls onFailure for transport problems such as no connection or a
                // timeout, and also when a 2xx body cannot be converted. The throwable is logged
                // at warn level and turned into an item rather than an Rx error, so the
                // subscriber's onError is not reached.
                override fun onFailure(call: Call<RefreshTokenResponse>, t: Throwable) {
                    Timber.w(t)
                    // The message comes from the app's string resources through the Application
                    // singleton, so it follows the device language. The fixed errType
                    // NETWORK_ERROR and ts 0 mark an error built in this class rather than one
                    // parsed from the server.
                    it.onNext(
                        RefreshTokenResponse(
                            "",
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<RefreshTokenResponse>,
                    response: Response<RefreshTokenResponse>
                ) {
                    // isSuccessful is true only for HTTP codes 200 to 299. Anything else, such as
                    // 401 or 500, takes this branch, and the server's error JSON is read instead
                    // of the body.
                    if (!response.isSuccessful) {
                        try {
                            // Gson parses the error body straight from its character stream into
                            // APIError. An empty body makes fromJson return null, so reading
                            // err.msg throws; a null stream or malformed JSON also throws. All of
                            // these land in the catch below, and the caller then sees the generic
                            // network error.
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            // The parsed fields are copied into a new APIError, paired with an
                            // empty token and expiry 0, so a failed refresh never yields a usable
                            // token.
                            it.onNext(RefreshTokenResponse("", 0, APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            it.onNext(RefreshTokenResponse("", 0, APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                            Timber.w(e)
                        }
                    }
                    else {
                        // A 2xx reply can still have a null body, for example HTTP 204, so the
                        // null check guards the field reads below.
                        var res = response?.body()
                        if (res != null) {
                            // Only accessToken and tokenExpiry are copied. The two-argument
                            // constructor supplies the error field from its own default.
                            it.onNext(RefreshTokenResponse(res.accessToken, res.tokenExpiry))
                        }
                        else {
                            // Reached for a 2xx reply with no body. The caller cannot tell this
                            // from a dropped connection, because both produce NETWORK_ERROR with
                            // ts 0.
                            it.onNext(RefreshTokenResponse("", 0, APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Signs in with email and password. Every failure item has empty strings, LoginType.notset and
     * expiry 0, and success has LoginType.EMAIL, so the login type also separates the two cases.
     */
    fun login(email: String, password: String): Observable<AuthEmailResponse> {
        // lang is the device's lowercase language code, for example "en". It is read once when
        // login runs, so a locale change while the request is in flight does not alter the item.
        // It is not sent with this request and only fills the item's language field, marked
        // LanguageSetBy.system.
        var lang = Locale.getDefault().language
        // EmailRequest is built here with two arguments; signup passes lang as a third.
        var call =
            RetrofitClient.getApiInterface().loginWithEmail(EmailRequest(email, password))
        return Observable.create<AuthEmailResponse> {
            call?.enqueue(object : Callback<AuthEmailResponse> {
                override fun onFailure(call: Call<AuthEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        AuthEmailResponse(
                            "",
                            "",
                            "",
                            lang,
                            LanguageSetBy.system,
                            LoginType.notset,
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<AuthEmailResponse>,
                    response: Response<AuthEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                            Timber.w(e)
                        }
                    }
                    else {
                        // On success the item takes email and accessToken from the body and
                        // records LoginType.EMAIL with the body's tokenExpiry. The second string,
                        // which verifySMSCode fills with the phone number, stays empty.
                        var res = response.body()
                        it.onNext(
                            AuthEmailResponse(
                                res!!.email, "", res.accessToken, lang,
                                LanguageSetBy.system, LoginType.EMAIL, res.tokenExpiry
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Creates an email account and produces the same item shape as login. Unlike login, the device
     * language is sent to the server inside the request.
     */
    fun signup(email: String, password: String): Observable<AuthEmailResponse> {
        // Read once when signup runs; the same value is sent in the request and echoed in every
        // item, including failures.
        var lang = Locale.getDefault().language
        var call =
            RetrofitClient.getApiInterface().signupWithEmail(EmailRequest(email, password, lang))
        return Observable.create<AuthEmailResponse> {
            call?.enqueue(object : Callback<AuthEmailResponse> {
                override fun onFailure(call: Call<AuthEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        AuthEmailResponse(
                            "",
                            "",
                            "",
                            lang,
                            LanguageSetBy.system,
                            LoginType.notset,
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<AuthEmailResponse>,
                    response: Response<AuthEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                    else {
                        // Unlike login, a 2xx reply with no body is checked here and reported as
                        // the generic network error with LoginType.notset.
                        var res = response?.body()
                        if (res != null) {
                            it.onNext(
                                AuthEmailResponse(
                                    res.email, "",
                                    res.accessToken, lang, LanguageSetBy.system,
                                    LoginType.EMAIL, res.tokenExpiry
                                )
                            )
                        }
                        else {
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Asks the server to start a phone-number signup, sending the number and the device language.
     * The item carries only an error. Any 2xx reply gives BaseResponse() whether or not a body
     * arrived, since the body is not read. verifySMSCode is the call that returns a token for a
     * phone number.
     */
    fun signupWithPhoneNumber(number: String): Observable<BaseResponse> {
        var lang = Locale.getDefault().language
        // The number is sent exactly as the caller gave it; no formatting or validation happens
        // here.
        var call =
            RetrofitClient.getApiInterface().signupWithPhoneNumber(PhoneNumberSignupRequest(number, lang))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        // Built with no arguments, so the error field takes whatever default
                        // BaseResponse declares.
                        it.onNext(BaseResponse())
                    }
                }
            })
        }
    }

    /**
     * Checks an SMS code for a phone number and, on success, yields a session. The device language
     * is not part of CheckSMSRequest; it only fills the language field of the item.
     */
    fun verifySMSCode(number: String, code: String): Observable<AuthEmailResponse> {
        var lang = Locale.getDefault().language
        var call =
            RetrofitClient.getApiInterface().checkSMSCode(CheckSMSRequest( number, code))
        return Observable.create<AuthEmailResponse> {
            call?.enqueue(object : Callback<AuthEmailResponse> {
                override fun onFailure(call: Call<AuthEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        AuthEmailResponse(
                            "",
                            "",
                            "",
                            lang,
                            LanguageSetBy.system,
                            LoginType.notset,
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<AuthEmailResponse>,
                    response: Response<AuthEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // The item's email stays empty, the caller's number goes into the
                            // second field and the type is LoginType.PHONENUMBER; the body
                            // supplies only accessToken and tokenExpiry. For example,
                            // verifySMSCode("+15550100", "1234") with a 200 reply yields an item
                            // whose second field is "+15550100".
                            it.onNext(
                                AuthEmailResponse(
                                    "", number,
                                    res.accessToken, lang, LanguageSetBy.system,
                                    LoginType.PHONENUMBER, res.tokenExpiry
                                )
                            )
                        }
                        else {
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Signs in with a Google token, sending it with the device language to the signupWithGoogle
     * endpoint. The email parameter is not sent and is used only to fill the item.
     */
    fun loginWithGoogleToken(token: String, email: String): Observable<AuthEmailResponse> {
        var lang = Locale.getDefault().language
        var call =
            RetrofitClient.getApiInterface().signupWithGoogle(SignupGoogle(token, lang))
        return Observable.create<AuthEmailResponse> {
            call?.enqueue(object : Callback<AuthEmailResponse> {
                override fun onFailure(call: Call<AuthEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        AuthEmailResponse(
                            "",
                            "",
                            "",
                            lang,
                            LanguageSetBy.system,
                            LoginType.notset,
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<AuthEmailResponse>,
                    response: Response<AuthEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // The email in the item is the one the caller passed in, not a field
                            // of the body. Only accessToken and tokenExpiry come from the server,
                            // and the type is LoginType.GOOGLE.
                            it.onNext(
                                AuthEmailResponse(
                                    email, "",
                                    res.accessToken, lang, LanguageSetBy.system,
                                    LoginType.GOOGLE, res.tokenExpiry
                                )
                            )
                        }
                        else {
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Signs in with an Apple authorization code and the device language. This method takes no
     * email parameter, so the item's email comes from the response body.
     */
    fun loginWithApple(authCode: String): Observable<AuthEmailResponse> {
        var lang = Locale.getDefault().language
        var call =
            RetrofitClient.getApiInterface().signupWithApple(SignupApple(authCode, lang))
        return Observable.create<AuthEmailResponse> {
            call?.enqueue(object : Callback<AuthEmailResponse> {
                override fun onFailure(call: Call<AuthEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        AuthEmailResponse(
                            "",
                            "",
                            "",
                            lang,
                            LanguageSetBy.system,
                            LoginType.notset,
                            0,
                            APIError(
                                Application.get().getString(R.string.network_error),
                                "NETWORK_ERROR",
                                0
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<AuthEmailResponse>,
                    response: Response<AuthEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // Fields follow the order of the other login items: email, the empty
                            // phone field, token, language, language source, LoginType.APPLE and
                            // expiry.
                            it.onNext(
                                AuthEmailResponse(
                                    res.email, "",
                                    res.accessToken, lang, LanguageSetBy.system,
                                    LoginType.APPLE, res.tokenExpiry
                                )
                            )
                        }
                        else {
                            it.onNext(
                                AuthEmailResponse(
                                    "",
                                    "",
                                    "",
                                    lang,
                                    LanguageSetBy.system,
                                    LoginType.notset,
                                    0,
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Stores the chosen language for the account tied to accessToken. Outcome handling matches
     * signupWithPhoneNumber: any 2xx reply gives BaseResponse() and the body is not read.
     */
    fun updateLanguage(accessToken: String, language: String): Observable<BaseResponse> {
        var call = RetrofitClient.getApiInterface().updateLanguage(UpdateLanguageRequest(accessToken, language))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        it.onNext(BaseResponse())
                    }
                }
            })
        }
    }

    /**
     * Fetches the account status and its end time. On every error the item has an empty status and
     * endTime 0, so the error must be checked before the status is trusted.
     */
    fun getUserStatus(accessToken: String): Observable<UserStatusResponse> {
        // accessToken is wrapped in BaseRequest, the same wrapper used by refreshToken and by the
        // checkout, portal and ticket-list calls.
        var call = RetrofitClient.getApiInterface().getUserStatus(BaseRequest(accessToken))
        return Observable.create<UserStatusResponse> {
            call?.enqueue(object : Callback<UserStatusResponse> {
                override fun onFailure(call: Call<UserStatusResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(
                        UserStatusResponse("", 0, APIError(
                            Application.get().getString(R.string.network_error),
                            "NETWORK_ERROR",
                            0)
                        )
                    )
                }

                override fun onResponse(
                    call: Call<UserStatusResponse>,
                    response: Response<UserStatusResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(
                                UserStatusResponse(
                                    "",
                                    0,
                                    APIError(err.msg, err.errType, err.ts)
                                )
                            )
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                UserStatusResponse("", 0, APIError(
                                    Application.get().getString(R.string.network_error),
                                    "NETWORK_ERROR",
                                    0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // The two-argument constructor copies userStatus and endTime and
                            // leaves the error to its default.
                            it.onNext(UserStatusResponse(res.userStatus, res.endTime))
                        }
                        else {
                            it.onNext(UserStatusResponse("", 0,
                                APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)
                            ))
                        }
                    }
                }
            })
        }
    }

    /**
     * Asks the server to send the verification email again. Success is an argument-free
     * ResendVerifyEmailResponse(), and failures carry an APIError built as in the other methods.
     */
    fun resendVerifyEmail(email: String): Observable<ResendVerifyEmailResponse> {
        var call = RetrofitClient.getApiInterface().resendVerifyEmail(ResendVerifyEmailRequest(email))
        return Observable.create<ResendVerifyEmailResponse> {
            call?.enqueue(object : Callback<ResendVerifyEmailResponse> {
                override fun onFailure(call: Call<ResendVerifyEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(ResendVerifyEmailResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<ResendVerifyEmailResponse>,
                    response: Response<ResendVerifyEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(ResendVerifyEmailResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                ResendVerifyEmailResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        it.onNext(ResendVerifyEmailResponse())
                    }
                }
            })
        }
    }

    /**
     * Requests a password reset for the email through the resetEmail endpoint. It reuses the
     * request and response types of resendVerifyEmail, so both calls produce items of the same
     * shape with the same error mapping.
     */
    fun resetPassword(email: String): Observable<ResendVerifyEmailResponse> {
        var call = RetrofitClient.getApiInterface().resetEmail(ResendVerifyEmailRequest(email))
        return Observable.create<ResendVerifyEmailResponse> {
            call?.enqueue(object : Callback<ResendVerifyEmailResponse> {
                override fun onFailure(call: Call<ResendVerifyEmailResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(ResendVerifyEmailResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<ResendVerifyEmailResponse>,
                    response: Response<ResendVerifyEmailResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(ResendVerifyEmailResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                ResendVerifyEmailResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        it.onNext(ResendVerifyEmailResponse())
                    }
                }
            })
        }
    }

    /**
     * Changes the account email for the session identified by accessToken. A 2xx reply is reported
     * without reading the body.
     */
    fun updateEmail(email: String, accessToken: String): Observable<BaseResponse> {
        var call = RetrofitClient.getApiInterface().updateEmail(UpdateEmailRequest(accessToken, email))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        // Success wraps an APIError built from its no-argument constructor, not a
                        // bare BaseResponse(). Callers therefore find an error object present on
                        // success and must judge by its contents.
                        it.onNext(BaseResponse(APIError()))
                    }
                }
            })
        }
    }

    /**
     * Fetches the regions available to the account. Named arguments are used because
     * GetRegionsResponse has defaults, so each branch sets only the fields it needs.
     */
    fun getRegions(accessToken: String): Observable<GetRegionsResponse> {
        var call = RetrofitClient.getApiInterface().getRegions(GetRegionsRequest(accessToken))
        return Observable.create<GetRegionsResponse> {
            call?.enqueue(object : Callback<GetRegionsResponse> {
                override fun onFailure(call: Call<GetRegionsResponse>, t: Throwable) {
                    Timber.w(t)
                    // Only error is given, so regions takes GetRegionsResponse's default value
                    // here. The non-2xx branch below passes listOf() explicitly instead.
                    it.onNext(GetRegionsResponse(error = APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<GetRegionsResponse>,
                    response: Response<GetRegionsResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(GetRegionsResponse(regions = listOf(), error = APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                GetRegionsResponse(error = APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        var res = response.body()
                        if (res != null) {
                            // Success passes the server's regions list positionally as it was
                            // parsed, with a default-built APIError.
                            it.onNext(GetRegionsResponse(res.regions, APIError()))
                        }
                        else {
                            it.onNext(GetRegionsResponse(error = APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Requests a VPN configuration for a region, sub-region and device. The reply is accepted only
     * when both pubKey and vpnConfig are present. removeVPNConfig takes the same pubKey to delete
     * the configuration.
     */
    fun getVPNConfig(accessToken: String, region: String, subRegion: String,
                     deviceID: String, deviceName: String): Observable<GetVPNConfigResponse> {
        // Five strings go positionally into GetVPNConfigRequest in the order accessToken, region,
        // subRegion, deviceID, deviceName. Because all are strings, the compiler cannot catch two
        // of them being swapped at a call site.
        var call = RetrofitClient.getApiInterface().getVPNConfig(GetVPNConfigRequest(accessToken, region, subRegion, deviceID, deviceName))
        return Observable.create<GetVPNConfigResponse> {
            call?.enqueue(object : Callback<GetVPNConfigResponse> {
                override fun onFailure(call: Call<GetVPNConfigResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(GetVPNConfigResponse("", "", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<GetVPNConfigResponse>,
                    response: Response<GetVPNConfigResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(GetVPNConfigResponse("", "", APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                GetVPNConfigResponse("", "", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // A 2xx reply is not enough: if either pubKey or vpnConfig is null or
                            // empty, the item is the generic network error with both strings
                            // empty. For example, a body with a pubKey but vpnConfig "" yields
                            // ("", "", NETWORK_ERROR), and the key is dropped.
                            if (res.pubKey.isNullOrEmpty() || res.vpnConfig.isNullOrEmpty())
                                it.onNext(GetVPNConfigResponse("", "",
                                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                                )
                            else
                                it.onNext(GetVPNConfigResponse(res.pubKey, res.vpnConfig))
                        }
                        else {
                            it.onNext(GetVPNConfigResponse("", "", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Deletes a VPN configuration on the server, identified by the pubKey that getVPNConfig
     * returned. A 2xx reply gives BaseResponse(APIError()), matching updateEmail.
     */
    fun removeVPNConfig(accessToken: String, pubKey: String): Observable<BaseResponse> {
        var call = RetrofitClient.getApiInterface().removeVPNConfig(RemoveVPNConfigRequest(accessToken, pubKey))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        it.onNext(BaseResponse(APIError()))
                    }
                }
            })
        }
    }

    /**
     * Sends a free-text support message. Success is marked by an APIError with empty msg, empty
     * type and ts 0, the explicit form also used by the checkout, portal, ticket and purchase
     * methods below.
     */
    fun sendSupportTicket(accessToken: String, msg: String): Observable<BaseResponse> {
        // msg is sent as given; no length or emptiness check happens here, so an empty message
        // still reaches the server.
        var call = RetrofitClient.getApiInterface().sendSupportTicket(SendSupportRequest(accessToken, msg))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(
                                BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0))
                            )
                        }
                    }
                    else {
                        it.onNext(BaseResponse(APIError("", "", 0)))
                    }
                }
            })
        }
    }

    /**
     * Gets a Stripe checkout token for the account. On success the token comes from the body's
     * stripeCheckoutToken field, and every failure path yields an empty token.
     */
    fun getCheckoutSessionToken(accessToken: String): Observable<GetCheckoutSessionTokenResponse> {
        var call = RetrofitClient.getApiInterface().getCheckoutSessionToken(BaseRequest(accessToken))
        return Observable.create<GetCheckoutSessionTokenResponse> {
            call?.enqueue(object : Callback<GetCheckoutSessionTokenResponse> {
                override fun onFailure(call: Call<GetCheckoutSessionTokenResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(GetCheckoutSessionTokenResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<GetCheckoutSessionTokenResponse>,
                    response: Response<GetCheckoutSessionTokenResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(GetCheckoutSessionTokenResponse("", APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(GetCheckoutSessionTokenResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // The error is constructed with empty strings and ts 0, so a caller
                            // can test msg or errType for emptiness to detect success.
                            it.onNext(GetCheckoutSessionTokenResponse(res.stripeCheckoutToken, APIError("", "", 0)))
                        }
                        else {
                            it.onNext(GetCheckoutSessionTokenResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Creates a billing portal session and returns its URL from the body's url field. On any
     * failure the url is empty and the error describes the cause.
     */
    fun createPortalSession(accessToken: String): Observable<CreatePortalSessionResponse> {
        var call = RetrofitClient.getApiInterface().createPortalSession(BaseRequest(accessToken))
        return Observable.create<CreatePortalSessionResponse> {
            call?.enqueue(object : Callback<CreatePortalSessionResponse> {
                override fun onFailure(call: Call<CreatePortalSessionResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(CreatePortalSessionResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<CreatePortalSessionResponse>,
                    response: Response<CreatePortalSessionResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(CreatePortalSessionResponse("", APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(CreatePortalSessionResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            it.onNext(CreatePortalSessionResponse(res.url, APIError("", "", 0)))
                        }
                        else {
                            it.onNext(CreatePortalSessionResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Lists the account's support tickets. Failure paths give emptyList() rather than null, so an
     * empty list alone does not tell an account with no tickets from a failed request; the error
     * decides.
     */
    fun getTickets(accessToken: String): Observable<GetTicketsResponse> {
        var call = RetrofitClient.getApiInterface().getTickets(BaseRequest(accessToken))
        return Observable.create<GetTicketsResponse> {
            call?.enqueue(object : Callback<GetTicketsResponse> {
                override fun onFailure(call: Call<GetTicketsResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(GetTicketsResponse(emptyList(), APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<GetTicketsResponse>,
                    response: Response<GetTicketsResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(GetTicketsResponse(emptyList(), APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(GetTicketsResponse(emptyList(), APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // tickets is passed through exactly as Gson parsed it, together with
                            // the empty-field success error.
                            it.onNext(GetTicketsResponse(res.tickets, APIError("", "", 0)))
                        }
                        else {
                            it.onNext(GetTicketsResponse(emptyList(), APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Opens a ticket with a title and message. The item carries the server's ticketID, the value
     * addTicketChat takes to post further messages; failures carry an empty ID.
     */
    fun createTicket(accessToken: String, title: String, msg: String): Observable<CreateTicketResponse> {
        var call = RetrofitClient.getApiInterface().createTicket(CreateTicketRequest(accessToken, title, msg))
        return Observable.create<CreateTicketResponse> {
            call?.enqueue(object : Callback<CreateTicketResponse> {
                override fun onFailure(call: Call<CreateTicketResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(CreateTicketResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<CreateTicketResponse>,
                    response: Response<CreateTicketResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(CreateTicketResponse("", APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(CreateTicketResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            it.onNext(CreateTicketResponse(res.ticketID, APIError("", "", 0)))
                        }
                        else {
                            it.onNext(CreateTicketResponse("", APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Adds a message to the ticket named by ticketID, as returned by createTicket or listed by
     * getTickets. Only the outcome is reported; the body is not read.
     */
    fun addTicketChat(accessToken: String, ticketID: String, msg: String): Observable<BaseResponse> {
        var call = RetrofitClient.getApiInterface().addTicketChat(AddTicketChatRequest(accessToken, ticketID, msg))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        it.onNext(BaseResponse(APIError("", "", 0)))
                    }
                }
            })
        }
    }

    /**
     * Sends a Google Play purchase to the server for checking and gets back the resulting user
     * status and end time, the same pair getUserStatus returns.
     */
    fun verifyGooglePlayBilling(accessToken: String, purchaseToken: String,
                                purchaseTime: String, orderId: String): Observable<VerifyGooglePlayBillingResponse> {
        var call = RetrofitClient.getApiInterface().verifyGooglePlayBilling(
            VerifyGooglePlayBillingRequest(accessToken, purchaseTime, purchaseToken, orderId))
        return Observable.create<VerifyGooglePlayBillingResponse> {
            call?.enqueue(object : Callback<VerifyGooglePlayBillingResponse> {
                override fun onFailure(call: Call<VerifyGooglePlayBillingResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(VerifyGooglePlayBillingResponse(error =
                        APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<VerifyGooglePlayBillingResponse>,
                    response: Response<VerifyGooglePlayBillingResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(VerifyGooglePlayBillingResponse(error =
                                APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(VerifyGooglePlayBillingResponse(error =
                            APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // Only userStatus and endTime are copied, and the error takes the
                            // constructor's default. The failure branches set error by name and
                            // leave the other fields to their defaults.
                            it.onNext(VerifyGooglePlayBillingResponse(res.userStatus, res.endTime))
                        }
                        else {
                            it.onNext(VerifyGooglePlayBillingResponse(error =
                            APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }

    /**
     * Reports a failed purchase to the server with a numeric code and a message. The outcome is
     * either an error or the empty-field success marker; nothing from the body is read.
     */
    fun buyFailed(accessToken: String, code: Int, msg: String): Observable<BaseResponse> {
        // code and msg go into BuyFailedRequest unchanged, with no range or emptiness check.
        var call = RetrofitClient.getApiInterface().buyFailed(BuyFailedRequest(accessToken, code, msg))
        return Observable.create<BaseResponse> {
            call?.enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(BaseResponse(APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(BaseResponse(APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        it.onNext(BaseResponse(APIError("", "", 0)))
                    }
                }
            })
        }
    }

    /**
     * Applies a promo code to the account and returns the product it applies to, the code, its
     * discount rate and its expiry as the server sent them. Failures set only error by name, so
     * the other four fields keep PromoCodeResponse's defaults.
     */
    fun applyPromoCode(promoCode: String, accessToken: String) : Observable<PromoCodeResponse> {
        var call = RetrofitClient.getApiInterface().applyPromoCode(PromoCodeRequest(accessToken, promoCode))
        return Observable.create<PromoCodeResponse> {
            call?.enqueue(object : Callback<PromoCodeResponse> {
                override fun onFailure(call: Call<PromoCodeResponse>, t: Throwable) {
                    Timber.w(t)
                    it.onNext(PromoCodeResponse(error =
                    APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                }

                override fun onResponse(
                    call: Call<PromoCodeResponse>,
                    response: Response<PromoCodeResponse>
                ) {
                    if (!response.isSuccessful) {
                        try {
                            var err = Gson().fromJson(response?.errorBody()?.charStream(), APIError::class.java)
                            it.onNext(PromoCodeResponse(error =
                            APIError(err.msg, err.errType, err.ts)))
                        } catch (e: Exception) {
                            Timber.w(e)
                            it.onNext(PromoCodeResponse(error =
                            APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                    else {
                        var res = response?.body()
                        if (res != null) {
                            // The four body fields are passed positionally, and the error is left
                            // to its default. That default error is what separates this success
                            // item from the failure items above.
                            it.onNext(PromoCodeResponse(res.productCode, res.promoCode,
                                res.promoDiscountRate, res.promoCodeExpiresAt))
                        }
                        else {
                            it.onNext(PromoCodeResponse(error =
                            APIError(Application.get().getString(R.string.network_error), "NETWORK_ERROR", 0)))
                        }
                    }
                }
            })
        }
    }
}
