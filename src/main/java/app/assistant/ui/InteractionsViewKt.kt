/*
 * Builds the assistant's chat input bar in Compose. FAInteractionView reads the chat state, header
 * title and char-limit flag from the view model. It shows the voice-mode bar for LISTENING,
 * WAITING_RESPONSE and VOICE_MODE_NOT_LISTENING, and the typing bar for every other state. Both
 * bars share one saveable text state: typing and picked suggestions go through applyTextChange,
 * which trims the text and switches the state between TYPING and EMPTY. Mic taps check
 * RECORD_AUDIO, ask for it when missing, and open an app-settings dialog if it is denied. Layout,
 * icons and focus behaviour change when isFAFIEnabledUser returns true.
 */
package app.assistant.ui

import app.theme.ThemeAccessor
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.solberia.fidelityassistant.R
import kotlinx.coroutines.launch

/**
 * Routes a tap from the voice-mode controls to the action for the button type reported by
 * VoiceModeControls; the text state is passed in only so the progress-dots branch can clear it.
 */
private fun onVoiceButtonAction(
    onMicrophoneButtonAction: () -> Unit, onKeyboardButtonClick: () -> Unit,
    faViewModel: VirtualAssistantViewModel, text: MutableState<String>,
    onMenuButtonClick: () -> Unit, buttonType: InputMode
) {
    when (buttonType) {
        InputMode.MIC -> {
            onMicrophoneButtonAction()
        }

        // onKeyboardButtonClick sets the state to EMPTY, which makes FAInteractionView swap the
        // voice bar for the typing bar with its mic button.
        InputMode.KEYBOARD -> {
            onKeyboardButtonClick()
        }

        // Tapping the progress dots clears the input and moves to VOICE_MODE_NOT_LISTENING, so the
        // voice bar stays on screen while the pending voice input and shown text are reset.
        InputMode.PROGRESS_DOTS -> {
            faViewModel.clearInput()
            faViewModel.setScreenState(ChatState.VOICE_MODE_NOT_LISTENING)
            faViewModel.onVoiceInput(null)
            text.value = ""
        }

        InputMode.MENU_BUTTON -> {
            onMenuButtonClick()
        }
    }
}

/**
 * Microphone button shown while the input field is empty
 */
@Composable
private fun RowScope.FAEmptyStateMicButton(
    faViewModel: VirtualAssistantViewModel,
    isFAFIEnabledUser: () -> Boolean,
    isFocused: Boolean,
    onMicrophoneButtonAction: () -> Unit
) {
    // With voice disabled nothing is drawn, so the empty typing bar has no trailing button at all.
    if (!faViewModel.getConfig().isVoiceEnabled) {
        return
    }

    // Only a focused FAFI field grows to double height, so the mic is re-centred and pushed down
    // by 2.5 small vertical paddings to line up with it.
    val alignModifier = if (isFAFIEnabledUser() && isFocused) {
        Modifier
            .align(Alignment.CenterVertically)
            .padding(top = ThemeAccessor.measuringTokens.padding.vertical.small * 2.5f)
    } else {
        Modifier
    }

    val micModifier = alignModifier
        .height(ThemeAccessor.measuringTokens.assetSize.icon.height)
        .width(ThemeAccessor.measuringTokens.assetSize.icon.width)
        .testTag("fa-mic-icon")
        .semantics {
            traversalIndex = 2f
        }

    // Because of the early return above, this starts as true; remember keeps that first value
    // across recompositions.
    val enabled = remember { mutableStateOf(faViewModel.getConfig().isVoiceEnabled) }

    FASubmitMICButton(
        modifier = micModifier,
        icon = if (isFAFIEnabledUser()) R.drawable.ffaa_fafi_mic else R.drawable.ffaa_mic,
        onMicrophoneButtonAction = onMicrophoneButtonAction,
        isVisible = faViewModel.hasActiveSession(),
        enabled = enabled,
        isFAFIEnabledUser = isFAFIEnabledUser()
    )
}

/**
 * Shared by typed input and picked suggestions, so both obey the same limit and state rules.
 */
