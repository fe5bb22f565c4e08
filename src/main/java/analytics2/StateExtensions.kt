/*
 * Marks a session as failed by setting State to Failed, and only then stops it.
 */
package analytics2

fun Session.markFailed() {
    withAttribute("State", "Failed")
    stop()
}
