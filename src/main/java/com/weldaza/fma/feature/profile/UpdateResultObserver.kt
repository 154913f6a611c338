/*
 * Handles the result of a profile update. On success it finishes the hosting activity with
 * RESULT_OK, and on error it shows an alert through the fragment's nav controller. In both cases
 * it first passes RootLayoutUpdateCallback to ViewHelpers.runWhenReady. A Result that is neither
 * Success nor Error only gets that callback.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import androidx.navigation.fragment.findNavController
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.view.ViewHelpers
import com.weldaza.fma.feature.navigation.AlertDialogs
import com.weldaza.fma.feature.profile.domain.UpdateProfileResult
import databinding.EditProfileBinding

class UpdateResultObserver(
    private val binding: EditProfileBinding,
    private val editProfileFragment: EditProfileFragment,
) : (Result<UpdateProfileResult>) -> Unit {
    override fun invoke(updateResult: Result<UpdateProfileResult>) {
        ViewHelpers.runWhenReady(binding.root, RootLayoutUpdateCallback(binding))
        if (updateResult is Result.Success) {
            // If the fragment has no activity, activity returns null and the success case does
            // nothing beyond the callback above.
            editProfileFragment.activity?.run {
                // The result is set before finish so that the activity finishes with RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (updateResult is Result.Error) {
            // alert that saving the update failed
            AlertDialogs.showAlert(
                editProfileFragment.findNavController(),
                title = null,
                message = editProfileFragment.getString(R.string.profile_updatemyinfo_error_updating, ""),
                positiveButtonText = editProfileFragment.getString(android.R.string.ok),
                positiveButtonAction = null,
                cancelAction = null,
            )
        }
    }
}