private fun applyTextChange(
    text: MutableState<String>,
    newValue: String,
    enableCharLimit: Boolean,
    faViewModel: VirtualAssistantViewModel
) {
    // With the limit on and getMessageLimit() returning 5, "abcdefg" is stored as "abcde"; with it
    // off the text is kept whole.
    text.value = if (enableCharLimit) newValue.take(faViewModel.getMessageLimit()) else newValue

    // Whitespace-only text counts as blank, so "   " sets EMPTY and the query is not updated; only
    // non-blank text goes to updateQuery.
    if (text.value.isNotBlank()) {
        faViewModel.setScreenState(ChatState.TYPING)
        faViewModel.updateQuery(text.value)
    } else {
        faViewModel.setScreenState(ChatState.EMPTY)
    }
}

/**
 * Main interaction view. Shows the voice mode bar while listening or waiting for a response,
 * otherwise the typing bar.
 * @param faViewModel ViewModel
 * @param navController used to open the settings page
 * @param keyboardController hidden when a message is submitted
 */
@Composable
fun FAInteractionView(
    faViewModel: VirtualAssistantViewModel,
    navController: NavController? = null,
    keyboardController: SoftwareKeyboardController? = null
) {
    val scope = rememberCoroutineScope()

    // Saved across configuration changes and passed to both bars, so text survives switching
    // between voice and typing modes unless a handler clears it.
    val inputText = rememberSaveable { mutableStateOf("") }

    // Both flags are set together by the interaction-state effect below; sendButtonEnable is
    // passed to the voice bar.
    val isInputEnabled = remember { mutableStateOf(false) }
    val sendButtonEnable = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val isInputFieldFocused = remember { mutableStateOf(false) }

    var showDialog by remember { mutableStateOf(false) }

    val localContext = LocalContext.current

    val interactionValue by faViewModel.getState().collectAsStateWithLifecycle()
    val title1 by faViewModel.getHeaderTitle().collectAsStateWithLifecycle()
    val enableCharLimit by faViewModel.getCharLimitEnabled().collectAsStateWithLifecycle()

    // The permission result comes back asynchronously. On a grant, retry runs in this
    // composition's scope. On a denial, the settings dialog is shown.
    val startActivityForPermissionResult =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // User granted the permission
                scope.launch {
                    faViewModel.retry()
                }
            } else {
                // User denied the permission
                showDialog = true
            }
        }

    val navigateToSettings: () -> Unit = {
        navController?.navigate(NavigationRoute.FA_SETTINGS_PAGE.toString())
    }

    // Closes the dialog first, then opens this app's system details page, built from a package:
    // URI with the app's package name.
    val openAppSettings: () -> Unit = {
        showDialog = false
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", localContext.packageName, null)
        }
        localContext.startActivity(intent)
    }

    val title = stringResource(R.string.ffaa_va_voice_alert_title)
    val text = stringResource(R.string.ffaa_va_voice_alert_body)
    val textButton1 = stringResource(R.string.ffaa_va_voice_alert_go_to_settings)
    val textButton2 = stringResource(R.string.ffaa_va_cancel)

    val alertDialogData = AlertDialogData(
        title = title,
        text = text,
        textButton1 = textButton1,
        textButton2 = textButton2
    )

    // Evaluated on each call, so the flag is read whenever the typing bar or suggestions call it,
    // not once at composition.
    val isFDSEnabled: () -> Boolean = {
        faViewModel.isFeatureEnabled("Android-FidelityAssistantConversationFDS")
    }

    // Reads the current value of the view model's input-enabled state on each call; every FAFI
    // layout choice in this file goes through this lambda.
    val isFAFIEnabledUser: () -> Boolean = {
        faViewModel.getInputEnabled().value
    }

    // Cancel and outside taps only hide the dialog; the first button goes to the app's settings.
    if (showDialog) {
        ShowDialog(
            data = alertDialogData,
            onButton1Click = { openAppSettings() },
            onDismissRequest = { showDialog = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius.dialog)
                )
        )
    }

    // Re-runs whenever the header title changes. A non-null title replaces the input text, so it
    // overwrites anything the user typed; null leaves the text as it is.
    LaunchedEffect(key1 = title1, block = {
        val currentTitle = title1
        if (currentTitle != null) {
            inputText.value = currentTitle
        }
    })

    // Input and send are both disabled only while waiting for a response; every other state
    // enables them.
    LaunchedEffect(key1 = interactionValue, block = {
        isInputEnabled.value = interactionValue != ChatState.WAITING_RESPONSE
        sendButtonEnable.value = interactionValue != ChatState.WAITING_RESPONSE
    })

    // Function triggers when mic is clicked
    val onMicrophoneIntent: () -> Unit = {
        // checks if RECORD_AUDIO permission is granted or not
        val value1 = ContextCompat.checkSelfPermission(
            /* context = */ localContext.applicationContext,
            /* permission = */ Manifest.permission.RECORD_AUDIO
        )

        try {
            // With permission already granted, isListening is called directly. Otherwise the
            // system prompt is launched, and the result callback above decides whether to retry or
            // show the dialog.
            if (value1 == PERMISSION_GRANTED) {
                faViewModel.isListening()
            } else {
                startActivityForPermissionResult.launch(Manifest.permission.RECORD_AUDIO)
            }
        } catch (e: Exception) {
        }
        faViewModel.onVoiceInput(null)
        inputText.value = ""
    }

    when (interactionValue) {
        // These three states keep the voice bar; any other state, such as EMPTY or TYPING, shows
        // the typing bar.
        ChatState.LISTENING, ChatState.WAITING_RESPONSE, ChatState.VOICE_MODE_NOT_LISTENING -> {
            FAVoiceModeBar(
                text = inputText,
                screenState = interactionValue,
                faViewModel = faViewModel,
                sendButtonEnable = sendButtonEnable,
                onMicrophoneButtonAction = onMicrophoneIntent,
                onMenuButtonClick = navigateToSettings,
                isFAFIEnabledUser = isFAFIEnabledUser
            )
        }

        else -> {
            FATypingModeBar(
                text = inputText,
                screenState = interactionValue,
                faViewModel = faViewModel,
                state = TypingInputConfig(
                    keyboardController, focusRequester, isInputFieldFocused, enableCharLimit
                ),
                featureFlags = FAFeatureFlags(
                    isFAFIEnabledUser, isFDSEnabled
                ),
                onMicrophoneButtonAction = onMicrophoneIntent,
                onMenuButtonClick = navigateToSettings
            )
        }
    }
}

