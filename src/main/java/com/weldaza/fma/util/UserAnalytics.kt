package com.weldaza.fma.util

import android.content.Context
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.core.domain.interactor.FeatureInteractor
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.logging.AgentLog
import session.SessionProvider
import jo.a_2
import org.koin.java.KoinJavaComponent
import feature.flags.FeatureFlagReader

/**
 * This class manages tracking user info and market info.
 * The idea is to set specific user data based on gym identity and sign in state.
 *
 * important things to set:
 * UserId
 * SiteId
 * LocationId
 * OwnerId
 * OwnerAppName
 */
object UserAnalytics {

    private val userIdentityInfoLazy = KoinJavaComponent.inject<GetSelectedUserIdentityInfo>(GetSelectedUserIdentityInfo::class.java)
    /**
     * The lookup runs on every access, so it reflects the currently selected identity rather than
     * a cached value.
     */
    private val userIdentityInfo: IdentityUserId? get() = userIdentityInfoLazy.value(Unit)?.identityUserId

    private val sessionProviderLazy = KoinJavaComponent.inject<SessionProvider>(SessionProvider::class.java)

    private val anonymousUserProviderLazy = KoinJavaComponent.inject<AnonymousUserProvider>(AnonymousUserProvider::class.java)
    private val anonymousUserProvider: AnonymousUserProvider get() = anonymousUserProviderLazy.value

    private val featureInteractorLazy = KoinJavaComponent.inject<FeatureInteractor>(FeatureInteractor::class.java)
    private val featureInteractor: FeatureInteractor get() = featureInteractorLazy.value

    /**
     * Sets the site and location ids on New Relic and, when enabled, on Mixpanel.
     */
    @JvmStatic
    fun trackSiteLocation(ctx: Context, siteId: String, locationId: String) {
        NewRelic.setAttribute("siteId", siteId)
        NewRelic.setAttribute("locationId", locationId)
        a_2.a.a("NewRelic: Set attributes: siteId = $siteId, locationId = $locationId")

        // Mixpanel calls are made only when this feature flag is on. New Relic is always updated.
        if (FeatureFlagReader.read(featureInteractor)) {
            MixpanelLogger().logSiteLocation(siteId = siteId, locationId = locationId)
        }
    }

    @JvmStatic
    fun setUserId(userId: String) {
        applyUserId(userId)
    }

    /**
     * Sets the user id on LaunchDarkly, New Relic and Mixpanel.
     * @param isInitialAppLaunch if true, LaunchDarkly is not updated
     */
    @JvmStatic
    @Synchronized
    fun applyUserId(userId: String, isInitialAppLaunch: Boolean = false) {
        // LaunchDarkly, skipped on initial app launch
        if (DevelopmentFlags.LAUNCH_DARKLY.isEnabled()) {
            // On the initial launch LaunchDarkly is not switched to this id. New Relic and
            // Mixpanel still are.
            if (!isInitialAppLaunch) {
                // Override is requested only when the id being applied is the anonymous one.
                FlagManager.updateUser(userId, shouldOverride = (userId == getAnonymousUserId()))
            }
        }

        // New Relic
        NewRelic.setUserId(userId)
        a_2.a.a("NewRelic: Set userId = $userId")

        // MixPanel
        if (FeatureFlagReader.read(featureInteractor)) {
            MixpanelLogger().identify(userId)
        }
    }

    /**
     * Sets the current user id (the identity's, else the anonymous one) as the user id.
     */
    @JvmStatic
    fun refreshUserId() {
        applyCurrentUserId()
    }

    /**
     * Sets the current user id (the identity's, else the anonymous one) as the user id.
     */
    @JvmStatic
    @Synchronized
    fun applyCurrentUserId(isInitialAppLaunch: Boolean = false) = applyUserId(getUserId(), isInitialAppLaunch)

    fun getAnonymousUserId(): String {
        return anonymousUserProvider.getAnonymousUserId()
    }

    /**
     * Returns the identity user id if there is one or the anonymousUserId otherwise.
     */
    fun getUserId(): String {
        val identityUserId = userIdentityInfo
        val anonymousUserId = getAnonymousUserId()
        // The identity user id wins. The anonymous id is the fallback when no identity is
        // selected.
        return identityUserId?.userId ?: anonymousUserId
    }

    fun isAnonymousUserId(userID: String): Boolean {
        return userID == getAnonymousUserId()
    }

    fun setInteractionName(name: String) {
        NewRelic.setInteractionName(name)
    }

    fun initNewRelic(ctx: Context, ownerId: Int) {
        val token = ctx.getString(R.string.newrelic_application_token)
        // Feature flags are enabled before start(), so network request tracking is active from the
        // start.
        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        NewRelic.withApplicationToken(token)
            .withLogLevel(AgentLog.ERROR)
            .start(ctx)

        val ownerIdString: String = ownerId.toString()
        val ownerAppName: String = ctx.getString(R.string.bma_app_name)
        val anonymousUserId: String = getAnonymousUserId()
        // The result is sent as the string "true" or "false" attribute.
        val isRooted = CommonUtils.z().toString()

        NewRelic.setAttribute("ownerId", ownerIdString)
        NewRelic.setAttribute("ownerAppName", ownerAppName)
        NewRelic.setAttribute("anonymousUserId", anonymousUserId)
        NewRelic.setAttribute("applicationId", "com.sampleapps.studio")
        NewRelic.setAttribute("isRooted", isRooted)

        // If a signed-in identity exists, its id is applied to New Relic and Mixpanel, but
        // LaunchDarkly is left untouched.
        applyCurrentUserId(isInitialAppLaunch = !isAnonymousUserId(getUserId()))

        a_2.a.a(
            "New Relic: Set attributes: ownerId = $ownerIdString, ownerAppName = $ownerAppName, " +
                    "userId + anonymousUserId = $anonymousUserId, " +
                    "applicationId = com.sampleapps.studio, isRooted = $isRooted"
        )
    }
}
