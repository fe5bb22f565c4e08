/*
 * One selectable chat option: required text, with an optional label, selected message, card type
 * and properties, and a redirect action defaulting to REGULAR.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep
import app.support.RedirectOption

@Keep
data class MessageOption(
  val text: String,
  val label: String? = null,
  val selectedMessage: String? = null,
  val action: RedirectOption = RedirectOption.REGULAR,
  val cardType: CardType? = null,
  val properties: Properties? = null
)
