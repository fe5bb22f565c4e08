/*
 * Stateless function object: when invoked with a scope, links scope.a() to scope.c().b().
 */
package app.assistant.ui

import p2.e_2

object ConstrainToCenterLambda : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.a().linkTo(scope.c().b())
    }
}
