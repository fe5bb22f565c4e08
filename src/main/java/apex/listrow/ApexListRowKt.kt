/*
 * Draws a full-width, clickable, outlined row with text on the left and an icon on the right.
 * ApexListRow only forwards its arguments to ApexListRowContent with no click label.
 * ApexListRowContent reads its sizes from defaultListRowTokens and its outline color from the
 * Material color scheme on each composition, then builds the row.
 */
package apex.listrow

import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import apex.text.ApexTextPlain

/**
 * Use this when no accessibility click label is needed: onClickLabel is fixed to null and click
 * becomes onClick. Both tags default to leadingText, so a row given only text and an icon uses
 * that text as its test tag and as its spoken description.
 */
@Composable
public fun ApexListRow(
  leadingText: String,
  trailingIcon: ImageVector,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
  leadingTag: String = leadingText,
  trailingTag: String = leadingText,
  textColor: Color =
    Color.Unspecified,
  overflow: TextOverflow = TextOverflow.Clip,
  softWrap: Boolean = true,
  maxLines: Int = Int.MAX_VALUE,
  click: () -> Unit,
): Unit {
  ApexListRowContent(
    leadingText = leadingText,
    trailingIcon = trailingIcon,
    modifier = modifier,
    textStyle = textStyle,
    leadingTag = leadingTag,
    trailingTag = trailingTag,
    textColor = textColor,
    overflow = overflow,
    softWrap = softWrap,
    maxLines = maxLines,
    onClickLabel = null,
    onClick = click,
  )
}

@Composable
public fun ApexListRowContent(
  leadingText: String,
  trailingIcon: ImageVector,
  modifier: Modifier = Modifier,
  textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
  leadingTag: String = leadingText,
  trailingTag: String = leadingText,
  textColor: Color = Color.Unspecified,
  overflow: TextOverflow = TextOverflow.Clip,
  softWrap: Boolean = true,
  maxLines: Int = Int.MAX_VALUE,
  onClickLabel: String? = null,
  onClick: () -> Unit,
): Unit {
  val listRowTokens = defaultListRowTokens()
  val borderTokens = MaterialTheme.colorScheme
  // Modifier order matters here. The border comes before the padding, so the padding sits inside
  // the outline. heightIn keeps the row at least minHeight tall even when it holds one short line.
  Row(
    modifier =
      modifier.
      fillMaxWidth().
      testTag(leadingTag).
      clickable(
        onClickLabel = onClickLabel,
        role = Role.Button,
        onClick = onClick,
      ).
      clip(RoundedCornerShape(listRowTokens.clipCornerRadius)).
      background(color = Color.Transparent).
      border(
        width = listRowTokens.strokeWidth,
        color = borderTokens.outlineVariant,
        shape = RoundedCornerShape(listRowTokens.borderCornerRadius),
      ).
      heightIn(min = listRowTokens.minHeight).
      padding(horizontal = listRowTokens.horizontalPadding, vertical = listRowTokens.verticalPadding).
      clearAndSetSemantics {
        // clearAndSetSemantics drops the semantics of the text and icon inside, so screen readers
        // get one heading node. That node is described by trailingTag rather than by the text on
        // screen.
        heading()
        contentDescription = trailingTag
      },
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f) gives the text all the width left after the spacer and the icon. This keeps the
    // icon pinned to the right edge, and long text wraps or clips instead of pushing it out.
    ApexTextPlain(
      text = leadingText,
      modifier = Modifier.weight(1.0f),
      annotatedString = "",
      textStyle = textStyle,
      textColor = textColor,
      overflow = overflow,
      softWrap = softWrap,
      maxLines = maxLines,
    )
    Spacer(modifier = Modifier.width(listRowTokens.horizontalSpacing))
    // The icon has no description because the row's cleared semantics would hide it anyway.
    Icon(
      imageVector = trailingIcon,
      contentDescription = null,
      modifier = Modifier.size(listRowTokens.iconSize),
    )
  }
}
