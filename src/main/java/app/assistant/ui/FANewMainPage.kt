/*
 * Builds the assistant chat screen from the view model's state flows. FANewMainPageUI passes the
 * intent parameters to the view model once, picks a background color from configuration for the
 * current theme and hands a close callback to FANewMainActivityContainer. The container collects
 * the live chat event, the show flag and the chat state, and uses them to choose the bottom bar
 * (chat input or queue status) and the content (status bar with conversation, or a loading
 * indicator). Leaving the queue goes through a confirmation dialog kept in local state, whose
 * negative button ends the queued chat.
 */
package app.assistant.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.assistant.FAIntents
import app.assistant.ChatState
import app.chat2.AlertDialogData
import app.livechat2.DisplayLeaveQueueMessage
import app.livechat2.LiveChatStatusBar
import presentation.FANewViewModel
import app.support.ChatQueueType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import app.theme.ThemeAccessor

/**
 * Scaffold of the assistant screen: the top bar, the chat input or the live chat
 * queue status at the bottom, and the message list as content.
 */
@Composable
internal fun FANewMainActivityContainer(
    viewModel: FANewViewModel,
    onClose: () -> Unit,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
) {
    // The latest event decides the bottom bar. Once QUEUE_POSITION_CHANGED is the latest value,
    // the input stays hidden until another event type arrives.
    val liveChatEvent by viewModel.getLiveChatEvent().collectAsStateWithLifecycle()
    // When this flag is true, the bottom bar is empty and the content shows only the loading
    // indicator.
    val isLiveChatVisible by viewModel.getShow().collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    // WAITING_FOR_CONTEXT_RESET replaces the conversation with the loading indicator, whatever the
    // show flag is.
    val contextState by viewModel.getChatState().collectAsStateWithLifecycle()
    // Set only by the queue status bar's end action. Plain remember, so the value is not kept if
    // the composition is recreated.
    var isExitDialogVisible by remember { mutableStateOf(false) }
    // Built again on every recomposition from string resources. The positive text is the exit
    // label and the negative text is the stay label.
    val exitDialog = AlertDialogData(
        title = stringResource(R.string.ffaa_va_live_chat_exit),
        positiveButtonText = stringResource(R.string.ffaa_va_live_chat_exit_queue),
        negativeButtonText  = stringResource(R.string.ffaa_va_live_chat_stay_in_queue),
    )
    // Both callbacks hide the dialog, but only onNegativeClick ends the queued chat.
    if (isExitDialogVisible) {
        // Ends the queue on the negative click, which carries the stay-in-queue text. Both buttons
        // hide the dialog first.
        DisplayLeaveQueueMessage(
            onPositiveClick = {
                isExitDialogVisible = false
            },
            onNegativeClick = {
                isExitDialogVisible = false
                viewModel.endLiveChat(ChatQueueType.QUEUE)
            },
            alertDialogData = exitDialog
        )

    }

    // IME insets padding lifts the whole scaffold above the keyboard, and cutout padding keeps it
    // clear of the display cutout.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.ime)
            .displayCutoutPadding(),
        topBar = {
            TopBar(
                Modifier.background(MaterialTheme.colorScheme.background),
                onClose,
                viewModel
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .windowInsetsTopHeight(WindowInsets.statusBars)
                    .background(backgroundColor)
            )
        },
        bottomBar = {
            Box(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // Input bar when the flag is false and the event is anything else. Queue status
                // only for QUEUE_POSITION_CHANGED.
                if (!isLiveChatVisible) {
                    if (liveChatEvent != LiveChatEventType.QUEUE_POSITION_CHANGED) {
                        FAChatInputBar(viewModel, keyboardController = keyboardController)
                    } else {
                        // While waiting in the queue the input is replaced by the queue status
                        Row(
                            Modifier.padding(
                                horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                                vertical = ThemeAccessor.measuringTokens.padding.vertical.small
                            )
                        ) {
                            // Start closes the assistant. End does not end the chat directly but
                            // opens the confirmation dialog.
                            LiveChatStatusBar(onStartClick = onClose, onEndConfirmed = { isExitDialogVisible = true })
                        }
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets.navigationBars,
    ) { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.background)
        ) {
            Column(Modifier.weight(1f)) {
                // The status bar here passes isConnected = true, and its end action ends the
                // LIVECHAT queue type with no dialog.
                if (!isLiveChatVisible && contextState != ChatState.WAITING_FOR_CONTEXT_RESET) {
                    LiveChatStatusBar(
                        isConnected = true,
                        onEndConfirmed = { viewModel.endLiveChat(ChatQueueType.LIVECHAT) }
                    )
                    // The conversation takes the rest of the weighted column below the status bar.
                    conversationalComponent(viewModel)
                } else {
                    // Gets true only while waiting for the context reset. When it is reached
                    // because of the show flag, it gets false.
                    FALoadingIndicator(contextState == ChatState.WAITING_FOR_CONTEXT_RESET)
                }
            }
        }
    }
}

/**
 * Entry composable of the assistant screen.
 */
@Composable
fun FANewMainPageUI(
    faIntentsParams: FAIntents,
    faViewModel: FANewViewModel,
) {
    // Get the activity from context
    val context = LocalContext.current as FAStartActivity
    // Keyed on the view model, so the intents are handled once per view model instance. A new
    // faIntentsParams with the same view model does not run it again.
    LaunchedEffect(faViewModel) {
        faViewModel.handleIntents(faIntentsParams)
    }
    val isDarkTheme = isSystemInDarkTheme()
    // Recomputed only when the system dark setting changes. It is null when the config has no
    // status bar color.
    val configBackgroundColor = remember(isDarkTheme) {
        faViewModel.getConfig().statusBarColor()?.let {
            Color(if (isDarkTheme) it.statusBarcolorDark else it.statusBarcolorLight)
        }
    }
    // Falls back to the theme background when the config gives no color. Used for the status bar
    // spacer in the top bar.
    val backgroundColor = configBackgroundColor ?: MaterialTheme.colorScheme.background
    FANewMainActivityContainer(
        viewModel = faViewModel,
        onClose = {
            faViewModel.closeAssistant(context)
        },
        backgroundColor = backgroundColor
    )
}
