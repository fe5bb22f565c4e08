/*
 * Renders one assistant message as a column per content item, choosing for each either an
 * experience component or a view picked by its message type. displayMessageContents walks the
 * contents and inserts spacing. It also tracks experience component loads in a saveable map
 * through two callbacks, which can raise the caller's could-not-find and error flags; once raised,
 * these hide every experience component of the message. displayMessageContentType maps each
 * MessageType to a composable, gating several behind feature flags and the last-message check. It
 * also writes the measured heights of the user bubble, AI tag and new-topic divider into
 * lastUserMessageViewHeight. Link taps go to the view model's openUrl through small per-source
 * helpers.
 */
package app.assistant.ui

import J9.ImageColorMode
import app.theme.ThemeAccessor
import Tb.formatMessageText
import Tb.toComponentId
import Wb.AssistantViewModel
import Yb.ComponentId
import Yb.MessageAction
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import app.livechat2.LiveChatEndedOptions
import app.livechat2.LiveChatNote
import app.livechat2.LiveChatNoteType
import app.livechat2.LiveChatQueueExitNote
import app.livechat2.LiveChatRepIndicator
import app.livechat2.UserMessageBubble
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageResponseType
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.ui.models.ComponentFailure
import message.ComponentLoadState
import message.MessageDisplayProperties
import fds.image.ImageShape
import fds.image.ThemedImage
import app.chat2.CustomMarkdownText
import app.chat2.DisclaimerText
import app.chat2.LinkableText
import app.chat2.allComponentsInState
import app.chat2.isSameSenderGroup
import app.chat2.MarkdownText
import app.fds.test.ImageTag

/**
 * Composes one Column per content of the message: contents with experience data go to
 * ExperienceComponent, the rest to displayMessageContentType. The caller owns
 * shouldShowCouldNotFindText and shouldShowError; once either is true, no experience component of
 * this message is drawn, while other contents still render.
 */
