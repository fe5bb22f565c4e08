/*
 * Renders the assistant conversation as a scrolling list: conversationalComponent collects the
 * view model's messages and hands each one to conversationListItem, which dispatches on the
 * message subtype through messageItem to the welcome, request/response, note, error and live-chat
 * renderers. Only the last item is treated as focused, and that flag gates the interactive parts
 * (option lists, starter questions, account choices, feedback row) and the status area with its
 * loading, queue and typing indicators. Experience components report link clicks and dismissals
 * through callbacks that record per-experience results in a map held by each item. Those callbacks
 * flip saveable flags that show an empty-search or generic error view.
 */
package app.assistant.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.data.repos.extensions.AccountPair
import com.solberia.fidelityassistant.presentation.model.FAMessageContent
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.FAResponseMessage
import com.solberia.fidelityassistant.presentation.model.FAWelcomeMessage
import com.solberia.fidelityassistant.presentation.model.FeedBackOptionType
import com.solberia.fidelityassistant.presentation.model.LiveChatMessageDetail
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageOption
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.NoteType
import com.solberia.fidelityassistant.presentation.model.StarterQuestionItem
import com.solberia.fidelityassistant.ui.models.ComponentFailure
import presentation.FANewViewModel
import app.chat2.ExpandableDisclaimerText
import app.chat2.MarkdownContentRenderer
import app.chat2.allComponentsMatch
import message.MessageContentState
import fds.image.FdsImage
import fds.image.ImageSizing
import app.fds.test.ImageTestTag
import app.chat2.HtmlText
import app.livechat2.LiveChatJoinedOrLeftUI
import app.livechat2.LiveChatParticipantEvent
import app.livechat2.LiveChatQueue
import app.livechat2.LiveChatUserExitNote
import app.livechat2.LiveChatUserExitQueue
import app.livechat2.UserMessage
import app.assistant.mapping.getContentTypeByName
import app.assistant.ChatState
import app.support.ExperienceType
import app.support.TransferQueueType
import app.theme.ThemeAccessor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun conversationalComponent(faViewModel: FANewViewModel) {
    // The whole list is recollected, so each emission recomposes the LazyColumn and re-runs the
    // scroll effect below, which is keyed on this list.
    val messages by faViewModel.getMessages().collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val shouldShowError = remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(faViewModel) {
        delay(200)
        shouldShowError.value = false
    }

    // Keyed on the list, so a new emission cancels a pending scroll and starts a fresh one. The
    // short delay gives the new last item a chance to be laid out before scrolling to it.
    LaunchedEffect(messages) {
        // If there is a blank list, no auto scroll needed
        if (messages.isEmpty()) return@LaunchedEffect
        delay(100)
        listState.animateScrollToItem(messages.lastIndex)
    }

    // Reads messages.lastIndex when it runs, not when it is created. It is only called from a
    // rendered item, so the list is non-empty and the index is never -1.
    val scrollToLatest: () -> Unit = {
        coroutineScope.launch { listState.animateScrollToItem(messages.lastIndex) }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The viewport height is handed down as the minimum height for the last item, so that item
        // can fill the screen when it is not live chat.
        val parentHeight = maxHeight
        LazyColumn(
            modifier = Modifier
                .matchParentSize()
                .background(ThemeAccessor.colorScheme.background)
                .padding(horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium),
            state = listState
        ) {
            // The index comparison makes exactly one item, the last, the focused one. Every
            // item-level gate below (options, starter questions, status indicators, auto-focus)
            // depends on it.
            itemsIndexed(messages) { index, message ->
                conversationListItem(
                    message,
                    index == messages.lastIndex,
                    faViewModel,
                    parentHeight,
                    scrollToLatest
                )
            }
        }
    }
}

/**
 * Wraps one message with its spacing and, for the last message only, the status indicators. It
 * also owns the could-not-find flag that both experience callbacks in messageItem write to.
 */
