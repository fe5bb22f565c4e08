/*
 * Shows a live-chat bottom sheet over an activity by adding a ComposeView to the activity's
 * content root and removing it again when the sheet closes. The extension function builds that
 * view, wraps the sheet in the session's app theme and attaches it. The composable receives both
 * the parent and the view, so every dismiss path removes that same view through onDismiss. The
 * callback passed to LiveChatConnected also opens FAStartActivity.
 */
package app.chat2

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.BackHandler
import app.assistant.getSessionHolder
import app.livechat2.LiveChatConnected
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import fds.sheet.FDSSheet
import fds.sheet.rememberFDSSheetConfig
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveChatConnectBottomSheetWrapper(parent: ViewGroup, composeView: ComposeView) {
    val coroutineScope = rememberCoroutineScope()
    // With skipPartiallyExpanded set, the sheet opens fully expanded and hide() goes straight to
    // hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val onDismiss = {
        parent.removeView(composeView)
    }
    // Removes the sheet view first, then starts FAStartActivity from the composable's context.
    val onDismissBind = {
        onDismiss.invoke()
        context.startActivity(Intent(context, FAStartActivity::class.java))
    }
    // Unlike the back handler, this path does not call sheetState.hide() before removing the view.
    val onDismissWithAnimation: () -> Unit = {
        coroutineScope.launch {
            onDismiss.invoke()
        }
    }

    // material3 1.3 (the one the app's Compose version takes) has no switch for taps outside the
    // sheet, so they dismiss it as the back press does.
    FDSSheet(
        title ="",
        onDismissRequest = onDismissWithAnimation,
        sheetConfig = rememberFDSSheetConfig(
            sheetState = sheetState,
            properties = ModalBottomSheetProperties()
        )
    ) {
        LiveChatConnected(onDismissBind)
    }

    // hide() suspends until the hide animation ends, so the view is removed only after the sheet
    // has slid away.
    BackHandler {
        coroutineScope.launch {
            sheetState.hide()
            onDismiss.invoke()
        }
    }
}

fun Activity.showLiveChatConnectBottomSheet() {
    // Any exception while finding the root or attaching the view is caught, and the sheet is
    // simply not shown.
    try {
        val parent: ViewGroup = requireViewById<ViewGroup>(android.R.id.content)
        val composeView = ComposeView(parent.context)
        composeView.setContent {
            getSessionHolder().faConfig.appTheme {
                LiveChatConnectBottomSheetWrapper(parent, composeView)
            }
        }
        // The view is appended as the last child, so it is drawn over the existing content.
        parent.addView(composeView)

    } catch (e: Exception) {
    }
}
