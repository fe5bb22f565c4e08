/*
 * Keeps one shared scope that maps class-name keys to factories. register stores a definition by
 * updating the held scope, and resolve rebuilds the same key to look that definition up.
 */
package registry

import state.ScreenState
import core.symbol.Scope
import core.symbol.Symbol

object TypeRegistry {
    private val definitions: StateHolder<Scope> =
        StateHolder(Scope.empty())

    // Keys are derived from the fully qualified class name
    private fun <V : Any> createKey(type: Class<V>): Symbol.DeferValue<V> {
        return Symbol.DeferValue(type.name, type)
    }

    /**
     * Returns the registry itself so registrations can be chained.
     */
    @JvmStatic
    fun <T : Any> register(type: Class<T>, init: () -> T): TypeRegistry =
        this.also {
            definitions.update { it.define(createKey(type)) { init() } }
        }

    @JvmStatic
    fun <T : Any> resolve(type: Class<T>): ScreenState<T> {
        val x = definitions.value.resolve<T>(createKey(type))
        return x
    }
}
