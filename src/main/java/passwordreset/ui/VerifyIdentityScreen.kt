/*
 * Composable screens for three password-reset identity steps: date of birth, first and last name,
 * and an SSN field. Each screen is stateless: the caller passes the current values, change
 * callbacks, a shouldValidate flag and a FocusTarget paired with one FocusRequester. Field edits
 * and their validation results flow back out through the change callbacks. Each continue or submit
 * button only fires its no-argument callback, so the caller must decide whether to advance using
 * the values and results it last received. Every screen keeps its action button pinned below a
 * scrollable content column.
 */
package passwordreset.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.KeyboardType
import ui.button.ApexButton
import com.solberia.zalvitor.R
import dateselect.ApexDateSelectWithDefaults
import analytics.FocusTarget
import androidx.compose.foundation.layout.imePadding
import app.biometric.enroll.TitleAndSubText
import app.biometric.enroll.ZalviTorHeading
import app.ui.text.BaseText
import textinput.TextInput
import app.theme.ThemeAccessor
import validation.LongValidators
import validation.StringValidators
import validation.ValidationResult

/**
 * DatePickerState is an experimental Material3 API, so this opt-in is required. The selected date
 * is held in the caller's datePicker state. The field's onFocusChanged hook is wired to
 * onSelectedDateConfirmed, so the caller receives the date as a nullable Long, plus its validation
 * result, whenever the field reports a focus change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VerifyIdentityDOB(
    datePicker: DatePickerState,
    onDateEntered: () -> Unit,
    onSelectedDateConfirmed: (Long?, ValidationResult?) -> Unit,
    shouldValidate: Boolean,
    focusRequestIndex: FocusTarget,
    inputFocusRequester: FocusRequester
) {
    val spacings = ThemeAccessor.measuringTokens
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambda used below.
    val accessibilityDob = stringResource(R.string.ft_pwr_dob_content_description)
    // fillMaxHeight with SpaceBetween pushes the button to the bottom, and imePadding lifts the
    // whole column above the soft keyboard.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = spacings.padding.horizontal.medium)
            .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrollable content above the pinned button
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacings.spacing.medium),
            horizontalAlignment = Alignment.Start
        ) {
            ZalviTorHeading(text = stringResource(R.string.ft_pwr_enter_DOB))
            ApexDateSelectWithDefaults(
                datePicker = datePicker,
                label = stringResource(R.string.ft_pwr_dob),
                modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_1) {
                    Modifier.focusRequester(inputFocusRequester)
                } else {
                    Modifier
                },
                onFocusChanged = onSelectedDateConfirmed,
                errorValidators = listOf(LongValidators.notNullValidator(stringResource(R.string.ft_pwr_dob_error))),
                forceValidate = shouldValidate,
                semantics = { contentDescription = accessibilityDob },
            )
        }


        ApexButton(
            stringResource(R.string.ft_pwr_continue_btn),
            onClick = onDateEntered,
            stringResource(R.string.ft_pwr_continue_btn),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacings.spacing.medium)
        )

    }

}

/**
 * Two required text fields, one for the first name and one for the last name. Each field reports
 * its own text and validation result through a separate callback. The heading and spacer sit
 * outside the scroll area, so they stay in place while the fields and disclaimer scroll.
 */