@Composable
fun displayMessageContents(
    vaMessage: VirtualAssistantMessage,
    shouldShowCouldNotFindText: MutableState<Boolean>,
    shouldShowError: MutableState<Boolean>,
    faViewModel: AssistantViewModel,
    modifier: Modifier,
    currentMessageProperties: MessageDisplayProperties,
    lastUserMessageViewHeight: MutableState<Dp>
) {
    // Per-component load record keyed by ComponentId. It is a plain map, not Compose state, so
    // writing to it does not by itself cause recomposition; visible changes come through the two
    // MutableState flags and through the hasFailed check on the next recomposition.
    val componentIds = rememberSaveable { mutableMapOf<ComponentId, ComponentFailure>() }
    // Despite its name this holds the medium spacing token, added as a gap to each height written
    // into lastUserMessageViewHeight.
    val pixelDensity = ThemeAccessor.measuringTokens.spacing.medium

    // Marks a component as handled, then counts the contents whose rootName maps to a ComponentId;
    // when allComponentsInState reports that count as EMPTY, the could-not-find flag is raised. It
    // is remembered against the map, the message and the flag, so a new message gets a fresh
    // lambda.
    val onComponentLoadStarted: (ComponentId) -> Unit = remember(componentIds, vaMessage, shouldShowCouldNotFindText) {
        { key ->
            // Errors while tracking the component state are ignored
            try {
                // A missing entry starts from a default ComponentFailure, so even the first call
                // for a key leaves a record; an existing entry keeps its other fields and only
                // gains isHandled.
                componentIds[key] = (componentIds[key] ?: ComponentFailure()).copy(isHandled = true)
                val componentCount = vaMessage.messageContents.filter { toComponentId(it.experienceParameterData?.rootName) != null }.size
                if (allComponentsInState(componentCount, componentIds, ComponentLoadState.EMPTY)) shouldShowCouldNotFindText.value = true
            } catch (e: Exception) { }
        }
    }
    // Stores a failure record for the key, then raises the error flag if every counted component
    // is in the FAILED state. Otherwise it falls through to onComponentLoadStarted, which keeps
    // the failure fields, sets isHandled and may still raise the could-not-find flag.
    // onComponentLoadStarted is among its remember keys, so it never calls a stale copy of that
    // lambda.
    val onComponentLoadFailed: (ComponentId) -> Unit = remember(shouldShowError, componentIds, vaMessage, onComponentLoadStarted) {
        { key ->
            // Errors while tracking the component state are ignored
            try {
                componentIds[key] = ComponentFailure(true, true)
                val componentCount = vaMessage.messageContents.filter { toComponentId(it.experienceParameterData?.rootName) != null }.size
                if (allComponentsInState(componentCount, componentIds, ComponentLoadState.FAILED)) shouldShowError.value = true else onComponentLoadStarted(key)
            } catch (e: Exception) { }
        }
    }

    // Wraps the message in state keyed on vaMessage, so a new message instance replaces it;
    // displayMessageContentType reads it to find a content's position and the response type.
    val textMessage = remember(vaMessage) { mutableStateOf(vaMessage) }

    // Iterates the held message while positions are looked up in vaMessage's list; both refer to
    // the same message here, since nothing in this code writes textMessage.
    textMessage.value.messageContents.forEach {
        val columnModifier = Modifier.wrapContentHeight().fillMaxWidth()
        Column(modifier = columnModifier) {
            // Position found with indexOf, so equal contents share the first match's index. It
            // feeds the sender-group check and tells LoadedStateEffect which entry to mark. The
            // first spacer also needs either the last message, the previous-options flag on, or a
            // content that is not BOT_OPTION, so earlier bot options get no gap.
            val iterator = vaMessage.messageContents.indexOf(it)

            // Add a bit of space between message blocks
            if (iterator.isSameSenderGroup(vaMessage.messageContents) && (currentMessageProperties.isLastMessage() || faViewModel.isFlagEnabled("Android-FidelityAssistant-ShowPreviousOptions") || it.messageType != MessageType.BOT_OPTION)) Spacer(Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
            // Add extra space between messages for starter options for keyline spacing
            if (it.messageType == MessageType.STARTER_OPTIONS) Spacer(Modifier.height(ThemeAccessor.measuringTokens.padding.vertical.small))

            // Holds the experience data object as first seen for this content; reassigning the
            // content's experienceParameterData later is not picked up while this content stays
            // remembered, though changes to the held object's isLoaded are.
            val experience = remember(it) { mutableStateOf(it.experienceParameterData) }
            val experienceData = experience.value
            if (experienceData != null) {
                // Either flag raised by the callbacks hides every experience component of this
                // message; contents without experience data still render in the else branch.
                if (!shouldShowCouldNotFindText.value && !shouldShowError.value) {
                    val componentId = toComponentId(experienceData.rootName)
                    // Skips contents whose rootName maps to no ComponentId and components already
                    // recorded as failed, so a failure removes its component on the next
                    // recomposition.
                    if (componentId != null && componentIds[componentId]?.hasFailed != true) {
                        // isNotLoaded comes from isLoaded, which LoadedStateEffect sets when this
                        // block leaves the composition, so a component composed a second time is
                        // told it was already loaded.
                        ExperienceComponent(
                            messageContent = it,
                            onComponentLoadFailed = onComponentLoadFailed,
                            onComponentLoadStarted = onComponentLoadStarted,
                            isNotLoaded = !experienceData.isLoaded,
                            isFromHistory = vaMessage.isMessageFromHistory(),
                            displayLiveChatComponents = faViewModel.config.isLiveChatEnabled()
                        )
                        // Marks the experience as loaded once it leaves the composition
                        DisposableEffect(Unit) {
                            // Keyed on Unit, the effect is set up once per entry into the
                            // composition, and its dispose runs when the block leaves it, for
                            // example when a load flag hides the component.
                            LoadedStateEffect(vaMessage, iterator)
                        }
                    }
                }
            } else {
                // The held message state is passed along so a content's position among its
                // siblings and the message's response type can be read.
                displayMessageContentType(
                    it,
                    faViewModel,
                    currentMessageProperties,
                    lastUserMessageViewHeight,
                    pixelDensity,
                    modifier,
                    textMessage
                )
            }
        }
    }
}

/**
 * Chooses one composable per content by messageType. Several types appear only with a feature flag
 * on, some also only on the last message; when such a condition fails, nothing is composed. Types
 * not listed fall to the final branch, which shows the plain text if it is not blank.
 */
@Composable
private fun displayMessageContentType(
    content: MessageContent,
    viewModel: AssistantViewModel,
    currentMessageProperties: MessageDisplayProperties,
    lastUserMessageViewHeight: MutableState<Dp>,
    pixelDensity: Dp,
    modifier: Modifier,
    message: MutableState<VirtualAssistantMessage>,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    when (content.messageType) {
        MessageType.WELCOME_IMAGE -> {
            // The message text carries a numeric resource id for painterResource; text that does
            // not parse as an Int shows no image.
            content.message.toIntOrNull()?.let { image ->
                ThemedImage(
                    painterResource(image),
                    "",
                    ImageShape.Rounded(ThemeAccessor.measuringTokens.cornerRadius.small * 3),
                    Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)
                        .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.large),
                    ImageTag("welcome-image"),
                    colorMode = ImageColorMode.RETAIN_ORIGINAL
                )
            }
        }
        MessageType.WELCOME_TITLE -> LinkableText(
            modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.small).fillMaxWidth(),
            message = content.message,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = f2.j_2.b.d(),
            style = MaterialTheme.typography.B().copy(fontWeight = FontWeight.Companion.g()),
            linkAnnotationClicked = { url -> openWelcomeTitleLink(viewModel, context, url) }
        )
        MessageType.FEEDBACK_RESPONSE -> {
            when {
                // Shown only with the SearchTopic flag on and on the last message; showSeparator
                // is true only when this content is the last one, e.g. index 2 of 3 contents.
                viewModel.isFlagEnabled("Android-FidelityAssistant-SearchTopic") && currentMessageProperties.isLastMessage() ->
                    FeedbackResponse(viewModel, content, showSeparator = message.value.messageContents.indexOf(content) == message.value.messageContents.lastIndex)
            }
        }
        MessageType.RESULTS_RESPONSE_UI -> ResultsResponseUi(resUI = content.message)
        MessageType.RESULTS_RESPONSE_TITLE -> when {
            viewModel.isFlagEnabled("Android-FidelityAssistant-SearchResultsQuestions") && currentMessageProperties.isLastMessage() -> ResultsResponseTitle(title = content.message)
        }
        MessageType.WELCOME_BODY -> LinkableText(
            message = content.message,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f()),
            linkAnnotationClicked = { url -> openWelcomeBodyLink(viewModel, context, url) }
        )
        // Medium-height spacers sit above and below the text, and the bare Modifier leaves the
        // text itself unpadded; the legal disclosure below uses the same layout plus a placeholder
        // span style.
        MessageType.WELCOME_START_MESSAGE -> {
            val mod = Modifier
            Spacer(mod.height(ThemeAccessor.measuringTokens.spacing.medium))
            LinkableText(
                modifier = mod,
                message = content.message,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f()),
                linkAnnotationClicked = { url -> openWelcomeStartLink(viewModel, context, url) }
            )
            Spacer(mod.height(ThemeAccessor.measuringTokens.spacing.medium))
        }
        MessageType.WELCOME_LEGAL_DISCLOSURE -> {
            val mod = Modifier
            Spacer(mod.height(ThemeAccessor.measuringTokens.spacing.medium))
            LinkableText(
                modifier = mod,
                message = content.message,
                placeHolderTextStyle = SpanStyle(color = MaterialTheme.colorScheme.onSurface, textDecoration = TextDecoration.Companion.d()),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f()),
                linkAnnotationClicked = { url -> openWelcomeLegalLink(viewModel, context, url) }
            )
            Spacer(mod.height(ThemeAccessor.measuringTokens.spacing.medium))
        }
        MessageType.REMOVABLE_HEADER -> {
            when {
                // Shown only with the RelatedQuestions flag on and on the last message.
                viewModel.isFlagEnabled("Android-FidelityAssistant-RelatedQuestions") && currentMessageProperties.isLastMessage() ->
                    RemovableHeader(text = content.message)
            }
        }
        MessageType.EMPTY_CONTENT -> EmptyContent()
        MessageType.BOT_ERROR -> BotError()
        MessageType.LIVE_CHAT_REP_LEFT_NOTE -> LiveChatNote(message = content.message, type = LiveChatNoteType.REP_LEFT)
        MessageType.LIVE_CHAT_REP_JOINED_NOTE -> LiveChatNote(message = content.message, type = LiveChatNoteType.REP_JOINED)
        MessageType.LIVE_CHAT_QUEUE_EXIT_NOTE -> LiveChatQueueExitNote()
        // The user-left note is given empty text and is followed by the ended-chat options.
        MessageType.LIVE_CHAT_USER_EXIT_NOTE -> Column {
            LiveChatNote(message = "", type = LiveChatNoteType.USER_LEFT_LIVE_CHAT)
            LiveChatEndedOptions()
        }
        MessageType.LIVE_CHAT_SESSION_ENDED -> {
            // Nothing is shown for an ended session
        }
        // Both user types use the bubble; isSentByRep is true only for USER_IN_LIVE_CHAT.
        MessageType.USER, MessageType.USER_IN_LIVE_CHAT -> {
            val parentQuestion = stringResource(R.string.ffaa_fidelity_assitant_parent_question)
            // On each layout pass, if this message measures the user bubble, the shared height is
            // replaced by the bubble height plus the spacing, e.g. a 48dp bubble with 16dp spacing
            // stores 64dp. Accessibility reads the parent-question label, a blank line and then
            // the message.
            UserMessageBubble(
                modifier = modifier.onGloballyPositioned { coordinates ->
                    if (currentMessageProperties.measuresUserMessage()) lastUserMessageViewHeight.value = with(density) { coordinates.size.height.toDp() } + pixelDensity
                }.semantics { contentDescription = parentQuestion + "\n\n" + content.message },
                message = content.message,
                isSentByRep = content.messageType == MessageType.USER_IN_LIVE_CHAT,
                trailingIconId = content.trailingIconId
            )
        }
        MessageType.SEARCH_OPTION -> {
           when {
               // Shown only with the SearchResultsQuestions flag on; the fourth argument is fixed
               // false, where the option branch below passes whether the message is a welcome
               // response.
               viewModel.isFlagEnabled("Android-FidelityAssistant-SearchResultsQuestions") -> MessageOption(content, viewModel, currentMessageProperties.isLastMessage(), false)
           }
        }
        MessageType.BOT_OPTION, MessageType.BOT_QUOTE, MessageType.RELATED_OPTION, MessageType.STARTER_OPTIONS -> {
            // Despite the name, this flag being on is what lets RELATED_OPTION contents show; with
            // it off they are dropped. Contents with a GET_MORE action are never shown here, and
            // the last argument is true only for welcome responses.
            val hideMoreRelatedQuestions = viewModel.isFlagEnabled("Android-FidelityAssistant-RelatedQuestions")
            when {
                content.action != MessageAction.GET_MORE && (hideMoreRelatedQuestions || content.messageType != MessageType.RELATED_OPTION) -> MessageOption(
                    content,
                    viewModel,
                    currentMessageProperties.isLastMessage(),
                    message.value.messageResponseType == MessageResponseType.WELCOME
                )
            }
        }
        MessageType.DISCLAIMER_NOTE, MessageType.DISCLAIMER_NOTE_WITH_READ_MORE -> DisclaimerText(
            modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium).fillMaxWidth(),
            style = MaterialTheme.typography.f().copy(color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Companion.f()),
            characterMessage = content.message,
            textAlign = f2.j_2.b.f(),
            linkAnnotationClicked = { url -> openDisclaimerLink(viewModel, context, url) }
        )
        MessageType.LIVE_CHAT_REP_INDICATOR -> LiveChatRepIndicator(repName = content.message)
        MessageType.MARKDOWN -> when {
            // The flag picks the custom renderer; both renderers get the same text, bottom
            // padding, style and link handler.
            viewModel.isFlagEnabled("Android-FidelityAssistantCustomMarkdownRenderer") -> CustomMarkdownText(
                characterMessage = content.message,
                modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.spacing.medium),
                linkAnnotationClicked = { url -> openMarkdownLink(viewModel, context, url) },
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f())
            )
            else -> MarkdownText(
                markDownMessage = content.message,
                modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.spacing.medium),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f()),
                linkAnnotationClicked = { url -> openMarkdownLink(viewModel, context, url) }
            )
        }
        MessageType.AI_TAG -> {
            // The sum this tag last stored; a later layout pass that still finds it adds nothing again.
            val storedHeight = rememberSaveable { mutableStateOf(-1f) }
            AiTag(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    if (currentMessageProperties.measuresAiTag() && lastUserMessageViewHeight.value.value != storedHeight.value) {
                        lastUserMessageViewHeight.value = with(density) { coordinates.size.height.toDp() } + lastUserMessageViewHeight.value + pixelDensity
                        storedHeight.value = lastUserMessageViewHeight.value.value
                    }
                }
            )
        }
        // Replaces the shared height with the divider height plus the spacing when this message
        // measures the new topic, discarding any earlier sum.
        MessageType.NEW_TOPIC -> NewTopicDivider(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                if (currentMessageProperties.measuresNewTopic()) lastUserMessageViewHeight.value = with(density) { coordinates.size.height.toDp() } + pixelDensity
            }
        )
        else -> {
            // For unlisted types, blank text composes nothing.
            if (content.message.isNotBlank()) {
                val message = when (content.messageType) {
                    MessageType.QUOTE_LINK -> {
                        // Builds the quote link text from a string resource with the message and
                        // the selected message, using an empty string when no selection exists,
                        // then passes it through formatMessageText.
                        formatMessageText(stringResource(
                            R.string.ffaa_fa_quote_navigation_link,
                            content.message,
                            content.selectedMessage ?: ""
                        ))
                    }
                    else -> content.message
                }

                MessageText(
                    characterMessage = message,
                    linkAnnotationClicked = { url ->
                        openQuoteLink(viewModel, context, url)
                    },
                    textStyle = when (content.isLiveChat()) {
                        // Live-chat text uses the body style with added letter spacing; all other
                        // text uses titleMedium.
                        true -> MaterialTheme.typography.bodyMedium.copy(letterSpacing = m2.x_2.f(0.04))
                        else -> MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Companion.f())
                    }
                )
            }
        }
    }
}

/**
 * The four welcome helpers pass the same label as openUrl's third argument; the quote, disclaimer
 * and markdown helpers use the two-argument form.
 */
private fun openWelcomeTitleLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context, "Assistant_Welcome Message")
}

private fun openWelcomeLegalLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context, "Assistant_Welcome Message")
}

private fun openWelcomeBodyLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context, "Assistant_Welcome Message")
}

private fun openWelcomeStartLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context, "Assistant_Welcome Message")
}

private fun openQuoteLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context)
}

private fun openDisclaimerLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context)
}

private fun openMarkdownLink(viewModel: AssistantViewModel, context: Context, url: String) {
    viewModel.openUrl(url, context)
}
