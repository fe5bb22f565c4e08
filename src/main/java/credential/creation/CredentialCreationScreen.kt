/*
 * Builds the credential creation form: username and password fields, a list of password rules, a
 * confirmation field and a submit button. Each composition rebuilds the rule lists from string
 * resources and passes them to each TextInput, which sends every edit back with its
 * ValidationResult. Nothing is stored here, so the caller must feed the new values back in as
 * parameters. Because the confirmation rules capture the current passwordState, editing the first
 * password changes how the confirmation is judged on the next composition.
 */
package credential.creation

import analytics.FocusTarget
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import com.solberia.zalvitor.R
import ui.button.ApexButton
import app.biometric.enroll.Bullet
import app.biometric.enroll.TitleAndSubText
import app.biometric.enroll.passwordRegex
import textinput.TextInput
import validation.StringValidators
import validation.ValidationResult

/**
 * Stateless screen: all field values, mask flags and focus come from the caller, and edits go back
 * out through the callbacks with their validation result. The single FocusRequester is attached to
 * whichever field focusTarget names: INPUT_FIELD_1 is the username, INPUT_FIELD_2 the password and
 * INPUT_FIELD_3 the confirmation. Any other target leaves every field without it.
 * isEnabled carries the caller's triggerValidation: while it is set, each field shows its first
 * failing rule even when empty.
 */
