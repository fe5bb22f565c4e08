/*
 * Data class for one chat message: its text and type, a redirect action, and optional account,
 * card, quote, live-chat, voice and rendering details. Only messageType has no default, so it must
 * always be passed.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep
import app.support.RedirectOption
import com.solberia.fidelityassistant.data.repos.extensions.AccountPair
import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData

@Keep
data class MessageContent(
  val message: String = "",
  var messageType: MessageType,
  val messageTag: String? = "",
  val action: RedirectOption = RedirectOption.REGULAR,
  val account: AccountPair? = null,
  val selectedMessage: String? = null,
  val cardType: CardType? = null,
  val properties: Properties? = null,
  val encoded: Boolean? = null,
  val vaQuote: Quote? = null,
  val rawLabel: String = "",
  val liveChatSequence: Int? = null,
  val liveChatAgentName: String? = null,
  val liveChatQueuePosition: Int? = null,
  val isLiveChat: Boolean = false,
  val voiceText: String? = null,
  val voice64BitText: String? = null,
  val shouldAddFeedBack: Boolean = false,
  val experienceParameterData: ExperienceParameterData? = null,
  var isMessageSelected:Boolean = false,
  val trailingIconId: Int? = null,
  val isMarkDownRendering: Boolean = false
)
