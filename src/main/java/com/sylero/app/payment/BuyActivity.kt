/*
 * Shows a subscription screen with a fixed list of three benefit strings, then runs a billing
 * purchase through BuyActivityViewModel and mirrors its progress in the buttons and a progress
 * bar. onCreate wires the views, creates the view model, hands it the activity for its billing
 * client, and observes two LiveData streams. checkoutReadyStatus decides whether subscribing and
 * promo codes are available, and apiCallState reports how a purchase ended. The shared isLoading
 * flag is set when a purchase starts and cleared when a result arrives, and it blocks back
 * navigation in between. onDestroy calls deinit on the view model.
 */
package com.sylero.app.payment

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.services.model.APIFetchState
import com.sylero.app.services.model.CheckoutReadyStatusState
import com.sylero.app.services.model.VerifyPlayBillingResult
import es.dmoral.toasty.Toasty

class BuyActivity : AppCompatActivity() {
    private lateinit var layout: ConstraintLayout
    private lateinit var buyListView: RecyclerView
    private lateinit var buyActivityViewModel: BuyActivityViewModel
    private lateinit var subscribeButton: Button
    private lateinit var progressLoader: ProgressBar

    private lateinit var goToPromoCodeButton: Button

    /**
     * True from the subscribe tap until apiCallState emits; onBackPressed reads it to ignore back
     * presses during that time.
     */
    private var isLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)
        progressLoader = findViewById(R.id.buyProgressBar)
        subscribeButton = findViewById(R.id.buyActivitySubscribe)
        layout = findViewById(R.id.buyLayoutCL)
        buyListView = findViewById(R.id.buyList)
        val layoutManager = LinearLayoutManager(this)
        val items = listOf(
                BuyItem(getString(R.string.buy_item_1)),
                BuyItem(getString(R.string.buy_item_2)),
                BuyItem(getString(R.string.buy_item_3))
        )
        val adapter = BuyListAdapter(items)
        buyListView.adapter = adapter
        buyListView.layoutManager = layoutManager

        val backButton = findViewById<ImageButton>(R.id.buyActivityBackButton)
        // Goes through the overridden onBackPressed, so the isLoading check applies to this button
        // too.
        backButton.setOnClickListener {
            onBackPressed()
        }

        buyActivityViewModel = ViewModelProvider(
                this,
                BuyActivityViewModelFactory()
        ).get(BuyActivityViewModel::class.java)

        goToPromoCodeButton = findViewById(R.id.buyActivityPromoCode)
        goToPromoCodeButton.setOnClickListener {
            Navigation.goToPromoCodeActivity(this)
        }

        // Locks every control and marks loading before launching the flow; nothing here unlocks
        // them again until apiCallState emits.
        subscribeButton.setOnClickListener {
            progressLoader.visibility = ProgressBar.VISIBLE
            subscribeButton.isEnabled = false
            backButton.isEnabled = false
            goToPromoCodeButton.isEnabled = false
            isLoading = true
            buyActivityViewModel.launchBillingFlow(this)
        }
        // Passes the activity to the view model for its billing client; subscribe becomes usable
        // only once the observer below sees DONE.
        buyActivityViewModel.setBillingClient(this)
        buyActivityViewModel.checkoutReadyStatus.observe(this, { state: CheckoutReadyStatusState ->
            when (state.state) {
                APIFetchState.LOADING -> {
                    progressLoader.visibility = ProgressBar.VISIBLE
                    subscribeButton.isEnabled = false
                    goToPromoCodeButton.isEnabled = false
                }
                // On error both actions stay disabled, leaving the back button as the only way
                // out.
                APIFetchState.ERROR -> {
                    progressLoader.visibility = ProgressBar.GONE
                    subscribeButton.isEnabled = false
                    goToPromoCodeButton.isEnabled = false
                    Toasty.error(this, state.errorMessage, Toast.LENGTH_SHORT).show()
                }
                APIFetchState.DONE -> {
                    progressLoader.visibility = ProgressBar.GONE
                    subscribeButton.isEnabled = true
                    goToPromoCodeButton.isEnabled = true
                }
                else -> {}
            }
        })
        // Any result, whether success or failure, re-enables all four controls and clears
        // isLoading.
        buyActivityViewModel.apiCallState.observe(this, { result: VerifyPlayBillingResult ->
            progressLoader.visibility = ProgressBar.GONE
            subscribeButton.isEnabled = true
            backButton.isEnabled = true
            goToPromoCodeButton.isEnabled = true
            isLoading = false
            // An empty message means the purchase succeeded and the screen closes. "USER_CANCELED"
            // keeps the user on the screen with no toast. Any other message is shown as a long
            // error toast.
            if (result.error.msg.isNotEmpty()) {
                if (result.error.msg != "USER_CANCELED") {
                    Toasty.error(this, result.error.msg, Toast.LENGTH_LONG).show()
                }
            } else {
                finish()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        buyActivityViewModel.deinit()
    }

    override fun onBackPressed() {
        // if there is any API call happening, disable back press
        if (!isLoading) {
            super.onBackPressed()
        }
    }
}
