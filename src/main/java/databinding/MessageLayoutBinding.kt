/*
 * Binds a message box by hand. The root, cast to LinearLayout, doubles as messageLayout, and its
 * icon, title and sub-header are looked up once at binding.
 */
package databinding

import android.view.View
import android.widget.*
import com.weldaza.bellatoscanaspa.R

/** Views of layout message_layout, whose root is the message box itself. */
class MessageLayoutBinding private constructor(val root: LinearLayout) {
    val messageLayout: LinearLayout = root
    val messageIcon: ImageView = root.findViewById(R.id.messageIcon)
    val messageTitle: TextView = root.findViewById(R.id.messageTitle)
    val messageSubHeader: TextView = root.findViewById(R.id.messageSubHeader)

    companion object {
        fun bind(view: View) = MessageLayoutBinding(view as LinearLayout)
    }
}
