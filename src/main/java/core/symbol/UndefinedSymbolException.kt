/*
 * Thrown by Scope.resolve when no binding matches, with the symbol's text in its message.
 */
package core.symbol

class UndefinedSymbolException(
    private val symbol: Symbol<*>
) : RuntimeException("$symbol is not defined.")
