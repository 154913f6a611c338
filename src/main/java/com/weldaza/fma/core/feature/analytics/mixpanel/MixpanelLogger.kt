/*
 * Sends analytics to Mixpanel through one client made when the logger is constructed, so
 * Application.onCreate must have run first.
 */
package com.weldaza.fma.core.feature.analytics.mixpanel

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.Application
import org.json.JSONObject

class MixpanelLogger {
    private val mixpanel: MixpanelAPI = Application.getInstance().let {
        MixpanelAPI.getInstance(it, it.getString(R.string.mixpanel_token), false)
    }

    /**
     * Super properties are attached to every later event from this client.
     */
    fun logSiteLocation(siteId: String, locationId: String) =
        mixpanel.registerSuperProperties(JSONObject().put("siteId", siteId).put("locationId", locationId))

    fun identify(userId: String) = mixpanel.identify(userId)
}
