package app.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * Clickable part of a text (drawn in the link colour, underlined) that runs the given handler when
 * tapped.
 */
class LinkClickSpan(private val handler: () -> Unit) : ClickableSpan() {

    /**
     * The tapped view is not passed on to the handler.
     */
    override fun onClick(widget: View) {
        handler()
    }
}
