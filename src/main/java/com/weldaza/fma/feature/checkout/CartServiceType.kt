/*
 * Kinds of cart service a CartMapper reports; only CONNECT exists.
 */
package com.weldaza.fma.feature.checkout

enum class CartServiceType { CONNECT }
