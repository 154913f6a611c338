// Stand-in for the studio's sales server, which can't be had here: prices a catalog item into a cart.
package server

import com.mindbodyonline.android.api.sales.model.pos.cart.*
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import java.math.BigDecimal
import java.math.RoundingMode

object SalesServer {
    private const val PROMO_ID = 1L

    fun createCart(item: CatalogItem, quantity: Int, promoPercent: Int, giftCard: BigDecimal): Cart {
        val price = item.price ?: throw IllegalArgumentException("Catalog item ${item.id} has no price")
        val promo = (price * BigDecimal(promoPercent)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
        val discounts = if (promoPercent > 0) listOf(CartItemDiscount(PROMO_ID, promo)) else emptyList()
        val sub = price * BigDecimal(quantity)
        val discount = promo * BigDecimal(quantity)
        val tax = ((sub - discount) * (item.taxRate ?: BigDecimal.ZERO)).setScale(2, RoundingMode.HALF_UP)
        val total = sub - discount + tax
        return Cart(
            items = List(quantity) { CartItem(item, CartItemPricing(discounts)) },
            packages = if (item.isPackage) List(quantity) { CartPackage(item) } else emptyList(),
            discountItems = if (promoPercent > 0) listOf(CartDiscountItem(PROMO_ID, true)) else emptyList(),
            totals = CartTotals(total, sub, discount, tax),
            totalAppliedGiftCardBalance = giftCard.min(total),
        )
    }
}
