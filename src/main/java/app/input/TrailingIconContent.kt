/*
 * Draws the trailing icon of an input field from a BaseClickableIcon. It takes the image and
 * description from the icon, the size from the tokens, and the tint from the attempt type, given
 * the enabled flag and interaction source.
 */
package app.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import app.ui.base.BaseClickableIcon
import interaction.InteractionSource
import layout.size
import material.Icon
import semantics.Role
import semantics.role
import semantics.semantics
import ui.Modifier

internal class TrailingIconContent {
    private final val icon: BaseClickableIcon
    private final val attemptType: AttemptType
    private final val enabled: Boolean
    private final val interactionSource: InteractionSource
    private final val tokens: BaseInputTokens
    private final val label: String

    constructor(
        icon: BaseClickableIcon,
        attemptType: AttemptType,
        enabled: Boolean,
        interactionSource: InteractionSource,
        tokens: BaseInputTokens,
        label: String
    ) {
        this.icon = icon
        this.attemptType = attemptType
        this.enabled = enabled
        this.interactionSource = interactionSource
        this.tokens = tokens
        this.label = label
    }

    @Composable
    fun drawTrailingIcon() {
        val imageVector = icon.imageVector
        val contentDescription = icon.contentDescription
        // The tint is taken from the value attemptType.tint returns when this draws, so it
        // reflects the current enabled flag and interaction source.
        val tint = attemptType.tint(enabled, interactionSource).value
        // The test tag is built from the label, so a field labelled Birthday gets
        // Birthday.TrailingIcon. The Image role is set explicitly in semantics.
        val modifier = Modifier.size(tokens.trailingIconSize)
            .testTag("$label.TrailingIcon")
            .semantics { role = Role.Image }
        Icon(
            imageVector,
            contentDescription,
            modifier,
            tint
        )
    }
}
