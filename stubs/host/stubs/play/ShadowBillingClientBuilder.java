/*
 * Stand-in for the Play Store's billing service behind the billing library's client (there is no
 * Play Store here): a Robolectric shadow of BillingClient.Builder, registered in
 * src/test/resources/robolectric.properties, whose build() answers the client below. (Robolectric
 * can't instrument the library's own client class, so that class isn't shadowed.) Setup answers
 * OK, each requested SKU answers a subscription, and the purchase sheet answers one purchase of
 * that SKU in state PENDING, i.e. unpaid, through the PurchasesUpdatedListener the app registered.
 * Whether a purchase is paid is the stub API server's answer (test code alone marks a token paid
 * there). The client's other members aren't called by the app and throw.
 */
package stubs.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(BillingClient.Builder.class)
public class ShadowBillingClientBuilder {
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    @RealObject private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return new PlayStoreClient(listener);
    }

    static class PlayStoreClient extends BillingClient {
        private final PurchasesUpdatedListener listener;

        PlayStoreClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            stateListener.onBillingSetupFinished(OK);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList())
                    details.add(new SkuDetails(new JSONObject().put("productId", sku)
                            .put("type", params.getSkuType()).put("title", sku).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            responseListener.onSkuDetailsResponse(OK, details);
        }

        /** The purchase sheet; its answer arrives on the main thread, after this returns. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            String token = UUID.randomUUID().toString();
            List<Purchase> purchases = new ArrayList<>();
            try {
                purchases.add(new Purchase(new JSONObject()
                        .put("orderId", "GPA." + token.substring(0, 18))
                        .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                        .put("productId", params.zzj().get(0).getSku()) // zzj(): the params' SkuDetails
                        .put("purchaseTime", Instant.now().toEpochMilli())
                        .put("purchaseState", 4) // PENDING in the Play Store's purchase JSON
                        .put("purchaseToken", token).toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(OK, purchases));
            return OK;
        }

        @Override public int getConnectionState() { throw new UnsupportedOperationException(); }
        @Override public BillingResult isFeatureSupported(String feature) { throw new UnsupportedOperationException(); }
        @Override public Purchase.PurchasesResult queryPurchases(String type) { throw new UnsupportedOperationException(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void endConnection() { throw new UnsupportedOperationException(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public boolean isReady() { throw new UnsupportedOperationException(); }
    }
}
