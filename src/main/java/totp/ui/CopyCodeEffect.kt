package totp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.totp.TotpEnrollmentState
import kotlinx.coroutines.delay

// Copies the enrollment code without spaces, then clears the copied flag after two seconds.
 suspend fun CopyCodeEffect(
  clipboardManager: ClipboardManager,
  enrollState: State<TotpEnrollmentState>,
  copied: MutableState<Boolean>,
) {
  // For example, "123 456" is copied as "123456".
  clipboardManager.setText(AnnotatedString(enrollState.value.enrollCode.replace(" ", "")))
  // If the calling coroutine is cancelled during this wait, the copied flag stays set.
  delay(2000L)
  copied.value = false
}
