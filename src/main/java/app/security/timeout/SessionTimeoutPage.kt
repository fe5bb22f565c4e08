/*
 * Shows the session timeout settings screen from the view model's state: a loader, an error
 * without action, or a scrolling column with the timeout radio list and the notification toggle.
 * On success, the selected minutes and the notification flag are flows of their own, collected
 * with defaults. Every user change goes straight to a view model setter.
 */
package app.security.timeout

import android.icu.util.Measure
import android.icu.util.TimeUnit
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import design.tokens.resolveDimensions
import session.SessionTimeoutViewModel
import timeout.TimeoutState
import ui.core2.Loading
import ui.core2.PageLoadError

@Composable
fun SessionTimeoutPage(
    viewModel: SessionTimeoutViewModel = viewModel(),
) {
    val sessionState by viewModel.sessionState.collectAsStateWithLifecycle()
    val dimensions = resolveDimensions()
    // The error view offers no retry, so the page changes only when the state flow emits something
    // else.
    when (val value = sessionState) {
        is TimeoutState.Loading -> Loading()
        is TimeoutState.Error -> PageLoadError(showAction = false) { }
        is TimeoutState.Success -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = dimensions.paddingPrimary.medium,
                        horizontal = dimensions.paddingSecondary.large
                    )
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val options = TimeoutState.timeoutOptions
                // Until the flow emits, the default minutes are used, so one item is selected from
                // the first frame. The value is then wrapped as minutes, though only its printed
                // number is compared with the options.
                val selectedTimeoutAsMeasure by value.selectedOption.collectAsStateWithLifecycle(TimeoutState.defaultTimeoutMinutes)
                val selectedMeasureInstance = Measure(
                    selectedTimeoutAsMeasure,
                    TimeUnit.MINUTE
                )
                // A picked item's id, parsed to whole minutes, is handed straight to the view
                // model.
                SessionTimeoutOptionsList(
                    options = options,
                    selectedOption = selectedMeasureInstance,
                    onValueChange = viewModel::setSessionTimeout
                )
                // The toggle shows unchecked until the flow emits.
                val isEnabled by value.timeoutNotificationEnabled.collectAsStateWithLifecycle(initialValue = false)
                SessionTimeoutNotificationToggle(
                    checked = isEnabled,
                    onCheckChanged = viewModel::setNotificationEnabled
                )
            }
        }
    }
}
