/*
 * Draws the assistant's bottom input bar in one of two layouts chosen by isFAFIEnabledUser. The
 * flagged layout has an editable multi-line text field, a rounded outline and a separate listening
 * row with a cancel icon and bars. The other layout has a menu button, a top divider line and the
 * recognized text shown above the bar. FANoKeyBoardBottomBar owns the focus flag and packs its
 * inputs into one FABottomBarUIState, which flows down through FABottomBarContent and
 * FABottomBarInputRow to the field, the state indicator and the action button. Taps wired here are
 * reported as an InputMode through the single onclick callback, while typing writes straight into
 * the shared text state.
 */
package app.assistant.ui

import app.assistant.ChatState
import app.chat2.HtmlText
import app.chat2.ShowMenuButton
import app.theme.ThemeAccessor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import com.solberia.fidelityassistant.R

/**
 * text is a MutableState owned by the caller. The field writes into it, and whatever the caller
 * writes shows up both in the field and in the HtmlText above the bar.
 */
@Composable
internal fun FANoKeyBoardBottomBar(
    text: MutableState<String>,
    currentInputState: ChatState,
    onclick: (InputMode) -> Unit,
    isMicIconEnabled: MutableState<Boolean>,
    isVoiceEnabled: Boolean,
    isFAFIEnabledUser: Boolean = false
) {

    // True while the entered text is not blank
    var isFAFIEnabledState by remember { mutableStateOf(false) }
    // Both values are read from composition locals and passed down inside the UI state, so the
    // field's Done action can hide the keyboard and drop focus. The keyboard controller is
    // nullable, which is why the Done handler uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The effect restarts each time text.value changes and reruns the blank check, so the flag
    // follows both typed text and text set by the caller.
    LaunchedEffect(text.value) {
        isFAFIEnabledState = text.value.isNotBlank()
    }
    // This is a colour, not a theme object. It is the outline colour used for the flagged layout's
    // border, for the other layout's divider line and, via MaterialTheme, for the cancel tint.
    val theme = MaterialTheme.colorScheme.outline
    // The requester is remembered so the same instance survives recompositions and stays attached
    // to the text field through FABottomBarUIState.
    val focusRequester = remember { FocusRequester() }
    // In this file the flag is written only by the lambda handed to FABottomBarContent, which the
    // field's onFocusChanged calls. Reading it here rebuilds the UI state whenever focus changes.
    var isInputFieldFocused by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.xxL,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall
            )
    ) {
        // Shows the recognized text above the bar while listening
        AnimatedVisibility(
            visible = !isFAFIEnabledUser && isFAFIEnabledState && currentInputState == ChatState.LISTENING
        ) {
            // Flagged users never get this text, because their text is already visible inside the
            // editable field. For example, a non-flagged user in LISTENING with text "  " sees
            // nothing, since the text is blank, but with text "hi" the line appears.
            HtmlText(
                modifier = Modifier
                    .padding(
                        start = ThemeAccessor.measuringTokens.padding.horizontal.small,
                        top = ThemeAccessor.measuringTokens.padding.vertical.large,
                        end = ThemeAccessor.measuringTokens.padding.horizontal.small,
                        bottom = ThemeAccessor.measuringTokens.padding.vertical.large
                    )
                    .fillMaxWidth(),
                text = text.value,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style2 = MaterialTheme.typography.bodyLarge
            )
        }

        // A new FABottomBarUIState is built on every recomposition, so changes to text, focus or
        // chat state reach the children only through this rebuild. The third argument is the path
        // by which focus changes travel back up.
        FABottomBarContent(
            state = FABottomBarUIState(
                text = text,
                currentInputState = currentInputState,
                isMicIconEnabled = isMicIconEnabled,
                voiceEnabled = isVoiceEnabled,
                isFAFIEnabledUser = isFAFIEnabledUser,
                isInputFieldFocused = isInputFieldFocused,
                focusRequester = focusRequester,
                keyboardController = keyboardController,
                focusManager = focusManager
            ), onclick, { isInputFieldFocused = it }, theme
        )
    }
}

