/*
 * Renders a text field that reports every edit, tagged with the field id, to TMXTextField. A
 * sensitivity flag is derived once per composition from id, isSecure and format. That flag decides
 * whether the text is masked and is passed both to the tmxTextField modifier and to each edit
 * report, so all three agree. Nothing is drawn unless an activity can be resolved from the current
 * context.
 */
package com.tortazo.threatmetrix.android.compose

import material.LocalTextStyle2
import material.TextField
import material.TextFieldColors
import material.TextFieldDefaults
import text.TextStyle
import input.MaskTransformation
import input.Typography
import input.VisualTransformation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import graphics.TextSelectionColors
import ui.Modifier2
import interaction.InteractionSource
import interaction.InteractionSourceFactory
import textinput.ColorsPalette
import textinput.TextStyleFormat

/**
 * The interactionSource default is remembered, so a field keeps the same source across
 * recompositions. A non-null typography replaces the format argument.
 */
@Composable
fun TMXTextField(
    id: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier2 = Modifier2,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle2.current,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    isSecure: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.none(),
    typography: Typography? = null,
    format: TextStyleFormat = TextStyleFormat.defaultFormat(),
    colors: ColorsPalette = ColorsPalette.defaultPalette(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: InteractionSource = remember { InteractionSourceFactory.create() },
    textSelectionColors: TextSelectionColors = TextFieldDefaults.textSelectionColors(),
    textFieldColors: TextFieldColors = TextFieldDefaults.textFieldColors()
) {

    // Nothing is drawn when no activity can be resolved from the context
    val context = LocalContext.current.getActivity() ?: return
    // This runs again on every recomposition. A change to id, isSecure or format can therefore
    // switch masking on or off.
    val sensitive = TMXTextField.determineSensitivity(id, isSecure, format)

    // In the change callback, the caller's handler runs before the report. The report receives the
    // value captured at this composition as the old text. For example, if "ab" is shown and "c" is
    // typed, the caller gets "abc" and the report gets "ab" and "abc".
    TextField(
        value = value,
        onValueChange = { newValue ->
            onValueChange.invoke(newValue)

            TMXTextField.onValueChange(
                id,
                value,
                newValue,
                sensitive,
                context
            )
        },
        modifier = modifier.tmxTextField(id, sensitive, context),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = label,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        supportingText = supportingText,
        isError = isError,
        // Sensitive input is always masked
        visualTransformation = if (sensitive) MaskTransformation() else visualTransformation,
        format = if (typography != null) {
            // With typography given, the format argument is ignored entirely. Only len comes from
            // typography.value(), on top of the default format.
            TextStyleFormat.defaultFormat().copy(len = typography.value())
        } else {
            // The caller's format is used unchanged only when typography is null.
            format
        },
        colors = colors,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = interactionSource,
        textSelectionColors = textSelectionColors,
        textFieldColors = textFieldColors,
    )
}
