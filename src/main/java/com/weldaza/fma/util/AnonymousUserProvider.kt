package com.weldaza.fma.util

import android.content.Context
import com.weldaza.fma.Application
import java.util.UUID

/** One generated id for this install, kept by the app across starts. */
class AnonymousUserProvider {
    fun getAnonymousUserId(): String {
        val prefs = Application.getInstance().getSharedPreferences("analytics", Context.MODE_PRIVATE)
        // The first call generates and stores an id; later calls return the stored one. apply
        // writes in the background.
        return prefs.getString("anonymous_user_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("anonymous_user_id", it).apply() }
    }
}
