/*
 * Shows titled messages in a message box binding, styled as an error or info. showThrowableError
 * picks string resources, showErrorResources resolves them to text, and showErrorText writes the
 * text after updateMessageBox shows and styles the box.
 */
package ui.messages

import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.common.view.setOnClickAction
import databinding.MessageLayoutBinding

fun MessageLayoutBinding.showErrorResources(
    @StringRes errorTitle: Int,
    @StringRes errorMessage: Int,
    isError: Boolean = true,
    subHeaderAction: ((view: View) -> Unit)? = null,
) {
    val title = root.context.getString(errorTitle)
    val message = root.context.getString(errorMessage)
    showErrorText(title, message, isError, subHeaderAction)
}

fun MessageLayoutBinding.showErrorText(
    errorTitle: String,
    errorMessage: String,
    isError: Boolean,
    subHeaderAction: ((view: View) -> Unit)?,
) {
    updateMessageBox(true, isError)
    messageTitle.text = errorTitle
    messageSubHeader.text = errorMessage
    if (subHeaderAction != null) {
        // The flags are combined bitwise, so only the underline bit changes and the other paint
        // flags stay as they were.
        messageSubHeader.paintFlags = messageSubHeader.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        messageSubHeader.setOnClickAction(subHeaderAction)
    } else {
        // Clearing the listener and the underline means a box reused without an action keeps no
        // link from its previous message.
        messageSubHeader.setOnClickListener(null)
        messageSubHeader.paintFlags = messageSubHeader.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }
}

fun MessageLayoutBinding.showThrowableError(throwable: Throwable) {
    // NoNetworkException gets the network-unavailable texts and any other throwable gets the
    // generic ones. Both are shown as an error with no action.
    if (throwable is NoNetworkException) {
        showErrorResources(
            errorTitle = R.string.generic_error_message_network_unavailable_header,
            errorMessage = R.string.generic_error_message_network_unavailable_sub_header,
        )
    } else {
        showErrorResources(
            errorTitle = R.string.generic_error_message_header,
            errorMessage = R.string.generic_error_message_sub_header,
        )
    }
}

fun MessageLayoutBinding.updateMessageBox(show: Boolean, isError: Boolean = true) {
    // Hiding only sets GONE and leaves the last background, icon and tint in place.
    messageLayout.visibility = if (show) View.VISIBLE else View.GONE

    if (show) {
        messageLayout.setBackgroundResource(
            if (isError) {
                R.drawable.message_box_error
            } else {
                R.drawable.message_box_info
            }
        )
        messageIcon.setImageResource(
            if (isError) {
                R.drawable.ic_error
            } else {
                R.drawable.ic_info
            }
        )
        // SRC_ATOP draws the color only over the icon's own pixels, so the icon is tinted but
        // keeps its shape.
        messageIcon.setColorFilter(
            ContextCompat.getColor(
                messageIcon.context,
                if (isError) {
                    R.color.bma_error
                } else {
                    R.color.blue
                },
            ),
            PorterDuff.Mode.SRC_ATOP
        )
    }
}
