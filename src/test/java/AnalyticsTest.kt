/*
 * Robolectric tests for the user identity given to analytics. The anonymous id is shared by
 * FlagManager and Mixpanel and stays the same across a restart. A signed-in id replaces it in both
 * after refreshUserId. A restart while signed in moves Mixpanel to the user but leaves the flag
 * user anonymous. A stored features flag set to false keeps setUserId from reaching Mixpanel.
 */
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.util.UserAnalytics
import feature.flags.FeatureFlagReader
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import server.SignIn

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the distinct id that Mixpanel holds for the instance bound to the app's own token.
     */
    private fun mixpanelUser() = MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_token), false).distinctId

    @After
    fun signOut() {
        SignIn.selectedUserId = null
    }

    @Test
    fun startAppliesTheSameAnonymousIdEveryStart() {
        val anonymous = UserAnalytics.getAnonymousUserId()
        assertEquals(anonymous, FlagManager.userId)
        assertEquals(anonymous, mixpanelUser())
        app.onCreate()
        assertEquals(anonymous, UserAnalytics.getAnonymousUserId())
    }

    @Test
    fun signedInIdentityIsTheUser() {
        SignIn.selectedUserId = "u42"
        assertEquals("u42", UserAnalytics.getUserId())
        UserAnalytics.refreshUserId()
        assertEquals("u42", mixpanelUser())
        assertEquals("u42", FlagManager.userId)
    }

    @Test
    fun startWithIdentityLeavesTheFlagUser() {
        val anonymous = UserAnalytics.getAnonymousUserId()
        SignIn.selectedUserId = "u42"
        app.onCreate()
        assertEquals("u42", mixpanelUser())
        assertEquals(anonymous, FlagManager.userId)
    }

    @Test
    fun mixpanelOffGetsNoCall() {
        // commit writes the flag synchronously, so it is already stored when setUserId runs.
        app.getSharedPreferences("features", 0).edit().putBoolean(FeatureFlagReader.MIXPANEL, false).commit()
        UserAnalytics.setUserId("u42")
        assertNotEquals("u42", mixpanelUser())
        assertEquals("u42", FlagManager.userId)
    }
}
