// Stand-in for Google Play's billing service, which is not rebuilt and not on this host. Under
// Robolectric, ShadowBillingClientBuilder makes BillingClient.newBuilder(...).build() return
// PlayBillingStandIn (a test names the shadow in its @Config).
// It connects, answers product queries with details derived from each id, answers every billing
// flow as unpaid (the user cancelled) and holds no purchases. Only a test may set `paid`.
package stubs

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Only the listener reaches the client. Build drops anything else the test set on the builder,
 * such as pending-purchase support, whereas the real builder passes those settings to the client
 * it makes.
 */
@Implements(BillingClient.Builder::class)
class ShadowBillingClientBuilder {
    @RealObject
    private lateinit var builder: BillingClient.Builder
    private var listener: PurchasesUpdatedListener? = null

    @Implementation
    fun setListener(listener: PurchasesUpdatedListener): BillingClient.Builder {
        this.listener = listener
        return builder
    }

    @Implementation
    fun build(): BillingClient = PlayBillingStandIn(listener!!)
}

class PlayBillingStandIn(private val listener: PurchasesUpdatedListener) : BillingClient() {
    private var state = ConnectionState.DISCONNECTED

    /**
     * Connects at once and calls the listener on the calling thread before returning, whereas the
     * real client binds to the Play Store service and reports setup later.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        state = ConnectionState.CONNECTED
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun getConnectionState() = state
    override fun isReady() = state == ConnectionState.CONNECTED
    override fun endConnection() { state = ConnectionState.CLOSED }

    // The params' getters are obfuscated in billing 7.1.1: zza() is the product list, and a
    // product's zza() its id.
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Any id gets details, even one that is not set up for the app, whereas Play leaves such
        // ids out of its answer.
        val ids = params.zza().map { (it as QueryProductDetailsParams.Product).zza() }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), ids.map(::productDetails))
    }

    /**
     * Opens no purchase screen. The outcome depends only on the companion flags, whereas Play
     * shows its own purchase sheet to the user.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val product = params.zzh().filterIsInstance<BillingFlowParams.ProductDetailsParams>().first().zza()
        // As from Play, the outcome comes later, once the user has decided.
        Thread {
            Thread.sleep(200)
            if (paid) {
                val purchase = purchase(product.productId, pending)
                if (!pending) purchases += purchase
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            }
        }.start()
        return result(BillingResponseCode.OK)
    }

    /**
     * Returns stored purchases whatever product type the params ask for, whereas the real client
     * lists only that type.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases.toList())

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = purchases.removeAll { it.purchaseToken == params.purchaseToken }
        listener.onConsumeResponse(
            result(if (consumed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken
        )
    }

    /**
     * Answers OK but leaves the stored purchase unacknowledged, so a later query still shows it as
     * not acknowledged, unlike Play.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))

    /**
     * Reports every feature as unsupported, whereas the real client checks each feature.
     */
    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = unsupported()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = unsupported()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = unsupported()
    /**
     * This method and the other Unit-returning methods below never call their listener, whereas
     * the real client answers each such request through its listener.
     */
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = Unit
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = Unit
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = Unit
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = Unit
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = Unit
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = Unit
    override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) = Unit
    override fun queryPurchasesAsync(type: String, l: PurchasesResponseListener) =
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases.toList())
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = Unit

    private fun unsupported(): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    companion object {
        /** Whether the user pays in the billing flow; only a test sets these. */
        var paid = false
        var pending = false
        /** Purchased and not yet consumed. */
        val purchases = mutableListOf<Purchase>()
        private val orders = AtomicInteger()

        fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

        // Title, description and price (1.99 USD for every 1 of the id's length) come from the id.
        fun productDetails(id: String): ProductDetails {
            val json = JSONObject()
                .put("productId", id).put("type", ProductType.INAPP)
                .put("title", "$id (stand-in)").put("name", id).put("description", "Product $id")
                .put("oneTimePurchaseOfferDetails", JSONObject()
                    .put("priceAmountMicros", 1_990_000L * id.length)
                    .put("priceCurrencyCode", "USD")
                    .put("formattedPrice", "$" + "%.2f".format(1.99 * id.length)))
            return ProductDetails::class.java.getDeclaredConstructor(String::class.java)
                .apply { isAccessible = true }.newInstance(json.toString())
        }

        fun purchase(productId: String, pending: Boolean): Purchase {
            val n = orders.incrementAndGet()
            val json = JSONObject()
                .put("orderId", "GPA.$n").put("packageName", "com.caltara.orisries")
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", if (pending) 4 else 0).put("purchaseToken", "purchase-token-$n")
                .put("quantity", 1).put("acknowledged", false)
            // This signature is not one Play produced, so checking it against the app's public key
            // fails, unlike a real purchase.
            return Purchase(json.toString(), "stand-in-signature")
        }
    }
}
