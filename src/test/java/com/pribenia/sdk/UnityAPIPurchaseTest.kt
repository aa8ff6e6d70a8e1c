package com.pribenia.sdk

import com.pribenia.sdk.data.model.unity.LoginResult
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.PlayBillingStandIn
import stubs.ShadowBillingClientBuilder

/** Unity's purchase calls, made on UnityAPI, against the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBillingClientBuilder::class])
class UnityAPIPurchaseTest : UnityApiTestBase() {
    @Before
    fun unpaid() {
        PlayBillingStandIn.paid = false
        PlayBillingStandIn.pending = false
        PlayBillingStandIn.purchases.clear()
        setUp()
    }

    /**
     * The action of each order request the backend received, in the order that the assertions
     * compare.
     */
    private fun orderActions() = backend.orders.map { it["action"]!!.jsonPrimitive.content }

    @Test
    fun getProductInfosAnswersTheQueriedProducts() {
        api.getProductInfos("p1", arrayOf("gem", "coins"), activity, callback)
        val products = json(answer().second)["products"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf("gem", "coins"), products.map { it["productId"]!!.jsonPrimitive.content })
        assertEquals("USD", products[0]["priceCurrencyCode"]!!.jsonPrimitive.content)
        assertEquals("5.97", products[0]["formattedPrice"]!!.jsonPrimitive.content)
    }

    @Test
    fun buyingNeedsALoggedInAccountThatIsNoGuest() {
        api.buyProduct("b1", "order-1", "gem", "{}", activity, callback)
        // With no session the call answers 1007, and with a stored guest session it answers 1009,
        // so a guest cannot buy.
        assertEquals(1007, errorCode(answer()))
        SDKManager.sp.storeLoginResult(LoginResult(true, "guest-token", "", "guest-1", "", 0))
        api.buyProduct("b2", "order-1", "gem", "{}", activity, callback)
        assertEquals(1009, errorCode(answer()))
    }

    @Test
    fun anUnpaidPurchaseAnswersUserCancel() {
        register()
        api.buyProduct("b3", "order-1", "gem", "{}", activity, callback)
        // An unpaid purchase answers 2001 after the create step only. No confirm or pending step
        // is sent.
        assertEquals(2001, errorCode(answer()))
        assertEquals(listOf("create"), orderActions())
    }

    @Test
    fun aPaidPurchaseIsConsumedLoggedAndAnswered() {
        register()
        PlayBillingStandIn.paid = true
        api.buyProduct("b4", "order-2", "gem", "{\"slot\":1}", activity, callback)
        val response = json(answer().second)
        assertEquals("order-2", response["gameOrderId"]!!.jsonPrimitive.content)
        assertEquals("{\"slot\":1}", response["orderJson"]!!.jsonPrimitive.content)
        // 2 is the status a consumed purchase answers, while a pending one answers 3.
        assertEquals(2, response["status"]!!.jsonPrimitive.int)
        assertEquals(listOf("create", "confirm"), orderActions())
        assertTrue(PlayBillingStandIn.purchases.isEmpty())
    }

    @Test
    fun aPendingPurchaseIsLoggedAndNotConsumed() {
        register()
        PlayBillingStandIn.paid = true
        PlayBillingStandIn.pending = true
        api.buyProduct("b5", "order-3", "gem", "{}", activity, callback)
        assertEquals(3, json(answer().second)["status"]!!.jsonPrimitive.int)
        assertEquals(listOf("create", "pending"), orderActions())
    }

    @Test
    fun consumeProductConsumesTheUnconsumedPurchase() {
        register()
        PlayBillingStandIn.purchases += PlayBillingStandIn.purchase("gem", false)
        api.consumeProduct("c1", "gem", "{}", activity, callback)
        assertEquals("gem", json(answer().second)["productId"]!!.jsonPrimitive.content)
        assertTrue(PlayBillingStandIn.purchases.isEmpty())
        assertEquals(listOf("confirm"), orderActions())
    }

    @Test
    fun consumeProductWithoutPurchaseAnswers2073() {
        register()
        api.consumeProduct("c2", "gem", "{}", activity, callback)
        // With no purchase to consume, the answer is 2073.
        assertEquals(2073, errorCode(answer()))
    }

    @Test
    fun getPaidUnfinishedPurchasesConsumesEachOne() {
        register()
        PlayBillingStandIn.purchases += PlayBillingStandIn.purchase("gem", false)
        PlayBillingStandIn.purchases += PlayBillingStandIn.purchase("coins", false)
        api.getPaidUnfinishedPurchases("u1", activity, callback)
        val purchases = json(answer().second)["purchases"]!!.jsonArray
        // The products are compared as a set, since the order of the answered purchases is not
        // checked.
        assertEquals(setOf("gem", "coins"), purchases.map { it.jsonObject["productId"]!!.jsonPrimitive.content }.toSet())
        assertTrue(PlayBillingStandIn.purchases.isEmpty())
    }
}