@Composable
private fun conversationListItem(
    messageObject: FAMessageObject,
    isShouldFocused: Boolean,
    chatHistoryViewModel: FANewViewModel,
    minHeight: Dp,
    scrollToLatest: () -> Unit
) {
    val liveChatEventCurrent by chatHistoryViewModel.getLiveChatEvent().collectAsStateWithLifecycle()
    // True only for the last item while no live-chat event is present. For example, with 5
    // messages and no live chat, index 4 gets heightIn(min = viewport height) and indexes 0 to 3
    // wrap their content.
    val isRepLiveChatJoinedMessage = isShouldFocused && liveChatEventCurrent == null
    // Giving the last item at least the viewport's height leaves the list room to scroll that
    // item's top to the top of the screen. Otherwise a short final message could not be scrolled
    // past the end of the content.
    val messageModifier = if (isRepLiveChatJoinedMessage) {
        Modifier.heightIn(min = minHeight)
    } else Modifier.wrapContentHeight()

    // Saveable so the empty-search state survives configuration changes. It is created here, one
    // level above messageItem, and passed down by reference so messageItem and its callbacks share
    // one instance.
    val shouldShowCouldNotFindText = rememberSaveable { mutableStateOf(false) }
    Column(messageModifier) {
        messageItem(
            messageObject,
            chatHistoryViewModel,
            isShouldFocused,
            shouldShowCouldNotFindText,
            scrollToLatest
        )
        if (isShouldFocused) {
            stateBasedUi(chatHistoryViewModel)
        }
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
    }
}

/**
 * Shown under the last message only. It stacks up to three indicators independently: response
 * loading, live-chat queue position and representative typing.
 */
@Composable
private fun stateBasedUi(chatHistoryViewModel: FANewViewModel) {
    val liveChatQueueType by chatHistoryViewModel.getTransferQueueType().collectAsStateWithLifecycle()
    val queuePosition by chatHistoryViewModel.getQueuePosition().collectAsStateWithLifecycle()
    val isRepTyping by chatHistoryViewModel.getTyping().collectAsStateWithLifecycle()
    // The feature-enabled flow picks which loading indicator appears while a response is awaited.
    val showResponseLoadingIndicator by chatHistoryViewModel.getFeatureEnabled().collectAsStateWithLifecycle()
    val chatState by chatHistoryViewModel.getChatState().collectAsStateWithLifecycle()

    Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
    // The indicator shows only in WAITING_RESPONSE. Any other chat state leaves just the leading
    // spacer.
    if (chatState == ChatState.WAITING_RESPONSE) {
        if (showResponseLoadingIndicator) {
            FAFIResponseLoadingIndicator()
        } else {
            // The dots variant gets a second large spacer that FAFIResponseLoadingIndicator does not.
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
            DotsFlashing()
        }
    }
    // A non-null queue type means the user is queued for live chat. The boolean tells
    // LiveChatQueue whether the queue is a transfer queue or some other type.
    if (liveChatQueueType != null) {
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
        LiveChatQueue(
            queuePosition,
            {},
            liveChatQueueType == TransferQueueType.TRANSFER_QUEUE
        )
    }
    if (isRepTyping) {
        Column(
            modifier = Modifier.padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.large,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.medium
            )
        ) {
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
            DotsFlashing()
        }
    }
}

/**
 * Draws one message by its subtype. For a request/response it can also draw an empty-search or
 * generic error view above the content, driven by two saveable flags that the experience callbacks
 * set.
 */