@Composable
private fun RowScope.FATypingActionButton(
    screenState: ChatState,
    text: MutableState<String>,
    faViewModel: VirtualAssistantViewModel,
    keyboardController: SoftwareKeyboardController?,
    isFAFIEnabledUser: () -> Boolean,
    isFocused: Boolean,
    onMicrophoneButtonAction: () -> Unit,
) {
    // Empty input shows the mic and typed input shows submit; any other state leaves the trailing
    // slot empty.
    when (screenState) {
        ChatState.EMPTY -> {
            FAEmptyStateMicButton(faViewModel, isFAFIEnabledUser, isFocused, onMicrophoneButtonAction)
        }
        ChatState.TYPING -> {
            FATypingSubmitButton(text, faViewModel, keyboardController, isFAFIEnabledUser, isFocused)
        }
        else -> {
        }
    }
}

@Composable
private fun RowScope.FATypingInputField(
    text: MutableState<String>,
    faViewModel: VirtualAssistantViewModel,
    state: TypingInputConfig,
    isFAFIEnabledUser: () -> Boolean
) {

    val scope = rememberCoroutineScope()

    val focusManager = LocalFocusManager.current

    val autoSuggestAccessibility =
        stringResource(id = R.string.ffaa_fa_auto_suggest_accessibility)
    // The auto-suggest hint is appended to the field's accessibility description only when
    // auto-suggest is enabled; otherwise nothing is appended.
    val autosuggestValue = faViewModel.isAutoSuggestEnabled()
    val suggestAccessibility: String? =
        if (autosuggestValue) autoSuggestAccessibility else null

    val textFieldAccessibilityWIthSuggestions =
        stringResource(id = R.string.ffaa_fa_text_input_accessibility) + (suggestAccessibility
            ?: "")

    // Double the height while the input field is focused
    val textFieldLineHeight = if (state.isInputFieldFocused.value) {
        AppTheme.dimensions.textField.height * 2f
    } else {
        AppTheme.dimensions.textField.height
    }

    // Focus is tracked only in the FAFI layout, so isInputFieldFocused and the doubled height
    // apply only to FAFI users; others get a plain minimum height.
    val modifier1: Modifier = if (isFAFIEnabledUser()) {
        Modifier
            .heightIn(min = AppTheme.dimensions.textField.height * 1.1f)
            .onFocusChanged { focusState ->
                state.isInputFieldFocused.value = focusState.isFocused
            }
            .height(textFieldLineHeight)
    } else {
        Modifier.heightIn(min = AppTheme.dimensions.textField.height)
    }

    // The placeholder wording depends on whether a session is active, matching the mic button that
    // is shown only then.
    val placeholderText = if (faViewModel.hasActiveSession()) {
        stringResource(id = R.string.ffaa_fa_type_or_ask)
    } else {
        stringResource(id = R.string.ffaa_fa_type_here_text)
    }

    val text1 = text.value

    val textColor = MaterialTheme.colorScheme.onSurface
    val bodyStyle = MaterialTheme.typography.bodyLarge

    BasicTextField(
        value = text1,
        onValueChange = { newValue ->
            applyTextChange(
                text = text,
                newValue = newValue,
                enableCharLimit = state.enableCharLimit,
                faViewModel = faViewModel
            )
        },
        modifier = Modifier
            .weight(1f)
            .focusRequester(state.focusRequester)
            .then(modifier1)
            .testTag("fa-input-text")
            .semantics {
                // Traversal index 0 puts the field before the mic and submit buttons, which use 2,
                // inside the bar's traversal group.
                traversalIndex = 0f
                testTagsAsResourceId = true
                contentDescription = textFieldAccessibilityWIthSuggestions
            },
        textStyle = TextStyle(
            color = textColor,
            fontSize = bodyStyle.fontSize,
            fontFamily = bodyStyle.fontFamily
        ),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            state.keyboardController?.hide()
            focusManager.clearFocus()

            scope.launch {
                // IME Done submits like the submit button, but it also clears focus, so the FAFI
                // field shrinks back to single height.
                faViewModel.onVoiceInput(text.value)
            }
        }),
        singleLine = false,
        maxLines = 3,
        cursorBrush = SolidColor(textColor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                        vertical = ThemeAccessor.measuringTokens.padding.vertical.small
                    )
            ) {
                // The placeholder is drawn under the inner field only while the text is empty, so
                // it vanishes on the first character.
                if (text.value.isEmpty()) {
                    Text(
                        text = placeholderText,
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                innerTextField()
            }
        }
    )
}

