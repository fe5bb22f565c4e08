package app.biometric.enroll

import analytics.LoginErrorEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import apex.components.text.ApexText
import ui.button.ApexButton
import base.button.ButtonVariant
import com.solberia.zalvitor.R
import fds.sheet.FDSSheet
import fds.sheet.rememberFDSSheetConfig
import fds.components.text.FDSText
import fds.components.link.FDSLink
import fds.components.link.FDSLinkIcon
import quarenix.QuareNixSimple
import action.ui.MessageType
import base.sheet.SheetCloseConfig
import app.theme.ThemeAccessor

/**
 * Combined Information Screen Composable that handles both SVIP nudge and OTP rep call path
 * 
 * @param informationCode The type of information screen to display (SVIP_NUDGE or OTP_REP_CALL_PATH)
 * @param onTypePasscodeClick Callback for the primary button click.
 * @param onCancelClick Callback for the cancel button click. The cancel button is only shown for SVIP_NUDGE while in the SVIP ZalviTor flow.
 */
@Composable
fun ZalviTorInformationScreen(
    informationCode: InformationCode,
    onTypePasscodeClick: (() -> Unit)? = null,
    onCancelClick: (() -> Unit)? = null,
) {
    // The same analytics manager is passed to PrimaryButton for the primary button.
    val analyticsManager = AuthFeature.appComponent.zalviTorConfig().logger()
    val spacingTokens = ThemeAccessor.measuringTokens.padding
    
    // State for SVIP info modal
    var isModalVisible by remember { mutableStateOf(false) }
    
    // Get appropriate strings based on code variant
    val headerTextId: Int
    // These vals have no initializer. Every when branch must assign all five exactly once.
    val contentTextId: Int
    val buttonTextId: Int?
    val cancelButtonTextId: Int?
    val analyticsEvent: LoginErrorEvent?
    
    when (informationCode) {
        InformationCode.SVIP_NUDGE -> {
            headerTextId = R.string.ft_svip_nudge_header
            contentTextId = R.string.ft_svip_nudge_body
            buttonTextId = R.string.ft_svip_nudge_totp_button
            // The cancel label is set only inside the SVIP ZalviTor flow. A null here hides both the
            // warning message and the cancel button further down.
            cancelButtonTextId = if (AuthFeature.appComponent.zalviTorConfig().inSVIPFTAuthFlow()) {
                R.string.ft_svip_nudge_cancel_button
            } else {
                null
            }
            analyticsEvent = null
        }
        
        InformationCode.OTP_REP_CALL_PATH -> {
            headerTextId = R.string.ft_otp_rep_call_path_header
            contentTextId = R.string.ft_otp_rep_call_path_body
            buttonTextId = R.string.ft_otp_rep_call_path_button
            cancelButtonTextId = null
            analyticsEvent = null
        }

        else -> {
            // Unsupported code: show the generic error and report it
            headerTextId = R.string.ft_unknown_error
            contentTextId = R.string.ft_unknown_error_desc
            buttonTextId = null
            cancelButtonTextId = null
            analyticsEvent = LoginErrorEvent.UNKNOWN
        }
    }
    
    // Track analytics event if any
    analyticsEvent?.let {
        analyticsManager.logEvent(it.key, null)
    }
    
    // Main container column
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacingTokens.horizontal.extraSmall)
    ) {
        // Main content column, takes the remaining height
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
        ) {
            // SVIP-specific warning message
            if (informationCode == InformationCode.SVIP_NUDGE && cancelButtonTextId != null) {
                // This appears only for SVIP_NUDGE inside the SVIP ZalviTor flow, because only that
                // case leaves cancelButtonTextId non-null.
                QuareNixSimple(
                    text = stringResource(R.string.ft_svip_warning_message),
                    type = MessageType.WARNING,
                    showIcon = true,
                    modifier = Modifier.padding(bottom = spacingTokens.vertical.extraLarge),
                )
            }
            
            // Header text
            HeaderText(textId = headerTextId)
            
            // Padding on all sides of an empty Spacer makes it twice the token in each direction.
            // For example, a medium of 12dp gives a 24dp gap.
            Spacer(modifier = Modifier.padding(spacingTokens.horizontal.medium))
            
            // phoneNumber is always null here. The OTP_REP_CALL_PATH number is rendered separately
            // below the body text.
            NumberToCall(phoneNumber = null, textId = contentTextId)
            
            // Handle special interactive elements based on information code
            when (informationCode) {
                InformationCode.SVIP_NUDGE -> {
                    // Info link container
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Tapping sets isModalVisible, and the resulting recomposition shows the
                        // SVIP info sheet.
                        FDSLink(
                            text = stringResource(R.string.ft_svip_authenticator_info),
                            icon = FDSLinkIcon.Trailing(Icons.Filled.Info),
                            modifier = Modifier.padding(vertical = spacingTokens.vertical.extraSmall),
                            onClick = { isModalVisible = true }
                        )
                    }

                    // SVIP info modal if needed
                    if (isModalVisible) {
                        // The sheet stays up until its cancel action clears the flag. The flag is
                        // remembered, so it resets if this screen leaves composition.
                        SVIPNudgeModal(onDismiss = { isModalVisible = false })
                    }
                }
                
                InformationCode.OTP_REP_CALL_PATH -> {
                    Spacer(modifier = Modifier.padding(spacingTokens.horizontal.medium))

                    // Phone number display
                    val phoneNumber = AuthFeature.appComponent.zalviTorConfig().phoneNumber()
                    // If no contact number is configured, a fixed fallback number is formatted and
                    // shown instead.
                    ApexText(
                        text = formatPhoneNumber(phoneNumber ?: "8005550100"),
                        style = ThemeAccessor.typography.titleSmall
                    )
                }
            }
        }
        
        // Bottom buttons column
        Column {
            // Cancel button for SVIP if needed
            if (cancelButtonTextId != null) {
                // cancelButtonTextId only decides whether this button is shown. The label always
                // comes from ft_svip_nudge_cancel_button.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = spacingTokens.vertical.medium),
                    contentAlignment = Alignment.Center
                ) {
                    // onCancelClick is optional. When it is null, tapping Cancel does nothing.
                    ApexButton(
                        text = stringResource(R.string.ft_svip_nudge_cancel_button),
                        testTag = stringResource(R.string.ft_svip_nudge_cancel_button),
                        variant = ButtonVariant.NAVIGATE,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onCancelClick?.invoke() }
                    )
                }
            }
            
            // Primary action button
            PrimaryButton(
                buttonText = buttonTextId,
                onClick = onTypePasscodeClick,
                spacingTokens.horizontal.medium,
                null,
                analyticsManager
            )
        }
    }
}

/**
 * SVIP info modal composable
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SVIPNudgeModal(
    onDismiss: () -> Unit
) {
    val spacingTokens = ThemeAccessor.measuringTokens.padding
    
    // Closing the sheet calls onDismiss, which the caller uses to hide it.
    FDSSheet(
        title = stringResource(R.string.ft_svip_authenticator_info),
        onDismissRequest = onDismiss,
        closeConfig = SheetCloseConfig.CloseButtonConfig(
            Icons.Outlined.Close,
            stringResource(R.string.ft_close_button)
        ),
        sheetConfig = rememberFDSSheetConfig()
    ) {
        Column(Modifier.padding(spacingTokens.horizontal.extraSmall)) {
            FDSText(
                text = stringResource(R.string.ft_svip_modal_content),
                style = ThemeAccessor.typography.bodyLarge,
            )
            Spacer(modifier = Modifier.padding(bottom = spacingTokens.vertical.small))
        }
    }
}
