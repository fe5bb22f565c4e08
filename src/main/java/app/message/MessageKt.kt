/*
 * Lays out a message row of three parts: an icon tinted by message type, a fixed spacer, then a
 * label with an optional sublabel. A remembered flag records when the sublabel slot reports
 * layout. Together with alignTop, that flag decides whether the row aligns its children to the top
 * or centers them vertically. Colors, sizes and text styles all come from the MessageTokens passed
 * in.
 */
package app.message

import action.ui.MessageType

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ui.core.LabelSublabelSlot
import ui.core.TextDetails

/**
 * Base message component.
 * Displays a MessageType leading icon and a label.
 * Provides a sub label slot for use in product context.
 */
@Composable
internal fun BaseMessage(
    label: String,
    messageType: MessageType,
    alignTop: Boolean,
    tokens: MessageTokens,
    testTag: String,
    modifier: Modifier = Modifier,
    sublabel: String? = null,
) {
    // Starts false on first composition and is set to true only by the sublabel layout callback
    // below; nothing here resets it.
    var expanded by remember { mutableStateOf(false) }
    // Top alignment needs alignTop plus either a non-blank sublabel or a reported layout. For
    // example, alignTop=true with sublabel="  " and expanded still false gives CenterVertically.
    val verticalAlignment = if ((alignTop && (!sublabel.isNullOrBlank() || expanded))) {
        Alignment.Top
    } else {
        Alignment.CenterVertically
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The test tag joins the caller's tag and the type name, e.g. "msg" with WARNING gives
            // "msg.WARNING".
            Icon(
                imageVector = messageType.icon,
                contentDescription = messageType.name,
                modifier = Modifier
                    .size(tokens.messageIconSize)
                    .testTag("$testTag.${messageType.name}"),
                tint = messageColor(tokens, messageType),
            )
        }
        // Its height of minHeight keeps the row at least that tall even when the icon and text are
        // shorter.
        Spacer(modifier = Modifier.size(tokens.horizontalSpacing, tokens.minHeight))
        LabelSublabelSlot(
            label = TextDetails(
                text = label,
                testTag = "$testTag.label",
                style = tokens.labelTextStyle,
                color = tokens.labelTextColor,
            ),
            sublabel = if (!sublabel.isNullOrBlank()) {
                TextDetails(
                    text = sublabel,
                    testTag = "$testTag.sublabel",
                    style = tokens.sublabelTextStyle,
                    color = tokens.sublabelTextColor,
                )
            } else {
                null
            },
            verticalSpacing = tokens.verticalSpacing,
            onSublabelLayout = { expanded = true },
        )
    }
}

/**
 * Maps each of the four handled message types to its tint token; because the when is used as an
 * expression, it has to cover every case.
 */
private fun messageColor(tokens: MessageTokens, messageType: MessageType) = when (messageType) {
    MessageType.CRITICAL -> tokens.criticalTint
    MessageType.WARNING -> tokens.warningTint
    MessageType.INFORMATION -> tokens.infoTint
    MessageType.SUCCESS -> tokens.successTint
}
