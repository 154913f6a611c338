/*
 * Tells a network failure apart from every other cart error.
 */
package cart.response

enum class ErrorType { NETWORK, GENERIC }
