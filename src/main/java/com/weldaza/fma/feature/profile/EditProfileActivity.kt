/*
 * Puts a NavHostFragment into the content view and makes it primary, so system back goes to the
 * graph's back stack.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/** Hosts the edit-profile navigation graph, whose start is EditProfileFragment. */
class EditProfileActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the host itself, so adding it again here
        // would stack a second one.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.edit_profile_navigation)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }
}
