/*
 * Holds a Throwable as a Timestamped result, stamped when it is created.
 */
package result.timed

class Failure(
    private val exception: Throwable
) : Timestamped()
