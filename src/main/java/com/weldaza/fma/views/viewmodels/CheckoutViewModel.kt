/*
 * Runs checkout for one catalog item. initialize decodes the parcelled payload, and loadCheckout
 * builds a cart on SalesServer and publishes its mapped summary and totals. A returned payment is
 * mapped into paymentState. Failures go both into the mapped state and, as throwables, into
 * events.
 */
package com.weldaza.fma.views.viewmodels

import android.content.Intent
import androidx.lifecycle.ViewModel
import cart.response.CartResponse
import cart.response.ErrorType
import checkout.cart.CartPaymentItem
import checkout.cart.ConnectCartMapper
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import json.JsonSerializer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import server.SalesServer

class CheckoutViewModel : ViewModel() {
    companion object {
        const val EXTRA_PAYMENT = "EXTRA_PAYMENT"
    }

    private val mapper = ConnectCartMapper()
    /**
     * Set by initialize, which must run before loadCheckout; reading it earlier throws.
     */
    private lateinit var catalogItem: CatalogItem
    private lateinit var values: CheckoutValues

    val checkoutState = MutableStateFlow<CheckoutState?>(null)
    val paymentState = MutableStateFlow<CartPaymentItemState?>(null)
    val loadingState = MutableStateFlow(false)
    val purchaseState = MutableStateFlow(false)
    /**
     * trySend never suspends, so a full buffer drops the event. Through receiveAsFlow each event
     * reaches only one collector.
     */
    private val eventChannel = Channel<Throwable>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    fun initialize(initializer: CheckoutInitializer) {
        val payload = initializer as CheckoutInitializer.Payload
        catalogItem = JsonSerializer.fromJson(payload.catalogItemJson, CatalogItem::class.java)
        values = payload.values
    }

    fun loadCheckout() {
        loadingState.value = true
        val response = try {
            val cart = SalesServer.createCart(catalogItem, values.quantity, values.promoPercent, values.giftCard)
            // A cart with no items maps as Empty rather than as a cart.
            if (cart.items.isEmpty()) CartResponse.Empty else CartResponse.ConnectCartResponse(cart)
        } catch (e: Exception) {
            eventChannel.trySend(e)
            CartResponse.Error(if (e is NoNetworkException) ErrorType.NETWORK else ErrorType.GENERIC)
        }
        // Set on every path, including failures, which map through the Error response.
        checkoutState.value = CheckoutState(mapper.mapCartSummary(response), mapper.mapCartTotals(response))
        loadingState.value = false
    }

    /** Shows the payment that the payment screen handed back. */
    fun handleActivityResult(data: Intent) {
        // A missing extra, or one that is not a CartPayment, gives null, which is still mapped.
        val payment = data.getSerializableExtra(EXTRA_PAYMENT) as? CartPayment
        paymentState.value = mapper.mapPaymentItem(CartPaymentItem.Payment(payment))
    }
}
