package app.twofa.challenge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.biometric.enroll.ErrorScreen
import app.session.ResponseStatus
import app.twofa.AttemptType
import app.twofa.OTPRequestInfo
import app.twofa.OTPVoiceRequestInfo
import app.twofa.TwoFAUiState
import app.twofa.TwoFaViewModel
import analytics.SecurityCodeError
import com.solberia.zalvitor.R
import java.util.Locale

/**
 * The one-time-code challenge: choose a number, have the code sent by SMS or voice, enter it and,
 * where offered, trust this device. A verified code hands its response to onStepUpComplete.
 */
@Composable
fun TwoFAScreen(
    viewModel: TwoFaViewModel = viewModel { TwoFaViewModel() },
    source: TwoFASource = TwoFASource.DEFAULT,
    trusted: Boolean = true,
    popToPrevious: () -> Unit,
    onCancel: (() -> Unit)?,
    onStepUpComplete: suspend (ResponseStatus) -> Unit,
) {
    val uiModel by viewModel.uiStateFlow.collectAsState()
    val phones by viewModel.availablePhonesFlow.collectAsState()
    val selected by viewModel.selectedPhoneFlow.collectAsState()
    val errorCode by viewModel.errorCodeFlow.collectAsState()
    val codeSent = rememberSaveable { mutableStateOf(false) }
    val code = rememberSaveable { mutableStateOf("") }
    val trustDevice = rememberSaveable { mutableStateOf(false) }
    val isFromNur = source == TwoFASource.NUR

    LaunchedEffect(Unit) { viewModel.startTwoFA(source) }
    LaunchedEffect(uiModel) {
        when (val model = uiModel) {
            is TwoFAUiState.Completed -> onStepUpComplete(model.zalvitorStatus)
            is TwoFAUiState.NavigateBack -> popToPrevious()
            else -> Unit
        }
    }
    Column {
        when (val model = uiModel) {
            is TwoFAUiState.Error -> ErrorScreen(model.errorType, onPrimaryClick = {
                codeSent.value = false
                viewModel.resendOtp()
                viewModel.startTwoFA(source)
            })

            is TwoFAUiState.CodeSent -> if (!codeSent.value) {
                Text(stringResource(R.string.ft_2fa_sms_challenge_title))
                phones.forEach { phone ->
                    Row(modifier = Modifier.clickable { viewModel.selectPhoneNumber(phone.phoneNumber) }) {
                        RadioButton(selected = phone == selected, onClick = { viewModel.selectPhoneNumber(phone.phoneNumber) })
                        Text(phone.phoneNumber)
                    }
                }
                Button(onClick = {
                    codeSent.value = true
                    viewModel.sendOtpRequest(OTPRequestInfo(selected), isFromNur, source)
                }) { Text(stringResource(R.string.ft_2fa_sms_send_code_button)) }
                if (AttemptType.resolveSubType(AttemptType.VOICE) == AttemptType.VOICE) {
                    Button(onClick = {
                        codeSent.value = true
                        viewModel.requestVoiceOtp(OTPVoiceRequestInfo(selected, Locale.getDefault().language), isFromNur, source)
                    }) { Text(stringResource(R.string.ft_2fa_voice_send_code_button)) }
                }
            } else {
                Text(stringResource(R.string.ft_2fa_sms_validation_title))
                OutlinedTextField(
                    value = code.value,
                    onValueChange = { code.value = it; viewModel.handleErrorCode(SecurityCodeError.NOERRORCODE) },
                    label = { Text(stringResource(R.string.ft_2fa_code_input_label)) },
                )
                if (errorCode != SecurityCodeError.NOERRORCODE) Text(stringResource(R.string.ft_invalid_code_error))
                if (trusted && model.trustedDeviceOn) {
                    Row(modifier = Modifier.clickable { trustDevice.value = !trustDevice.value }) {
                        Checkbox(checked = trustDevice.value, onCheckedChange = { trustDevice.value = it })
                        Text(stringResource(R.string.ft_trusted_device))
                    }
                }
                Button(onClick = { viewModel.verifyOtpCode(code.value, trustDevice.value, isFromNur, source) }) {
                    Text(stringResource(R.string.ft_2fa_continue_button))
                }
                Button(onClick = { codeSent.value = false; code.value = ""; viewModel.onChangePhoneNumber() }) {
                    Text(stringResource(R.string.ft_2fa_send_another_code))
                }
            }

            else -> Unit
        }
    }
}
