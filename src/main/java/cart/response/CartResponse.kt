/*
 * Models the states of a cart request: loading, a loaded cart, an error, or empty.
 */
package cart.response

import com.mindbodyonline.android.api.sales.model.pos.cart.Cart

sealed interface CartResponse {
    object Loading : CartResponse
    data class ConnectCartResponse(val cart: Cart) : CartResponse
    data class Error(val errorType: ErrorType) : CartResponse
    object Empty : CartResponse
}
