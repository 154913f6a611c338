/*
 * Draws each ProfileViewState for the edit-profile screen onto EditProfileBinding. Each call first
 * sets the save menu item and the visibility of three groups. It then runs a branch chosen by the
 * state's type. After that it applies the callLocation, accountInfo and formFields sections, each
 * one only when it is non-null. The listeners and text watchers come in through the constructor
 * and are passed to the form field binders unchanged, and some values are written back to the
 * fragment's viewModel while drawing.
 */
package com.weldaza.fma.feature.profile

import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.common.view.ViewHelpers
import com.weldaza.fma.feature.common.view.showEmptyError
import com.weldaza.fma.feature.common.view.showEmptyMessage
import com.weldaza.fma.feature.profile.presentation.ProfileViewState
import databinding.EditProfileBinding
import formfield.CheckboxFieldBinder
import formfield.DropdownFieldBinder
import formfield.TextFieldBinder
import formfield.ToggleFieldBinder
import logging.AppLogger

/**
 * Every property is a constructor val, so the observer keeps nothing between calls. Each call
 * reads only the given state, the fragment, the binding and the injected listeners.
 */
class ProfileStateObserver(
    private val binding: EditProfileBinding,
    private val editProfileFragment: EditProfileFragment,
    private val emailOptInCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val liabilityCheckChangedListener: CompoundButton.OnCheckedChangeListener,
    private val onCellPhoneChanged: TextWatcher,
    private val onWorkPhoneChanged: TextWatcher,
    private val onHomePhoneChanged: TextWatcher,
    private val onCityChanged: TextWatcher,
    private val onAddressChanged: TextWatcher,
    private val onZipChanged: TextWatcher,
    private val onEmergencyContactEmailChanged: TextWatcher,
    private val onEmergencyContactNameChanged: TextWatcher,
    private val onEmergencyContactPhoneChanged: TextWatcher,
    private val onEmergencyContactRelationshipChanged: TextWatcher,
    private val onMiddleNameChanged: TextWatcher,
) : (ProfileViewState) -> Unit {
    override fun invoke(state: ProfileViewState) {
        // RootStateCallback gets the binding and this same state, but it is handed to
        // ViewHelpers.runWhenReady rather than run here, so when it runs depends on that helper.
        ViewHelpers.runWhenReady(binding.root, RootStateCallback(binding, state))
        // findSaveMenuItem can return null, and then the menu's visibility and enabled flag are
        // left as they were for this state.
        editProfileFragment.findSaveMenuItem(binding)?.apply {
            isVisible = state.menu.visible
            isEnabled = state.menu.enabled
        }
        // These three visibilities are set before the branch, so every state type, including
        // ErrorState and LoggedOut, drives them through its own flags.
        binding.formFieldsFlow.visibility =
            if (state.showFormFields) View.VISIBLE else View.GONE
        binding.userAccountGroup.visibility =
            if (state.showAccountGroup) View.VISIBLE else View.GONE
        binding.callLocationGroup.visibility =
            if (state.showCallLocationGroup) View.VISIBLE else View.GONE

        // Only this branch depends on the state's type; the sections after it run for every state
        // that carries them.
        when (state) {
            ProfileViewState.Idle -> Unit

            is ProfileViewState.ErrorState -> {
                AppLogger.tag("EditProfileView").error(state.throwable, "Failed to load profile")
                // The error title and message come straight from the state. RetryCallback is built
                // around the fragment, so a retry from the error view goes back through it.
                binding.emptyLayout.showEmptyError(
                    state.title,
                    state.message,
                    RetryCallback(editProfileFragment),
                )
            }

            is ProfileViewState.Loading,
            is ProfileViewState.Saving,
            is ProfileViewState.Refreshing,
            -> Unit

            is ProfileViewState.LoadedState -> {
                // Showing a profile does not save it: the save starts from the save menu item, and
                // this observer receives that save's result.
                ViewHelpers.runWhenReady(binding.root, RootLayoutCallback(binding))
                // A new UpdateResultObserver is built and passed to updateProfile on every
                // LoadedState, so repeated LoadedState emissions each hand the viewModel another
                // observer.
                editProfileFragment
                    .viewModel
                    .updateProfile(UpdateResultObserver(binding, editProfileFragment))
            }

            // The logged-out view uses the resource header and the default profile drawable, with
            // a blank message.
            ProfileViewState.LoggedOut -> {
                binding.emptyLayout.showEmptyMessage(
                    header = editProfileFragment.getString(R.string.profile_logged_out_header),
                    message = "",
                    imageResId = R.drawable.ic_profile_default,
                )
            }
        }
        // This runs after the branch, so a call location carried by any state, an error state
        // included, is still applied.
        state.callLocation?.let { presentation ->
            editProfileFragment.applyCallLocationView(
                binding.callLocationLayout,
                presentation,
            )
        }

        // The member name and id are pushed into the viewModel each time accountInfo is present,
        // before any text is shown, so repeated emissions set the same values again.
        state.accountInfo?.let { presentation ->
            editProfileFragment.viewModel.setMemberName(presentation.memberName)
            editProfileFragment.viewModel.setMemberId(presentation.memberId)
            binding.accountInfoText.run {
                text = presentation.accountInfoText
                setTextColor(presentation.accountInfoColor)
            }
            binding.userEmailAddress.run {
                // When showEmail is false the view is GONE but its text is still set, so it holds
                // the current email if a later state shows it.
                visibility = if (presentation.showEmail) View.VISIBLE else View.GONE
                text = presentation.email
            }
        }

        // When formFields is null this whole block is skipped, and every input keeps whatever an
        // earlier state bound to it. The four dropdowns get the fragment's own adapters, so each
        // adapter must belong to the matching field.
        state.formFields?.let { fields ->
            DropdownFieldBinder.bind(
                field = fields.country,
                layout = binding.countryLayout,
                editText = binding.countryInput,
                adapter = editProfileFragment.countryAdapter,
            )
            DropdownFieldBinder.bind(
                field = fields.province,
                layout = binding.stateLayout,
                editText = binding.stateInput,
                adapter = editProfileFragment.stateAdapter,
            )
            DropdownFieldBinder.bind(
                field = fields.gender,
                layout = binding.genderLayout,
                editText = binding.genderInput,
                adapter = editProfileFragment.genderAdapter,
            )
            DropdownFieldBinder.bind(
                field = fields.referredBy,
                layout = binding.referredByLayout,
                editText = binding.referredByInput,
                adapter = editProfileFragment.referredByAdapter,
            )
            CheckboxFieldBinder.bind(
                field = fields.emailOptIn,
                container = binding.emailOptInLayout,
                checkBox = binding.emailOptInCheckbox,
                listener = emailOptInCheckChangedListener,
            )
            // This runs after the checkbox is bound and pushes the state's opt-in value to the
            // viewModel, so the viewModel matches the checkbox even when the user has not clicked
            // it.
            editProfileFragment
                .viewModel
                .setEmailOptIn(fields.emailOptIn.value)
            // The waiver uses the toggle binder, with its layout as the toggle and the checkbox as
            // the button, and gets its own listener separate from the opt-in one.
            ToggleFieldBinder.bind(
                field = fields.liabilityWaiver,
                toggle = binding.liabilityWaiverLayout,
                button = binding.liabilityWaiverCheckbox,
                listener = liabilityCheckChangedListener,
            )
            // Each text field gets the watcher injected for it. Passing one field's watcher to
            // another would send that field's edits to the wrong handler.
            TextFieldBinder.bind(
                field = fields.cellPhone,
                layout = binding.cellPhoneLayout,
                editText = binding.cellPhoneInput,
                textWatcher = onCellPhoneChanged,
            )
            TextFieldBinder.bind(
                field = fields.workPhone,
                layout = binding.workPhoneLayout,
                editText = binding.workPhoneInput,
                textWatcher = onWorkPhoneChanged,
            )
            TextFieldBinder.bind(
                field = fields.homePhone,
                layout = binding.homePhoneLayout,
                editText = binding.homePhoneInput,
                textWatcher = onHomePhoneChanged,
            )
            TextFieldBinder.bind(
                field = fields.city,
                layout = binding.cityLayout,
                editText = binding.cityInput,
                textWatcher = onCityChanged,
            )
            TextFieldBinder.bind(
                field = fields.streetAddress,
                layout = binding.streetAddressLayout,
                editText = binding.streetAddressInput,
                textWatcher = onAddressChanged,
            )
            TextFieldBinder.bind(
                field = fields.postalCode,
                layout = binding.postalCodeLayout,
                editText = binding.postalCodeInput,
                textWatcher = onZipChanged,
            )
            TextFieldBinder.bind(
                field = fields.emergencyContactEmail,
                layout = binding.emergencyContactEmailLayout,
                editText = binding.emergencyContactEmailInput,
                textWatcher = onEmergencyContactEmailChanged,
            )
            TextFieldBinder.bind(
                field = fields.emergencyContactName,
                layout = binding.emergencyContactNameLayout,
                editText = binding.emergencyContactNameInput,
                textWatcher = onEmergencyContactNameChanged,
            )
            TextFieldBinder.bind(
                field = fields.emergencyContactPhone,
                layout = binding.emergencyContactPhoneLayout,
                editText = binding.emergencyContactPhoneInput,
                textWatcher = onEmergencyContactPhoneChanged,
            )
            TextFieldBinder.bind(
                field = fields.emergencyContactRelationship,
                layout = binding.emergencyContactRelationshipLayout,
                editText = binding.emergencyContactRelationshipInput,
                textWatcher = onEmergencyContactRelationshipChanged,
            )
            TextFieldBinder.bind(
                field = fields.middleName,
                layout = binding.middleNameLayout,
                editText = binding.middleNameInput,
                textWatcher = onMiddleNameChanged,
            )
            // The birthday is bound by hand with no watcher. Its input text is replaced on each
            // emission, and its error is set on the layout.
            fields.birthday.let { date ->
                binding.birthdayLayout.run {
                    visibility = if (date.isVisible) View.VISIBLE else View.GONE
                    isEnabled = date.isEnabled
                    binding.birthdayInput.setText(date.text)
                    error = date.error
                }
            }
            // The gender error is set again after DropdownFieldBinder has run, so this value is
            // the one the gender layout shows last.
            binding.genderLayout.error = fields.gender.error
            // The two section headers follow their own flags in the fields, apart from the
            // visibility of the fields under them.
            binding.emergencyContactInfoHeader.visibility =
                if (fields.showEmergencyContactHeader) View.VISIBLE else View.GONE
            binding.additionalInfoHeader.visibility =
                if (fields.showAdditionalInfoHeader) View.VISIBLE else View.GONE
        }
    }
}
