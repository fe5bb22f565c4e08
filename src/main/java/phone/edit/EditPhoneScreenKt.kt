/*
 * Displays a Compose form for editing a phone number and its country code, and reports each edit
 * to a view model. EditPhoneScreen asks the view model to load for a PhoneType, then collects its
 * state and shows one of four things: loading, an error with retry, a success callback, or
 * EditPhoneContent. Country, phone and mobile-switch changes and submit all become PhoneAction
 * values, which go to the view model's onAction. The remove confirmation instead calls the data's
 * own onRemove. Whether the stored country code trims to "1" decides which phone validators apply
 * and whether formatting is applied, both while editing and at submit.
 */
package phone.edit

import androidx.compose.ui.text.input.KeyboardType
import validation.ValidationResult
import app.contact.display.buildAlertDialog
import app.contact.display.buildFooter
import app.contact.display.buildRemoveButton
import app.contact.display.buildSubmitButton
import app.contact.display.showError
import app.contact.display.showLoading
import app.theme.ThemeAccessor
import com.solberia.feature.profile.android.R
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import phone.edit.ScreenState.EditPhone
import app.input.ValidationState
import phone.ApexPhone
import androidx.compose.ui.text.input.VisualTransformation
import textinput.TextInput
import toggle.LabeledSwitch
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Draws the form from one EditPhone snapshot. It only reads data and sends PhoneAction values, so
 * the view model must emit a new EditPhone for any change to show up here.
 */
@Composable
public fun EditPhoneContent(
    data: EditPhone,
    updateAppBar: (ProfileAppBarModel) -> Unit,
    phoneScreenType: PhoneType,
    modifier: Modifier = Modifier,
    onAction: (PhoneAction) -> Unit,
): Unit {
    // Keyed on Unit, so this runs once when the content enters composition. A later EditPhone with
    // a new title or country code does not update the app bar or send the default code again.
    LaunchedEffect(Unit) {
        updateAppBar(
            ProfileAppBarModel(
                data.appBar.title,
            )
        )
        // Uses the country code as it was on first composition. For a Secondary screen with an
        // empty code, this sends OnDefaultCountryCode("1").
        notifyCountryCode(phoneScreenType, data.countryCode.initialValue, onAction)
    }
    // Light theme paints the surface color and dark theme the background color.
    val mainBackgroundColor = if (!isSystemInDarkTheme()) {
        ThemeAccessor.colorScheme.surface
    } else {
        ThemeAccessor.colorScheme.background
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(mainBackgroundColor)
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling inputs all the height left over, which keeps the bottom
        // button column pinned below them instead of scrolling away.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            buildCountryInput(data) { value, isValid ->
                dispatchCountryChange(onAction, value, isValid)
            }

            buildPhoneEdit(data) { value, isValid ->
                dispatchPhoneChange(onAction, value, isValid)
            }

            // The mobile switch appears only when mobilePhoneToggle is non-null.
            data.mobilePhoneToggle?.let { mobileToggle ->
                buildMobileSwitch(mobileToggle.label, mobileToggle.initialValue) { toggleValue ->
                    dispatchMobileSwitch(onAction, toggleValue)
                }
            }

            buildFooter(data.footer)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The remove button and its dialog exist only when removeButton is non-null. Otherwise
            // only the submit button is drawn.
            data.removeButton?.let {
                // rememberSaveable keeps the dialog's open flag across activity recreation, so an
                // open confirmation stays open after rotation.
                val showDialog = rememberSaveable { createFlagState() }
                buildRemoveButton(it.label) { showDropdown(showDialog) }
                // Confirming calls the data's onRemove directly rather than going through
                // onAction. Dismissing resets the flag to hide the dialog.
                buildAlertDialog(
                    title = it.label,
                    body = it.message,
                    cancel = it.cancelButtonText,
                    confirmRemove = it.confirmRemove,
                    showDialog = showDialog.value,
                    onConfirm = it.onRemove,
                    onDismiss = { hideDropdown(showDialog) }
                )
            }
            // The lambda captures this composition's data, so submit checks the values from the
            // latest EditPhone that was drawn.
            buildSubmitButton(data.appBar.submitButtonText, { submitIfValid(onAction, data) })
        }
    }
}

/**
 * Forwards the phone input's value and validity unchanged as OnPhoneChange.
 */
private fun dispatchPhoneChange(
    onAction: (PhoneAction) -> Unit,
    validatedValue: String,
    isValidPhone: Boolean,
) {
    onAction(PhoneAction.OnPhoneChange(validatedValue, isValidPhone))
}

