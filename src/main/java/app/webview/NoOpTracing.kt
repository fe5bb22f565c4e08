package app.webview

import analytics2.EventFactory
import analytics2.Launcher
import analytics2.Session

internal object NoOpTracing {

    /**
     * Create a default "no-op" implementation.
     * NotNull by convention, but defaults to no activity if not set.
     *
     * Host applications should provide an implementation, connect
     * the implementation to their tracing infrastructure, then
     * set it during object creation.
     */
    val noOpTracer: EventFactory = NoOpTracerFactory()

    private class NoOpTracerFactory : EventFactory {
        // Name and attributes are ignored, and each call returns a new builder that records
        // nothing.
        override fun createEvent(name: String, vararg attritues: Pair<String, Any>): Launcher =
            NoOpSpanBuilder()

        private class NoOpSpanBuilder : Launcher {
            override fun start(): Session = NoOpSpan()

            @Suppress("EmptyFunctionBlock")
            private class NoOpSpan : Session {
                // Returns itself so chained attribute calls keep working while nothing is stored.
                override fun withAttribute(name: String, value: Any): Session = this
                override fun stop() {}
            }
        }
    }
}
