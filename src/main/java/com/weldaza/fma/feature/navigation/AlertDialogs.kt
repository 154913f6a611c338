/*
 * Shows a simple alert through navigation. showAlert stores the two callbacks in a shared object
 * and navigates to the alert destination with its texts in a bundle. AlertDialogFragment then
 * builds the dialog from those arguments and runs the stored callbacks.
 */
package com.weldaza.fma.feature.navigation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import com.weldaza.bellatoscanaspa.R

object AlertDialogs {
    /**
     * Each showAlert replaces both callbacks. In a fresh process they are null, and a tap only
     * closes the dialog.
     */
    internal var positiveAction: (() -> Unit)? = null
    internal var cancelAction: (() -> Unit)? = null

    /** Opens the graph's alert destination; the actions run on its button and on cancel. */
    fun showAlert(
        navController: NavController,
        title: String?,
        message: String,
        positiveButtonText: String,
        positiveButtonAction: (() -> Unit)?,
        cancelAction: (() -> Unit)?,
    ) {
        positiveAction = positiveButtonAction
        this.cancelAction = cancelAction
        navController.navigate(R.id.alert, bundleOf("title" to title, "message" to message, "positive" to positiveButtonText))
    }
}

class AlertDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = requireArguments().let { args ->
        AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, _ -> AlertDialogs.positiveAction?.invoke() }
            .create()
    }

    /**
     * Runs on a back press or an outside touch, not after the positive button, which dismisses the
     * dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        AlertDialogs.cancelAction?.invoke()
    }
}
