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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import graphics.TextSelectionColors
import ui.Modifier2
import interaction.InteractionSource
import interaction.InteractionSourceFactory
import textinput.ColorsPalette
import textinput.TextStyleFormat

/**
 * Wraps TextField so that each edit is also passed to TMXTextField.onValueChange together with the
 * text before that edit.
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
    val context = getActivity(LocalContext.current) ?: return
    // Seeded from value only on first composition and not re-keyed, so it tracks the last text
    // seen by this field's own callback.
    val latestText = remember { mutableStateOf(value) }
    // Recomputed on every recomposition; the same flag drives masking, the modifier and edit
    // reporting.
    val sensitive = TMXTextField.determineSensitivity(id, isSecure, format)

    // In the callback, latestText must be updated only after reporting, or the previous and new
    // text passed on would be identical.
    TextField(
        value = value,
        onValueChange = { newValue ->
            onValueChange.invoke(newValue)

            TMXTextField.onValueChange(
                id,
                latestText.value,
                newValue,
                sensitive,
                context
            )

            latestText.value = newValue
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
            // A non-null typography replaces the passed format entirely, keeping only
            // defaultFormat with len from typography.
            TextStyleFormat.defaultFormat().copy(len = typography.value())
        } else {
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
