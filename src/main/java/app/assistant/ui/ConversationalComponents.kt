/*
 * Renders the assistant's option pills, option rows, quote cards and card images in Compose, and
 * turns a tapped option into a shown user message and a sent utterance, each tagged with an
 * analytics label. OptionORQuoteView is the entry point for each message. It sends BOT_QUOTE items
 * to the quote card and four option types to HandleFAOptions, which uses feature flags to choose
 * BelleRiaView (given callbacks) or OptionView (reads the view model itself). selectOption is the
 * shared send path used by both row styles. Whether a row is enabled depends on ChatState
 * (WAITING_RESPONSE disables it), on whether the message is the latest, and on the reselect flag.
 */
package app.assistant.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.CardType
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import app.chat2.htmlToText
import app.chat2.HtmlText
import presentation.FANewViewModel
import app.assistant.UserAction
import app.assistant.ChatState
import app.support.RedirectOption
import app.theme.ThemeAccessor
import fds.components.text.FDSText
import androidx.compose.material3.Divider

/**
 * Gives the eventInvocation label for pill taps. Only RelatedContent and AdditionalQuestion get
 * the related-content label; every other value, including the string "null" from a missing type,
 * becomes the option label.
 */
private fun optionCategory(optionType: String): String {
        return when (optionType) {
            "RelatedContent",
            "AdditionalQuestion" -> "Assistant_Related Content"
            else -> "Assistant_Option"
        }
    }

/**
 * Gives the eventInvocation label for selectOption. Calling toString on a null optionType yields
 * "null", which falls to the else branch, so an untyped item is labelled as a starter question
 * when isWelcomeOptions is true and as an option otherwise. For example, "Feedback" always maps to
 * "Feedback" whatever the welcome flag is.
 */
private fun analyticsLabel(item: MessageContent, isWelcomeOptions: Boolean): String {
    return when (item.properties?.optionType.toString()) {
        "AdditionalQuestion" -> "Assistant_Additional Questions"
        "option" -> "Assistant_Option"
        "Feedback" -> "Feedback"
        "RelatedContent" -> "Assistant_Related Content"
        else -> if (isWelcomeOptions) "Assistant_Starter Question" else "Assistant_Option"
    }
}

/**
 * Does nothing when isClickable is false. Otherwise it marks the item, tracks the tap, appends
 * displayUtterance to the transcript and sends userUtterance, in that order. Callers pass the
 * account name as the displayed text and selectedMessage as the sent text, so the user sees one
 * string while the view model receives another.
 */
fun selectOption(
    isClickable: Boolean,
    userUtterance: String,
    viewModel: FANewViewModel,
    item: MessageContent,
    displayUtterance: String,
    isWelcomeOptions: Boolean
) {
    if (isClickable) {
        // The flag lives on the shared MessageContent, so OptionView's textColor keeps this row in
        // the primary color after it becomes disabled.
        item.isMessageSelected = true
        viewModel.trackAction(
            UserAction.USER_SELECTED_OPTION.userAction,
            hashMapOf("utterance" to userUtterance)
        )
        // Adding the user message before sending puts the user's bubble ahead of any reply the
        // send produces.
        viewModel.addUserMessage(displayUtterance)
        viewModel.sendUserUtterance(
            userUtterance,
            item.messageTag,
            InvocationPageDetails(eventInvocation = analyticsLabel(item, isWelcomeOptions))
        )
    }
}