private fun dispatchMobileSwitch(onAction: (PhoneAction) -> Unit, isMobile: Boolean) {
    onAction(PhoneAction.OnMobilePhoneToggle(isMobile))
}

private fun dispatchCountryChange(
    onAction: (PhoneAction) -> Unit,
    validatedValue: String,
    isValidCountry: Boolean,
) {
    onAction(PhoneAction.OnCountryCodeChange(validatedValue, isValidCountry))
}

/**
 * Starts false, so the dialog is hidden until the remove button is pressed.
 */
private fun createFlagState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * Setting the flag to true makes buildAlertDialog show on the next recomposition.
 */
private fun showDropdown(flag: MutableState<Boolean>) {
    flag.value = true
}

private fun hideDropdown(flag: MutableState<Boolean>) {
    flag.value = false
}

/**
 * Validators are re-run on the current values at submit time instead of reusing the flags from the
 * last input change. The phone list is chosen by the same rule as buildPhoneEdit, so a country
 * code of "001" trims to "1" and checks against domesticValidators.
 */
private fun submitIfValid(onAction: (PhoneAction) -> Unit, data: EditPhone) {
    // all() on an empty validator list returns true, so a field with no validators counts as
    // valid.
    val isValidCountry =
        data.countryCode.validators.all { validator -> validator(data.countryCode.initialValue).isValid() }
    // Example: code "44" uses internationalValidators, while code "1" or "01" uses
    // domesticValidators.
    val isValidPhone =
        if (isNonNanpCode(data.countryCode.initialValue)) {
            data.phoneEdit.internationalValidators.all { validator -> validator(data.phoneEdit.initialValue).isValid() }
        } else {
            data.phoneEdit.domesticValidators.all { validator -> validator(data.phoneEdit.initialValue).isValid() }
        }

    onAction(
        PhoneAction.OnSubmit(
            isValidCountry = isValidCountry,
            isValidPhone = isValidPhone,
        )
    )
}

/**
 * Entry point. It owns loading and state collection, and it routes every PhoneAction from the
 * content to the view model.
 */
@Composable
public fun EditPhoneScreen(
    phoneScreenType: PhoneType,
    updateAppBar: (ProfileAppBarModel) -> Unit,
    onSuccessfulUpdate: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EditPhoneViewModelContract = viewModel<PhoneEditViewModel>(),
) {
    // Keyed on the view model and the screen type, so a change of phoneScreenType with the same
    // view model reloads the screen.
    LaunchedEffect(viewModel, phoneScreenType) {
        // Loading is started here. The screen shows whatever state the view model emits, beginning
        // with Loading or an earlier state.
        viewModel.loadScreen(phoneScreenType)
    }

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the UI
    // stops observing while in the background.
    when (val screenState = viewModel.state.collectAsStateWithLifecycle().value) {
        is ScreenState.Loading ->
            showLoading()

        is ScreenState.Error -> {
            // Retry from the error view calls the view model's dismiss, not loadScreen.
            showError { refreshViewModel(viewModel) }
        }

        is ScreenState.UpdateSuccess -> {
            // LaunchedEffect invokes onSuccessfulUpdate after composition, not during it.
            LaunchedEffect(screenState) { onSuccessfulUpdate() }
        }

        is ScreenState.EditPhone ->
            EditPhoneContent(
                data = screenState,
                updateAppBar = updateAppBar,
                phoneScreenType = phoneScreenType,
                modifier = modifier,
            ) { action -> dispatchAction(viewModel, action) }
    }
}

/**
 * Kept separate so the error view's retry lambda has a named target. It only calls dismiss.
 */
private fun refreshViewModel(viewModel: EditPhoneViewModelContract) {
    viewModel.dismiss()
}

/**
 * Each PhoneAction from EditPhoneContent passes straight through to the view model.
 */
private fun dispatchAction(viewModel: EditPhoneViewModelContract, action: PhoneAction) {
    viewModel.onAction(action)
}

/**
 * Notifies the view model of the default country code if the [phoneScreenType] is
 * [PhoneType.Secondary] and there's no input on the [countryCode] input field.
 */
public fun notifyCountryCode(
    phoneScreenType: PhoneType,
    countryCode: String,
    onAction: (PhoneAction) -> Unit,
): Unit =
    emitDefaultCountryCode(phoneScreenType, countryCode, onAction)

