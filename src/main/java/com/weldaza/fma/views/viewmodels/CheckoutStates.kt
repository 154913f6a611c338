/*
 * Display states for the checkout screen. Prices are strings and are null when absent, and
 * CheckoutState pairs a cart's summary with its totals.
 */
package com.weldaza.fma.views.viewmodels

import androidx.annotation.StringRes

data class CartSummaryState(val cartTitle: String, val cartMultiItemCount: Int? = null)

data class CartTotalsState(
    val totalPrice: String? = null,
    val subtotalPrice: String? = null,
    val discountPrice: String? = null,
    val taxPrice: String? = null,
    val promoCodePrice: String? = null,
    val giftCardAppliedPrice: String? = null,
    @StringRes val disclaimerRes: Int? = null,
)

data class CartPaymentItemState(val id: Long? = null, val paymentMethod: String? = null)

data class CheckoutState(val summary: CartSummaryState, val totals: CartTotalsState)
