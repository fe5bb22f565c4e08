/*
 * Builds the assistant's Compose screens. FAMainPageUI passes the launch intents to the view model
 * once and resolves a bar colour from config. It then hands off to a NavHost with a home route and
 * a settings route. The home route is a Scaffold with three parts: a top bar for the title and
 * buttons, a bottom bar that switches between the chat input and the queue buttons, and a body
 * that switches between the conversation and a loading indicator. Every screen reads the shared
 * view model's flows as Compose state, so each emission triggers recomposition.
 */
package app.assistant.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import app.alert.FDSAlert
import app.alert.FDSAlertButton
import app.chat2.AlertDialogData
import app.livechat2.DisplayLeaveQueueMessage
import app.livechat2.LiveChatQueueButtons
import app.livechat2.LiveChatStatusBar
import app.loading2.LoadingIndicator
import app.assistant.FAIntents
import app.assistant.ChatState
import fa.pages.FaPage
import app.support.ChatQueueType
import presentation.FANewViewModel
import app.theme.ThemeAccessor
import app.ui.settings.FDSSettingPage
import app.ui.settings.FASettingPage
import fds.sheet.FDSSheetConfig
import fds.sheet.rememberFDSSheetConfig
import ui.topappbar.TopAppBar
import ui.topappbar.TopAppBarType
import ui.topappbar.TopAppBarVisualOptions
import iconbutton.IconButton
import iconbutton.IconButtonTestTag
import iconbutton.IconButtonVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Home screen. Its layout depends on three view-model flows: the live chat event, the chatStatus
 * flag and the chat state. It also owns the leave-queue dialog: the queue buttons open it, and
 * both dismiss and confirm close it.
 */
@Composable
internal fun FAMainActivityContainer(
    viewModel: FANewViewModel,
    onClose: () -> Unit,
    navController: NavHostController,
    bgColor: Color = MaterialTheme.colorScheme.background,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so values
    // emitted in the background show up on return.
    val liveChatEvent by viewModel.getLiveChatEvent().collectAsStateWithLifecycle()
    val chatStatus by viewModel.getShow().collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    val screenState by viewModel.getChatState().collectAsStateWithLifecycle()
    // Remembered so the dialog flag survives recomposition; an unremembered mutableStateOf would
    // reset to false on every pass.
    val showAlertDialog = remember { mutableStateOf(false) }
    val alertData = AlertDialogData(
        title = stringResource(R.string.ffaa_va_live_chat_exit),
        positiveButtonText = stringResource(R.string.ffaa_va_live_chat_exit_queue),
        negativeButtonText = stringResource(R.string.ffaa_va_live_chat_stay_in_queue),
    )
    // Keyed on the view model so the lambda keeps its identity across recompositions. It hides the
    // dialog first, then ends the chat as a QUEUE type.
    val queueAction = remember(viewModel) {
        {
            showAlertDialog.value = false
            viewModel.endLiveChat(ChatQueueType.QUEUE)
        }
    }
    // Dismissing only hides the dialog and leaves the queue untouched.
    val dismissAction = remember { { showAlertDialog.value = false } }
    // The dialog is composed only while the flag is true, so it is removed from composition as
    // soon as either action clears it.
    if (showAlertDialog.value) {
        DisplayLeaveQueueMessage(dismissAction, queueAction, alertData)
    }
    val showAction = remember { { showAlertDialog.value = true } }
    // Navigation-bar inset padding plus imePadding keeps the bottom bar above the system bar and
    // the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding(),
        topBar = {
            Column {
                // The top bar and the status-bar-sized strip below it are stacked in one Column in
                // the topBar slot.
                TopBar(
                    modifier = Modifier.background(MaterialTheme.colorScheme.background),
                    onClose = onClose,
                    faViewModel = viewModel,
                )
                // The strip's height equals the top status bar inset, and it is painted with
                // bgColor, which the caller resolves from config or the theme.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .windowInsetsTopHeight(WindowInsets.statusBars)
                        .background(bgColor)
                )
            }
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // While chatStatus is true the bottom bar stays empty.
                if (!chatStatus) {
                    // For example, a QUEUE_POSITION_CHANGED event swaps the input bar for the
                    // queue buttons, while any other event, including null, keeps the input bar.
                    if (liveChatEvent != LiveChatEventType.QUEUE_POSITION_CHANGED) {
                        FAChatInputBar(viewModel, navController, keyboardController)
                    } else {
                        Row(
                            modifier = Modifier.padding(
                                horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                                vertical = ThemeAccessor.measuringTokens.padding.vertical.small,
                            )
                        ) {
                            // showAction opens the leave-queue dialog; onClose closes the whole
                            // assistant.
                            LiveChatQueueButtons(onClose, showAction)
                        }
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets.systemBars,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // weight(1f) lets this column take the height left over inside the Scaffold's content
            // padding.
            Column(modifier = Modifier.weight(1f)) {
                // Ending from the status bar uses the LIVECHAT type, unlike the queue dialog's
                // confirm, which uses QUEUE.
                val endLiveChatAction = remember(viewModel) {
                    { viewModel.endLiveChat(ChatQueueType.LIVECHAT) }
                }
                // While chatStatus is true or a context reset is pending, the body shows the
                // loading indicator instead of the conversation. During the reset it shows the
                // new-chat message.
                if (!chatStatus && screenState != ChatState.WAITING_FOR_CONTEXT_RESET) {
                    // isConnected is always passed as true here.
                    LiveChatStatusBar(isConnected = true, onEndConfirmed = endLiveChatAction)
                    conversationalComponent(viewModel)
                } else {
                    // Only the reset state shows the new-chat message. When chatStatus is true and
                    // no reset is pending, the generic loading text appears.
                    FALoadingIndicator(screenState == ChatState.WAITING_FOR_CONTEXT_RESET)
                }
            }
        }
    }
}

