// Stand-in for the obfuscated logger that the app calls as a_2.a.a(format, args…); logs through android.util.Log.
package jo

import android.util.Log

class a_2 {
    object a {
        fun a(format: String, vararg args: Any?) {
            Log.d("a_2", if (args.isEmpty()) format else format.format(*args))
        }
    }
}
