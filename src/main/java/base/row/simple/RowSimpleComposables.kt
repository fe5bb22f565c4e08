/*
 * Holds shared composable lambdas for the simple row family. Two are empty content lambdas kept as
 * fixed values. The third is a sample that lays out one of each simple row variant side by side in
 * a horizontal Row, spaced 12 dp apart. Each variant gets its own testTag or testTagPrefix so the
 * variants can be told apart.
 */
package base.row.simple

import P0.d_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import q0.Z0_2

object RowSimpleComposables {

    /** Empty content lambda passed to RowSimpleImpl */
    val rowSimpleLambda: (@Composable Z0_2.() -> Unit) = {}

    /** Empty content lambda passed to RowSimpleInteractiveWrapperImpl */
    val rowSimpleInteractiveWrapperLambda: (@Composable Z0_2.() -> Unit) = {}

    /** Sample rows showing each simple row variant */
    val rowSimpleTestLambda: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            BaseRowSimpleText(
                label = "Label",
                testTag = "test",
                subLabel = "Sub Label"
            )

            // The interactive variants get a no-op onClick, so they can be clicked without any
            // effect.
            BaseRowSimpleInteractiveWrapper(
                label = "Label",
                testTag = "testInteractive",
                onClick = {},
                subLabel = "Sub Label"
            )

            // The icon variants take a testTagPrefix instead of a testTag and pass null for
            // badgeComposable.
            BaseRowSimpleWithIcon(
                label = "Label",
                testTagPrefix = "testIcon",
                icon = d_2.a(Icons.Default),
                badgeComposable = null,
                subLabel = "Sub Label"
            )

            BaseRowSimpleIcon(
                label = "Label",
                testTagPrefix = "testIconInteractive",
                icon = d_2.a(Icons.Default),
                badgeComposable = null,
                onClick = {},
                subLabel = "Sub Label"
            )
        }
    }
}