@Composable
private fun messageItem(
    message: FAMessageObject,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean,
    shouldShowCouldNotFindText: MutableState<Boolean>,
    scrollToLatest: () -> Unit
) {
    // Set only by onExperienceFailure when every experience component has failed. It is saveable,
    // so the error stays after a configuration change.
    val shouldShowError = rememberSaveable { mutableStateOf(false) }
    // Only a response made up entirely of experience components is replaced by the error texts
    val hasNonExperienceContent = message !is FAMessageObject.RequestResponse ||
        message.requestResponsePair.second?.messageContents
            ?.any { it !is FAMessageContent.ExperienceComponents } == true
    // A plain mutable map is not snapshot state, so writes to it never trigger recomposition. Only
    // the two MutableState flags updated alongside it cause the error views to appear.
    val experienceMapOfErrors = rememberSaveable { mutableMapOf<ExperienceType, ComponentFailure>() }
    // A link click from an experience records that experience as empty, then checks whether every
    // experience is now empty.
    val onLinkClick: (ExperienceType) -> Unit = { experienceType ->
        markEmptyResponseError(message, experienceMapOfErrors, shouldShowCouldNotFindText, experienceType)
    }
    // A dismissal records that experience as failed and empty, then either raises the generic
    // error or falls back to the empty check.
    val onDismissal: (ExperienceType) -> Unit = { experienceType ->
        onExperienceFailure(
            message,
            experienceMapOfErrors,
            shouldShowCouldNotFindText,
            shouldShowError,
            experienceType
        )
    }

    // The could-not-find text wins over the generic error when both flags are set. The message
    // body in the when below is still drawn after the error view.
    if (!hasNonExperienceContent && (shouldShowError.value || shouldShowCouldNotFindText.value)) {
        if (shouldShowCouldNotFindText.value) {
            EmptySearchResponseUI()
        } else {
            GenericErrorUI()
        }
    }

    when (message) {
        is FAMessageObject.WelcomeMessage -> {
            welcomeMessage(message.welcomeMessage, chatHistoryViewModel, isShouldFocused)
        }

        is FAMessageObject.RequestResponse -> {
            requestResponseItem(
                message,
                chatHistoryViewModel,
                isShouldFocused,
                onLinkClick,
                onDismissal,
                scrollToLatest
            )
        }

        is FAMessageObject.FANotes -> {
            notesMessage(message)
        }

        is FAMessageObject.FABotErrorMessage -> {
            GenericErrorUI()
        }

        is FAMessageObject.FAGeneralErrorMessage -> {
            GenericErrorUI()
        }

        is FAMessageObject.LiveChatMessage -> {
            liveChatMessageItem(message, chatHistoryViewModel, isShouldFocused)
        }
    }
}

/**
 * Draws a representative's live-chat message inside a Box whose semantics give screen readers a
 * fixed description.
 */
@Composable
private fun liveChatMessageItem(
    message: FAMessageObject.LiveChatMessage,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean,
) {
    val messageContentDescription = stringResource(id = R.string.ffaa_fidelity_representative_parent_response)
    Box(
        modifier = Modifier.semantics { contentDescription = messageContentDescription }
    ) {
        when (val liveChatMessageDetail = message.liveChatMessageDetail) {
            is LiveChatMessageDetail.LiveChatNormalMessage -> {
                // Links in a representative's message are given a no-op handler, so tapping them
                // does nothing here.
                HtmlText(
                    modifier = Modifier
                        .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.small)
                        .fillMaxWidth(),
                    text = liveChatMessageDetail.message,
                    color = ThemeAccessor.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style2 = ThemeAccessor.typography.body500.copy(letterSpacing = 0.04.em),
                    onLinkClick = { }
                )
            }

            is LiveChatMessageDetail.LiveChatQuote -> {
                // A quote message with a null quote renders nothing inside the Box.
                liveChatMessageDetail.quote?.let { quote ->
                    OptionORQuoteView(
                        MessageContent(message = "", messageType = MessageType.BOT_QUOTE, vaQuote = quote),
                        chatHistoryViewModel,
                        isShouldFocused,
                        false
                    )
                }
            }
        }
    }
}

/**
 * Gives the total number of contents in a response, but only when at least one of them is an
 * experience component. Otherwise it gives 0. For example, [Text, ExperienceComponents,
 * ExperienceComponents] gives 3 and [Text, Disclaimer] gives 0. This count is passed to
 * allComponentsMatch together with the per-experience map.
 */
private fun countResponseContents(
    message: FAMessageObject
): Int {
    // Non-response messages and responses with no experience component fall out here as null.
    val requestResponse = (message as? FAMessageObject.RequestResponse)?.takeIf { response ->
        response.requestResponsePair.second?.messageContents
            ?.any { it is FAMessageContent.ExperienceComponents } == true
    }
    return requestResponse?.requestResponsePair?.second?.messageContents?.size ?: 0
}

/**
 * Maps each note type to its live-chat notice. A null note text is shown as an empty string.
 */
@Composable
private fun notesMessage(message: FAMessageObject.FANotes) {
    when (message.noteType) {
        NoteType.CLIENT_JOINED ->
            LiveChatJoinedOrLeftUI(message.text ?: "", LiveChatParticipantEvent.REP_JOINED)

        NoteType.CLIENT_LEFT ->
            LiveChatJoinedOrLeftUI(message.text ?: "", LiveChatParticipantEvent.REP_LEFT)

        // A transferred-chat note draws nothing.
        NoteType.CHAT_TRANSFERRED -> Unit

        NoteType.USER_LEFT_LIVE_CHAT_QUEUE -> LiveChatUserExitQueue()

        // A user leaving live chat shows the participant-left line followed by the exit note,
        // stacked in a Column.
        NoteType.USER_LEFT_LIVE_CHAT -> {
            Column {
                LiveChatJoinedOrLeftUI("", LiveChatParticipantEvent.USER_LEFT_LIVE_CHAT)
                LiveChatUserExitNote()
            }
        }
    }
}

