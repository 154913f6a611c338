/*
 * Keeps the studio's GymInfo as JSON under the key gym_info in the private preferences file gym.
 * It is parsed again on every read and serialized on every write.
 */
package gym

import android.content.Context
import android.content.SharedPreferences
import json.JsonSerializer

class GymSettings(val selfCheckInAlarmMin: Int?)

class GymInfo(val phone: String?, val settings: GymSettings?)

/** The studio's info, kept by the app once it has it. */
class GymInfoProvider private constructor(private val prefs: SharedPreferences) {
    /**
     * Writes use apply, so they are saved asynchronously. A null value is stored as the JSON text
     * null, which the getter reads back as null.
     */
    var gymInfo: GymInfo?
        get() = prefs.getString("gym_info", null)?.let { JsonSerializer.fromJson(it, GymInfo::class.java) }
        set(value) = prefs.edit().putString("gym_info", JsonSerializer.toJson(value)).apply()

    companion object {
        fun from(context: Context) = GymInfoProvider(context.getSharedPreferences("gym", Context.MODE_PRIVATE))
    }
}