@Composable
internal fun VerifyIdentityNames(
    firstnameState: String,
    lastnameState: String,
    onFirstNameFieldChanged: (String, ValidationResult?) -> Unit,
    onLastNameFieldChanged: (String, ValidationResult?) -> Unit,
    onNamesEntered: () -> Unit,
    shouldValidate: Boolean,
    focusRequestIndex: FocusTarget,
    inputFocusRequester: FocusRequester
) {
    val spacings = ThemeAccessor.measuringTokens
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = spacings.padding.horizontal.medium)
            .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        ZalviTorHeading(text = stringResource(R.string.ft_pwr_enter_names))

        Spacer(Modifier.height(spacings.spacing.large))

        // Scrollable content above the pinned button
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacings.spacing.medium),
            horizontalAlignment = Alignment.Start
        ) {
            TextInput(
                value = firstnameState,
                onInputChanged = onFirstNameFieldChanged,
                label = stringResource(R.string.ft_pwr_firstname_title),
                labelId = stringResource(R.string.ft_pwr_firstname_title),
                modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_1) {
                    Modifier.focusRequester(inputFocusRequester)
                } else {
                    Modifier
                },
                validations = listOf(
                    StringValidators.required(stringResource(R.string.ft_pwr_firstname_error))
                ),
                forceValidate = shouldValidate,
            )

            TextInput(
                value = lastnameState,
                onInputChanged = onLastNameFieldChanged,
                label = stringResource(R.string.ft_pwr_lastname_title),
                labelId = stringResource(R.string.ft_pwr_lastname_title),
                modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_2) {
                    Modifier.focusRequester(inputFocusRequester)
                } else {
                    Modifier
                },
                validations = listOf(
                    StringValidators.required(stringResource(R.string.ft_pwr_lastname_error))
                ),
                forceValidate = shouldValidate,
            )

            // Placed inside the scrollable column, so on short screens the disclaimer scrolls with
            // the fields rather than being clipped.
            VerifyIdentityNamesDisclaimer()
        }

        ApexButton(
            stringResource(R.string.ft_pwr_submit_title),
            onClick = onNamesEntered,
            stringResource(R.string.ft_pwr_submit_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacings.spacing.medium)
        )

    }
}

/**
 * Small body text with medium bottom padding, so the last line keeps clear of the pinned submit
 * button.
 */
@Composable
internal fun VerifyIdentityNamesDisclaimer() {
    val spacings = ThemeAccessor.measuringTokens
    Box(
        modifier = Modifier
            .padding(bottom = spacings.spacing.medium),
        contentAlignment = Alignment.TopStart
    ) {

        BaseText(
            text = stringResource(R.string.ft_pwr_disclaimer),
            style = MaterialTheme.typography.bodySmall,
        )

    }
}

/**
 * Single-field screen whose value is kept as a String and handled like the name fields. Unlike the
 * other two screens, the outer column fills only the width, not the height.
 */
@Composable
internal fun VerifyIdentitySSN(
    ssnState: String,
    onSsnFieldChanged: (String, ValidationResult?) -> Unit,
    onVerifyComplete: () -> Unit,
    shouldValidate: Boolean,
    focusRequestIndex: FocusTarget,
    inputFocusRequester: FocusRequester
) {
    val spacings = ThemeAccessor.measuringTokens
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacings.padding.horizontal.medium)
            .imePadding(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {

        // Scrollable content above the pinned button
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacings.spacing.medium),
            horizontalAlignment = Alignment.Start
        ) {
            TitleAndSubText(
                title = stringResource(R.string.ft_pwr_ssn_header),
                subText = stringResource(R.string.ft_pwr_ssn_subtext)
            )

            TextInput(
                value = ssnState,
                onInputChanged = onSsnFieldChanged,
                label = stringResource(R.string.ft_pwr_ssn_title),
                labelId = stringResource(R.string.ft_pwr_ssn_title),
                modifier = if (focusRequestIndex == FocusTarget.INPUT_FIELD_1) {
                    Modifier.focusRequester(inputFocusRequester)
                } else {
                    Modifier
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                validations = listOf(
                    StringValidators.required(stringResource(R.string.ft_pwr_ssn_error)),
                    StringValidators.maxLength(4, stringResource(R.string.ft_pwr_ssn_error_invalid)),
                    StringValidators.minLength(4, stringResource(R.string.ft_pwr_ssn_error_invalid))
                ),
                forceValidate = shouldValidate,
            )
        }

        // Fires onVerifyComplete without arguments. The entered value reaches the caller only
        // through onSsnFieldChanged.
        ApexButton(
            stringResource(R.string.ft_pwr_continue_btn),
            onClick = onVerifyComplete,
            stringResource(R.string.ft_pwr_continue_btn),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacings.spacing.medium)
        )

    }
}