/**
 * Draws the user's utterance followed by the response block. When this is the last item and a
 * response exists, it can move accessibility focus to the response and scroll to it.
 */
@Composable
private fun requestResponseItem(
    message: FAMessageObject.RequestResponse,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean,
    onLinkClick: (ExperienceType) -> Unit,
    onDismissal: (ExperienceType) -> Unit,
    scrollToLatest: () -> Unit
) {
    val liveChatEventCurrent by chatHistoryViewModel.getLiveChatEvent().collectAsStateWithLifecycle()
    val messageContentDescription = stringResource(id = R.string.ffaa_fidelity_assitant_parent_response)
    // Remembered so the same requester stays attached to the response Column across
    // recompositions, which lets the delayed effect below reach it.
    val bottomFocusRequester = remember { FocusRequester() }
    val requestMessage = message.requestResponsePair.first
    val responseMessage = message.requestResponsePair.second
    // Keyed on the message object, so a new or replaced message runs this again. Focus is
    // requested only when the message asks for it, but the scroll happens for any answered last
    // item.
    LaunchedEffect(message) {
        delay(100)
        if (isShouldFocused && responseMessage != null) {
            if (message.shouldFocused) bottomFocusRequester.requestFocus()
            scrollToLatest.invoke()
        }
    }
    Column {
        // A blank utterance hides the user bubble and leaves only the response. The third argument
        // tells UserMessage whether a live-chat event is present.
        if (requestMessage.utterance.isNotBlank()) {
            UserMessage(Modifier, requestMessage.utterance, liveChatEventCurrent != null)
        }
        // focusRequester must come before focusable in the chain so that requestFocus targets this
        // Column. mergeDescendants makes screen readers read the whole response as one node with
        // the given description.
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) { contentDescription = messageContentDescription }
                .focusRequester(bottomFocusRequester)
                .focusable()
        ) {
            if (responseMessage != null) {
                Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
                // Pilot-experience responses get a tag and extra spacing before their contents.
                if (responseMessage.isPilotExperience) {
                    AiTagUi()
                    Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
                }
                // The last argument comes from isMessageFromHistory and reaches LoadExperience
                // through responseContents and responseContentItem as the isError parameter.
                responseContents(
                    responseMessage, chatHistoryViewModel, isShouldFocused,
                    onLinkClick, onDismissal, message.isMessageFromHistory
                )
            }
        }
    }
}

/**
 * Called when an experience component is dismissed. It overwrites that experience's entry with
 * both flags set, then uses allComponentsMatch against the content count for the FAILED state.
 */
private fun onExperienceFailure(
    message: FAMessageObject,
    experienceMapOfErrors: MutableMap<ExperienceType, ComponentFailure>,
    shouldShowCouldNotFindText: MutableState<Boolean>,
    shouldShowError: MutableState<Boolean>,
    experienceType: ExperienceType
) {
    // Any exception is caught and dropped. The map write may already have happened, and neither
    // flag is changed.
    try {
        experienceMapOfErrors[experienceType] = ComponentFailure(isError = true, isEmpty = true)
        val loadingFailureStatus = allComponentsMatch(
            countResponseContents(message),
            experienceMapOfErrors,
            MessageContentState.FAILED
        )
        // If the FAILED check does not pass, the same entry is passed to markEmptyResponseError.
        // That call keeps isError and sets isEmpty again, so the EMPTY check can still show the
        // could-not-find text.
        if (loadingFailureStatus) {
            shouldShowError.value = true
        } else {
            markEmptyResponseError(message, experienceMapOfErrors, shouldShowCouldNotFindText, experienceType)
        }
    } catch (e: Exception) {
    }
}

/**
 * Marks an experience as empty, keeping any error flag it already had. It then sets the
 * could-not-find flag when allComponentsMatch reports a match for the EMPTY state. This function
 * never clears that flag.
 */
