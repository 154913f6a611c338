/*
 * Small view helpers for deferring work until layout, wiring clicks, and filling a message box for
 * errors or empty results through showErrorText.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.doOnLayout
import databinding.MessageLayoutBinding
import ui.messages.showErrorText

object ViewHelpers {
    /** Runs the action once the view is laid out: at once if it already is. */
    fun runWhenReady(view: View, action: () -> Unit) = view.doOnLayout { action() }
}

fun View.setOnClickAction(action: (View) -> Unit) = setOnClickListener(action)

/**
 * The true flag and the retry action go to showErrorText, while the empty message passes false and
 * no action.
 */
fun MessageLayoutBinding.showEmptyError(title: String, message: String, retry: (View) -> Unit) =
    showErrorText(title, message, true, retry)

fun MessageLayoutBinding.showEmptyMessage(header: String, message: String, @DrawableRes imageResId: Int) {
    showErrorText(header, message, false, null)
    messageIcon.setImageResource(imageResId)
    messageIcon.clearColorFilter()
}
