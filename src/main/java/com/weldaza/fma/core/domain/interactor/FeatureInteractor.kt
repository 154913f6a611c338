package com.weldaza.fma.core.domain.interactor

import android.content.Context
import com.weldaza.fma.Application

/** Answers whether a feature is on: on unless the app stored it off in its "features" preferences. */
class FeatureInteractor {
    /**
     * Preferences are read on every call, so a stored change applies at the next check.
     */
    fun isFeatureEnabled(feature: String): Boolean =
        Application.getInstance().getSharedPreferences("features", Context.MODE_PRIVATE).getBoolean(feature, true)
}