private fun markEmptyResponseError(
    message: FAMessageObject,
    experienceMapOfErrors: MutableMap<ExperienceType, ComponentFailure>,
    shouldShowCouldNotFindText: MutableState<Boolean>,
    experienceType: ExperienceType
) {
    try {
        val failure = experienceMapOfErrors[experienceType]
        // A missing entry starts from a default ComponentFailure. An existing entry is copied, so
        // an earlier isError = true survives this update.
        experienceMapOfErrors[experienceType] = (failure ?: ComponentFailure()).copy(isEmpty = true)
        val couldNotFindStatus = allComponentsMatch(
            countResponseContents(message),
            experienceMapOfErrors,
            MessageContentState.EMPTY
        )
        if (couldNotFindStatus) {
            shouldShowCouldNotFindText.value = true
        }
    } catch (e: Exception) {
    }
}

/**
 * Draws a welcome-text block only when the text is neither null nor blank, so absent sections
 * leave no gap. The lowercaseSupport flag only decides whether a large spacer goes before the
 * text.
 */
@Composable
private fun welcomeTextField(
    text: String?,
    openLink: (String, Context) -> Unit,
    context: Context,
    lowercaseSupport: Boolean = true,
    textLabelStyle: TextStyle = ThemeAccessor.typography.body500.copy(fontWeight = FontWeight.Normal)
) {
    if (!text.isNullOrBlank()) {
        if (lowercaseSupport) {
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
        }
        DisplayBotMessage(
            displayContent = text,
            onClick = { url: String -> openLink(url, context) },
            style = textLabelStyle
        )
    }
}

/**
 * Lays out the welcome message in a fixed order: an optional new-topic marker, an optional image,
 * the title, the body sections and then the starter questions.
 */
@Composable
private fun welcomeMessage(
    welcomeMessage: FAWelcomeMessage,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean
) {
    val context = LocalContext.current
    // Remembered per view model, so the lambda passed to every welcome text keeps the same
    // identity across recompositions.
    val openLink: (String, Context) -> Unit = remember(chatHistoryViewModel) {
        { url, context1 ->
            chatHistoryViewModel.onLinkClicked(url, context1)
        }
    }
    Column(modifier = Modifier.semantics(mergeDescendants = true) { }) {
        if (welcomeMessage.isNewChat) {
            NewTopicUi()
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
        }
        // The image has an empty content description and a height of three icon heights. It is
        // drawn only when the welcome message supplies a resource.
        welcomeMessage.welcomeImage?.let { welcomeImage ->
            FdsImage(
                painterResource(welcomeImage),
                "",
                ImageSizing.ExactHeight(ThemeAccessor.measuringTokens.assetSize.icon.height * 3),
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.large),
                ImageTestTag("welcome-image"),
            )
        }
        // The title passes false, so unlike the other sections it has no leading spacer, and it
        // uses the heading style instead of body text.
        welcomeTextField(
            welcomeMessage.welcomeMessageTitle, openLink, context, false,
            ThemeAccessor.typography.heading500.copy(fontWeight = FontWeight.Medium)
        )
        welcomeTextField(welcomeMessage.welcomeMessageBody, openLink, context)
        welcomeTextField(welcomeMessage.whereToStartMessage, openLink, context)
        welcomeTextField(welcomeMessage.legalDisclosureTitle, openLink, context)
        welcomeTextField(welcomeMessage.starterQuestionHeader, openLink, context)
        starterQuestions(welcomeMessage.starterQuestions, chatHistoryViewModel, isShouldFocused)
    }
}

/**
 * Starter questions appear only on the focused (last) item. A null list, an empty list, or an
 * earlier welcome message shows nothing.
 */
@Composable
private fun starterQuestions(
    starterQuestions: List<StarterQuestionItem>?,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean
) {
    starterQuestions ?: return
    if (starterQuestions.isEmpty() || !isShouldFocused) return
    // Items whose question is null are skipped along with their spacer. Each remaining item is
    // rendered as a bot option that carries the item's properties.
    starterQuestions.forEach { questionItem ->
        questionItem.question?.let {
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
            OptionORQuoteView(
                MessageContent(
                    message = it,
                    messageType = MessageType.BOT_OPTION,
                    properties = questionItem.properties
                ),
                chatHistoryViewModel,
                true,
                false
            )
        }
    }
}

