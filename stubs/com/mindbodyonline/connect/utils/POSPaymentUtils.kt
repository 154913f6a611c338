// Stand-in for the sales library's payment helpers (outside code that can't be had); names kept as called.
package com.mindbodyonline.connect.utils

import android.content.Context
import com.mindbodyonline.android.api.sales.model.pos.cart.*
import java.text.NumberFormat
import java.util.Locale

object POSPaymentUtils {
    /** The cart-level discount item, or null. */
    fun G(cart: Cart): CartDiscountItem? = cart.discountItems.firstOrNull { it.isCartLevel }

    /** Whether the cart sells packages. */
    fun n(cart: Cart): Boolean = cart.packages.isNotEmpty()

    /** A payment method's label, e.g. "Visa •••• 4242". */
    fun C(method: PaymentMethod?): String? =
        method?.run { if (lastFour == null) type else "$type •••• $lastFour" }

    fun y(label: String?, context: Context): String = label ?: context.getString(android.R.string.unknownName)

    fun K(): NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)
}
