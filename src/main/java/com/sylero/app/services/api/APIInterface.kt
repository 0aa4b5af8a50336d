/*
 * Declares the Retrofit contract for the app's backend. Each method maps to one POST endpoint,
 * sends its single @Body argument as the request body, and returns an unexecuted Call typed to the
 * expected response model. RetrofitClient builds the implementation with a Gson converter, so
 * bodies travel as JSON and paths resolve under its base URL. Nothing is sent until a caller runs
 * execute or enqueue on the returned Call.
 */
package com.sylero.app.services.api

import com.sylero.app.services.model.ActivateAccountRequest
import com.sylero.app.services.model.ActivateAccountResponse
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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

const val version = "1.0.45(83)"

interface APIInterface {
    /**
     * Headers are declared per method, and RetrofitClient adds only a logging interceptor. A new
     * endpoint added without this block therefore sends neither Platform nor Version.
     */
    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * Paths have no leading slash, so Retrofit resolves them beneath the base URL's path segment.
     * A leading slash would resolve from the host root and drop that segment.
     */
    @POST("refreshToken")
    fun refreshToken(@Body request: BaseRequest): Call<RefreshTokenResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("getUserStatus")
    fun getUserStatus(
        @Body request: BaseRequest
    ): Call<UserStatusResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("signup")
    fun signupWithEmail(
        @Body emailRequest: EmailRequest
    ): Call<AuthEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("emailLogin")
    fun loginWithEmail(
        @Body emailRequest: EmailRequest
    ): Call<AuthEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * This shares both request and response models with resetEmail below, and only the path tells
     * the two calls apart. Changing either model changes both calls.
     */
    @POST("resendSignupEmail")
    fun resendVerifyEmail(
        @Body emailRequest: ResendVerifyEmailRequest
    ): Call<ResendVerifyEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("sendResetPassEmail")
    fun resetEmail(
        @Body emailRequest: ResendVerifyEmailRequest
    ): Call<ResendVerifyEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("getRegions")
    fun getRegions(
        @Body request: GetRegionsRequest
    ): Call<GetRegionsResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("getVPNConfig")
    fun getVPNConfig(
        @Body request: GetVPNConfigRequest
    ): Call<GetVPNConfigResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("addTicketChat")
    fun addTicketChat(
        @Body request: AddTicketChatRequest
    ): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("removeVPNConfig")
    fun removeVPNConfig(
        @Body request: RemoveVPNConfigRequest
    ): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("stripe/getCheckoutSessionToken")
    fun getCheckoutSessionToken(
        @Body request: BaseRequest
    ): Call<GetCheckoutSessionTokenResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("stripe/createPortalSession")
    fun createPortalSession(
        @Body request: BaseRequest
    ): Call<CreatePortalSessionResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("createTicket")
    fun createTicket(
        @Body request: CreateTicketRequest
    ): Call<CreateTicketResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("getTickets")
    fun getTickets(
        @Body request: BaseRequest
    ): Call<GetTicketsResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("activateAccount")
    fun activateAccount(
        @Body request: ActivateAccountRequest
    ): Call<ActivateAccountResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("applyPromoCode")
    fun applyPromoCode(@Body request: PromoCodeRequest): Call<PromoCodeResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("signupGoogle")
    fun signupWithGoogle(@Body request: SignupGoogle): Call<AuthEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("signupApple")
    fun signupWithApple(@Body request: SignupApple): Call<AuthEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * This returns only BaseResponse, while checkSMSCode below returns AuthEmailResponse, the same
     * type signupWithEmail, signupWithGoogle and signupWithApple yield.
     */
    @POST("signupPhone")
    fun signupWithPhoneNumber(@Body request: PhoneNumberSignupRequest): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("checkSMS")
    fun checkSMSCode(@Body request: CheckSMSRequest): Call<AuthEmailResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * Retrofit lets each Call run only once, so a retry needs clone() or a fresh call to this
     * method.
     */
    @POST("playstore/verifySubscription")
    fun verifyGooglePlayBilling(@Body request: VerifyGooglePlayBillingRequest): Call<VerifyGooglePlayBillingResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("buyFailed")
    fun buyFailed(@Body request: BuyFailedRequest): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    @POST("updateEmail")
    fun updateEmail(@Body request: UpdateEmailRequest): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * This posts to addUserSupportMsg, not createTicket or addTicketChat. Its BaseResponse carries
     * no ticket-specific fields back.
     */
    @POST("addUserSupportMsg")
    fun sendSupportTicket(@Body request: SendSupportRequest): Call<BaseResponse>

    @Headers(
        "Platform: android",
        "Version: $version"
    )
    /**
     * Retrofit delivers any HTTP reply, including 4xx and 5xx, as a response rather than a
     * failure, so callers must check isSuccessful before reading the body. Network errors and
     * timeouts arrive as failures.
     */
    @POST("updateLang")
    fun updateLanguage(@Body request: UpdateLanguageRequest): Call<BaseResponse>
}
