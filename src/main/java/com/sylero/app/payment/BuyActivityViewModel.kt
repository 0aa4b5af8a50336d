/*
 * Runs a subscription purchase through Google Play Billing and reports its progress as LiveData.
 * setBillingClient must run first. It connects the BillingClient, queries the subscription's SKU
 * details and stores the BillingFlowParams that launchBillingFlow later needs, posting readiness
 * to checkoutReadyStatus. Play sends the purchase outcome to onPurchasesUpdated. That method
 * either sends the first purchase to the server for verification or turns the failure code into an
 * error message, and posts the result to apiCallState. Failures are also reported to the server
 * through buyFailed, and deinit disposes the two Rx subscriptions.
 */
package com.sylero.app.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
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

class BuyActivityViewModel(private val servicesManager: ServicesManager) : ViewModel(),
    PurchasesUpdatedListener {
    /**
     * Assigned only in setBillingClient, so calling launchBillingFlow before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Set only inside the SKU details callback, and a DONE value on checkoutReadyStatus marks that
     * it has been assigned.
     */
    lateinit var billingFlowParams: BillingFlowParams
    /**
     * Holds the server verification subscription started in onPurchasesUpdated.
     */
    private var disposable1: Disposable? = null
    /**
     * Holds the most recent buyFailed report, which can come from either onPurchasesUpdated or
     * launchBillingFlow.
     */
    private var disposable2: Disposable? = null
    /**
     * Internal rather than private, so other code in the module can post to it, while observers
     * get the read-only checkoutReadyStatus.
     */
    internal val _checkoutReadyStatus = MutableLiveData<CheckoutReadyStatusState>()
    val checkoutReadyStatus: LiveData<CheckoutReadyStatusState> = _checkoutReadyStatus
    private val _apiCallState = MutableLiveData<VerifyPlayBillingResult>()
    val apiCallState: LiveData<VerifyPlayBillingResult> = _apiCallState

    /**
     * Disposes whichever subscriptions exist and leaves the billing connection itself open.
     */
    fun deinit() {
        disposable1?.dispose()
        disposable2?.dispose()

    }

    fun setBillingClient(context: BuyActivity) {
        servicesManager.logEvent("af_buy_page", mapOf(Pair("Type", "Opened")))

        // Uses setValue, so LOADING is visible at once, and this call must therefore happen on the
        // main thread. The callbacks below use postValue instead.
        _checkoutReadyStatus.setValue(CheckoutReadyStatusState("", APIFetchState.LOADING))

        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection is asynchronous, and nothing is queried until setup reports OK. A non-OK
        // setup result posts nothing, so the status stays LOADING.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Set up query params
                    val skuList: ArrayList<String> = ArrayList()
                    // Only this one subscription SKU is requested.
                    skuList.add("ramzvpnyearlysubscription")
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

                    // Query for SKU details
                    billingClient.querySkuDetailsAsync(params.build(),
                        object : SkuDetailsResponseListener {
                            override fun onSkuDetailsResponse(
                                billingResult: BillingResult,
                                skuDetails: MutableList<SkuDetails>?
                            ) {
                                // An empty non-null list posts nothing. With several entries, each
                                // one overwrites billingFlowParams and the last one wins.
                                if (skuDetails != null) {
                                    // Prepare the billing flow params and mark checkout as ready
                                    for (skuDetailsDatum in skuDetails) {
                                        billingFlowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsDatum)
                                            .build()
                                        _checkoutReadyStatus.postValue(CheckoutReadyStatusState(
                                            "",
                                            APIFetchState.DONE
                                        ))
                                    }
                                } else {
                                    // A null list is treated as a billing error whatever
                                    // billingResult says.
                                    _checkoutReadyStatus.postValue(CheckoutReadyStatusState(
                                        Application.get()
                                            .getString(R.string.unexpected_error_play_billing),
                                        APIFetchState.ERROR
                                    ))
                                }
                            }
                        })
                }
            }

            // Fires when the connection drops after setup. It posts ERROR, and no reconnect is
            // attempted here.
            override fun onBillingServiceDisconnected() {
                Timber.e("Billing service disconnected")
                _checkoutReadyStatus.postValue(CheckoutReadyStatusState(
                    Application.get().getString(R.string.unexpected_error_play_billing),
                    APIFetchState.ERROR
                ))
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Only the first purchase is verified: its token, its purchase time as a millisecond
        // string and its order id go to the server.
        if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK) && (purchases != null)) {
            // Send data to the server and handle the result for verifying
            disposable1 = servicesManager.verifyGooglePlayBilling(
                purchases[0].purchaseToken, purchases[0].purchaseTime.toString(), purchases[0].orderId
            ).observeOn(Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
                // Passes the server's verification result to observers unchanged, using postValue
                // because it is observed on a computation thread.
                _apiCallState.postValue(it)
            }, {
                // Any stream error is reported as a generic network error with the code
                // NETWORK_ERROR.
                _apiCallState.postValue(VerifyPlayBillingResult(APIError(Application.get()!!.getString(R.string.network_error), "NETWORK_ERROR")))
            })
        } else {
            when(billingResult.responseCode) {
                // Logs a cancellation event and posts the fixed key USER_CANCELED, not a localized
                // string.
                1 -> {
                    servicesManager.logEvent(
                        "af_buy_user_cancelled", mapOf(Pair("Type", "Cancelled"))
                    )
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError("USER_CANCELED")
                        )
                    )
                }
                6 -> {
                    servicesManager.logEvent(
                        "af_buy_user_error", mapOf(Pair("Type", "Payment_Failed"))
                    )
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                Application.get()!!.getString(R.string.google_play_item_not_owned)
                            )
                        )
                    )
                }
                // Posts the already-subscribed message and, unlike the other branches, logs no
                // analytics event.
                7 -> {
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                Application.get()!!
                                    .getString(R.string.google_play_already_subscribed)
                            )
                        )
                    )
                }
                else -> {
                    // Any other code ends up here with the generic message, including OK when the
                    // purchase list is null.
                    servicesManager.logEvent(
                        "af_buy_user_error", mapOf(Pair("Type", "Payment_Failed"))
                    )
                    _apiCallState.postValue(
                        VerifyPlayBillingResult(
                            APIError(
                                Application.get()!!.getString(R.string.google_play_unexpected_error)
                            )
                        )
                    )
                }
            }
            // Every non-verified update, cancellation included, is reported to the server, and
            // both its success and its error are ignored.
            disposable2 = servicesManager.buyFailed(
                billingResult.responseCode, billingResult.debugMessage
            ).observeOn(Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })

        }
    }


    /**
     * Reads both lateinit fields, so setBillingClient must have run and checkout must have reached
     * DONE first.
     */
    fun launchBillingFlow(activity: BuyActivity) {
        val billingResult = billingClient.launchBillingFlow(
            activity, billingFlowParams
        )
        val responseCode = billingResult.responseCode
        // This result only covers opening the purchase screen. The purchase outcome arrives later
        // in onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.e(
                "${Application.get()!!
                    .getString(R.string.open_error_play_billing)} _____ $responseCode"
            )
            // The error goes to checkoutReadyStatus rather than apiCallState, since no purchase
            // has started.
            _checkoutReadyStatus.postValue(CheckoutReadyStatusState(
                    Application.get().getString(R.string.open_error_play_billing),
                APIFetchState.ERROR
                ))
            // Overwrites disposable2, so deinit disposes only the latest failure report.
            disposable2 = servicesManager.buyFailed(
                responseCode, billingResult.debugMessage
            ).observeOn(Schedulers.computation()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }


}
