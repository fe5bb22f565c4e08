package app.assistant.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.assistant.ChatState
import app.chat2.ShowMenuButton
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import fa.pages.FaPage
import kotlinx.coroutines.launch
import presentation.FANewViewModel

/**
 * Input bar of the chat screen: the voice bar while listening or waiting for a response,
 * otherwise the typing bar with its suggestions above it.
 * @param navController opens the settings page from the menu button
 * @param keyboardController hidden when a message is submitted
 */
@Composable
fun FAChatInputBar(
    viewModel: FANewViewModel,
    navController: NavController? = null,
    keyboardController: SoftwareKeyboardController? = null,
) {
    val scope = rememberCoroutineScope()
    val inputText = rememberSaveable { mutableStateOf("") }
    val chatState by viewModel.getChatState().collectAsStateWithLifecycle()
    val enableCharLimit by viewModel.getCharLimitEnabled().collectAsStateWithLifecycle()
    val suggestionState by viewModel.getState().collectAsStateWithLifecycle()
    val voiceText by viewModel.getVoiceText().collectAsStateWithLifecycle()
    val isFAFIEnabledUser by viewModel.getFeatureEnabled().collectAsStateWithLifecycle()
    val isMicIconEnabled = remember { mutableStateOf(viewModel.getConfig().isMicIconEnabled) }
    val inputConfig = TypingInputConfig(
        keyboardController, remember { FocusRequester() }, remember { mutableStateOf(false) }, enableCharLimit
    )
    val navigateToSettings: () -> Unit = {
        navController?.navigate(FaPage.FA_SETTINGS_PAGE.toString())
    }

    // Recognised speech fills the field; a null voice text leaves it as it is.
    LaunchedEffect(voiceText) {
        voiceText?.let { inputText.value = it }
    }

    when (chatState) {
        ChatState.LISTENING, ChatState.WAITING_RESPONSE, ChatState.VOICE_MODE_NOT_LISTENING -> {
            FANoKeyBoardBottomBar(
                text = inputText,
                currentInputState = chatState,
                onclick = { mode -> onInputMode(mode, viewModel, inputText, navigateToSettings) },
                isMicIconEnabled = isMicIconEnabled,
                isVoiceEnabled = viewModel.isVoiceEnabled(),
                isFAFIEnabledUser = isFAFIEnabledUser,
            )
        }

        else -> Column(Modifier.fillMaxWidth()) {
            ShowSuggestions(
                state = suggestionState,
                onSuggestionSelected = SuggestionClickHandler(inputConfig, viewModel, inputText),
            )
            Row(
                modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The menu button appears only for non-FAFI users.
                if (!isFAFIEnabledUser) {
                    ShowMenuButton(onClick = navigateToSettings)
                }
                FAChatInputField(inputText, viewModel, inputConfig)
                if (chatState == ChatState.TYPING) {
                    FAFISubmitButton(onSubmitButtonAction = {
                        inputConfig.keyboardController?.hide()
                        scope.launch { SendUtteranceCoroutine(inputText, viewModel)(this) }
                    })
                } else if (viewModel.isVoiceEnabled()) {
                    FASubmitMICButton(
                        icon = if (isFAFIEnabledUser) R.drawable.ffaa_fafi_mic else R.drawable.ffaa_mic,
                        onMicrophoneButtonAction = { viewModel.startVoice() },
                        enabled = isMicIconEnabled,
                        isFAFIEnabledUser = isFAFIEnabledUser,
                    )
                }
            }
        }
    }
}