/**
 * Entry composable. It must be hosted in FAStartActivity, because the cast of LocalContext throws
 * otherwise.
 */
@Composable
internal fun FAMainPageUI(
    faIntentsParams: FAIntents,
    faViewModel: FANewViewModel,
) {
    val activity = LocalContext.current as FAStartActivity
    // Keyed on the view model, so handleIntents runs once per view-model instance rather than on
    // every recomposition.
    LaunchedEffect(faViewModel) {
        faViewModel.handleIntents(faIntentsParams)
    }
    // When statusBarColor() returns null, the theme background is used instead.
    val config = faViewModel.getConfig().statusBarColor()
    // Picks the dark or light colour value from the config according to the system theme.
    val bg = config?.let { Color(if (isSystemInDarkTheme()) it.statusBarcolorDark else it.statusBarcolorLight) }
    val barColor = bg ?: MaterialTheme.colorScheme.background
    val navController = rememberNavController()
    // Remembered on both the activity and the view model, so the close lambda is rebuilt only if
    // either changes.
    val onClose = remember(activity, faViewModel) {
        { faViewModel.closeAssistant(activity) }
    }
    FANavigation(navController, faViewModel, onClose, barColor)
}

/**
 * Hosts the navigation graph and starts on the home route.
 */
@Composable
internal fun FANavigation(
    navController: NavHostController,
    faViewModel: FANewViewModel,
    onClose: () -> Unit,
    bgColor: Color,
) {
    NavHost(
        navController = navController,
        startDestination = FaPage.FA_HOME_PAGE.toString(),
    ) {
        buildNavHost(faViewModel, onClose, navController, bgColor, this)
    }
}

/**
 * Registers two routes keyed by FaPage string values, so any navigate call must use the same
 * toString form. The settings route receives only the nav controller and the colour.
 */
private fun buildNavHost(
    faViewModel: FANewViewModel,
    onClose: () -> Unit,
    navController: NavHostController,
    bgColor: Color,
    builder: NavGraphBuilder
) {
    builder.composable(FaPage.FA_HOME_PAGE.toString()) {
        FAMainActivityContainer(faViewModel, onClose, navController, bgColor)
    }
    builder.composable(FaPage.FA_SETTINGS_PAGE.toString()) {
        FASettingPage(navController, bgColor)
    }
}

