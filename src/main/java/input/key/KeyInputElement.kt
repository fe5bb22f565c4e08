/*
 * Carries two nullable key callbacks for a modifier chain: d creates a KeyInputNode holding them,
 * and m copies them onto an existing node. Equality compares the callbacks by reference, so a new
 * lambda instance makes the elements unequal.
 */
package input.key

import K1.a0_2

internal class KeyInputElement(
    private val onKeyEvent: ((ComposeKeyEvent) -> Boolean)?,
    private val onPreKeyEvent: ((ComposeKeyEvent) -> Boolean)?
) : a0_2<KeyInputNode>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is KeyInputElement) {
            return false
        }

        return onKeyEvent === other.onKeyEvent &&
            onPreKeyEvent === other.onPreKeyEvent
    }

    /**
     * Kotlin's hashCode on a null callback gives 0.
     */
    override fun hashCode(): Int {
        return (
            31 * onKeyEvent.hashCode() +
                onPreKeyEvent.hashCode()
            )
    }

    override fun d(): KeyInputNode {
        return KeyInputNode(
            onKeyEvent = onKeyEvent,
            onPreKeyEvent = onPreKeyEvent
        )
    }

    override fun m(node: KeyInputNode) {
        node.setOnKeyEvent(onKeyEvent)
        node.setOnPreKeyEvent(onPreKeyEvent)
    }
}
