/*
 * Holds an immutable list of symbol bindings. define returns a new Scope with one binding
 * replaced, and resolve finds a symbol and evaluates it. A Variable is evaluated once, at define
 * time, against the scope before the binding. A deferred value is evaluated on first read, also
 * against that earlier scope. A Computation runs again on every resolve, against the scope that
 * resolve is called on.
 */
package core.symbol

import result.Result

class Scope
private constructor(
    private val symbols: Sequence<SymbolValue<*>>
) {

    companion object {

        private val empty = Scope(emptySequence<SymbolValue<*>>())

        @JvmStatic
        fun empty(): Scope = empty
    }

    // Any earlier binding of the same symbol is replaced by the new one.
    fun <V : Any> define(
        symbol: Symbol<V>,
        f: (Scope) -> V
    ): Scope =
        Scope(
            symbols = symbols
                .filterNot { it.symbol == symbol }
                .plus(
                    when (symbol) {
                        is Symbol.Variable<V> -> SymbolValue.VariableValue(
                            symbol = symbol,
                            value = f(this)
                        )

                        is Symbol.DeferValue<V> -> SymbolValue.LazyValue(
                            symbol = symbol,
                            lazyValue = lazy { f(this) }
                        )

                        is Symbol.Computation<V> -> SymbolValue.Function(
                            symbol = symbol,
                            logic = f
                        )
                    } as SymbolValue<*>
                )
        )

    // define removes older bindings of an equal symbol, so find meets at most one match.
    fun <V : Any> resolve(
        symbol: Symbol<V>
    ): Result<V> =
        try {
            Result.Success(
                (symbols
                    .find { it.symbol == symbol } as SymbolValue<V>?)
                    ?.let { symbolValue ->
                        when (symbolValue) {
                            is SymbolValue.VariableValue<V> -> symbolValue.value
                            is SymbolValue.LazyValue<V> -> symbolValue.lazyValue.value
                            is SymbolValue.Function<V> -> symbolValue.logic(this)
                        }
                    }
                    ?: throw UndefinedSymbolException(symbol = symbol)
            )
        } catch (e: Throwable) {
            // Catches any Throwable, so errors thrown by a computation or a lazy initializer come
            // back as a Failure, just as an undefined symbol does.
            Result.Failure(e)
        }
}
