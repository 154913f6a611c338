/*
 * Declares how a cart service's responses become checkout states. CheckoutViewModel passes each
 * CartResponse through both the summary and the totals mappings, and wraps a returned payment,
 * possibly null, in CartPaymentItem.
 */
package checkout.cart

import cart.response.CartResponse
import com.mindbodyonline.android.api.sales.model.pos.cart.CartPayment
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.views.viewmodels.*

/** Turns a cart service's responses into the checkout screen's states. */
interface CartMapper {
    fun getServiceType(): CartServiceType
    fun mapPaymentItem(cartPaymentItem: CartPaymentItem): CartPaymentItemState
    fun mapCartSummary(cartResponseType: CartResponse): CartSummaryState
    fun mapCartTotals(cartResponseType: CartResponse): CartTotalsState
}

sealed class CartPaymentItem {
    data class Payment(val item: CartPayment?) : CartPaymentItem()
}
