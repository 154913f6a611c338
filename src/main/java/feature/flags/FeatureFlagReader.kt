package feature.flags

import com.weldaza.fma.core.domain.interactor.FeatureInteractor

/** Reads whether the Mixpanel feature is on. */
object FeatureFlagReader {
    const val MIXPANEL = "mixpanel"

    /**
     * Stays on unless the "features" preferences store mixpanel as false.
     */
    fun read(featureInteractor: FeatureInteractor): Boolean = featureInteractor.isFeatureEnabled(MIXPANEL)
}
