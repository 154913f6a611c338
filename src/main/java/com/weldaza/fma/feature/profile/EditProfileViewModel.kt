/*
 * Owns the edit-profile screen's data. A load fetches the signed-in user's profile from
 * ProfileServer into a draft and publishes a LoadedState built from it. Edits replace the draft
 * with changed copies, and save sends the draft and reports the outcome to the observer set by
 * updateProfile.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.Application
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.domain.UpdateProfileResult
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.presentation.*
import formfield.CheckField
import formfield.TextField
import gym.GymInfoProvider
import org.koin.java.KoinJavaComponent
import server.Profile
import server.ProfileServer

class EditProfileViewModel : ViewModel() {
    private val app get() = Application.getInstance()
    val state = MutableLiveData<ProfileViewState>(ProfileViewState.Idle)
    /**
     * Taken from the Koin graph that Application.onCreate starts, so that setup must have run.
     */
    private val userIdentityInfo = KoinJavaComponent.get<GetSelectedUserIdentityInfo>(GetSelectedUserIdentityInfo::class.java)
    private var userId: String? = null
    /**
     * Null until a load succeeds, so edits and saves made before then are ignored.
     */
    private var draft: Profile? = null
    private var memberName = ""
    private var memberId = ""
    private var updateObserver: ((Result<UpdateProfileResult>) -> Unit)? = null

    init {
        // The first load shows Loading; later loads default to Refreshing.
        load(ProfileViewState.Loading)
    }

    /** Loads the signed-in user's profile; nobody signed in gives LoggedOut. */
    fun load(progress: ProfileViewState = ProfileViewState.Refreshing) {
        userId = userIdentityInfo(Unit)?.identityUserId?.userId
        // setValue returns Unit, so this line sets LoggedOut and ends the load.
        val id = userId ?: return state.setValue(ProfileViewState.LoggedOut)
        state.value = progress
        state.value = try {
            // A successful load replaces the draft and drops edits not yet saved; a failed load
            // keeps the old draft.
            loaded(ProfileServer.get(id).also { draft = it })
        } catch (e: Exception) {
            val title = app.getString(R.string.generic_error_message_header)
            ProfileViewState.ErrorState(e, title, app.getString(R.string.generic_error_message_sub_header))
        }
    }

    /** The observer receives the result of the next save. */
    fun updateProfile(observer: (Result<UpdateProfileResult>) -> Unit) {
        updateObserver = observer
    }

    fun save() {
        val profile = draft ?: return
        state.value = ProfileViewState.Saving
        val result = try {
            ProfileServer.update(userId!!, profile)
            // Reports the id and name last set through setMemberId and setMemberName, or empty
            // strings if they were never set.
            Result.Success(UpdateProfileResult(memberId, memberName))
        } catch (e: Exception) {
            // On failure the form comes back from the draft as it was sent, so the user's edits
            // stay on screen.
            state.value = loaded(profile)
            Result.Error(e)
        }
        // Runs for both outcomes; with no observer set, the result is dropped.
        updateObserver?.invoke(result)
    }

    fun edit(change: Profile.() -> Profile) {
        draft = draft?.change()
    }

    fun setMemberName(name: String) {
        memberName = name
    }

    fun setMemberId(id: String) {
        memberId = id
    }

    fun setEmailOptIn(optIn: Boolean) = edit { copy(emailOptIn = optIn) }

    /**
     * Inside run, names such as state and id resolve to the profile's fields first, so state here
     * is the profile's own field, shown as province. For id 42 the account text is the first and
     * last name followed by " · #42".
     */
    private fun loaded(profile: Profile) = profile.run {
        ProfileViewState.LoadedState(
            callLocation = GymInfoProvider.from(app).gymInfo?.phone?.let { CallLocationInfo.PhoneNumber(it) },
            accountInfo = AccountInfo("$firstName $lastName", id, "$firstName $lastName · #$id", app.getColor(R.color.blue), email != null, email),
            formFields = FormFields(
                TextField(country), TextField(state), TextField(gender), TextField(referredBy),
                CheckField(emailOptIn), CheckField(liabilityWaiver), TextField(cellPhone), TextField(workPhone),
                TextField(homePhone), TextField(city), TextField(streetAddress), TextField(postalCode),
                TextField(emergencyContactEmail), TextField(emergencyContactName), TextField(emergencyContactPhone),
                TextField(emergencyContactRelationship), TextField(middleName),
                TextField(birthday, isEnabled = false), true, true,
            ),
        )
    }
}
