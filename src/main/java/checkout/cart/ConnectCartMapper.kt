/*
 * Turns a cart response into checkout UI states: a summary title with an optional item count,
 * formatted price lines with a disclaimer, and a payment item with its method text. Only a
 * ConnectCartResponse carries a cart, and every other response maps to a blank or default state.
 * All money lines share the one formatter returned by K.
 */
package checkout.cart

import cart.response.CartResponse
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.Application
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.views.viewmodels.CartPaymentItemState
import com.weldaza.fma.views.viewmodels.CartSummaryState
import com.weldaza.fma.views.viewmodels.CartTotalsState
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.connect.utils.POSPaymentUtils
import disclaimer.isAlternateDisclaimer
import java.math.BigDecimal

class ConnectCartMapper : CartMapper {

    private fun sumDiscounts(cart: Cart): BigDecimal {
        // Adds up the item discounts that belong to the cart's discount item
        var totalDiscounts = BigDecimal.ZERO
        // When G returns null, nothing is matched and the sum stays zero.
        val cartDiscount = POSPaymentUtils.G(cart)
        if (cartDiscount != null) {
            cart.items.forEach { item ->
                val discounts = item.pricing.discounts.filter {
                    // Only discounts whose cartDiscountItemId equals that id count. For example,
                    // matches of 1.50 and 2.00 on two items give 3.50, while other discounts on
                    // the same items are skipped.
                    it.cartDiscountItemId == cartDiscount.id
                }
                discounts.forEach {
                    totalDiscounts = totalDiscounts.add(it.amount)
                }
            }
        }
        return totalDiscounts
    }

    private fun getCartName(cart: Cart): String {
        val isPackageCart = POSPaymentUtils.n(cart)
        // The first package's catalog name is used only when n(cart) is true and a package exists.
        // A null catalogPackage or name still ends as the empty string below.
        val cartName = if (isPackageCart && cart.packages.isNotEmpty()) {
            cart.packages.first().catalogPackage?.name
        } else {
            // A package cart with no packages also falls here; a cart with no items gets an
            // empty title.
            cart.items.firstOrNull()?.item?.name
        }
        return cartName ?: ""
    }

    /**
     * The count is returned only when n(cart) is false and there are at least two items. For
     * example, 3 items give 3, while 1 item gives null.
     */
    private fun getMultiItemCount(cart: Cart): Int? {
        return if (!POSPaymentUtils.n(cart) && cart.items.size > 1) {
            cart.items.size
        } else {
            null
        }
    }

    override fun getServiceType(): CartServiceType {
        return CartServiceType.CONNECT
    }

    override fun mapPaymentItem(cartPaymentItem: CartPaymentItem): CartPaymentItemState {
        // Only a Payment with a non-null item is mapped, and any other CartPaymentItem yields a
        // default state. The method text is y applied to C of the payment method, with the
        // application instance passed in.
        return (cartPaymentItem as? CartPaymentItem.Payment)?.item?.run {
            CartPaymentItemState(
                id = id,
                paymentMethod = POSPaymentUtils.y(
                    POSPaymentUtils.C(paymentMethod),
                    Application.getInstance()
                )
            )
        } ?: CartPaymentItemState()
    }

    override fun mapCartSummary(cartResponseType: CartResponse): CartSummaryState {
        // Loading, Error and Empty responses have no cart and get an empty title.
        val cart = (cartResponseType as? CartResponse.ConnectCartResponse)?.cart
        return if (cart != null) {
            val name = getCartName(cart)
            val multiItem = getMultiItemCount(cart)
            CartSummaryState(
                cartTitle = name,
                cartMultiItemCount = multiItem
            )
        } else {
            CartSummaryState(cartTitle = "")
        }
    }

    override fun mapCartTotals(cartResponseType: CartResponse): CartTotalsState {
        val cart = (cartResponseType as? CartResponse.ConnectCartResponse)?.cart
        return if (cart != null) {
            val currencyFormat = POSPaymentUtils.K()
            // Each totals field is formatted only when present, so a missing value leaves its line
            // null instead of showing zero.
            val totalPriceText = cart.totals.total?.let { currencyFormat.format(it) }
            val subtotalPriceText = cart.totals.sub?.let { currencyFormat.format(it) }
            val discountPriceText = cart.totals.discount?.let { currencyFormat.format(it) }
            val taxPriceText = cart.totals.tax?.let { currencyFormat.format(it) }

            val promoCodeDiscounts = sumDiscounts(cart)
            // compareTo ignores scale, so a sum of 0.00 also counts as zero and shows no line.
            val promoCodePriceText = promoCodeDiscounts.takeIf {
                it.compareTo(BigDecimal.ZERO) != 0
            }?.let { currencyFormat.format(it) }

            // Same check as the promo sum: zero in any scale is hidden.
            val giftCardBalance = cart.totalAppliedGiftCardBalance.takeIf {
                it.compareTo(BigDecimal.ZERO) != 0
            }

            val giftCardBalanceText = giftCardBalance?.let {
                currencyFormat.format(it)
            }

            // A disclaimer is set only for a non-null, non-zero total, so a total of 0.00 gets
            // none. isAlternateDisclaimer picks which of the two texts is used.
            val disclaimerTextRes = if (cart.totals.total != null && cart.totals.total?.compareTo(BigDecimal.ZERO) != 0) {
                if (cart.isAlternateDisclaimer) {
                    R.string.pos_checkout_alternate_disclaimer
                } else {
                    R.string.pos_checkout_micro
                }
            } else null

            CartTotalsState(
                totalPrice = totalPriceText,
                subtotalPrice = subtotalPriceText,
                discountPrice = discountPriceText,
                taxPrice = taxPriceText,
                promoCodePrice = promoCodePriceText,
                giftCardAppliedPrice = giftCardBalanceText,
                disclaimerRes = disclaimerTextRes
            )
        } else {
            CartTotalsState()
        }
    }
}
