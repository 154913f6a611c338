/*
 * Tests the checkout screen and ConnectCartMapper. Opening CheckoutActivity with a catalog item
 * and checkout values shows the priced cart's title, count, promo, gift card, total and
 * disclaimer. A missing intent finishes the screen, and an unpriced item shows an error instead of
 * a total. The mapper tests feed hand-built ConnectCartResponse carts, plus empty and error
 * responses, and check the summary title, the promo and gift card lines, the disclaimer and the
 * payment label.
 */
import android.app.Activity
import android.widget.TextView
import cart.response.CartResponse
import cart.response.ErrorType
import checkout.cart.CartPaymentItem
import checkout.cart.ConnectCartMapper
import com.mindbodyonline.android.api.sales.model.pos.cart.*
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.viewmodels.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mapper = ConnectCartMapper()

    /**
     * Builds the activity from the intent made by createIntent and runs it through setup, so its
     * views are created and resumed before they are read.
     */
    private fun open(item: CatalogItem, values: CheckoutValues) =
        Robolectric.buildActivity(CheckoutActivity::class.java, CheckoutActivity.createIntent(app, item, values)).setup().get()

    /**
     * Returns the text only when the view is really shown, so a hidden line reads as null rather
     * than as leftover text.
     */
    private fun Activity.shown(id: Int) = findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    /**
     * Builds a cart of the given number of Yoga items, each carrying the given discounts, with an
     * optional package. Only discount item 5 is cart-level, so discounts with id 6 let tests check
     * that non-cart-level amounts are left out.
     */
    private fun cart(vararg discounts: CartItemDiscount, items: Int = 1, pack: Boolean = false, total: String = "10", gift: String = "0") =
        CartResponse.ConnectCartResponse(
            Cart(
                List(items) { CartItem(CatalogItem(1, "Yoga", null, null, false), CartItemPricing(discounts.toList())) },
                if (pack) listOf(CartPackage(CatalogItem(2, "Ten classes", null, null, true))) else emptyList(),
                listOf(CartDiscountItem(5, true), CartDiscountItem(6, false)),
                CartTotals(BigDecimal(total), null, null, null),
                BigDecimal(gift),
            ),
        )

    @Test
    fun screenShowsTheItemsCart() {
        val item = CatalogItem(7, "Hot Stone Massage", BigDecimal("120.00"), BigDecimal("0.08"), false)
        // Quantity 2, promo 10, gift card 25: 2 × 120.00 = 240.00 and 10% off each item is 12.00,
        // so 24.00 in all. Tax is 8% of 216.00, which is 17.28, giving a total of 233.28. The
        // 25.00 gift card appears on its own line.
        val screen = open(item, CheckoutValues(2, 10, BigDecimal("25")))
        assertEquals("Hot Stone Massage", screen.shown(R.id.cartTitle))
        assertEquals("Items: 2", screen.shown(R.id.itemCount))
        assertEquals("Promo code: $24.00", screen.shown(R.id.promoCode))
        assertEquals("Gift card: $25.00", screen.shown(R.id.giftCard))
        assertEquals("Total: $233.28", screen.shown(R.id.total))
        // This single non-package cart with a nonzero total expects the pos_checkout_micro text,
        // unlike the package cart in disclaimerFollowsTheCartAndIsAbsentForZeroTotal.
        assertEquals(app.getString(R.string.pos_checkout_micro), screen.shown(R.id.disclaimer))
    }

    @Test
    fun screenWithoutInitializerCloses() {
        // An activity built without any intent must already be finishing once setup returns.
        assertTrue(Robolectric.buildActivity(CheckoutActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun unpricedItemShowsTheErrorMessage() {
        // An item with no price expects the generic error header and no shown total line.
        val screen = open(CatalogItem(9, "Gift", null, null, false), CheckoutValues())
        assertEquals(app.getString(R.string.generic_error_message_header), screen.shown(R.id.messageTitle))
        assertNull(screen.shown(R.id.total))
    }

    @Test
    fun titleIsThePackageOrTheFirstItemWithCountForManyItems() {
        // Three plain items give the first item's name with a count of 3, and one item gives the
        // name alone. A package takes the title over the items. No items, or an error response,
        // give an empty title.
        assertEquals(CartSummaryState("Yoga", 3), mapper.mapCartSummary(cart(items = 3)))
        assertEquals(CartSummaryState("Yoga"), mapper.mapCartSummary(cart()))
        assertEquals(CartSummaryState("Ten classes"), mapper.mapCartSummary(cart(items = 3, pack = true)))
        assertEquals(CartSummaryState(""), mapper.mapCartSummary(cart(items = 0)))
        assertEquals(CartSummaryState(""), mapper.mapCartSummary(CartResponse.Error(ErrorType.GENERIC)))
    }

    @Test
    fun promoSumsOnlyTheCartDiscountAndZeroInAnyScaleShowsNoLine() {
        val promo = CartItemDiscount(5, BigDecimal("2.50"))
        val other = CartItemDiscount(6, BigDecimal("9.00"))
        // The discounts with id 5 sum to 2.50 + 1 = 3.50, while the 9.00 discount under
        // non-cart-level id 6 is left out.
        assertEquals("$3.50", mapper.mapCartTotals(cart(promo, CartItemDiscount(5, BigDecimal.ONE), other)).promoCodePrice)
        // 0.00 has scale 2, so BigDecimal equals would not match it to ZERO. Expecting null lines
        // here means zero must be detected by value.
        val zero = mapper.mapCartTotals(cart(CartItemDiscount(5, BigDecimal("0.00")), gift = "0.00"))
        assertNull(zero.promoCodePrice)
        assertNull(zero.giftCardAppliedPrice)
    }

    @Test
    fun disclaimerFollowsTheCartAndIsAbsentForZeroTotal() {
        assertEquals(R.string.pos_checkout_alternate_disclaimer, mapper.mapCartTotals(cart(pack = true)).disclaimerRes)
        // A total of 0.00 gives no disclaimer, and an empty response maps to the default totals
        // state.
        assertNull(mapper.mapCartTotals(cart(total = "0.00")).disclaimerRes)
        assertEquals(CartTotalsState(), mapper.mapCartTotals(CartResponse.Empty))
    }

    @Test
    fun paymentWithoutItemFallsBack() {
        val visa = CartPaymentItem.Payment(CartPayment(3, PaymentMethod("Visa", "4242")))
        // Payment id 3 with Visa ending 4242 keeps its id and gets the joined label. A null
        // payment falls back to the default state.
        assertEquals(CartPaymentItemState(3, "Visa •••• 4242"), mapper.mapPaymentItem(visa))
        assertEquals(CartPaymentItemState(), mapper.mapPaymentItem(CartPaymentItem.Payment(null)))
    }
}