@Composable
fun OptionsPillsView(
    listOfMessageContents: List<MessageContent>,
    viewModel: FANewViewModel,
    isWelcomeOptions: Boolean,
    userUtterance: String?
) {
    // Every pill has a transparent fill, so only the tinted border marks its outline.
    val backgroundColor = Color.Transparent
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.large)
    ) {
        // Each content gets its own lazy item with no key, so items are identified by position in
        // the list.
        for (content in listOfMessageContents) {
            item {
                // Unlike selectOption, this path does not set isMessageSelected or check
                // ChatState. Tracking and the transcript use content.message, while the sent
                // utterance prefers selectedMessage. The optional userUtterance parameter is
                // passed on as pageName.
                val onOptionClick = {
                    viewModel.trackAction(
                        UserAction.USER_SELECTED_OPTION.userAction,
                        hashMapOf("utterance" to content.message)
                    )
                    viewModel.addUserMessage(content.message)
                    viewModel.sendUserUtterance(
                        content.selectedMessage ?: content.message,
                        content.messageTag,
                        InvocationPageDetails(
                            pageName = userUtterance,
                            eventInvocation = optionCategory(content.properties?.optionType.toString())
                        )
                    )
                }
                // Welcome pills are always tappable. Other pills are tappable only while the
                // OptionsReselect flag is on, because that is the only condition on the
                // clickable's enabled state.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(
                            horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                            vertical = ThemeAccessor.measuringTokens.spacing.small
                        )
                        .wrapContentWidth()
                        .border(
                            ThemeAccessor.measuringTokens.strokeWidth.small,
                            ThemeAccessor.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                            RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.large)
                        )
                        .background(backgroundColor)
                        .clickable(
                            enabled = isWelcomeOptions ||
                                viewModel.isFeatureEnabled("Android-FidelityAssistant-OptionsReselect"),
                            onClick = { onOptionClick() }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The visible label prefers the account name over the message and is stripped
                    // of HTML. The test tag uses the first index at which an equal content appears
                    // in the list.
                    FDSText(
                        text = htmlToText(content.account?.accountName ?: content.message),
                        testTag = "options-" + listOfMessageContents.indexOf(content),
                        style = ThemeAccessor.typography.body500,
                        color = ThemeAccessor.colorScheme.primary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Shows nothing when the message has no vaQuote. Link taps inside the card go to the view model
 * together with the Context current at composition.
 */
@Composable
fun PopulateClassicQuoteView(
    mContent: MessageContent,
    viewModel: FANewViewModel
) {
    val context = LocalContext.current
    val onLinkClick: (String) -> Unit = { url ->
        viewModel.onLinkClicked(url, context)
    }
    mContent.vaQuote?.let { vaQuote ->
        QuoteCardComposable(vaQuote, onLinkClick)
    }
}

/**
 * Every CardType value currently resolves to the same drawable, so the branch does not change the
 * image. The empty content description leaves the image unlabelled for accessibility services.
 */
@Composable
fun CreditCard(cardType: CardType) {
    val cardImage: Int = when (cardType) {
        CardType.FIDELITY_BLOOM_CARD -> R.drawable.ffaa_creditcard
        else -> R.drawable.ffaa_creditcard
    }
    Image(
        painter = painterResource(id = cardImage),
        contentDescription = "",
        modifier = Modifier
            .height(ThemeAccessor.measuringTokens.assetSize.icon.height)
            .width(ThemeAccessor.measuringTokens.assetSize.icon.width)
    )
}

/**
 * Shows nothing for an older message unless the ShowPreviousOptions flag is on. The latest
 * message's options always reach one of the two views.
 */
@Composable
fun HandleFAOptions(
    viewModel: FANewViewModel,
    item: MessageContent,
    isLatestMessage: Boolean,
    conversationInputState: ChatState,
    isOptionReselectEnabled: (String) -> Boolean,
    handleOptionClick: (Boolean) -> Unit,
    isWelcomeOptions: Boolean
) {
    // A redirect option opens its link when tapped instead of sending an utterance, and OptionView
    // also draws a leading bar for it.
    val isRedirect = item.action == RedirectOption.REDIRECT
    if (viewModel.isFeatureEnabled("Android-FidelityAssistant-ShowPreviousOptions") || isLatestMessage) {
        // BelleRiaView gets the click and enablement logic as callbacks. OptionView works them
        // out itself from the view model.
        if (viewModel.isFeatureEnabled("Android-FidelityAssistantConversationFDS")) {
            BelleRiaView(
                item,
                isLatestMessage,
                isRedirect,
                conversationInputState,
                isOptionReselectEnabled,
                handleOptionClick
            )
        } else {
            OptionView(
                item,
                viewModel,
                isLatestMessage,
                isRedirect,
                isWelcomeOptions
            )
        }
    }
}

/**
 * Builds the click and flag callbacks for BelleRiaView from the view model, then picks the quote
 * or option rendering based on messageType.
 */
@Composable
fun OptionORQuoteView(
    item: MessageContent,
    viewModel: FANewViewModel,
    isLatestMessage: Boolean,
    isWelcomeOptions: Boolean
) {
    // Chat state is collected here so that BelleRiaView receives it as a plain parameter.
    val state by viewModel.getChatState().collectAsStateWithLifecycle()
    val isRedirect = item.action == RedirectOption.REDIRECT
    val isOptionReselectEnabled: (String) -> Boolean = { key ->
        viewModel.isFeatureEnabled(key)
    }
    val context = LocalContext.current
    // For a redirect with a null selectedMessage the tap does nothing. Otherwise the clickable
    // flag supplied by the view decides whether selectOption sends anything.
    val handleOptionClick: (Boolean) -> Unit = { isClickable ->
        if (isRedirect) {
            item.selectedMessage?.let {
                viewModel.onLinkClicked(it, context)
            }
        } else {
            selectOption(
                isClickable,
                userUtterance = item.selectedMessage ?: item.message,
                viewModel = viewModel,
                item = item,
                displayUtterance = item.account?.accountName ?: item.message,
                isWelcomeOptions = isWelcomeOptions
            )
        }
    }

    // Any message type outside these five renders no UI here.
    if (item.messageType == MessageType.BOT_OPTION ||
        item.messageType == MessageType.STARTER_OPTIONS ||
        item.messageType == MessageType.BOT_QUOTE ||
        item.messageType == MessageType.SEARCH_OPTION ||
        item.messageType == MessageType.RELATED_OPTION) {

        if (item.messageType == MessageType.BOT_QUOTE) {
            // Extra start padding indents the quote card from the left edge, and the card is
            // anchored at the top start.
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.TopStart)
                    .padding(
                        start = ThemeAccessor.measuringTokens.padding.horizontal.extraLarge,
                        top = ThemeAccessor.measuringTokens.padding.vertical.medium,
                        end = ThemeAccessor.measuringTokens.padding.horizontal.large,
                        bottom = ThemeAccessor.measuringTokens.padding.vertical.large
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                item.vaQuote?.let {
                    PopulateClassicQuoteView(item, viewModel)
                }
            }
        } else {
            HandleFAOptions(
                viewModel = viewModel,
                item = item,
                isLatestMessage = isLatestMessage,
                conversationInputState = state,
                isOptionReselectEnabled = isOptionReselectEnabled,
                handleOptionClick = handleOptionClick,
                isWelcomeOptions = isWelcomeOptions
            )
        }
    }
}

@Composable
fun OptionView(
    item: MessageContent,
    viewModel: FANewViewModel,
    isLatestMessage: Boolean,
    isRedirect: Boolean = false,
    isWelcomeOptions: Boolean
) {
    val context = LocalContext.current
    // Used below as the border stroke width: 2.dp if the item was already selected when this row
    // was first composed, otherwise 1.dp. Because remember has no key, a later change to the
    // selection does not update it.
    val starterOptLeftPadding = remember {
        mutableStateOf(if (item.isMessageSelected) 2.dp else 1.dp)
    }
    // Selected rows get a primary border and unselected rows a muted one. Like the width, this is
    // captured only at first composition.
    val initialOptionTextColor =
        if (item.isMessageSelected) ThemeAccessor.colorScheme.primary else ThemeAccessor.colorScheme.onSurfaceVariant
    val optionTextColor = remember {
        mutableStateOf(initialOptionTextColor)
    }
    // Starts from isLatestMessage so the first frame is right before the LaunchedEffect runs.
    val isEnabled = remember {
        mutableStateOf(isLatestMessage)
    }
    val state by viewModel.getChatState().collectAsStateWithLifecycle()

    // Determine the message to display
    val displayedMessage = item.selectedMessage ?: item.message
    val cardLbl = item.account?.accountName ?: item.message

    // Restarts on every ChatState change. While a response is pending, every row is disabled.
    // Afterwards a row is enabled if it is the latest or if reselect is on. For example, an older
    // row with the flag off stays disabled even after the reply arrives.
    LaunchedEffect(state) {
        isEnabled.value = when (state) {
            ChatState.WAITING_RESPONSE -> false
            else -> isLatestMessage || viewModel.isFeatureEnabled("Android-FidelityAssistant-OptionsReselect")
        }
    }
    // Reads isEnabled at tap time, so selectOption also refuses the tap if the state changed after
    // composition.
    val onOptionSelected = {
        selectOption(
            isEnabled.value,
            userUtterance = displayedMessage,
            viewModel = viewModel,
            item = item,
            displayUtterance = cardLbl,
            isWelcomeOptions = isWelcomeOptions
        )
    }
    // A row uses the disabled color only when it is both disabled and unselected. A previously
    // chosen option stays in the primary color after the chat moves on.
    val textColor = if (
        !isEnabled.value &&
        !item.isMessageSelected
    ) ThemeAccessor.colorScheme.actionForegroundDisabled else ThemeAccessor.colorScheme.primary

    // Controls the width: rows with an account number stretch across the outer row, and rows
    // without one hug their content while the trailing Spacer takes the rest.
    val hasAccountNumber = item.account?.accountNumber != null
    val onLinkClick: (String) -> Unit = { url ->
        viewModel.onLinkClicked(url, context)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clipping before clickable keeps the ripple inside the rounded border. Putting padding
        // last places it inside both the tappable area and the disabled background.
        Row(
            modifier = (if (hasAccountNumber) Modifier.weight(1f) else Modifier)
                .height(IntrinsicSize.Max)
                .border(
                    starterOptLeftPadding.value,
                    optionTextColor.value,
                    RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.medium)
                )
                .clip(RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.medium))
                .semantics(mergeDescendants = true) { }
                .clickable(
                    enabled = isEnabled.value,
                    role = Role.Button,
                    onClick = {
                        // Redirect options open the selected link instead of sending an utterance
                        if (isRedirect) {
                            // A redirect without a selectedMessage ignores the tap.
                            item.selectedMessage?.let { onLinkClick(it) }
                        } else {
                            onOptionSelected()
                        }
                    }
                )
                .background(
                    if (isEnabled.value) Color.Transparent else ThemeAccessor.colorScheme.actionBackgroundDisabled
                )
                .padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.large
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A thin vertical divider the height of an icon, followed by a spacer, serves as the
            // leading mark for redirect rows.
            if (isRedirect) {
                Divider(
                    modifier = Modifier
                        .padding(top = ThemeAccessor.measuringTokens.spacing.small)
                        .width(ThemeAccessor.measuringTokens.strokeWidth.small)
                        .height(ThemeAccessor.measuringTokens.assetSize.icon.height),
                    color = ThemeAccessor.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.medium))
            }

            // The card image column appears only when the item has a card type.
            item.cardType?.let { cardType ->
                Column(
                    modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.large)
                ) {
                    CreditCard(cardType)
                }
            }

            // The weighted column takes the space left after the divider and card image, so long
            // labels wrap instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                HtmlText(
                    modifier = Modifier.testTag("action.row." + cardLbl),
                    text = htmlToText(cardLbl),
                    color = textColor,
                    style2 = ThemeAccessor.typography.heading300
                )

                // The second line appears whenever an account exists. A null account number shows
                // an empty line rather than hiding it.
                item.account?.let { account ->
                    HtmlText(
                        text = htmlToText(account.accountNumber ?: ""),
                        color = textColor,
                        style2 = ThemeAccessor.typography.body300
                    )
                }
            }
        }

        // This weighted spacer fills the remaining width when the inner row is not weighted, which
        // keeps the option left-aligned.
        if (!hasAccountNumber) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
