// Stand-in for the sales API's cart models (outside code that can't be had): the members this app reads.
package com.mindbodyonline.android.api.sales.model.pos.cart

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import java.io.Serializable
import java.math.BigDecimal

class Cart(
    val items: List<CartItem>,
    val packages: List<CartPackage>,
    val discountItems: List<CartDiscountItem>,
    val totals: CartTotals,
    val totalAppliedGiftCardBalance: BigDecimal,
)

class CartItem(val item: CatalogItem?, val pricing: CartItemPricing)
class CartItemPricing(val discounts: List<CartItemDiscount>)
class CartItemDiscount(val cartDiscountItemId: Long, val amount: BigDecimal)
class CartDiscountItem(val id: Long, val isCartLevel: Boolean)
class CartPackage(val catalogPackage: CatalogItem?)
class CartTotals(val total: BigDecimal?, val sub: BigDecimal?, val discount: BigDecimal?, val tax: BigDecimal?)

/** A payment applied to the cart, as the payment screen hands it back. */
class CartPayment(val id: Long, val paymentMethod: PaymentMethod?) : Serializable
class PaymentMethod(val type: String, val lastFour: String?) : Serializable
