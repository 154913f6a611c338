package com.weldaza.fma.core.flags

enum class DevelopmentFlags(private val enabled: Boolean) {
    /**
     * The value is fixed in code; isEnabled just returns the constructor argument.
     */
    LAUNCH_DARKLY(true);

    fun isEnabled() = enabled
}

/** Keeps the user that flags are read for; shouldOverride only matters to the flag service's SDK, not served here. */
object FlagManager {
    var userId: String? = null
        private set

    @Suppress("UNUSED_PARAMETER")
    fun updateUser(userId: String, shouldOverride: Boolean) {
        this.userId = userId
    }
}