@Composable
private fun FATypingModeBar(
    text: MutableState<String>,
    screenState: ChatState,
    faViewModel: VirtualAssistantViewModel,
    state: TypingInputConfig,
    featureFlags: FAFeatureFlags,
    onMicrophoneButtonAction: () -> Unit,
    onMenuButtonClick: () -> Unit
) {
    val borderColor = MaterialTheme.colorScheme.outline

    // Suggestion list from the view model, collected with the lifecycle so collection stops while
    // the screen is not at least started.
    val autoSuggestTypingList by faViewModel.getPlaceholderText().collectAsStateWithLifecycle()

    // FAFI users get a padded, bordered and clipped rounded bar; others get no border and a top
    // divider instead.
    val inputBarModifier: Modifier = if (featureFlags.isFAFIEnabledUser()) {
        val shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius.inputBar)
        Modifier
            .padding(
                horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                vertical = ThemeAccessor.measuringTokens.padding.vertical.large
            )
            .border(ThemeAccessor.measuringTokens.strokeWidth.small, borderColor, shape)
            .clip(shape)
    } else {
        Modifier
    }

    ConstraintLayout(
        modifier = Modifier
            .drawWithContent {
                drawContent()
                // Top divider line when the bar has no border
                if (!featureFlags.isFAFIEnabledUser()) {
                    // Drawn after the content at y = 0 across the full width with a 1-pixel
                    // stroke, so it sits over the top edge of the bar.
                    drawLine(
                        color = borderColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1f
                    )
                }
            }
            .semantics {
                isTraversalGroup = true
            }
            .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.extraSmall)
    ) {
        // The suggestions row is anchored to the top of the input row, which is pinned to the
        // bottom, so suggestions stack above the input.
        val (inputRow, suggestionsRow) = createRefs()

        AutoSuggestions(
            Modifier.constrainAs(suggestionsRow) {
                bottom.linkTo(inputRow.top)
            },
            autoSuggestTypingList,
            featureFlags.isFDSEnabled
        ) { suggestion, _ ->
            applyTextChange(text, suggestion, state.enableCharLimit, faViewModel)
        }

        Row(
            modifier = Modifier
                .constrainAs(inputRow) {
                    bottom.linkTo(parent.bottom)
                }
                .then(inputBarModifier)
                .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Non-FAFI users reach settings through this leading menu button.
            if (!featureFlags.isFAFIEnabledUser()) {
                MenuButton(onMenuButtonClick)
            }
            FATypingInputField(text, faViewModel, state, featureFlags.isFAFIEnabledUser)
            FATypingActionButton(
                screenState,
                text,
                faViewModel,
                state.keyboardController,
                featureFlags.isFAFIEnabledUser,
                state.isInputFieldFocused.value,
                onMicrophoneButtonAction
            )
        }
    }
}

