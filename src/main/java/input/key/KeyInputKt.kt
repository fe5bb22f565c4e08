/*
 * Each extension wraps one callback in a KeyInputElement, with the other callback null, and
 * returns the result of k on the receiver.
 */
package input.key

import m1.m_2

fun m_2.onKeyEvent(onKeyEvent: (ComposeKeyEvent) -> Boolean): m_2 {
    return this.k(
        KeyInputElement(
            onKeyEvent = onKeyEvent,
            onPreKeyEvent = null
        )
    )
}

fun m_2.onPreviewKeyEvent(onPreviewKeyEvent: (ComposeKeyEvent) -> Boolean): m_2 {
    return this.k(
        KeyInputElement(
            onKeyEvent = null,
            onPreKeyEvent = onPreviewKeyEvent
        )
    )
}
