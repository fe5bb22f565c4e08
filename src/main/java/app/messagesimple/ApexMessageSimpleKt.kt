package app.messagesimple

import androidx.compose.runtime.Composable
import app.message.simple2.MessageSimpleVariant
import app.message.simple2.messageSimple
import base.row.simple.Alignment
import m1.Modifier

/**
 * Deprecated wrapper around [messageSimple].
 */
@Composable
@Deprecated(message = "Not using compose in Java in web view")
public fun ApexMessageSimple(
  label: String,
  modifier: Modifier = Modifier,
  tag: String = "ApexMessageSimple",
  variant: MessageSimpleVariant = MessageSimpleVariant.INFO,
  alignment: Alignment = Alignment.TOP,
  contentDescription: String? = null,
) = messageSimple(
  modifier = modifier,
  label = label,
  tag = tag,
  variant = variant,
  alignment = alignment,
  contentDescription = contentDescription,
)