@Composable
fun CredentialCreationScreen(
    userNameState: String,
    passwordState: String,
    password2State: String,
    isEnabled: Boolean,
    isPasswordMasked: Boolean,
    isPassword2Masked: Boolean,
    focusTarget: FocusTarget,
    inputFocusRequester: FocusRequester,
    onUserNameChanged: (String, ValidationResult) -> Unit,
    onPasswordChanged: (String, ValidationResult) -> Unit,
    onPassword2Changed: (String, ValidationResult) -> Unit,
    onRegister: () -> Unit,
    onMaskedClicked: () -> Unit,
    onMaskedClicked2: () -> Unit,
) {

    // Theme spacing and padding tokens, read once and reused by every field and by the button.
    val measuringTokens = ThemeAccessor.measuringTokens

    val maskIcon = if (isPasswordMasked) ImageVector.vectorResource(R.drawable.ft_mask) else ImageVector.vectorResource(R.drawable.ft_unmask)
    val maskIcon2 = if (isPassword2Masked) ImageVector.vectorResource(R.drawable.ft_mask) else ImageVector.vectorResource(R.drawable.ft_unmask)

    // The username list holds only length rules. A value of 6 to 15 characters passes both. For
    // example, "alex" (4 characters) fails with the minimum-length message, and a 16-character
    // name fails with the maximum-length message.
    val usernamevalidations = listOf(
        StringValidators.minLength(6, stringResource(R.string.ft_nur_cred_creation_username_min_error)),
        StringValidators.maxLength(15, stringResource(R.string.ft_nur_cred_creation_username_max_error)),
    )

    // This required rule leads the confirmation list. The password list builds its own required
    // rule with the same message.
    val emptyvalidation = StringValidators.required(stringResource(R.string.ft_pwr_password_empty_error))

    // The confirmation field must also match the first password
    val password2validations = listOf(

        emptyvalidation,
        StringValidators.matchesPattern(passwordRegex(), stringResource(R.string.ft_pwr_password_validation_error)),
        StringValidators.equalTo(passwordState, stringResource(R.string.ft_pwr_password_error)),
    )

    // Order matters because the first failing rule is shown. An empty password reports the empty
    // message before the pattern message, and a non-empty password that misses passwordRegex()
    // reports the pattern message.
    val passwordvalidations = listOf(

        StringValidators.required(stringResource(R.string.ft_pwr_password_empty_error)),
        StringValidators.matchesPattern(passwordRegex(), stringResource(R.string.ft_pwr_password_validation_error)),
    )

    // The horizontal medium token is applied as padding on every side, not just left and right.
    Column (modifier = Modifier.fillMaxWidth().padding(measuringTokens.padding.horizontal.medium), horizontalAlignment = Alignment.CenterHorizontally) {

        // weight(1f) gives this scrolling area all the height left after the button. The fields
        // scroll while the button stays at the bottom.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).weight(1f)) {
            // The title and subtext scroll away together with the fields.
            TitleAndSubText(
                title = stringResource(R.string.ft_nur_cred_creation_title),
                subText = stringResource(R.string.ft_nur_cred_creation_text)
            )

            // The spacedBy gap applies only to the username field, its helper text and the
            // password field. The rule bullets and the confirmation field sit outside this column.
            Column(verticalArrangement = Arrangement.spacedBy(measuringTokens.spacing.medium)) {

                //<editor-fold desc="Username ui">
                val usernamelabel = stringResource(R.string.ft_nur_username_title)
                // Both branches keep the same top padding, so the field does not move when
                // focusTarget changes.
                TextInput(
                    modifier = if (focusTarget == FocusTarget.INPUT_FIELD_1) Modifier.padding(top = measuringTokens.spacing.medium).focusRequester(inputFocusRequester)
                    else  Modifier.padding(top = measuringTokens.spacing.medium),
                    value = userNameState,
                    onInputChanged = onUserNameChanged,
                    label = usernamelabel,
                    labelId = usernamelabel,
                    validations = usernamevalidations,
                    forceValidate = isEnabled,
                )
                // Helper text shown directly under the username field, inside the spaced column.
                BaseText(
                    text = stringResource(R.string.ft_nur_cred_creation_subtext), style = ThemeAccessor.typography.bodyMedium)
                //</editor-fold>

                //<editor-fold desc="Password ui">
                val passwordtitle = stringResource(R.string.ft_nur_password_title)
                val checkbuttoncd = stringResource(R.string.ft_password_visibility)

                // Masking only changes how the text is drawn. The callbacks and rules still
                // receive the plain value.
                val passvisualTransformation = if (isPasswordMasked) PasswordVisualTransformation() else VisualTransformation.None
                TextInput(
                    modifier = if (focusTarget == FocusTarget.INPUT_FIELD_2) Modifier.focusRequester(inputFocusRequester)
                    else Modifier,
                    value = passwordState,
                    onInputChanged = onPasswordChanged,
                    label = passwordtitle,
                    labelId = passwordtitle,
                    visualTransformation = passvisualTransformation,
                    validations = passwordvalidations,
                    forceValidate = isEnabled,
                )
                //</editor-fold>
            }
            // The rule bullets go between the password and confirmation fields, inside the
            // scrolling area.
            ListOfRules()

            //<editor-fold desc="Password2 ui">
            val password2title = stringResource(R.string.ft_nur_password2_title)
            val checkbuttoncd2 = stringResource(R.string.ft_password_visibility)

            val pass2visualTransformation = if (isPassword2Masked) PasswordVisualTransformation() else VisualTransformation.None
            // When this field is not focused it is padded above and below. When it is focused it
            // is padded only above, so the gap under it depends on focusTarget.
            TextInput(
                modifier = if (focusTarget == FocusTarget.INPUT_FIELD_3) Modifier.padding(top = measuringTokens.spacing.medium).focusRequester(inputFocusRequester)
                else  Modifier.padding(vertical = measuringTokens.spacing.medium),
                value = password2State,
                onInputChanged = onPassword2Changed,
                label = password2title,
                labelId = password2title,
                visualTransformation = pass2visualTransformation,
                validations = password2validations,
                forceValidate = isEnabled,
            )
            //</editor-fold>
        }

        // This button sits outside the scrolling column and runs no rules itself; what happens on
        // submit is left to onRegister. Its testTag reuses the visible label, so tests find it by
        // the same string.
        ApexButton(
            modifier = Modifier.fillMaxWidth().padding(top = measuringTokens.spacing.large),
            text = stringResource(R.string.ft_nur_cred_creation_secure_account),
            onClick = onRegister,
            testTag = stringResource(R.string.ft_nur_cred_creation_secure_account),
        )
    }


}

/**
 * Emits the four bullets straight into the caller's layout with no container of its own. Their
 * stacking therefore comes from the enclosing Column.
 */
@Composable
fun ListOfRules(
    ) {
    // Bullets are drawn in fixed resource order, one through four.
    Bullet(R.string.ft_pwr_bullet1)
    Bullet(R.string.ft_pwr_bullet2)
    Bullet(R.string.ft_pwr_bullet3)
    Bullet(R.string.ft_pwr_bullet4)

}
