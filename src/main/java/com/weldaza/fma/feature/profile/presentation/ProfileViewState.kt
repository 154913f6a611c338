/*
 * Describes everything the edit-profile screen can show. Each state sets the menu, which groups
 * are visible and the data to fill them, and the defaults hide everything. LoadedState carries the
 * full form; the other states carry no form data.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt
import formfield.CheckField
import formfield.TextField

sealed class CallLocationInfo {
    data class PhoneNumber(val number: String) : CallLocationInfo()
}

class MenuState(val visible: Boolean, val enabled: Boolean)

class AccountInfo(
    val memberName: String, val memberId: String, val accountInfoText: String, @ColorInt val accountInfoColor: Int,
    val showEmail: Boolean, val email: String?,
)

/**
 * province holds the profile's state field, as EditProfileViewModel fills it.
 */
class FormFields(
    val country: TextField, val province: TextField, val gender: TextField, val referredBy: TextField,
    val emailOptIn: CheckField, val liabilityWaiver: CheckField, val cellPhone: TextField, val workPhone: TextField,
    val homePhone: TextField, val city: TextField, val streetAddress: TextField, val postalCode: TextField,
    val emergencyContactEmail: TextField, val emergencyContactName: TextField, val emergencyContactPhone: TextField,
    val emergencyContactRelationship: TextField, val middleName: TextField, val birthday: TextField,
    val showEmergencyContactHeader: Boolean, val showAdditionalInfoHeader: Boolean,
)

sealed class ProfileViewState(
    val menu: MenuState = MenuState(false, false),
    val showFormFields: Boolean = false,
    val showAccountGroup: Boolean = false,
    val showCallLocationGroup: Boolean = false,
    val callLocation: CallLocationInfo? = null,
    val accountInfo: AccountInfo? = null,
    val formFields: FormFields? = null,
) {
    object Idle : ProfileViewState()
    /**
     * Shows nothing from the base; the throwable, title and message carry the failure.
     */
    class ErrorState(val throwable: Throwable, val title: String, val message: String) : ProfileViewState()
    object Loading : ProfileViewState()
    object Refreshing : ProfileViewState()

    /** The form stays as the user left it while the save runs; only the save item is disabled. */
    object Saving : ProfileViewState(MenuState(true, false), true, true)

    class LoadedState(callLocation: CallLocationInfo?, accountInfo: AccountInfo, formFields: FormFields) :
        ProfileViewState(MenuState(true, true), true, true, callLocation != null, callLocation, accountInfo, formFields)

    object LoggedOut : ProfileViewState()
}