/**
 * Legacy bar with a back arrow that calls onNavigateUp. RenderTopBar passes onClose into that slot
 * by position, so on this path the arrow closes the assistant.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FATopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    onNavigateUp: () -> Unit = {},
    navigationIcon: @Composable () -> Unit = {
        IconButton(
            iconButtonVariant = IconButtonVariant.Tertiary(
                contentDescription = stringResource(R.string.ffaa_navigate_up),
                icon = Icons.AutoMirrored.Filled.ArrowBack,
            ),
            testTag = IconButtonTestTag(stringResource(R.string.ffaa_back_button)),
            onClick = { onNavigateUp() },
        )
    },
) {
    TopAppBar(
        headline = title,
        visualOptions = TopAppBarVisualOptions(
            type = TopAppBarType.Small,
        ),
        modifier = modifier,
        navigationIcon = navigationIcon,
    )
}

/**
 * Bar with a close button plus an optional new-topic action and overflow button. The
 * traversalIndex values 1, 2 and 3 order accessibility focus as close, new topic, overflow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FDSFATopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    showNewTopic: Boolean = false,
    onClose: () -> Unit = {},
    showOverflow: Boolean = false,
    onOverflow: () -> Unit = {},
    onNewTopic: () -> Unit = {},
) {
    // When hidden, the slot gets an empty composable, so TopAppBar always receives a lambda.
    val newTopic: @Composable () -> Unit = if (showNewTopic) {
        {
            IconButton(
                iconButtonVariant = IconButtonVariant.Tertiary(
                    contentDescription = stringResource(R.string.ffaa_new_topic_description),
                    icon = ImageVector.vectorResource(R.drawable.ffaa_chat_reset_icon),
                ),
                modifier = Modifier.semantics { traversalIndex = 2f },
                testTag = IconButtonTestTag(stringResource(R.string.ffaa_new_topic_test_tag)),
                onClick = onNewTopic,
            )
        }
    } else {
        {}
    }
    // The overflow button is also shown whenever the new topic button is
    val overflow: @Composable () -> Unit = if (showOverflow || showNewTopic) {
        {
            // For example, with showOverflow false and showNewTopic true, this button still
            // appears and runs onOverflow.
            IconButton(
                iconButtonVariant = IconButtonVariant.Tertiary(
                    contentDescription = stringResource(R.string.ffaa_navigate_over_flow_content),
                    icon = Icons.Default.MoreVert,
                ),
                modifier = Modifier.semantics { traversalIndex = 3f },
                testTag = IconButtonTestTag(stringResource(R.string.ffaa_navigate_over_flow_content_description)),
                onClick = onOverflow,
            )
        }
    } else {
        {}
    }
    TopAppBar(
        headline = title,
        visualOptions = TopAppBarVisualOptions(
            type = TopAppBarType.Small,
        ),
        modifier = modifier,
        navigationIcon = {
            IconButton(
                modifier = Modifier.semantics { traversalIndex = 1f },
                iconButtonVariant = IconButtonVariant.Tertiary(
                    contentDescription = stringResource(R.string.ffaa_fa_close),
                    icon = Icons.Default.Close,
                ),
                testTag = IconButtonTestTag(stringResource(R.string.ffaa_back_button)),
                onClick = onClose,
            )
        },
        actionIcon = newTopic,
        endContent = overflow,
    )
}

/**
 * Chooses the bar variant from a feature flag and owns the new-topic confirmation alert. Its flows
 * are read with collectAsState, which keeps collecting regardless of lifecycle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RenderTopBar(
    viewModel: FANewViewModel,
    title: String,
    onClose: () -> Unit,
    modifier: Modifier
) {
    val newTopicVisible = viewModel.getNewTopicVisible().collectAsState()
    val liveChatEvent = viewModel.getLiveChatEvent().collectAsState()
    val liveChatTypingState = viewModel.getTyping().collectAsState()
    var showAlert by remember { mutableStateOf(false) }
    if (showAlert) {
        // The alert's title and body both switch to the live-chat wording while any live chat
        // event is present.
        val alertTitle = if (liveChatEvent.value != null) {
            stringResource(R.string.ffaa_new_topic_alert_title_on_live)
        } else {
            stringResource(R.string.ffaa_new_topic_alert_title)
        }
        val alertContent = if (liveChatEvent.value != null) {
            stringResource(R.string.ffaa_new_topic_alert_content_on_live)
        } else {
            stringResource(R.string.ffaa_new_topic_alert_content)
        }
        val alertDescription = stringResource(R.string.ffaa_new_topic_description)
        // Confirming closes the alert, clears the typed query with an empty string, and then
        // resets the context, in that order.
        val onConfirm = remember(viewModel) {
            {
                showAlert = false
                viewModel.onQueryChanged("")
                viewModel.resetContext()
            }
        }
        // The confirm button reuses the new-topic description string as its label.
        val alertButton = FDSAlertButton(alertDescription, onConfirm)
        val cancelButton = FDSAlertButton(
            stringResource(R.string.ffaa_new_topic_alert_cancel),
            { showAlert = false },
        )
        // Passed as the alert's dismiss handler, so dismissing without a button also clears the
        // flag.
        val hideAction = remember { { showAlert = false } }
        FDSAlert(
            alertTitle,
            alertContent,
            alertButton,
            cancelButton,
            hideAction,
        )
    }
    // The flag is checked on every recomposition, so the bar variant follows its current value.
    if (viewModel.isFeatureEnabled("Android-FidelityAssistant-TopBar")) {
        val sheetConfig = rememberFDSSheetConfig()
        val scope = rememberCoroutineScope()
        val showNewTopic = newTopicVisible.value
        // newUi is passed as showOverflow, so the overflow button appears when this flag is on or
        // when the new-topic button is visible.
        val newUi = viewModel.isFeatureEnabled("Android-FidelityAssistantNewUI")
        val showSheetAction = remember(scope, sheetConfig) { { showSheet(scope, sheetConfig) } }
        // Keyed on the State holders rather than their values. The lambda reads the values at
        // click time, so it sees the latest event and typing state.
        val topBarAction = remember(viewModel, liveChatEvent, liveChatTypingState) {
            {
                onTopBarActionClick(viewModel, { showAlert = true }, liveChatEvent, liveChatTypingState)
            }
        }
        // Positional mapping: newUi becomes showOverflow, showSheetAction becomes onOverflow, and
        // topBarAction becomes onNewTopic. The overflow button therefore opens the settings sheet.
        FDSFATopAppBar(modifier, title, showNewTopic, onClose, newUi, showSheetAction, topBarAction)
        // The settings page is composed only while the sheet is visible. showSheet makes it
        // visible, and hideSheet removes it once the hide finishes.
        if (sheetConfig.sheetState.isVisible) {
            val hideSheetAction = remember(scope, sheetConfig) { { hideSheet(scope, sheetConfig) } }
            FDSSettingPage(sheetConfig, hideSheetAction)
        }
    } else {
        // Legacy path: onClose lands in onNavigateUp, the third parameter.
        FATopAppBar(modifier, title, onClose)
    }
}

/**
 * Decides whether the new-topic button asks for confirmation before resetting.
 */
