/*
 * When invoked with a scope, calls linkTo on scope.a(), passing the captured reference's c().
 */
package app.assistant.ui

import p2.e_2
import p2.f_2

class ConstrainToAnchorLambda(private val reference: f_2) : (e_2) -> Unit {
    override fun invoke(scope: e_2) {
        scope.a().linkTo(reference.c())
    }
}
