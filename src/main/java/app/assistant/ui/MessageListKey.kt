package app.assistant.ui

import com.solberia.fidelityassistant.presentation.model.FAMessageObject

// Content type of each message row; always null.
internal class MessageListKey(
    private val messages: List<FAMessageObject>,
) : (Int) -> Any? {
    fun keyAt(index: Int): Any? {
        // Reading the element makes an out-of-range index throw before null is returned.
        messages[index]
        return null
    }

    override fun invoke(index: Int): Any? = keyAt(index)
}