/**
 * Lays out the bar as a column holding one row, which may carry the rounded outline. That row
 * contains the input row and, for flagged users while LISTENING, the listening row beneath it.
 */
@Composable
private fun FABottomBarContent(
    state: FABottomBarUIState,
    onClick: (inputMode: InputMode) -> Unit,
    onFieldFocusChanged: (Boolean) -> Unit,
    theme: Color
) {
    val indicatorDescription =
        stringResource(id = R.string.ffaa_listening_animation_view_content_description)

    // This modifier is shared by the listening bars of both layouts. Merging descendants makes
    // each indicator read as a single node with the listening description, and a tap on it is
    // reported as PROGRESS_DOTS.
    val commonModifier = Modifier
        .semantics(mergeDescendants = true) {
            contentDescription = indicatorDescription
        }
        .padding(
            start = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall,
            end = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall
        )
        .height(ThemeAccessor.measuringTokens.minHeight.large)
        .clickable(role = Role.Button) {
            onClick(InputMode.PROGRESS_DOTS)
        }

    // Rounded outline around the input row for FAFI users
    val borderModifier = if (state.isFAFIEnabledUser) {
        // Modifier order matters here. Padding comes first, so the border is drawn inset from the
        // row edges. Clip follows the border, so the children are cut to the same rounded shape.
        Modifier
            .padding(
                horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small,
                vertical = ThemeAccessor.measuringTokens.padding.vertical.large
            )
            .border(
                ThemeAccessor.measuringTokens.strokeWidth.small,
                theme,
                RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge)
            )
            .clip(RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraLarge))
    } else {
        Modifier
    }

    Column(
        modifier = Modifier
            .drawWithContent {
                // Drawing the content first puts the divider on top of it. Because this modifier
                // comes before the padding, it covers the full column bounds, so the line lies on
                // the very top edge above the padding. The 1f stroke width is in pixels, not dp.
                drawContent()
                // Top divider line for non-FAFI users
                if (!state.isFAFIEnabledUser) {
                    drawLine(
                        color = theme,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1f
                    )
                }
            }
            .padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.large,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.large
            )
    ) {
        // borderModifier is applied after fillMaxWidth but before heightIn and the end padding. As
        // a result, the minimum height and the end padding both apply inside the outline.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .then(borderModifier)
                .heightIn(min = ThemeAccessor.measuringTokens.minHeight.extraSmall)
                .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                FABottomBarInputRow(
                    state = state,
                    onClick = onClick,
                    onFieldFocusChanged = onFieldFocusChanged,
                    modifier = commonModifier
                )
                // The listening row sits below the input row instead of replacing it, so a flagged
                // user still sees the text field while listening.
                AnimatedVisibility(
                    visible = state.isFAFIEnabledUser && state.currentInputState == ChatState.LISTENING
                ) {
                    FAFIListeningRow(commonModifier, onClick)
                }
            }
        }
    }
}

/**
 * Which leading control appears depends only on the user flag. The indicator and the action button
 * after it depend on the chat state as well.
 */
@Composable
private fun FABottomBarInputRow(
    state: FABottomBarUIState,
    onClick: (inputMode: InputMode) -> Unit,
    onFieldFocusChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (state.isFAFIEnabledUser) {
            // Because FAFIInputField is a RowScope extension, the field can use weight(1f). It
            // then takes all the width left over after the indicator and the action button are
            // measured.
            FAFIInputField(
                state, onFieldFocusChanged
            )
        } else {
            ShowMenuButton(
                onClick = { onClick(InputMode.MENU_BUTTON) },
            )
        }

        FAStateIndicator(state, onClick, modifier)
        FAActionButton(state, onClick)
    }
}

