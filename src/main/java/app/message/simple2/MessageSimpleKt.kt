/*
 * Renders a status message row. RowSimpleImpl draws the label, the optional sub label and the
 * background from the default row tokens. Its content slot supplies a leading icon whose painter,
 * tint and content description all come from the given MessageSimpleVariant. The icon's test tag
 * is testTag plus ".icon", so "banner" gives "banner.icon". A spacer sized by the tokens'
 * iconSpacePadding follows the icon and separates it from the text.
 */
package app.message.simple2

import R1.H_2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import q0.c1_2

import row.RowSimpleAlignment
import row.RowSimpleImpl
import base.row.simple.RowSimpleTokens
import row.defaultRowSimpleTokens
import row.iconTestTag
import row.toVerticalAlignment

@Composable
public fun messageSimple(
    labelText: String,
    testTag: String,
    iconVariant: MessageSimpleVariant,
    modifier: Modifier = Modifier,
    alignment: RowSimpleAlignment = RowSimpleAlignment.TOP,
    subLabel: String? = null,
) {
    val tokens: RowSimpleTokens = defaultRowSimpleTokens
    val backgroundColor: Color = Color.f()
    // Passing true merges the descendants' semantics, so accessibility services read the icon and
    // labels as one node, with extra properties set by applySemantics.
    val mergedModifier = modifier.semantics(true, SemanticsPropertyReceiver::applySemantics)

    RowSimpleImpl(
        labelText,
        testTag,
        backgroundColor,
        true,
        subLabel,
        tokens,
        mergedModifier,
        content = {
            val iconPainter = rememberVectorPainter(iconVariant.icon())
            val iconColor = iconVariant.color()
            val iconContentDescription = iconVariant.contentDescription()

            val baseIconModifier: Modifier =
                Modifier.iconTestTag(tokens, "$testTag.icon")

            // The requested alignment applies only when a sub label is shown
            val iconModifier: Modifier =
                baseIconModifier.align(
                    alignment = if (!subLabel.isNullOrBlank()) {
                        alignment.toVerticalAlignment()
                    } else {
                        // A null or blank sub label such as " " falls here, so the icon stays
                        // top-aligned whatever alignment was passed.
                        RowSimpleAlignment.TOP.toVerticalAlignment()
                    },
                )

            Icon(
                painter = iconPainter,
                contentDescription = iconContentDescription,
                modifier = iconModifier,
                tint = iconColor
            )

            val spacing: Dp = tokens.iconSpacePadding
            Spacer(c1_2.y(Modifier, spacing))
        }
    )
}

private fun SemanticsPropertyReceiver.applySemantics() {
    H_2.a(this, true)
}
