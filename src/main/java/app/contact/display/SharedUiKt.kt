/*
 * Shared Compose pieces for a screen: a footer label, an error-coloured remove button, a
 * confirmation dialog, a full-width submit button, and full-screen error and loading states. No
 * function here keeps its own state. Callers pass in the text, the visibility flag and the
 * callbacks, and they react to clicks. The dialog shows only while the caller's showDialog is
 * true. The error view hands its retry tap to refreshScreen, and the loading view centres a
 * private spinner.
 */
package app.contact.display

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor
import com.solberia.feature.profile.android.R
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color
import fds.components.text.FDSText
import ui.button.ApexButton

@Composable
fun buildFooter(model:Footer){
    // Only the label of the Footer model is read here.
    Text(text = model.label, style = MaterialTheme.typography.bodySmall)
}

@Composable
fun buildRemoveButton(label: String, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier.padding(vertical = 4.dp)
        ) {
            // The icon and the text both take the theme's error colour, which marks the action as
            // a removal.
            Icon(
                painter = painterResource(R.drawable.fpa_remove_icon),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(Modifier.width(4.dp))
            Text(
                label,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

@Composable
fun buildAlertDialog(title:String,
                         body:String,
                         cancel:String,
                         confirmRemove:String,
                         showDialog: Boolean,
                         onConfirm: () -> Unit,
                         onDismiss: () -> Unit,
                         modifier: Modifier = Modifier) {
    // When showDialog is false nothing is composed, and nothing here clears the flag. Closing the
    // dialog therefore depends on the caller flipping showDialog from onConfirm or onDismiss. A
    // dismiss request from outside the buttons runs the same onDismiss as the cancel button.
    if (showDialog) {
        AlertDialog(
            title = { Text(title, style = MaterialTheme.typography.titleMedium) },
            text = { Text(body, style = MaterialTheme.typography.bodyMedium) },
            onDismissRequest = onDismiss,
            modifier = modifier,
            confirmButton = {
                TextButton(onClick = onConfirm) {
                    Text(confirmRemove, style = MaterialTheme.typography.bodyLarge)
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(cancel, style = MaterialTheme.typography.bodyLarge)
                }
            }
        )
    }
}

/**
 * fillMaxWidth is appended after the caller's modifier, so the button always stretches to full
 * width. The fixed testTag lets UI tests find it.
 */
@Composable
fun buildSubmitButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ApexButton(
    text = label,
    onClick = onClick,
    modifier = modifier.fillMaxWidth(),
    testTag = "submit_button"
)

/**
 * This is private and only called by showLoading below.
 */
@Composable
private fun showProgressIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier,
        color = MaterialTheme.colorScheme.primary
    )
}

@Composable
fun showError(refreshScreen: () -> Unit) {
    // The box fills only the height. The icon and message column is centred in that height, while
    // the retry button is pinned to the bottom edge.
    Box(
        Modifier
            .background(ThemeAccessor.colorScheme.background)
            .fillMaxHeight()
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it.
            Icon(
                painter = painterResource(R.drawable.fpa_icon_critical),
                contentDescription = "",
                modifier = Modifier.size(72.dp),
                tint = Color.Unspecified
            )
            FDSText(
                text = stringResource(R.string.fpa_profile_error_message),
                modifier = Modifier.padding(24.dp),
                testTag = "error-text",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
        // Padding is applied before fillMaxWidth, so the button fills the width left after a 16dp
        // inset on each side.
        ApexButton(
            text = stringResource(R.string.fpa_try_again),
            onClick = refreshScreen,
            testTag = "",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp)
                .fillMaxWidth()
        )
    }
}

@Composable
fun showLoading() {
    // fillMaxSize followed by wrapContentSize(Center) lets the spinner keep its natural size while
    // sitting in the middle of the full area.
    Box(Modifier.fillMaxSize().wrapContentSize(Alignment.Center)) {
        showProgressIndicator()
    }
}