/**
 * Each keystroke writes state.text.value, which also restarts the blank check in
 * FANoKeyBoardBottomBar.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RowScope.FAFIInputField(
    state: FABottomBarUIState,
    onFieldFocusChanged: (Boolean) -> Unit
) {
    val textFieldDescription =
        stringResource(id = R.string.ffaa_fa_text_input_accessibility)
    // The field doubles its height while focused
    val fieldHeight = if (state.isInputFieldFocused) {
        // If minHeight.small were 40.dp, a focused field would ask for 80.dp. Unfocused, it asks
        // for 40.dp, but the earlier heightIn lower bound of 1.1 times that, 44.dp, constrains it,
        // so it is laid out at 44.dp.
        ThemeAccessor.measuringTokens.minHeight.small * 2.0f
    } else {
        ThemeAccessor.measuringTokens.minHeight.small
    }
    val placeholderText = if (state.voiceEnabled) {
        stringResource(R.string.ffaa_fa_type_or_ask)
    } else {
        stringResource(R.string.ffaa_fa_type_here_text)
    }

    // Done hides the keyboard and clears focus. Clearing focus fires onFocusChanged(false), which
    // shrinks the field to its unfocused height and drops the submit button's bottom alignment.
    // maxLines caps the field at three visible lines.
    BasicTextField(
        value = state.text.value,
        onValueChange = {
            state.text.value = it
        },
        modifier = Modifier
            .weight(1f)
            .focusRequester(state.focusRequester)
            .heightIn(min = ThemeAccessor.measuringTokens.minHeight.small * 1.1f)
            .onFocusChanged { onFieldFocusChanged(it.isFocused) }
            .height(fieldHeight)
            .testTag("fa-input-text")
            .semantics {
                // testTagsAsResourceId exposes the fa-input-text tag as a resource id, so tools
                // that look up Android view ids can find the field.
                traversalIndex = 0f
                testTagsAsResourceId = true
                contentDescription = textFieldDescription
            },
        textStyle = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            fontFamily = MaterialTheme.typography.bodyMedium.fontFamily
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            state.keyboardController?.hide()
            state.focusManager.clearFocus()
        }),
        singleLine = false,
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
                // The check uses isEmpty, not isBlank, so text made only of spaces already hides
                // the placeholder. The placeholder and innerTextField are stacked in the same Box,
                // and innerTextField must be called exactly once for the field to draw and accept
                // input.
                if (state.text.value.isEmpty()) {
                    Text(
                        text = placeholderText,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.outline,
                            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                            fontFamily = MaterialTheme.typography.bodyMedium.fontFamily
                        )
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * The cancel icon sits at the start, and the weighted Spacer pushes the flashing bars to the end.
 * Both the cancel tap and the bars' mic action report KEYBOARD.
 */
@Composable
private fun FAFIListeningRow(commonModifier: Modifier, onClick: (inputMode: InputMode) -> Unit) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeAccessor.measuringTokens.padding.horizontal.small,
                top = ThemeAccessor.measuringTokens.padding.vertical.medium,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.small
            )
    ) {
        FAFICancelButton(
            modifier = Modifier
                .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.large)
                .size(
                    ThemeAccessor.measuringTokens.assetSize.icon.height,
                    ThemeAccessor.measuringTokens.assetSize.icon.width
                ),
            onClick = { onClick(InputMode.KEYBOARD) }
        )
        Spacer(modifier = Modifier.weight(1f))
        FAFIBarsFlashing(modifier = commonModifier, micOnClick = {
            onClick(InputMode.KEYBOARD)
        })
    }
}

/**
 * Picks the middle element from the chat state. Flagged users get no bars here, since theirs are
 * drawn in FAFIListeningRow, and they get no loader while waiting. VOICE_MODE_NOT_LISTENING shows
 * a mic button in both layouts, with a different drawable for each. TYPING and EMPTY draw nothing,
 * and commonModifier is used only in the LISTENING branch.
 */