/**
 * Draws each content of a response in order, with a medium spacer after every item, including the
 * last.
 */
@Composable
private fun responseContents(
    responseMessage: FAResponseMessage,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean,
    onLinkClick: (ExperienceType) -> Unit,
    onDismissal: (ExperienceType) -> Unit,
    isError: Boolean
) {
    // A single link handler is remembered per view model and shared by every content item in this
    // response.
    val openLinkWithHandler: (String, Context) -> Unit = remember(chatHistoryViewModel) {
        { url, context ->
            chatHistoryViewModel.onLinkClicked(url, context)
        }
    }
    Column {
        responseMessage.messageContents.forEach { messageResponseContent ->
            responseContentItem(
                messageResponseContent, chatHistoryViewModel, isShouldFocused, onLinkClick, onDismissal, isError,
                openLinkWithHandler
            )
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
        }
    }
}

/**
 * Dispatches one response content by its type. Options, related content, additional questions,
 * account choices and feedback appear only on the focused last message. Text, Q&A, disclaimers,
 * quotes and experiences appear on every message.
 */
@Composable
private fun responseContentItem(
    messageContent: FAMessageContent,
    chatHistoryViewModel: FANewViewModel,
    isShouldFocused: Boolean,
    onLinkClick: (ExperienceType) -> Unit,
    onDismissal: (ExperienceType) -> Unit,
    isError: Boolean,
    openLink: (String, Context) -> Unit
) {
    val context = LocalContext.current
    when (messageContent) {
        is FAMessageContent.Text -> {
            textContent(messageContent, chatHistoryViewModel, openLink, context)
        }

        is FAMessageContent.QAPairText -> {
            QuestionAnswerText(messageContent.text)
        }

        is FAMessageContent.Disclaimer -> {
            ExpandableDisclaimerText(
                modifier = Modifier
                    .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium)
                    .fillMaxWidth(),
                style = ThemeAccessor.typography.body300.copy(
                    color = ThemeAccessor.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Normal
                ),
                text = messageContent.text,
                textAlign = TextAlign.Left,
                onLinkClicked = { url: String -> openLink(url, context) }
            )
        }

        is FAMessageContent.QuoteType -> {
            messageContent.quote?.let { quote ->
                Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
                OptionORQuoteView(
                    MessageContent(message = "", messageType = MessageType.BOT_QUOTE, vaQuote = quote),
                    chatHistoryViewModel,
                    isShouldFocused,
                    false
                )
            }
        }

        is FAMessageContent.Header -> {
        }

        is FAMessageContent.RegularOptions -> {
            if (isShouldFocused) {
                messageOptionsSection(
                    messageOptions = messageContent.messageOption,
                    MessageType.BOT_OPTION,
                    chatHistoryViewModel
                )
            }
        }

        is FAMessageContent.ShortOptions -> {
            if (isShouldFocused) {
                OptionsPillsView(
                    messageContent.messageOption.map {
                        MessageContent(
                            message = it.text,
                            messageType = MessageType.BOT_OPTION,
                            action = it.action,
                            selectedMessage = it.selectedMessage,
                            cardType = it.cardType,
                            properties = it.properties
                        )
                    },
                    chatHistoryViewModel,
                    true,
                    null
                )
            }
        }

        is FAMessageContent.RelatedContents -> {
            if (isShouldFocused) {
                Column(modifier = Modifier.semantics(mergeDescendants = true) { }) {
                    RelatedContentUI("")
                    messageOptionsSection(
                        messageOptions = messageContent.messageOption,
                        MessageType.RELATED_OPTION,
                        chatHistoryViewModel
                    )
                }
            }
        }

        is FAMessageContent.AdditionalQuestions -> {
            if (isShouldFocused) {
                Column(modifier = Modifier.semantics(mergeDescendants = true) { }) {
                    AdditionalQuestionsHeader("")
                    messageOptionsSection(
                        messageContent.messageOption,
                        MessageType.RELATED_OPTION,
                        chatHistoryViewModel
                    )
                }
            }
        }

        is FAMessageContent.AccountPair -> {
            if (isShouldFocused) {
                // The label is the account name, plus a newline and the number when a number
                // exists. For example, a name of Savings and a number of 1234 give
                // "Savings\n1234", and a null number gives just "Savings".
                val content = StringBuilder()
                content.append(messageContent.accountName)
                messageContent.accountNumber?.let {
                    content.append("\n")
                    content.append(it)
                }
                OptionORQuoteView(
                    MessageContent(
                        message = content.toString(),
                        messageType = MessageType.BOT_OPTION,
                        selectedMessage = messageContent.messageTag,
                        account = AccountPair(messageContent.accountName, messageContent.accountNumber)
                    ),
                    chatHistoryViewModel,
                    true,
                    false
                )
            }
        }

        is FAMessageContent.FeedBackAndGetMore -> {
            if (isShouldFocused) {
                FeedbackResponseOptionsRow(
                    chatHistoryViewModel,
                    MessageContent(
                        messageType = MessageType.FEEDBACK_RESPONSE,
                        shouldAddFeedBack = messageContent.getMoreFeedBackOption.type != FeedBackOptionType.GET_MORE,
                        properties = messageContent.getMoreFeedBackOption.properties
                    ),
                    true
                )
            }
        }

        is FAMessageContent.ExperienceComponents -> {
            val experienceParameterDetail = messageContent.experienceComponents
            // Components whose root name does not resolve to a content type render nothing, and no
            // success or failure is recorded for them in the error map.
            if (getContentTypeByName(experienceParameterDetail.rootName) != null) {
                val messageContentItem = MessageContent(
                    message = experienceParameterDetail.rootName,
                    messageType = MessageType.BOT,
                    experienceParameterData = experienceParameterDetail
                )
                // The fourth argument is the inverse of isLoaded, so a component not yet loaded is
                // flagged for loading. Whether experiences load at all comes from the view model's
                // config.
                LoadExperience(
                    messageContentItem,
                    onDismissal,
                    onLinkClick,
                    !experienceParameterDetail.isLoaded,
                    isError,
                    chatHistoryViewModel.getConfig().loadExperiences
                )
            }
        }
    }
}

