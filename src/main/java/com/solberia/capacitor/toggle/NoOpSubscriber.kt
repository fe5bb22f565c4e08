package com.solberia.capacitor.toggle

/** Callback that ignores its argument. */
class NoOpSubscriber private constructor() : (Any) -> Unit {
    override fun invoke(it: Any) = Unit

    companion object {
        /**
         * The private constructor makes this the only instance.
         */
        val instance = NoOpSubscriber()
    }
}
