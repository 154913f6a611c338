package disclaimer

import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.connect.utils.POSPaymentUtils

/** Package carts get the alternate (non-refundable) disclaimer. */
val Cart.isAlternateDisclaimer: Boolean get() = POSPaymentUtils.n(this)
