/*
 * A single entry point that starts and returns an analytics Session.
 */
package analytics2

interface Launcher {
    fun start(): Session
}
