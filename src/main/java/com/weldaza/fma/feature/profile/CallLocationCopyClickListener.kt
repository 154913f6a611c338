/*
 * Copies the phone number from a call-location presentation to the clipboard and then shows a
 * short confirmation toast. The listener is a plain function type, so it can be passed anywhere a
 * (View) -> Unit is expected.
 */
package com.weldaza.fma.feature.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.profile.presentation.CallLocationInfo

class CallLocationCopyClickListener(
    private val presentation: CallLocationInfo,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val clipboardManager =
            ContextCompat.getSystemService(v.context, ClipboardManager::class.java)
        // The presentation must be the PhoneNumber variant, or the cast fails. If no
        // ClipboardManager is returned, nothing is copied, but the toast below still shows.
        clipboardManager?.setPrimaryClip(
            ClipData.newPlainText(
                null,
                (presentation as CallLocationInfo.PhoneNumber).number,
            ),
        )
        Toast
            .makeText(
                v.context,
                R.string.phone_number_copied_to_clipboard,
                Toast.LENGTH_SHORT,
            ).show()
    }
}
