/*
 * Holds either a success value or the throwable of a failure.
 */
package com.weldaza.fma.core.functional

sealed class Result<out T> {
    data class Success<T>(val value: T) : Result<T>()
    data class Error(val throwable: Throwable) : Result<Nothing>()
}
