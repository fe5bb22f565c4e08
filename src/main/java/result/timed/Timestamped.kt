/*
 * Base class that records a millisecond wall-clock time, which defaults to construction time.
 */
package result.timed

abstract class Timestamped(
    private val timestamp: Long = System.currentTimeMillis()
)
