/*
 * Lays out its single child at the child's own size and origin, drawn in a graphics layer that
 * layerBlock configures. Measurement passes layerBlock straight to placeWithLayer. Semantics may
 * expose the layer's shape, taking shape and clip either from the coordinator or from running
 * layerBlock again on a reused scope.
 */
package app.graphics.layer

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.i_2
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.H_2
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.requireCoordinator
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.shape
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.toSize

/**
 * Places its content in a graphics layer configured by [layerBlock].
 */
class BlockGraphicsLayerModifier(
    var layerBlock: GraphicsLayerScope.() -> Unit
) : Modifier.Node(), LayoutModifierNode, SemanticsModifierNode {
    override val isImportantForBounds: Boolean = false

    fun S2() {
        H_2.e(this, layerBlock)
    }

    /**
     * Returning false opts this node out of automatic invalidation after a modifier update.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun SemanticsPropertyReceiver.applySemantics() {
        if (i_2.l) {
            val coordinator = requireCoordinator(Nodes.Layout)
            val layerShape: Shape
            val layerClip: Boolean
            // When U2 returns false, the values come from running layerBlock; otherwise they are
            // read from the coordinator.
            if (!coordinator.U2()) {
                // Run the layer block on a shared scope to find out which shape and clip it sets
                if (Y_2.a() == null) {
                    // A scope is created only on first use; later calls reset it so values from an
                    // earlier run do not carry over.
                    Y_2.b(ReusableGraphicsLayerScope())
                } else {
                    Y_2.a()!!.reset()
                }
                val scope = Y_2.a()!!
                // Density and size are set before the block runs so that it sees this node's
                // values.
                scope.graphicsDensity = coordinator.layoutNode.density
                scope.size = coordinator.size.toSize()
                // State reads inside the block are not recorded, so running it here does not
                // subscribe semantics to that state.
                Snapshot.withoutReadObservation {
                    layerBlock.invoke(scope)
                }
                layerShape = scope.shape
                layerClip = scope.clip
            } else {
                layerShape = coordinator.M2()
                layerClip = coordinator.J2()
            }
            // The shape is only exposed when the layer clips to it
            if (layerClip) {
                // A block that sets a rounded shape but leaves clip false sets no shape here.
                shape = layerShape
            }
        }
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Constraints pass through unchanged, so this node takes exactly the child's width and
        // height.
        val placeable = measurable.measure(constraints)
        return layout(
            placeable.width,
            placeable.height
        ) {
            placeable.placeWithLayer(0, 0, layerBlock = layerBlock)
        }
    }

    override fun toString(): String =
        "BlockGraphicsLayerModifier(block=$layerBlock)"
}
