package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import server.SignIn

class UserIdentityInfo(val identityUserId: IdentityUserId)

/** The selected identity's info, or null when nobody is signed in. */
class GetSelectedUserIdentityInfo {
    /**
     * Reads SignIn on each call, so a sign-out shows up at the next call.
     */
    operator fun invoke(params: Unit): UserIdentityInfo? =
        SignIn.selectedUserId?.let { UserIdentityInfo(IdentityUserId(it)) }
}
