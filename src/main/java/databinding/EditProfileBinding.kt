/*
 * Binds the edit_profile layout by hand. bind casts the inflated root to LinearLayout, and each
 * field looks up its view once, in declaration order, when the binding is made.
 * EditProfileFragment creates one binding per view, and the profile callbacks read their views
 * from it. A view whose class differs from its field's type fails with a ClassCastException at
 * binding.
 */
package databinding

import android.view.View
import android.widget.*
import androidx.appcompat.widget.Toolbar
import com.weldaza.bellatoscanaspa.R
import formfield.InputLayout

/** Views of layout edit_profile. */
class EditProfileBinding private constructor(val root: LinearLayout) {
    /**
     * The view type comes from the field being assigned, with a cast at each call site.
     */
    private fun <T : View> find(id: Int): T = root.findViewById(id)

    val toolbar: Toolbar = find(R.id.toolbar)
    /**
     * MessageLayoutBinding.bind casts this view too, so messageLayout must stay a LinearLayout.
     */
    val emptyLayout = MessageLayoutBinding.bind(find(R.id.messageLayout))
    /**
     * RootLayoutCallback scrolls this view's grandparent to the top, so moving it in the layout
     * changes what scrolls.
     */
    val formFieldsFlow: View = find(R.id.formFieldsFlow)
    val userAccountGroup: View = find(R.id.userAccountGroup)
    val callLocationGroup: View = find(R.id.callLocationGroup)
    val callLocationLayout: TextView = find(R.id.callLocationLayout)
    val accountInfoText: TextView = find(R.id.accountInfoText)
    val userEmailAddress: TextView = find(R.id.userEmailAddress)
    /**
     * InputLayout reads errors from its first child, so each layout must keep its input as child
     * zero.
     */
    val countryLayout: InputLayout = find(R.id.countryLayout)
    val countryInput: AutoCompleteTextView = find(R.id.countryInput)
    /**
     * Shows FormFields.province, which EditProfileViewModel fills from the profile's state field.
     */
    val stateLayout: InputLayout = find(R.id.stateLayout)
    val stateInput: AutoCompleteTextView = find(R.id.stateInput)
    val genderLayout: InputLayout = find(R.id.genderLayout)
    val genderInput: AutoCompleteTextView = find(R.id.genderInput)
    val referredByLayout: InputLayout = find(R.id.referredByLayout)
    val referredByInput: AutoCompleteTextView = find(R.id.referredByInput)
    /**
     * Checkbox binders show and enable this container as a whole, and enable the checkbox inside
     * it separately.
     */
    val emailOptInLayout: View = find(R.id.emailOptInLayout)
    val emailOptInCheckbox: CheckBox = find(R.id.emailOptInCheckbox)
    val liabilityWaiverLayout: View = find(R.id.liabilityWaiverLayout)
    val liabilityWaiverCheckbox: CheckBox = find(R.id.liabilityWaiverCheckbox)
    val cellPhoneLayout: InputLayout = find(R.id.cellPhoneLayout)
    val cellPhoneInput: EditText = find(R.id.cellPhoneInput)
    val workPhoneLayout: InputLayout = find(R.id.workPhoneLayout)
    val workPhoneInput: EditText = find(R.id.workPhoneInput)
    val homePhoneLayout: InputLayout = find(R.id.homePhoneLayout)
    val homePhoneInput: EditText = find(R.id.homePhoneInput)
    val cityLayout: InputLayout = find(R.id.cityLayout)
    val cityInput: EditText = find(R.id.cityInput)
    val streetAddressLayout: InputLayout = find(R.id.streetAddressLayout)
    val streetAddressInput: EditText = find(R.id.streetAddressInput)
    val postalCodeLayout: InputLayout = find(R.id.postalCodeLayout)
    val postalCodeInput: EditText = find(R.id.postalCodeInput)
    val emergencyContactEmailLayout: InputLayout = find(R.id.emergencyContactEmailLayout)
    val emergencyContactEmailInput: EditText = find(R.id.emergencyContactEmailInput)
    val emergencyContactNameLayout: InputLayout = find(R.id.emergencyContactNameLayout)
    val emergencyContactNameInput: EditText = find(R.id.emergencyContactNameInput)
    val emergencyContactPhoneLayout: InputLayout = find(R.id.emergencyContactPhoneLayout)
    val emergencyContactPhoneInput: EditText = find(R.id.emergencyContactPhoneInput)
    val emergencyContactRelationshipLayout: InputLayout = find(R.id.emergencyContactRelationshipLayout)
    val emergencyContactRelationshipInput: EditText = find(R.id.emergencyContactRelationshipInput)
    val middleNameLayout: InputLayout = find(R.id.middleNameLayout)
    val middleNameInput: EditText = find(R.id.middleNameInput)
    val birthdayLayout: InputLayout = find(R.id.birthdayLayout)
    val birthdayInput: EditText = find(R.id.birthdayInput)
    val emergencyContactInfoHeader: View = find(R.id.emergencyContactInfoHeader)
    val additionalInfoHeader: View = find(R.id.additionalInfoHeader)

    companion object {
        fun bind(view: View) = EditProfileBinding(view as LinearLayout)
    }
}
