package app.login.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.biometric.enroll.TitleAndSubText
import app.theme.ThemeAccessor
import com.solberia.zalvitor.R

/** The sheet that explains multi-factor sign-in; dismissing it calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LearnMFABottomSheet(onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(ThemeAccessor.measuringTokens.padding.horizontal.large)) {
            TitleAndSubText(
                title = stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_title),
                subText = stringResource(R.string.ft_mfa_auto_enroll_confirmed_learn_mfa_description),
            )
        }
    }
}