private fun onTopBarActionClick(
    viewModel: FANewViewModel,
    onShowAlert: () -> Unit,
    liveChatEvent: State<LiveChatEventType?>,
    liveChatTypingState: State<Boolean>
) {
    // A confirmation alert is shown only while a reset is possible and a live chat event exists or
    // an agent is typing. Otherwise the conversation resets at once, with no prompt.
    if (viewModel.canResetContext() && (liveChatEvent.value != null || liveChatTypingState.value)) {
        // For example, canResetContext true with no event but the agent typing shows the alert;
        // canResetContext false skips the alert whatever the live chat state.
        onShowAlert()
    } else {
        viewModel.resetContext()
    }
}

/**
 * Computes the bar title and exposes it as the bar's accessibility description. The title starts
 * as the resource string until the effect first runs.
 */
@Composable
internal fun TopBar(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = { },
    faViewModel: FANewViewModel,
) {
    val title = stringResource(R.string.ffaa_fa_title)
    val titleState = remember { mutableStateOf(title) }
    val liveChatEvent by faViewModel.getLiveChatEvent().collectAsStateWithLifecycle()
    // Keyed only on the live chat event, so config or title changes alone do not recompute the
    // title until the event changes.
    LaunchedEffect(liveChatEvent) {
        // Priority order: the live chat name while an event exists, then getTitle() falling back
        // to the resource title if toolbar titles are enabled, and otherwise an empty title.
        titleState.value = when {
            liveChatEvent != null -> faViewModel.getConfig().faConfiguration.value.faTitles.nameLiveChat
            faViewModel.getConfig().faConfiguration.value
                .faTitles.shouldShowToolBarTitle -> faViewModel.getTitle() ?: title
            else -> ""
        }
    }
    val value = titleState.value
    // isTraversalGroup groups the bar, so its children's traversalIndex values order focus within
    // it.
    val onSemantics: SemanticsPropertyReceiver.() -> Unit = {
        contentDescription = titleState.value
        isTraversalGroup = true
    }
    RenderTopBar(faViewModel, value, onClose, modifier.semantics(properties = onSemantics))
}

/**
 * Opens the settings sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun showSheet(
    scope: CoroutineScope,
    sheetConfig: FDSSheetConfig
) {
    // show and expand are suspending calls, so expand runs only after show completes inside the
    // same coroutine.
    scope.launch {
        sheetConfig.sheetState.show()
        sheetConfig.sheetState.expand()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheet(
    scope: CoroutineScope,
    sheetConfig: FDSSheetConfig
) {
    // Once hide completes, isVisible turns false and RenderTopBar drops the settings page from
    // composition.
    scope.launch {
        sheetConfig.sheetState.hide()
    }
}

/**
 * Full-size centred loader. newChat chooses the new-chat wording instead of the generic loading
 * text.
 */
@Composable
internal fun FALoadingIndicator(newChat: Boolean = false) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val message = if (newChat) {
            stringResource(R.string.ffaa_new_chat_loading)
        } else {
            stringResource(R.string.ffaa_loading)
        }
        LoadingIndicator(message)
    }
}
