package com.weldaza.fma.feature.profile

import android.view.View
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import databinding.EditProfileBinding
import ui.messages.updateMessageBox

/** Hides the empty layout once a state with the form is shown. */
class RootStateCallback(private val binding: EditProfileBinding, private val state: ProfileViewState) : () -> Unit {
    override fun invoke() {
        // For states without the form, the message layout is left unchanged.
        if (state.showFormFields) binding.emptyLayout.updateMessageBox(false)
    }
}

/** Shows a freshly loaded profile from its top. */
class RootLayoutCallback(private val binding: EditProfileBinding) : () -> Unit {
    override fun invoke() {
        // The form sits in the layout's scroll view.
        (binding.formFieldsFlow.parent.parent as View).scrollTo(0, 0)
    }
}

/** Drops the input focus once a save has answered. */
class RootLayoutUpdateCallback(private val binding: EditProfileBinding) : () -> Unit {
    override fun invoke() {
        // findFocus is null when no view has focus, and then nothing is cleared.
        binding.root.findFocus()?.clearFocus()
    }
}

/** Loads the profile again from the error message. */
class RetryCallback(private val editProfileFragment: EditProfileFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // load() with no argument shows Refreshing, not the first load's Loading.
        editProfileFragment.viewModel.load()
    }
}
