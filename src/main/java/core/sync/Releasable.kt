/*
 * Declares a suspending acquire, a non-suspending release and an available count.
 */
package core.sync

public interface Releasable {
    public val available: Int

    public suspend fun acquire()

    public  fun release()
}
