package web

/** Blocks the caller until finished. */
fun runSafely(utilName: String, util: () -> Unit) {
    runCatching { util() }
            .onFailure {
                // failures are logged and otherwise ignored
                System.err.println("$utilName failed: $it")
            }
}