private fun emitDefaultCountryCode(
    phoneScreenType: PhoneType,
    countryCode: String,
    onAction: (PhoneAction) -> Unit,
) {
    // Both conditions must hold. A Primary screen with an empty code, or a Secondary screen with
    // code "44", sends nothing.
    if (phoneScreenType == PhoneType.Secondary && countryCode.isEmpty()) {
        onAction(
            PhoneAction.OnDefaultCountryCode(
                country = "1",
            )
        )
    }
}

// True unless the code, ignoring leading zeros, is "1".
private fun isNonNanpCode(countryCode: String): Boolean =
    countryCode.trimStart('0') != "1"

/**
 * Country code field: required, numeric keyboard, shown with a "+" prefix. It is read-only when
 * the data says it is not editable, and it runs the country validators on each change.
 */
@Composable
private fun buildCountryInput(
    data: EditPhone,
    onCountryCodeChange:
        (String, Boolean) -> Unit,
): Unit =
    TextInput(
        value = data.countryCode.initialValue,
        isRequired = true,
        onInputChanged = { value, validationResult ->
            onCountryCodeChanged(
                onCountryCodeChange,
                value,
                validationResult,
            )
        },
        label = data.countryCode.label,
        contentDescription = data.countryCode.label,
        leadingIcon = "+",
        labelId =
            stringResource(R.string.fpa_test_tag_country_code),
        validationState = ValidationState.Required,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
        ),
        readOnly = !data.countryCode.isEditable,
        validations = data.countryCode.validators,
    )

/**
 * Converts the input's ValidationResult into the plain (value, isValid) pair the content callbacks
 * expect.
 */
private fun onCountryCodeChanged(
    onCountryCodeChange: (String, Boolean) -> Unit,
    value: String,
    validationResult: ValidationResult,
): Unit {
    // Destructuring takes only the first component of ValidationResult as the validity flag.
    val (isValid) = validationResult
    onCountryCodeChange(value, isValid)
}

@Composable
private fun buildPhoneEdit(
    data: EditPhone,
    onPhoneChange: (String, Boolean) -> Unit,
) {
    // Example: initialValue "44" takes the first branch with no visual transformation and
    // international validators. "1" or "001" takes the second branch.
    if (isNonNanpCode(data.countryCode.initialValue)) {
        ApexPhone(
            value = data.phoneEdit.initialValue,
            validationState = ValidationState.Required,
            onInputChanged = { value, validationResult ->
                onPhoneEdited(onPhoneChange, value, validationResult)
            },
            label = data.phoneEdit.label,
            contentDescription = data.phoneEdit.label,
            labelId = stringResource(R.string.fpa_test_tag_phone_text_field),
            transformation = VisualTransformation.None,
            readOnly = !data.phoneEdit.isEditable,
            validations = data.phoneEdit.internationalValidators,
        )
    } else {
        // When the country code is "1" (after trimming leading zeros), ApexPhone's own phone
        // formatting is applied and only domesticValidators are used.
        ApexPhone(
            value = data.phoneEdit.initialValue,
            validationState = ValidationState.Required,
            onInputChanged = { value, validationResult ->
                onPhoneEditedAlt(onPhoneChange, value, validationResult)
            },
            label = data.phoneEdit.label,
            contentDescription = data.phoneEdit.label,
            labelId = stringResource(R.string.fpa_test_tag_phone_text_field),
            readOnly = !data.phoneEdit.isEditable,
            validations = data.phoneEdit.domesticValidators,
        )
    }
}

/**
 * Used by the international branch. It passes on the value and the first component of the result.
 */
private fun onPhoneEdited(
    onPhoneChange: (String, Boolean) -> Unit,
    value: String,
    validationResult: ValidationResult,
): Unit {
    val (isValid) = validationResult
    onPhoneChange(value, isValid)
}

/**
 * Used by the domestic branch. Its body is the same as onPhoneEdited.
 */
private fun onPhoneEditedAlt(
    onPhoneChange: (String, Boolean) -> Unit,
    value: String,
    validationResult: ValidationResult,
): Unit {
    val (isValid) = validationResult
    onPhoneChange(value, isValid)
}

@Composable
private fun buildMobileSwitch(label: String, initialValue: Boolean?, onChange: (Boolean) -> Unit) {
    // A null initialValue shows the switch as off and disabled, so the user cannot toggle a value
    // the data never provided.
    LabeledSwitch(
        label = label,
        testTag = stringResource(R.string.fpa_test_tag_mobile_phone_switch),
        value = initialValue ?: false,
        onSelect = onChange,
        enabled = initialValue != null,
    )
}
