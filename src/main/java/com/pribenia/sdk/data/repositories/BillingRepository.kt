/*
 * Wraps the Play Billing client in suspend functions. Each public call first runs
 * setupBillingClient, which reuses a connected client or builds a new one and suspends until the
 * connection succeeds or its linear-backoff retries run out. Queries and consumption turn the
 * client's callback APIs into suspensions with suspendCancellableCoroutine. A purchase is
 * asynchronous: launchBillingFlow only opens the flow, and purchaseProduct then waits for the next
 * event that the purchases-updated listener emits into a shared flow. The object holds shared
 * state for every caller: the client, a coroutine scope that cleanup cancels and replaces, and one
 * retry counter.
 */
package com.pribenia.sdk.data.repositories

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.iap.ProductQueryResult
import com.pribenia.sdk.data.model.iap.PurchaseResult
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.exception.MegaException.Companion.getIapCode
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.StringValue.StringResource
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

/**
 * Handles all purchases and consumptions.
 */
object BillingRepository {
    /**
     * Checked with isInitialized in setupBillingClient and cleanup. The other methods use it only
     * after setupBillingClient has returned true.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Parent of every coroutine launched in scope, which covers listener emissions and retry
     * attempts. resetJobAndScope cancels it and replaces it.
     */
    private var job = Job()
    /**
     * Rebuilt by resetJobAndScope. The replacement is needed because launching in a scope whose
     * job is cancelled gives coroutines that are cancelled at once.
     */
    private var scope = CoroutineScope(Dispatchers.Default + job)
    private const val MAX_RETRY = 3
    /**
     * Counts reconnection attempts for the current setup and is reset to 0 on a successful
     * connection. With MAX_RETRY at 3, a setup waits through at most three retries.
     */
    private var retryCount = 0
    /**
     * Replay is zero, so an event emitted while no collector is active is not kept for a later
     * collector. The extra slot lets emit return without suspending when a collector is slow.
     */
    private val _purchaseUpdates = MutableSharedFlow<SuccessOrErrorResult<List<Purchase>>>(
        extraBufferCapacity = 1,
    )
    private val purchaseUpdates = _purchaseUpdates.asSharedFlow()
    /**
     * Serialises setup so that callers running at the same time cannot build two clients at once.
     * The second caller finds the client already CONNECTED and reuses it.
     */
    private val setupBillingClientMutex = Mutex()

