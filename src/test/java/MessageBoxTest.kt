/*
 * Drives one inflated message layout through three states in a row. An error with an action shows
 * the error background and a sub-header that is underlined and clickable. Info text then switches
 * to the info background and drops both the underline and the click listener. Finally, a
 * NoNetworkException shows the network-unavailable header.
 */
import android.graphics.Paint
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import databinding.MessageLayoutBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import ui.messages.*

@RunWith(RobolectricTestRunner::class)
class MessageBoxTest {
    private val app = RuntimeEnvironment.getApplication()
    // The layout is inflated once with no parent, and every state in the test is applied to this
    // same binding.
    private val box = MessageLayoutBinding.bind(LayoutInflater.from(app).inflate(R.layout.message_layout, null))

    // The infix and binds tighter than !=, so this tests the underline bit of the paint flags.
    private fun underlined() = box.messageSubHeader.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0

    @Test
    fun errorWithActionThenInfoThenNetworkError() {
        var clicked = false
        box.showErrorResources(R.string.generic_error_message_header, R.string.generic_error_message_sub_header) { clicked = true }
        assertTrue(box.messageLayout.isVisible)
        assertEquals(app.getString(R.string.generic_error_message_sub_header), box.messageSubHeader.text)
        assertEquals(R.drawable.message_box_error, shadowOf(box.messageLayout.background).createdFromResId)
        assertTrue(underlined())
        box.messageSubHeader.performClick()
        assertTrue(clicked)

        // Reusing the same box checks that the info state removes what the error state added, not
        // just that it draws fresh.
        box.showErrorText("Saved", "All done", false, null)
        assertEquals(R.drawable.message_box_info, shadowOf(box.messageLayout.background).createdFromResId)
        assertFalse(underlined())
        assertFalse(box.messageSubHeader.hasOnClickListeners())

        // The header comes from the exception's type, with no resources passed in.
        box.showThrowableError(NoNetworkException())
        assertEquals(app.getString(R.string.generic_error_message_network_unavailable_header), box.messageTitle.text)
    }
}