/**
 * Picks a text renderer: markdown text goes to the custom markdown renderer when a named feature
 * flag is on and to HtmlText otherwise. Plain text goes to DisplayBotMessage.
 */
@Composable
private fun textContent(
    messageContent: FAMessageContent.Text,
    chatHistoryViewModel: FANewViewModel,
    openLink: (String, Context) -> Unit,
    context: Context
) {
    when (messageContent.isMarkDown) {
        true -> {
            // The flag is read on every recomposition, so a change in its value switches the
            // renderer the next time this text recomposes.
            if (chatHistoryViewModel.isFeatureEnabled("Android-FidelityAssistantCustomMarkdownRenderer")) {
                // Markdown Parsing
                MarkdownContentRenderer(
                    rawMarkdown = messageContent.text,
                    onLinkClicked = { url: String -> openLink(url, context) },
                    textStyle = ThemeAccessor.typography.body500.copy(fontWeight = FontWeight.Normal)
                )
            } else {
                HtmlText(
                    text = messageContent.text,
                    style2 = ThemeAccessor.typography.body500.copy(fontWeight = FontWeight.Normal),
                    onLinkClick = { url: String ->
                        openLink(
                            url,
                            context
                        )
                    }
                )
            }
        }

        false -> {
            // Remembered on both openLink and context, so a new handler is built only when one of
            // them changes.
            val linkAction: (String) -> Unit = remember(openLink, context) { { url: String -> openLink(url, context) } }
            DisplayBotMessage(
                displayContent = messageContent.text,
                onClick = linkAction,
                style = ThemeAccessor.typography.body500.copy(fontWeight = FontWeight.Normal)
            )
        }
    }
}

/**
 * Draws each option as its own view with a large spacer above it. The type argument decides
 * whether the options render as bot options or related options.
 */
@Composable
private fun messageOptionsSection(
    messageOptions: List<MessageOption>,
    type: MessageType,
    chatHistoryViewModel: FANewViewModel
) {
    messageOptions.forEach { messageOption ->
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
        OptionORQuoteView(
            MessageContent(
                message = messageOption.text,
                messageType = type,
                action = messageOption.action,
                selectedMessage = messageOption.selectedMessage,
                cardType = messageOption.cardType,
                properties = messageOption.properties
            ),
            chatHistoryViewModel, true, false
        )
    }
}
