/*
 * Renders the edit-email flow from a presenter's state flow. The screen asks the presenter to
 * load, collects its state while the lifecycle is active, and shows one of four things: a loading
 * view, an error view with retry, the edit form, or nothing while it fires the success callback.
 * The form sends each field change and each submit back as EmailAction values through one onAction
 * path. An optional remove button opens a confirmation dialog whose open flag is saved across
 * recreation.
 */
package app.security.email

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.contact.display.buildAlertDialog
import app.contact.display.buildFooter
import app.contact.display.buildRemoveButton
import app.contact.display.buildSubmitButton
import app.contact.display.showError
import app.contact.display.showLoading
import app.input.ValidationState
import app.theme.ThemeAccessor
import app.ui.email.ApexEmailRecomposed
import com.solberia.feature.profile.android.R
import com.solberia.feature.profile.android.model.ProfileAppBarModel

/**
 * Main entry point of the edit email functionality.
 *
 * @param emailScreenType The type of email screen to load.
 * @param updateAppBar Simple function to be executed by the screen in order to update the main Profile App Bar
 * @param modifier The modifier applied to the email edit content
 * @param onSuccessfulUpdate Callback invoked once the email was updated successfully
 * @param viewModel The default ViewModel used internally for the screen
 */
@Composable
public fun EditEmailScreen(
    emailScreenType: ContactType,
    updateAppBar: (ProfileAppBarModel) -> Unit,
    onSuccessfulUpdate: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EmailPresenter = viewModel<EmailEditViewModel>(),
) {
    // Keyed on the ViewModel and the screen type, so a new emailScreenType with the same
    // ViewModel reloads the screen.
    LaunchedEffect(viewModel, emailScreenType) {
        // This effect restarts, and so reloads, whenever either key changes. Recomposition alone
        // does not rerun it.
        viewModel.loadScreen(emailScreenType)
    }

    // Each new state from the presenter recomposes this block and picks exactly one branch.
    // Collection pauses while the lifecycle is below STARTED.
    when (val emailEditState: EditEmailState = viewModel.state.collectAsStateWithLifecycle().value) {
        is EditEmailState.Loading -> showLoading()
        is EditEmailState.Error -> showError { viewModel.retry() }
        is EditEmailState.EditEmail -> {
            EditEmail(
                data = emailEditState,
                onAction = { viewModel.dispatch(it) },
                updateAppBar = updateAppBar,
                modifier = modifier,
            )
        }
        is EditEmailState.UpdateSuccess -> {
            // Keyed on the success state, so the callback runs once per distinct UpdateSuccess
            // value rather than on every recomposition. An equal state emitted again does not call
            // it a second time.
            LaunchedEffect(emailEditState) {
                onSuccessfulUpdate.invoke()
            }
        }
    }
}

@Composable
fun EditEmail(
    data: EditEmailState.EditEmail,
    onAction: (EmailAction) -> Unit,
    updateAppBar: (ProfileAppBarModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on Unit, so the app bar is set only when EditEmail first enters composition. A later
    // EditEmail state with a different title does not update the bar.
    LaunchedEffect(Unit) {
        updateAppBar(ProfileAppBarModel(data.appBar.title))
    }

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(
                    if (!isSystemInDarkTheme()) {
                        ThemeAccessor.colorScheme.background
                    } else {
                        ThemeAccessor.colorScheme.background
                    },
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the scrolling input area all the leftover height. This keeps the action
        // column below pinned to the bottom however long the input content is.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The field reports the raw text and its own validity. Both go to the presenter
            // unchanged as EmailChange.
            EmailEditInput(editEmail = data) { value, isValid -> onAction(EmailAction.EmailChange(value, isValid)) }
        }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 8.dp,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // On submit, validity is recomputed from emailEdit.initialValue against every
            // validator, not taken from the field. An empty validators list counts as valid,
            // because all returns true.
            EmailEditActions(
                editEmail = data,
                onClick = {
                    val value = data.emailEdit.initialValue
                    val isValid = data.emailEdit.validators.all { it(value).isValid() }
                    onAction(EmailAction.Submit(isValid))
                },
            )
        }
    }
}

@Composable
private fun EmailEditInput(
    editEmail: EditEmailState.EditEmail,
    modifier: Modifier = Modifier,
    onEmailChange: (value: String, isValid: Boolean) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The footer is placed under the field, 8dp apart.
        BuildEmailEdit(editEmail = editEmail, onEmailChange = onEmailChange)

        buildFooter(model = editEmail.footer)
    }
}

@Composable
private fun BuildEmailEdit(
    editEmail: EditEmailState.EditEmail,
    onEmailChange: (value: String, isValid: Boolean) -> Unit,
) {
    editEmail.emailEdit.run {
        // The field's value is read from state on every recomposition, so what it shows depends on
        // the presenter writing edits back. The hint reuses the label. Destructuring in
        // onValueChange takes the first component of the validation result as isValid.
        ApexEmailRecomposed(
            value = initialValue,
            onValueChange = { value, (isValid) ->
                onEmailChange(value, isValid)
            },
            label = label,
            hint = label,
            validationState = ValidationState.Required,
            validation = validators,
            enabled = !isDisabled,
            testTag = stringResource(R.string.fpa_test_tag_email_text_field),
        )
    }
}

@Composable
private fun EmailEditActions(
    editEmail: EditEmailState.EditEmail,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The remove button and its dialog are composed only when the state carries a removeButton
        // model.
        val removeButton = editEmail.removeButton
        if (removeButton != null) {
            // rememberSaveable keeps the dialog's open flag across configuration changes, so an
            // open dialog stays open.
            val openRemoveDialog = rememberSaveable { mutableStateOf(false) }
            buildRemoveButton(
                label = removeButton.label,
            ) {
                openRemoveDialog.value = true
            }
            // The dialog is always composed and shown only while the flag is true. Confirm calls
            // removeButton.onRemove directly rather than going through onAction. Dismiss clears
            // the flag.
            buildAlertDialog(
                title = removeButton.label,
                body = removeButton.message,
                cancel = removeButton.cancelButtonText,
                confirmRemove = removeButton.confirmRemove,
                showDialog = openRemoveDialog.value,
                onConfirm = removeButton.onRemove,
                onDismiss = {
                    openRemoveDialog.value = false
                },
            )
        }

        // The submit label comes from the app bar model, not from the email field model.
        buildSubmitButton(
            label = editEmail.appBar.submitButtonText,
            onClick = onClick,
        )
    }
}
