/*
 * Generic suspending key-value store contract whose lookup returns a nullable value.
 */
package app.logging2

interface AsyncStore<K, V> {
    suspend fun put(key: K, value: V)
    suspend fun clear()
    suspend fun get(key: K): V?
}