@Composable
private fun FAStateIndicator(
    state: FABottomBarUIState,
    onClick: (inputMode: InputMode) -> Unit,
    commonModifier: Modifier
) {
    when (state.currentInputState) {
        ChatState.LISTENING -> {
            if (!state.isFAFIEnabledUser) {
                BarsFlashing(
                    modifier = commonModifier
                )
            }
        }

        ChatState.WAITING_RESPONSE, ChatState.WAITING_FOR_CONTEXT_RESET -> {
            if (!state.isFAFIEnabledUser) {
                ResponseLoaderFlashing()
            }
        }

        ChatState.VOICE_MODE_NOT_LISTENING -> {
            val micModifier = Modifier
                .height(
                    (if (state.isFAFIEnabledUser) {
                        ThemeAccessor.measuringTokens.assetSize.icon
                    } else {
                        ThemeAccessor.measuringTokens.assetSize.icon
                    }).height
                )
                .width(
                    (if (state.isFAFIEnabledUser) {
                        ThemeAccessor.measuringTokens.assetSize.icon
                    } else {
                        ThemeAccessor.measuringTokens.assetSize.icon
                    }).width
                )
            val micIcon = if (state.isFAFIEnabledUser) R.drawable.ffaa_fafi_mic else R.drawable.ffaa_mic
            // enabled receives the MutableState itself rather than its current value, so the flag
            // is read inside the button.
            FASubmitMICButton(
                modifier = micModifier,
                icon = micIcon,
                onMicrophoneButtonAction = { onClick(InputMode.MIC) },
                enabled = state.isMicIconEnabled,
                isFAFIEnabledUser = state.isFAFIEnabledUser
            )
        }

        ChatState.TYPING, ChatState.EMPTY -> {

        }
    }
}

/**
 * A tinted image that acts as a button. When enabled is false the icon stays visible but taps are
 * ignored.
 */
@Composable
fun FAFICancelButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true
) {
    Image(
        painter = painterResource(R.drawable.ffaa_fafi_cancel),
        contentDescription = stringResource(R.string.ffaa_ada_turn_off_microphone),
        modifier = modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.outline)
    )
}

/**
 * This is the trailing control. In LISTENING and VOICE_MODE_NOT_LISTENING, non-flagged users get a
 * keyboard button and flagged users get nothing here. In every other state, flagged users see the
 * submit button and the others see the mic button, which reports MIC.
 */
@Composable
private fun RowScope.FAActionButton(
    state: FABottomBarUIState,
    onClick: (inputMode: InputMode) -> Unit
) {
    val icon = if (state.currentInputState == ChatState.LISTENING) {
        R.drawable.ffaa_ic_keyoard
    } else {
        R.drawable.ffaa_mic
    }
    when (state.currentInputState) {
        ChatState.LISTENING, ChatState.VOICE_MODE_NOT_LISTENING -> {
            if (!state.isFAFIEnabledUser) {
                // This is the only route to KEYBOARD for non-flagged users within this bar.
                FAKeyBoardButton(onClick = { onClick(InputMode.KEYBOARD) })
            }
        }

        else -> {
            if (state.isFAFIEnabledUser) {
                // Keeps the indicator at the bottom while the field is expanded
                val alignModifier = if (state.isInputFieldFocused) {
                    Modifier
                        .align(Alignment.Bottom)
                        .padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.medium)
                } else {
                    Modifier
                }
                // isFDSEnabled is always false from here. While the field is focused,
                // alignModifier adds its medium bottom padding inside the large bottom padding, so
                // the button sits large plus medium above the row's bottom edge.
                FAFISubmitButton(
                    modifier = Modifier
                        .padding(
                            start = ThemeAccessor.measuringTokens.padding.horizontal.small,
                            top = ThemeAccessor.measuringTokens.padding.vertical.large,
                            bottom = ThemeAccessor.measuringTokens.padding.vertical.large
                        )
                        .then(alignModifier),
                    isFDSEnabled = false
                )
            } else {
                // These arguments are passed by position, so reordering the FASubmitMICButton
                // parameters would silently change their meaning.
                FASubmitMICButton(
                    Modifier.size(
                        ThemeAccessor.measuringTokens.assetSize.icon.height,
                        ThemeAccessor.measuringTokens.assetSize.icon.width
                    ),
                    icon,
                    { onClick(InputMode.MIC) },
                    state.voiceEnabled,
                    state.isMicIconEnabled
                )
            }
        }
    }
}
