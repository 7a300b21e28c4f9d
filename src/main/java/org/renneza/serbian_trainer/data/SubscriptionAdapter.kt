/*
 * Tracks a Play Billing subscription and exposes its price and ownership through state flows.
 * Construction builds the billing client, follows MainActivity through application lifecycle
 * callbacks, and starts a connection. A successful setup runs refreshState, which queries product
 * details and current purchases. Their asynchronous callbacks fill product, subscriptionCostsFlow
 * and hasSubscriptionFlow, and acknowledge purchases that still need it. subscribe needs both a
 * loaded product and a live MainActivity. An OK purchase update runs queryPurchases again.
 */
package org.renneza.serbian_trainer.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.flow.MutableStateFlow

import org.renneza.serbian_trainer.MainActivity

class SubscriptionAdapter(application: Application) {

    private val billingClient: BillingClient
    /**
     * productId is both the product queried for details and the id a purchase must contain to
     * count.
     */
    private val productId = "serbian_trainer"
    /**
     * Selects the base plan whose offer token subscribe launches.
     */
    private val subscriptionId = "monthly"
    /**
     * Non-null only while a MainActivity exists; subscribe returns without launching when it is
     * null.
     */
    private var currentActivity: Activity? = null
    /**
     * Set from the first product details result; until then subscribe does nothing.
     */
    private var product: ProductDetails? = null
    /**
     * Fixed allowance without a subscription; FreePhrasesMapCollector subtracts its incoming count
     * from this value.
     */
    val freePhrasesAvailable = 25
    /**
     * Holds the formatted price, or an empty string when none was found.
     */
    val subscriptionCostsFlow = MutableStateFlow("")
    /**
     * This class only ever sets it to true: on an owned, purchased product or when the store
     * returns no product details.
     */
    val hasSubscriptionFlow = MutableStateFlow(false)

    init {
        // The purchase listener is attached at build time, so results of a launched billing flow
        // reach queryPurchases.
        billingClient = BillingClient.newBuilder(application)
            .setListener(listener())
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
        val activityLifecycleCallbacks
                = object : DefaultActivityLifecycleCallback() {
            override fun onActivityCreated(
                activity: Activity, savedInstanceState: Bundle?
            ) {
                // Only MainActivity is tracked, so other activities never set or clear the
                // reference, and a destroyed MainActivity is not kept.
                if(activity !is MainActivity) return
                Log.d("SubscriptionAdapter", "onActivityCreated")
                currentActivity = activity
            }
            override fun onActivityDestroyed(activity: Activity) {
                if(activity !is MainActivity) return
                Log.d("SubscriptionAdapter", "onActivityDestroyed")
                currentActivity = null
            }
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // The setup result arrives asynchronously in stateListener; product stays null until
        // refreshState's query succeeds.
        billingClient.startConnection(stateListener())
    }

    fun subscribe() {
        Log.d("SubscriptionAdapter", "subscribe")
        product?.let { productDetails ->
            Log.d("SubscriptionAdapter", "product found")
            // Picks the offer of the subscriptionId base plan; without it, or later without an
            // activity, subscribe returns after logging.
            val offerToken = productDetails.subscriptionOfferDetails
                ?.find { it.basePlanId == subscriptionId }
                ?.offerToken ?: return
            Log.d("SubscriptionAdapter", "offer token found")
            val activity = currentActivity ?: return
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
            Log.d("SubscriptionAdapter", "launchBillingFlow")
            // The returned result is only logged; the purchase outcome arrives through the
            // PurchasesUpdatedListener.
            val launchResult = billingClient.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            )
            Log.d("SubscriptionAdapter", "launchResult ${launchResult.debugMessage}")
        }
    }

    private fun listener(): PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, _ ->
            Log.d(
                "SubscriptionAdapter", "PurchasesUpdatedListener ${billingResult.responseCode}"
            )
            // Only OK re-reads purchases; cancellations and errors are logged and otherwise
            // ignored.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> queryPurchases()
            }
        }

    private fun stateListener() = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Log.d(
                "SubscriptionAdapter",
                "onBillingSetupFinished code = ${billingResult.responseCode}"
            )
            when (billingResult.responseCode) {
                // Any response other than OK leaves product and both flows unchanged.
                BillingClient.BillingResponseCode.OK -> refreshState()
            }
        }
        override fun onBillingServiceDisconnected() {
            Log.d(
                "SubscriptionAdapter",
                "onBillingServiceDisconnected"
            )
            // Reconnects with this same listener, so a later successful setup reruns refreshState.
            billingClient.startConnection(this)
        }
    }

    /**
     * The two queries are independent asynchronous calls, so their results may arrive in either
     * order.
     */
    fun refreshState() {
        Log.d(
            "SubscriptionAdapter", "refreshState"
        )
        queryProduct()
        queryPurchases()
    }

    private fun queryProduct() {
        Log.d("SubscriptionAdapter", "queryProduct")
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()
        billingClient.queryProductDetailsAsync(
            queryProductDetailsParams
        ) { billingResult, productDetailsList ->
            Log.d(
                "SubscriptionAdapter",
                "queryProduct code = ${billingResult.responseCode}, " +
                        "count = ${productDetailsList.size}"
            )
            when(billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // An empty result, with no such product offered, is treated as having a
                    // subscription.
                    if(productDetailsList.isEmpty()) {
                        hasSubscriptionFlow.value = true
                    }
                    // Stores the first product for subscribe and publishes the formatted price of
                    // its first offer's first pricing phase; a missing product, offer or phase
                    // gives an empty string.
                    subscriptionCostsFlow.value = productDetailsList.getOrNull(0)?.let {
                        product = it
                        it.subscriptionOfferDetails
                            ?.getOrNull(0)
                            ?.pricingPhases
                            ?.pricingPhaseList
                            ?.getOrNull(0)
                            ?.formattedPrice
                    } ?: ""
                }
            }
        }
    }

    private fun queryPurchases() {
        Log.d("SubscriptionAdapter", "queryPurchases")
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build())
        { billingResult, purchases ->
            Log.d(
                "SubscriptionAdapter",
                "queryPurchases code = ${billingResult.responseCode}, count = ${purchases.size}"
            )
            when(billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A purchase counts only if it contains productId and is PURCHASED; pending
                    // purchases leave the flow unchanged.
                    purchases.forEach { purchase ->
                        if(purchase.products.contains(productId) &&
                            purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            Log.d(
                                "SubscriptionAdapter",
                                "Has purchase"
                            )
                            hasSubscriptionFlow.value = true
                            // The acknowledgment result is only logged; if it fails, the next
                            // queryPurchases tries again while the store still reports the
                            // purchase unacknowledged.
                            if(!purchase.isAcknowledged) {
                                Log.d(
                                    "SubscriptionAdapter",
                                    "Required acknowledge"
                                )
                                billingClient.acknowledgePurchase(
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                ) { acknowledgeResult ->
                                    Log.d(
                                        "SubscriptionAdapter",
                                        "acknowledgePurchase code = ${acknowledgeResult.responseCode}"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
