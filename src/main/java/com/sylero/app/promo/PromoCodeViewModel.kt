/*
 * Runs a promo-code subscription checkout. It checks that a code was entered, asks the server to
 * accept it, then connects to Google Play Billing, looks up the subscription product the server
 * named and opens the Play purchase screen. The purchase outcome arrives in onPurchasesUpdated,
 * which sends the purchase token to the server for verification or reports the failure code back
 * to the server. The screen sees progress only through LiveData: field errors, promo API error or
 * success, checkout readiness and the final verification result. onPromoCodeChanged must run
 * before checkPromoCode, because checkPromoCode reads the stored code, and deinit disposes the
 * stored subscriptions.
 */
package com.sylero.app.promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.APIFetchState
import com.sylero.app.services.model.CheckoutReadyStatusState
import com.sylero.app.services.model.VerifyPlayBillingResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Implements PurchasesUpdatedListener and registers itself on the BillingClient it builds, so Play
 * delivers purchase results to onPurchasesUpdated on this instance.
 */
class PromoCodeViewModel(val servicesManager: ServicesManager) : ViewModel(),
    PurchasesUpdatedListener {
    /**
     * disposable holds the promo-check subscription. disposable2 holds either the purchase
     * verification or the launch-failure report. disposable3 holds the purchase-failure report. A
     * new assignment replaces the earlier reference.
     */
    var disposable: Disposable? = null
    var disposable2: Disposable? = null
    var disposable3: Disposable? = null
    /**
     * The code is private and is read only by checkPromoCode, so onPromoCodeChanged is the only
     * way to set it.
     */
    private val _promoCode = MutableLiveData<String>()
    private val promoCode: LiveData<String> = _promoCode

    private val _promoCodeError = MutableLiveData<String>()
    val promoCodeError: LiveData<String> = _promoCodeError

    private val _promoCodeAPIError = MutableLiveData<String>()
    val promoCodeAPIError: LiveData<String> = _promoCodeAPIError

    private val _promoCodeAPISuccess = MutableLiveData<String>()
    val promoCodeAPISuccess: LiveData<String> = _promoCodeAPISuccess

    /**
     * Moves to LOADING once the server accepts the code and to DONE once a product is found. It
     * moves to ERROR on a billing disconnect, a null product list or a failed launch.
     */
    val _checkoutReadyStatus = MutableLiveData<CheckoutReadyStatusState>()

    val checkoutReadyStatus: LiveData<CheckoutReadyStatusState> = _checkoutReadyStatus

    /**
     * Carries either the server's verification result or a locally built APIError that says why
     * the purchase did not finish.
     */
    private val _apiCallState = MutableLiveData<VerifyPlayBillingResult>()

    val apiCallState: LiveData<VerifyPlayBillingResult> = _apiCallState


    /**
     * Stores the code and sets or clears the field error. For example, "" posts the empty-code
     * message and "AB" posts null. " " counts as non-empty, so it gives no error.
     */
    fun onPromoCodeChanged(code: String) {
        _promoCode.value = code

        if (code.isEmpty()) {
            _promoCodeError.value =
                Application.get().applicationContext.getString(R.string.promo_code_empty)
        } else {
            _promoCodeError.value = null
        }
    }



    /**
     * Both are assigned only inside checkPromoCode's callbacks. launchBillingFlow reads both, so
     * calling it before a product has been found throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    lateinit var billingFlowParams: BillingFlowParams

    fun checkPromoCode(activity: PromoCodeActivity) {
        // If no code has been stored, let is skipped: disposable becomes null and no request is
        // made.
        disposable =
            promoCode.value?.let {
                servicesManager.checkPromoCode(it)
                    .observeOn(Schedulers.computation())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.error.errType.isNotEmpty()) {
                            // A non-empty errType means the server rejected the code, and its
                            // message is shown as is.
                            _promoCodeAPIError.postValue(result.error.msg)
                        } else {
                            _promoCodeAPISuccess.postValue(activity.getString(R.string.promo_code_success))
                            _checkoutReadyStatus.postValue(
                                CheckoutReadyStatusState(
                                    "",
                                    APIFetchState.LOADING
                                )
                            )
                            // A new client is built each time a code is accepted, with this view
                            // model as its purchase listener.
                            billingClient =
                                BillingClient.newBuilder(activity).enablePendingPurchases()
                                    .setListener(this).build()
                            billingClient.startConnection(object : BillingClientStateListener {
                                override fun onBillingSetupFinished(billingResult: BillingResult) {
                                    val responseCode = billingResult.responseCode

                                    // Only an OK setup goes on to query the product.
                                    if (responseCode == BillingResponseCode.OK) {
                                        val skuList = ArrayList<String>()
                                        // The productCode returned by the server is the only SKU
                                        // requested, and it is queried as a subscription.
                                        skuList.add(result.productCode)
                                        val params = SkuDetailsParams.newBuilder()
                                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                                        billingClient.querySkuDetailsAsync(
                                            params.build(),
                                            object : SkuDetailsResponseListener {
                                                override fun onSkuDetailsResponse(
                                                    billingResult: BillingResult,
                                                    skuDetailsList: MutableList<SkuDetails>?
                                                ) {
                                                    // A null list posts ERROR. An empty list runs no
                                                    // loop passes and posts nothing.
                                                    if (skuDetailsList != null) {
                                                        for (skuDetails: SkuDetails in skuDetailsList) {
                                                            // Each returned SKU overwrites billingFlowParams,
                                                            // posts DONE and launches the flow. Since one SKU
                                                            // was requested, one entry gives one launch.
                                                            billingFlowParams =
                                                                BillingFlowParams.newBuilder()
                                                                    .setSkuDetails(skuDetails)
                                                                    .build()
                                                            _checkoutReadyStatus.postValue(
                                                                CheckoutReadyStatusState(
                                                                    "",
                                                                    APIFetchState.DONE
                                                                )
                                                            )

                                                            launchBillingFlow(activity)
                                                        }
                                                    } else {
                                                        _checkoutReadyStatus.postValue(
                                                            CheckoutReadyStatusState(
                                                                Application.get()
                                                                    .getString(R.string.unexpected_error_play_billing),
                                                                APIFetchState.ERROR
                                                            )
                                                        )
                                                    }
                                                }
                                            })

                                    }
                                }

                                // A lost connection is only logged and posted as ERROR; this code
                                // makes no attempt to reconnect.
                                override fun onBillingServiceDisconnected() {
                                    Timber.e("Billing service disconnected")
                                    _checkoutReadyStatus.postValue(
                                        CheckoutReadyStatusState(
                                            Application.get()
                                                .getString(R.string.unexpected_error_play_billing),
                                            APIFetchState.ERROR
                                        )
                                    )
                                }
                            })
                        }
                    }, { e ->
                        _promoCodeAPIError.postValue(
                            Application.get()
                                .getString(R.string.network_error)
                        )
                    })
            }

    }

    /**
     * Called by Play after the purchase screen closes. On success, only the first purchase is sent
     * for verification: its token, its purchase time (epoch milliseconds) as text, and its order
     * id.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Both conditions are needed. OK with a null list goes to the else branch, whose when has
        // no OK case. That posts the unexpected-error message and reports code OK to buyFailed.
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            disposable2 =
                servicesManager.verifyGooglePlayBilling(
                    purchases[0].purchaseToken,
                    purchases[0].purchaseTime.toString(),
                    purchases[0].orderId
                )
                    .observeOn(Schedulers.computation())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        _apiCallState.postValue(result)
                    }, { e ->
                        _apiCallState.postValue(
                            VerifyPlayBillingResult(
                                APIError(
                                    msg = Application.get()
                                        .getString(R.string.network_error),
                                    errType = "NETWORK_ERROR"
                                )
                            )
                        )
                    })
        } else {
            // Maps the Play response code to a message. USER_CANCELED gives literal text,
            // ITEM_ALREADY_OWNED gives the already-subscribed string, ERROR gives the
            // item-not-owned string, and any other code gives the unexpected-error string.
            when (billingResult.responseCode) {
                BillingResponseCode.USER_CANCELED -> {
                    // The message is the fixed text "USER_CANCELED", not a localized resource
                    // string.
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                msg = "USER_CANCELED"
                            )
                        )
                    )
                }
                BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                msg = Application.get()
                                    .getString(R.string.google_play_already_subscribed)
                            )
                        )
                    )
                }
                BillingResponseCode.ERROR -> {
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                msg = Application.get()
                                    .getString(R.string.google_play_item_not_owned)
                            )
                        )
                    )
                }
                else -> {
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                msg = Application.get()
                                    .getString(R.string.google_play_unexpected_error)
                            )
                        )
                    )
                }
            }
            // Every unsuccessful outcome is reported to the server, including a user cancel. The
            // result and any error are ignored.
            disposable3 = servicesManager.buyFailed(
                billingResult.responseCode,
                billingResult.debugMessage
            )
                .observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
        }
    }

    /**
     * Opens the Play purchase screen with the params built in checkPromoCode. A successful launch
     * only means the screen opened; the purchase result arrives later in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: PromoCodeActivity) {
        val billingResultLaunch = billingClient.launchBillingFlow(activity, billingFlowParams)
        val responseCode = billingResultLaunch.responseCode

        // A non-OK launch code is logged, posted as ERROR and sent to the server together with the
        // debug message.
        if (responseCode != BillingResponseCode.OK) {
            Timber.e(
                Application.get().getString(R.string.open_error_play_billing) +
                        " _____ " + responseCode
            )
            _checkoutReadyStatus.postValue(
                CheckoutReadyStatusState(
                    Application.get().getString(R.string.open_error_play_billing),
                    APIFetchState.ERROR
                )
            )
            // Stored in disposable2, the same field that onPurchasesUpdated uses for verification.
            disposable2 = servicesManager.buyFailed(
                responseCode,
                billingResultLaunch.debugMessage
            )
                .observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
        }
    }

    /**
     * Disposes any stored subscriptions; the null-safe calls skip those never created. This class
     * does not override onCleared, so the owner has to call deinit.
     */
    fun deinit() {
        disposable?.dispose()
        disposable2?.dispose()
        disposable3?.dispose()
    }
}
