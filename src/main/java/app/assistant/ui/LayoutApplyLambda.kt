/*
 * Function object that keeps a measurer, measurables and placeables; when invoked with a scope, it
 * passes all of them to measurer.h.
 */
package app.assistant.ui

import I1.r0_2
import p2.z_2

class LayoutApplyLambda(
    private val measurer: z_2,
    private val measurables: List<*>,
    private val placeables: Map<*, *>
) : (r0_2.a_2) -> Unit {
    override fun invoke(scope: r0_2.a_2) {
        measurer.h(scope, measurables, placeables)
    }
}
