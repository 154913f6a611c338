/*
 * Robolectric tests for EditProfileActivity, run against the in-memory ProfileServer and SignIn.
 * @Before stores user u42 with city Siena, selects that user and stores a gym phone. The tests
 * open the screen, edit fields and save through the toolbar menu. They check that a saved edit
 * reaches the server and ends with RESULT_OK, and that a refused save shows an alert and keeps the
 * old data. Other tests check retry after a failed load, the signed-out header, copying the phone
 * number, and field binders that set values without firing listeners.
 */
import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.core.widget.doAfterTextChanged
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.profile.EditProfileActivity
import databinding.EditProfileBinding
import formfield.*
import gym.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import server.*

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    // Street, city and postal code are all filled, so ProfileServer.update accepts this profile in
    // @Before.
    private val profile = Profile(
        "u42", "Anna", "Rossi", "anna@example.com", "Italy", "CA", "Female", "Friend", true, false,
        "555-0101", null, null, "Siena", "Via Roma 1", "53100", null, null, null, null, null, "1990-04-02",
    )

    @Before
    fun signIn() {
        ProfileServer.update("u42", profile)
        SignIn.selectedUserId = "u42"
        // The phone 555-0199 is the number tappingThePhoneNumberCopiesIt expects on the clipboard.
        GymInfoProvider.from(app).gymInfo = GymInfo("555-0199", null)
    }

    @After
    fun signOut() {
        // SignIn is process-wide, so the selected user is cleared after each test.
        SignIn.selectedUserId = null
    }

    private lateinit var screen: Activity

    private fun open(): EditProfileBinding {
        screen = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        // Idles the main looper so any work queued during setup has run before the form is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The binding is rebuilt on the toolbar's parent view, which is taken as the layout root.
        return EditProfileBinding.bind(screen.findViewById<View>(R.id.toolbar).parent as View)
    }

    private fun EditProfileBinding.save() {
        // Invokes the save menu item directly, then idles so the outcome of saving is applied
        // before the assertions run.
        toolbar.menu.performIdentifierAction(R.id.save, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun editedProfileIsSavedAndTheScreenClosesWithOk() {
        val form = open()
        assertEquals("Siena", form.cityInput.text.toString())
        form.cityInput.setText("Firenze")
        form.save()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Firenze", ProfileServer.get("u42").city)
    }

    @Test
    fun tappingThePhoneNumberCopiesIt() {
        open().callLocationLayout.performClick()
        assertEquals("555-0199", screen.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.phone_number_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedSaveShowsAnAlertAndKeepsTheScreen() {
        val form = open()
        // An empty city makes ProfileServer.update's required-field check fail, so this save is
        // refused.
        form.cityInput.setText("")
        form.save()
        assertFalse(screen.isFinishing)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The expected alert text is the error string formatted with an empty detail argument.
        assertEquals(app.getString(R.string.profile_updatemyinfo_error_updating, ""), message)
        // The city stays Siena because the refused update never stores the profile.
        assertEquals("Siena", ProfileServer.get("u42").city)
    }

    @Test
    fun loadErrorRetriesFromTheMessage() {
        // u7 has no stored profile, so ProfileServer.get throws and the screen expects the generic
        // error header.
        SignIn.selectedUserId = "u7"
        val form = open()
        assertEquals(app.getString(R.string.generic_error_message_header), form.emptyLayout.messageTitle.text)
        // Storing u7's profile before tapping the sub-header lets the retry load it, after which
        // the message must be hidden.
        ProfileServer.update("u7", profile.copy(id = "u7", city = "Lucca"))
        form.emptyLayout.messageSubHeader.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lucca", form.cityInput.text.toString())
        assertFalse(form.emptyLayout.messageLayout.isShown)
    }

    @Test
    fun signedOutShowsTheLoggedOutHeader() {
        // Clears the user set in @Before before the screen opens.
        SignIn.selectedUserId = null
        val form = open()
        assertEquals(app.getString(R.string.profile_logged_out_header), form.emptyLayout.messageTitle.text)
        assertFalse(form.formFieldsFlow.isShown)
    }

    @Test
    fun bindersDoNotFireListenersButKeepThem() {
        var edits = 0
        val input = EditText(app)
        val layout = InputLayout(app, null).apply { addView(input) }
        val watcher = input.doAfterTextChanged { edits++ }
        // The value is bound while the watcher is attached. It must not count that change, yet
        // later user edits must still reach the watcher.
        TextFieldBinder.bind(TextField("Siena"), layout, input, watcher)
        val box = CheckBox(app)
        CheckboxFieldBinder.bind(CheckField(true), box, box) { _, _ -> edits++ }
        assertEquals(0, edits)
        input.setText("Lucca")
        box.performClick()
        // One text edit and one checkbox click each add one, giving 2.
        assertEquals(2, edits)
    }
}