    /**
     * Returns true when a connected client is ready. A client already in CONNECTED state is
     * reused. Otherwise a new client is built with pending one-time purchases enabled and the
     * shared listener, and the call suspends on connectToBillingService. A false result triggers
     * cleanup before it is returned.
     */
    suspend fun setupBillingClient(context: Context): Boolean = withContext(Dispatchers.IO) {
        setupBillingClientMutex.withLock {
            val isClientReady = if (::billingClient.isInitialized &&
                billingClient.connectionState == BillingClient.ConnectionState.CONNECTED
            ) {
                true
            } else {
                // Pending one-time purchases must be enabled here for PENDING purchases to be
                // delivered to the listener and to the purchase queries.
                billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build(),
                    )
                    .setListener(purchasesUpdatedListener)
                    .build()

                connectToBillingService()
            }
            // On failure cleanup ends the connection and cancels the scope, which also stops any
            // retry coroutine still scheduled from this attempt.
            if (!isClientReady) {
                cleanup()
            }
            isClientReady
        }
    }

    /** Tries to connect to platform_billing service. Returns true if it was connected successfully. */
    private suspend fun connectToBillingService(): Boolean = withContext(Dispatchers.IO) {
        // The continuation is handed to the listener before startConnection so that the setup
        // callback can resume it. It resumes with true on OK, or with false once handleRetry gives
        // up.
        return@withContext suspendCancellableCoroutine { continuation ->
            billingClientStateListener.setContinuation(continuation)
            billingClient.startConnection(billingClientStateListener)
        }
    }

    /**
     * Delegate for BillingUpdatesListener callbacks.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        // Emit result so awaiting suspend functions can receive it
        Logger.i("Purchase update  with billingResult $billingResult")
        Logger.i("Purchase update  with purchases $purchases")
        scope.launch {
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                _purchaseUpdates.emit(SuccessOrErrorResult.Success(purchases))
            } else {
                _purchaseUpdates.emit(
                    SuccessOrErrorResult.Error(
                        MegaException(
                            getIapCode(billingResult.responseCode),
                            StringResource(
                                R.string.error_iap_third_code,
                                billingResult.responseCode.toString(),
                            ),
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Holds the continuation of the connection attempt that is currently waiting. The field is
     * volatile because it is written by the suspending caller and read in the client's callbacks.
     */
    private val billingClientStateListener = object : BillingClientStateListener {
        @Volatile
        private var continuation: CancellableContinuation<Boolean>? = null

        fun setContinuation(continuation: CancellableContinuation<Boolean>) {
            this.continuation = continuation
        }

        // On OK the retry counter is reset and the waiting continuation is resumed and cleared. On
        // any other code the continuation is passed to handleRetry and left in place.
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.d("Billing client connected")
                // The BillingClient is ready. You can query purchases here.
                retryCount = 0
                // During a retry, connectToBillingService replaces the stored continuation with
                // the retry's own. This line therefore resumes the newest attempt, and earlier
                // waiters get the value through handleRetryResultIsSuccess.
                continuation?.resume(true)
                // Clearing the field means a later onBillingServiceDisconnected finds null and
                // does not try to resume a completed continuation.
                clearContinuation()
            } else {
                // Handle other response codes if needed
                continuation?.let { cont ->
                    handleRetry(cont)
                }
            }
        }

        // After a successful setup the continuation is null, so a disconnect does nothing here.
        // The next public call sees a state other than CONNECTED and builds a new client.
        override fun onBillingServiceDisconnected() {
            Logger.d("onBillingServiceDisconnected")
            // Try to restart the connection on the next request to
            // Google Play by calling the startConnection() method.
            continuation?.let { cont ->
                handleRetry(cont)
            }
        }

        private fun clearContinuation() {
            continuation = null
        }
    }

    /**
     * The isActive check skips continuations that are already resumed or cancelled, because
     * resuming one of those a second time throws.
     */
    private fun handleRetryResultIsSuccess(continuation: CancellableContinuation<Boolean>, success: Boolean) {
        if (continuation.isActive) {
            continuation.resume(success)
        }
    }

    /**
     * While retryCount is below MAX_RETRY, it increments the count and schedules a new connection
     * attempt after 1000 ms times the count, then forwards that attempt's result to the waiting
     * continuation. Example: the first failure waits 1000 ms, the second 2000 ms and the third
     * 3000 ms. A fourth failure resumes the continuation with false straight away.
     */
    private fun handleRetry(continuation: CancellableContinuation<Boolean>) {
        if (retryCount < MAX_RETRY) {
            retryCount++
            // Linear backoff: wait for a duration that increases with each retry
            val delayDuration = 1000L * retryCount
            // The retry runs in scope, so cancelling the scope in cleanup stops a delay that has
            // not yet finished.
            scope.launch {
                delay(delayDuration)
                // Try connecting again
                try {
                    val retryResult = connectToBillingService()
                    handleRetryResultIsSuccess(continuation, retryResult)
                } catch (e: Exception) {
                    // If retry fails, we consider it as a false result
                    handleRetryResultIsSuccess(continuation, false)
                }
            }
        } else {
            // If max retries reached, resume with false indicating failure
            handleRetryResultIsSuccess(continuation, false)
        }
    }

    /** Launches platform_billing flow for a purchase. */
    suspend fun purchaseProduct(activity: Activity, productDetails: ProductDetails): PurchaseResult {
        // Setup failure is thrown as an exception here, while the query methods return it as
        // Result.Error.
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(activity.applicationContext)) {
                throw MegaException(111)
            }
            val productDetailsParamsList =
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)
                        .build(),
                )

            // The flow is built for one product, the one passed in, without an offer token.
            val billingFlowParams =
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            // Best Practice: Launch the billing flow and wait for the result from the purchasesUpdatedListener
            val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
            // launchBillingFlow only reports whether the flow could start. A failure is turned
            // into a MegaException whose code comes from getIapCode and whose message carries the
            // raw response code.
            if (billingResult.responseCode != BillingResponseCode.OK) {
                Logger.e("Purchase flow failed with ${billingResult.responseCode}")
                throw MegaException(
                    getIapCode(billingResult.responseCode),
                    StringResource(
                        R.string.error_iap_third_code,
                        billingResult.responseCode.toString(),
                    ),
                )
            }
            // Wait for the purchase update event
            when (val result = purchaseUpdates.first()) {
                is SuccessOrErrorResult.Error -> throw result.error
                is SuccessOrErrorResult.Success -> {
                    // Check if the purchase list contains the purchase for the product we're buying
                    val purchase =
                        result.data.firstOrNull { it.products.contains(productDetails.productId) }
                    // first() takes the next update whatever products it holds, so purchase is
                    // null when that update lacks this productId. The billingResult returned is
                    // the one from the launch, not from the update.
                    PurchaseResult(purchase, billingResult)
                }
            }
        }
    }

    /** Query details of the given product. This could be either inapp or subscription */
    // Be sure to check the response code from the queryProductDetailsAsync method first before
    // using the queryResult object.
    suspend fun queryAvailableProducts(
        currentActivity: Activity,
        productIds: List<String>,
        productType: String,
    ): ProductQueryResult = withContext(Dispatchers.IO) {
        // An Activity is passed as the Context here.
        if (!setupBillingClient(currentActivity)) {
            throw MegaException(111)
        }

        // One Product entry is built per id, and all entries share the given productType.
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    productIds.map { product ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product)
                            .setProductType(productType)
                            .build()
                    },
                ).build()

        // Resumes once with the raw list and billingResult without checking the response code,
        // leaving that check to the caller.
        return@withContext suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                continuation.resume(ProductQueryResult(productDetailsList, billingResult))
            }
        }
    }

    /**
     * Query IAP purchase specific for inapp only which are unconsumed
     */
    // Be sure to check the response code from the queryPurchasesAsync method first before
    // using the queryPurchasesResult object.
    suspend fun queryUnconsumedPurchase(
        productId: String,
        currentActivity: Activity,
    ): Result<Purchase?> {
        // Setup failure comes back as Result.Error rather than as an exception.
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(111))
            }
            // Only INAPP purchases are queried, so subscriptions are never part of the result.
            val params =
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            return@withContext suspendCancellableCoroutine<Result<Purchase?>> { continuation ->
                billingClient.queryPurchasesAsync(
                    params,
                ) { billingResult, purchasesList ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        // Matching uses acknowledgement rather than purchaseState, so a pending
                        // purchase for this product also matches.
                        val purchase = purchasesList.firstOrNull {
                            it.products.contains(productId) && !it.isAcknowledged
                        }
                        // Success(null) means no matching purchase, so an absent purchase is not
                        // treated as an error.
                        continuation.resume(Result.Success(purchase))
                    } else {
                        continuation.resume(
                            Result.Error(
                                MegaException(
                                    getIapCode(billingResult.responseCode),
                                    StringResource(
                                        R.string.error_iap_third_code,
                                        billingResult.responseCode.toString(),
                                    ),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Query IAP purchase specific for inapp only which have pending state
     */
    suspend fun queryPendingPurchases(
        currentActivity: Activity,
    ): Result<List<Purchase>> {
        // Has the same shape as queryUnconsumedPurchase, but returns every pending INAPP purchase
        // instead of looking up one product.
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(111))
            }
            val params =
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            return@withContext suspendCancellableCoroutine<Result<List<Purchase>>> { continuation ->
                billingClient.queryPurchasesAsync(
                    params,
                ) { billingResult, purchasesList ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        // Keeps only PENDING entries, and an empty list is still returned as
                        // Success.
                        val filteredList =
                            purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PENDING }
                        continuation.resume(Result.Success(filteredList))
                    } else {
                        continuation.resume(
                            Result.Error(
                                MegaException(
                                    getIapCode(billingResult.responseCode),
                                    StringResource(
                                        R.string.error_iap_third_code,
                                        billingResult.responseCode.toString(),
                                    ),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Query IAP purchase specific for inapp only which are not consumed
     */
    suspend fun queryUnconsumedPurchases(
        currentActivity: Activity,
    ): Result<List<Purchase>> {
        // Same query as queryPendingPurchases, but keeps only completed purchases of any product.
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(111))
            }
            val params =
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            return@withContext suspendCancellableCoroutine<Result<List<Purchase>>> { continuation ->
                billingClient.queryPurchasesAsync(
                    params,
                ) { billingResult, purchasesList ->
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        // Logs the whole list, of every state, before it is filtered.
                        Logger.d("queryUnconsumedPurchases: $purchasesList")
                        // Keeps only PURCHASED entries, whether acknowledged or not.
                        val filteredList =
                            purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        continuation.resume(Result.Success(filteredList))
                    } else {
                        continuation.resume(
                            Result.Error(
                                MegaException(
                                    getIapCode(billingResult.responseCode),
                                    StringResource(
                                        R.string.error_iap_third_code,
                                        billingResult.responseCode.toString(),
                                    ),
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Neither switches dispatcher nor runs setup, so it relies on queryProduct having connected
     * the client first.
     */
    private suspend fun queryProductDetails(
        productId: String,
        productType: String,
    ): ProductQueryResult {
        return suspendCancellableCoroutine { continuation ->
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build(),
                        ),
                    )
                    .build()
            // The isActive check skips resuming when the waiting caller was cancelled before the
            // callback arrived.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (continuation.isActive) {
                    continuation.resume(ProductQueryResult(productDetailsList, billingResult))
                }
            }
        }
    }

    /**
     * Consumes the purchase identified by purchaseToken and returns the raw BillingResult for the
     * caller to check. A setup failure is thrown.
     */
    suspend fun consumePurchase(
        currentActivity: Activity,
        purchaseToken: String,
    ): BillingResult {
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(currentActivity)) {
                throw MegaException(111)
            }
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build()

            return@withContext suspendCancellableCoroutine { continuation ->
                billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                    continuation.resume(billingResult)
                }
            }
        }
    }

    /**
     * Called only when setup fails. It ends the connection of a client that has been built, then
     * replaces the scope.
     */
    private fun cleanup() {
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
        resetJobAndScope()
    }

    private fun resetJobAndScope() {
        // Cancelling the job cancels every pending retry and emission launched in the old scope.
        job.cancel()
        job = Job()
        scope = CoroutineScope(Dispatchers.Default + job)
    }

    /**
     * Looks up one INAPP product. A response code other than OK gives an error mapped through
     * getIapCode. OK with no details gives code 1018 "Product not found". Otherwise the first
     * details entry is returned.
     */
    suspend fun queryProduct(
        productId: String,
        currentActivity: Activity,
    ): Result<ProductDetails> {
        return withContext(Dispatchers.IO) {
            if (!setupBillingClient(currentActivity)) {
                return@withContext Result.Error(MegaException(111))
            }
            val result = queryProductDetails(productId, BillingClient.ProductType.INAPP)
            when {
                result.billingResult.responseCode != BillingResponseCode.OK -> {
                    Result.Error(
                        MegaException(
                            getIapCode(result.billingResult.responseCode),
                            StringResource(
                                R.string.error_iap_third_code,
                                result.billingResult.responseCode.toString(),
                            ),
                        ),
                    )
                }

                else -> {
                    // productDetailsList may be null, and a null or empty list both fall through
                    // to the not-found error.
                    val productDetails = result.productDetailsList?.firstOrNull()
                    productDetails?.let { Result.Success(it) }
                        ?: Result.Error(MegaException(1018, StringValue.DynamicString("Product not found")))
                }
            }
        }
    }
}
