package security.checklist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import base.button.ButtonVariant
import design.tokens.resolveDimensions
import security.center.ui.LocalSecurityCenterContent
import ui.button.ApexButton
import ui.core2.SCBottomSheet

/** Creates a check list disclaimer Button. When click will display the content in a bottom sheet. */
@Composable
fun CheckListDisclaimer(modifier: Modifier = Modifier) {
    val checkListDisclaimerText = LocalSecurityCenterContent.current.checklistContent
    // rememberSaveable keeps the open flag across configuration changes, so an open disclaimer
    // sheet is shown again after, for example, a rotation.
    var showDisclaimer by rememberSaveable { mutableStateOf(false) }
    // The sheet exists in composition only while the flag is true. Dismissing clears the flag,
    // which removes the sheet.
    if (showDisclaimer) {
        CheckListDisclaimerContentBottomSheet(
            onDismiss = { showDisclaimer = false }
        )
    }

    ApexButton(
        text = checkListDisclaimerText.sscInfoChkDisclaimerTitle,
        onClick = { showDisclaimer = true },
        modifier = modifier,
        variant = ButtonVariant.ACTION,
        leadingDecoration = Icons.Outlined.Info,
        testTag = "checklist_disclaimer"
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CheckListDisclaimerContentBottomSheet(onDismiss: () -> Unit) {
    val securityCenterContent = LocalSecurityCenterContent.current
    val dimensions = resolveDimensions()
    // The sheet reuses the button's disclaimer title, so the button label and the sheet heading
    // always match.
    SCBottomSheet(
        onDismiss = onDismiss,
        title = securityCenterContent.checklistContent.sscInfoChkDisclaimerTitle,
        testTag = "checklist_disclaimer_bottom_sheet",
        content = {
            Column(
                modifier = Modifier.padding(
                    horizontal = dimensions.paddingSecondary.large,
                    vertical = dimensions.paddingPrimary.large
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = securityCenterContent.checklistContent.sscInfoChkDisclaimerText)
            }
        }
    )
}
