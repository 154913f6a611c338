/*
 * Shows and edits the user's profile. Each input's listener turns an edit into a Profile copy
 * passed to EditProfileViewModel.edit, and a ProfileStateObserver built from those listeners
 * renders every ProfileViewState the view model publishes. Saving starts from the toolbar menu.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.common.view.setOnClickAction
import com.weldaza.fma.feature.profile.presentation.CallLocationInfo
import databinding.EditProfileBinding
import server.Profile

class EditProfileFragment : Fragment(R.layout.edit_profile) {
    val viewModel: EditProfileViewModel by viewModels()
    /**
     * These are lazy because requireContext and resources only work once the fragment is attached,
     * and it is not attached while its properties are created.
     */
    val countryAdapter by lazy { adapter(R.array.countries) }
    val stateAdapter by lazy { adapter(R.array.states) }
    val genderAdapter by lazy { adapter(R.array.genders) }
    val referredByAdapter by lazy { adapter(R.array.referred_by) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = EditProfileBinding.bind(view)
        binding.toolbar.inflateMenu(R.menu.edit_profile)
        // Any item of the menu saves; the listener does not check which item was tapped.
        binding.toolbar.setOnMenuItemClickListener {
            viewModel.save()
            true
        }
        // Listeners are passed by position, so their order must match ProfileStateObserver's
        // parameters.
        val observer = ProfileStateObserver(
            binding,
            this,
            { _, checked -> viewModel.setEmailOptIn(checked) },
            { _, checked -> viewModel.edit { copy(liabilityWaiver = checked) } },
            watcher { copy(cellPhone = it) },
            watcher { copy(workPhone = it) },
            watcher { copy(homePhone = it) },
            watcher { copy(city = it) },
            watcher { copy(streetAddress = it) },
            watcher { copy(postalCode = it) },
            watcher { copy(emergencyContactEmail = it) },
            watcher { copy(emergencyContactName = it) },
            watcher { copy(emergencyContactPhone = it) },
            watcher { copy(emergencyContactRelationship = it) },
            watcher { copy(middleName = it) },
        )
        // Observed with the view's lifecycle, so a destroyed view gets no more states and a new
        // view first gets the current one.
        viewModel.state.observe(viewLifecycleOwner) { observer(it) }
    }

    /**
     * Finds the save item only after onViewCreated has inflated the menu.
     */
    fun findSaveMenuItem(binding: EditProfileBinding) = binding.toolbar.menu.findItem(R.id.save)

    fun applyCallLocationView(layout: TextView, presentation: CallLocationInfo) {
        // PhoneNumber is CallLocationInfo's only subclass, so the cast holds for every value.
        layout.text = (presentation as CallLocationInfo.PhoneNumber).number
        layout.setOnClickAction(CallLocationCopyClickListener(presentation))
    }

    private fun adapter(array: Int) =
        ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, resources.getStringArray(array))

    /** Records the user's edit of one text field in the view model. */
    private fun watcher(edit: Profile.(String) -> Profile) = object : TextWatcher {
        override fun afterTextChanged(s: Editable) = viewModel.edit { edit(s.toString()) }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }
}
