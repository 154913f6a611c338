/*
 * Renders form field models into views. TextField and CheckField say what to show, and each binder
 * copies one onto its layout and input, setting visibility and enabled state on both. Binders that
 * take a listener detach it while writing and then attach it again.
 */
package formfield

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.*
import androidx.core.view.isVisible

class TextField(val text: String?, val isVisible: Boolean = true, val isEnabled: Boolean = true, val error: String? = null)

class CheckField(val value: Boolean, val isVisible: Boolean = true, val isEnabled: Boolean = true)

/** The plainest input layout: holds its input and shows [error] on it. */
class InputLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Fails with a ClassCastException if the first child is not a TextView.
     */
    var error: CharSequence?
        get() = (getChildAt(0) as TextView).error
        set(value) {
            (getChildAt(0) as TextView).error = value
        }
}

private fun View.show(isVisible: Boolean, isEnabled: Boolean) {
    this.isVisible = isVisible
    // setEnabled does not reach child views, so the binders also enable the input themselves.
    this.isEnabled = isEnabled
}

object TextFieldBinder {
    /** The watcher is off while the text is set: a re-render is not the user's edit. */
    fun bind(field: TextField, layout: InputLayout, editText: EditText, textWatcher: TextWatcher) {
        editText.removeTextChangedListener(textWatcher)
        layout.show(field.isVisible, field.isEnabled)
        editText.isEnabled = field.isEnabled
        // Text is set only when it differs, with null compared as empty, so a re-render keeps the
        // cursor where it is. A null text with an empty box sets nothing.
        if (editText.text.toString() != field.text.orEmpty()) editText.setText(field.text)
        layout.error = field.error
        editText.addTextChangedListener(textWatcher)
    }
}

object DropdownFieldBinder {
    fun bind(field: TextField, layout: InputLayout, editText: AutoCompleteTextView, adapter: ArrayAdapter<String>) {
        layout.show(field.isVisible, field.isEnabled)
        editText.isEnabled = field.isEnabled
        editText.setAdapter(adapter)
        // Passing false keeps the completion list from filtering and popping up for text set in
        // code.
        editText.setText(field.text, false)
        layout.error = field.error
    }
}

object CheckboxFieldBinder {
    /** The listener is off while the value is set: a re-render is not the user's tap. */
    fun bind(field: CheckField, container: View, checkBox: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) {
        container.show(field.isVisible, field.isEnabled)
        checkBox.isEnabled = field.isEnabled
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = field.value
        checkBox.setOnCheckedChangeListener(listener)
    }
}

object ToggleFieldBinder {
    /**
     * Same as a checkbox, with the toggle view as the container.
     */
    fun bind(field: CheckField, toggle: View, button: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) =
        CheckboxFieldBinder.bind(field, toggle, button, listener)
}
