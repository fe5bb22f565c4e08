/*
 * Pairs a symbol with its stored form: a computed value, a Lazy read on first use, or a function
 * rerun with the resolving scope.
 */
package core.symbol

internal sealed class SymbolValue<V>(
    open val symbol: Symbol<V>
) {

    data class VariableValue<V>(
        override val symbol: Symbol.Variable<V>,
        val value: V
    ) : SymbolValue<V>(
        symbol = symbol
    )

    data class LazyValue<V>(
        override val symbol: Symbol.DeferValue<V>,
        val lazyValue: Lazy<V>
    ) : SymbolValue<V>(
        symbol = symbol
    )

    data class Function<V>(
        override val symbol: Symbol.Computation<V>,
        val logic: (Scope) -> V
    ) : SymbolValue<V>(
        symbol = symbol
    )
}
