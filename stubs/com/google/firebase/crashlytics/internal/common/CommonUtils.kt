// Stand-in for Crashlytics' obfuscated root check, which the served library doesn't hold under this name.
package com.google.firebase.crashlytics.internal.common

import android.os.Build
import java.io.File

object CommonUtils {
    /** Whether the device looks rooted: a test-keys build or an su binary on a usual path. */
    fun z(): Boolean = Build.TAGS?.contains("test-keys") == true ||
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
}