@Composable
private fun RowScope.FATypingSubmitButton(
    inputText: MutableState<String>,
    faViewModel: VirtualAssistantViewModel,
    keyboardController: SoftwareKeyboardController?,
    isFAFIEnabledUser: () -> Boolean,
    isFocused: Boolean
) {
    val scope = rememberCoroutineScope()

    // Unlike IME Done, this hides the keyboard without clearing focus, then sends the current text
    // to onVoiceInput in a coroutine.
    val onSubmitButtonAction: () -> Unit = {
        keyboardController?.hide()

        scope.launch {
            faViewModel.onVoiceInput(inputText.value)
        }
    }

    val modifier1: Modifier = Modifier
        .semantics {
            traversalIndex = 2f
            testTagsAsResourceId = true
        }
        .testTag("fa-submit-icon")

    if (isFAFIEnabledUser()) {
        // A focused FAFI field is double height, so the submit icon is aligned to the bottom with
        // medium padding instead of being centred.
        val modifier2: Modifier = if (isFocused) {
            Modifier
                .align(Alignment.Bottom)
                .padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.medium)
        } else {
            Modifier
        }
        FAFISubmitButton(modifier1.then(modifier2), onSubmitButtonAction)
    } else {
        SendButton(modifier = modifier1, onClick = onSubmitButtonAction)
    }
}

@Composable
private fun FAVoiceModeBar(
    text: MutableState<String>,
    screenState: ChatState,
    faViewModel: VirtualAssistantViewModel,
    sendButtonEnable: MutableState<Boolean>,
    onMicrophoneButtonAction: () -> Unit,
    onMenuButtonClick: () -> Unit,
    isFAFIEnabledUser: () -> Boolean
) {
    // Clears the input and sets EMPTY, which switches the screen to the typing bar.
    val onKeyboardButtonClick: () -> Unit = {
        faViewModel.clearInput()
        faViewModel.setScreenState(ChatState.EMPTY)
    }

    // This runs during composition, so every recomposition in WAITING_RESPONSE clears the pending
    // voice input and the shown text again.
    if (screenState == ChatState.WAITING_RESPONSE) {
        faViewModel.onVoiceInput(null)
        text.value = ""
    }

    // Button taps are routed through onVoiceButtonAction with this bar's callbacks; the session
    // and FAFI flags are read once per composition.
    VoiceModeControls(
        text,
        screenState,
        { buttonType ->
            onVoiceButtonAction(
                onMicrophoneButtonAction,
                onKeyboardButtonClick,
                faViewModel,
                text,
                onMenuButtonClick,
                buttonType
            )
        },
        sendButtonEnable,
        faViewModel.hasActiveSession(),
        isFAFIEnabledUser()
    )
}