private fun onInputMode(
    mode: InputMode,
    viewModel: FANewViewModel,
    text: MutableState<String>,
    onMenuButtonClick: () -> Unit,
) {
    when (mode) {
        InputMode.MIC -> viewModel.startVoice()
        // Back to typing: voice stops and the voice text is dropped.
        InputMode.KEYBOARD, InputMode.PROGRESS_DOTS -> {
            viewModel.stopVoice()
            viewModel.setVoiceText(null)
            viewModel.setChatState(ChatState.EMPTY)
            text.value = ""
        }
        InputMode.MENU_BUTTON -> onMenuButtonClick()
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.FAChatInputField(
    text: MutableState<String>,
    viewModel: FANewViewModel,
    state: TypingInputConfig,
) {
    val scope = rememberCoroutineScope()
    val description = stringResource(R.string.ffaa_fa_text_input_accessibility)
    val placeholderText = if (viewModel.isVoiceEnabled()) {
        stringResource(R.string.ffaa_fa_type_or_ask)
    } else {
        stringResource(R.string.ffaa_fa_type_here_text)
    }
    BasicTextField(
        value = text.value,
        onValueChange = { newValue ->
            // The limit applies before the blank check; blank text is EMPTY and asks for no
            // suggestions.
            text.value = if (state.enableCharLimit) newValue.take(viewModel.getCharLimit()) else newValue
            if (text.value.isNotBlank()) {
                viewModel.setChatState(ChatState.TYPING)
                viewModel.onQueryChanged(text.value)
            } else {
                viewModel.setChatState(ChatState.EMPTY)
            }
        },
        modifier = Modifier
            .weight(1f)
            .focusRequester(state.focusRequester)
            .heightIn(min = ThemeAccessor.measuringTokens.minHeight.small)
            .testTag("fa-input-text")
            .semantics { contentDescription = description },
        textStyle = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            state.keyboardController?.hide()
            scope.launch { SendUtteranceWithEnterCoroutine(text, viewModel)(this) }
        }),
        maxLines = 3,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                        vertical = ThemeAccessor.measuringTokens.padding.vertical.small
                    )
            ) {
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

/**
 * Function to create the submit button for FAFI users
 */
@Composable
fun FAFISubmitButton(
    modifier: Modifier = Modifier,
    onSubmitButtonAction: () -> Unit = {},
    isFDSEnabled: Boolean = true
) {
    val fId = painterResource(id = R.drawable.ffaa_fafi_submit)
    val accessibilityText = stringResource(id = R.string.ffaa_submit_icon_content_description)
    Image(
        painter = fId,
        contentDescription = accessibilityText,
        modifier = modifier
            .height(ThemeAccessor.measuringTokens.assetSize.icon.height)
            .width(ThemeAccessor.measuringTokens.assetSize.icon.width)
            .clickable(
                enabled = isFDSEnabled,
                role = Role.Button,
                onClick = onSubmitButtonAction
            ),
        alignment = Alignment.Center,
        colorFilter = ColorFilter.tint(
            if (isFDSEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
        )
    )
}

/**
 * Function to create keyboard button
 */
@Composable
fun FAKeyBoardButton(
    onClick: () -> Unit = {},
    backgroundColor: Color = MaterialTheme.colorScheme.onSurface
) {
    val keyboardIconButtonAccessibility = stringResource(R.string.ffaa_keyboard_button_text_content_description)
    val keyboardIcon = painterResource(id = R.drawable.ffaa_keyboard)

    Image(
        painter = keyboardIcon,
        contentDescription = keyboardIconButtonAccessibility,
        modifier = Modifier
            .padding(
                horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                vertical = ThemeAccessor.measuringTokens.padding.vertical.small
            )
            .height(ThemeAccessor.measuringTokens.assetSize.icon.height)
            .width(ThemeAccessor.measuringTokens.assetSize.icon.width)
            .clickable(
                onClickLabel = keyboardIconButtonAccessibility,
                role = Role.Button,
                onClick = onClick
            ),
        alignment = Alignment.Center,
        colorFilter = ColorFilter.tint(backgroundColor)
    )
}

/**
 * Function to create microphone button
 */
@Composable
fun FASubmitMICButton(
    modifier: Modifier = Modifier,
    icon: Int = 0,
    onMicrophoneButtonAction: () -> Unit = {},
    isVisible: Boolean = true,
    enabled: MutableState<Boolean>,
    isFAFIEnabledUser: Boolean = false
) {
    val activeTintColor = MaterialTheme.colorScheme.primary
    val disableTintColor = MaterialTheme.colorScheme.outline
    // The caller passes hasActiveSession here, so the mic is hidden when there is no active
    // session.
    AnimatedVisibility(visible = isVisible) {
        // FAFI users always get the outline tint, even when the button is enabled.
        Image(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = R.string.ffaa_ada_microphone),
            modifier = modifier.clickable(
                enabled = enabled.value,
                role = Role.Button,
                onClick = onMicrophoneButtonAction
            ),
            colorFilter = ColorFilter.tint(
                if (enabled.value && !isFAFIEnabledUser) activeTintColor else disableTintColor
            )
        )
    }
}

