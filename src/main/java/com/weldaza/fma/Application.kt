/*
 * Sets up the process: it keeps the running Application for static access, registers single
 * instances in Koin, then starts analytics with the owner id resource. Classes such as
 * FeatureInteractor reach the context through getInstance.
 */
package com.weldaza.fma

import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.domain.interactor.FeatureInteractor
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.util.AnonymousUserProvider
import com.weldaza.fma.util.UserAnalytics
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import session.SessionProvider

class Application : android.app.Application() {
    companion object {
        private lateinit var instance: Application

        @JvmStatic
        fun getInstance(): Application = instance
    }

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts, since its singles read the context through getInstance. Calling
        // getInstance before this line throws, because instance is lateinit.
        instance = this
        // A new start replaces the graph of an earlier one in this process.
        stopKoin()
        startKoin {
            modules(module {
                single { AnonymousUserProvider() }
                single { GetSelectedUserIdentityInfo() }
                single { FeatureInteractor() }
                single { SessionProvider() }
            })
        }
        UserAnalytics.initNewRelic(this, resources.getInteger(R.integer.owner_id))
    }
}
