/*
 * Writes errors and their throwables at Android's error level under one fixed tag. Instances are
 * made only through tag().
 */
package logging

import android.util.Log

class AppLogger private constructor(private val tag: String) {
    fun error(throwable: Throwable, message: String) {
        Log.e(tag, message, throwable)
    }

    companion object {
        fun tag(tag: String) = AppLogger(tag)
    }
}
