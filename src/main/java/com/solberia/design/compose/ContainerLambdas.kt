package com.solberia.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Composable lambdas used by the container components.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ContainerLambdas {

    // Wraps the content in a size-constrained Box.
    private val boxLambdaAlt: @Composable ((@Composable () -> Unit) -> Unit) = { content: @Composable () -> Unit ->
        Box(modifier = Modifier.sizeIn(maxHeight = 100.dp),
            contentAlignment = Alignment.TopCenter,
            propagateMinConstraints = false,
            content = {
                content.invoke()
            })
    }

    // Wraps the content in a size-constrained Box.
    val boxLambda: @Composable (@Composable () -> Unit) -> Unit = { it: @Composable () -> Unit ->
        Box(
            modifier = Modifier.sizeIn(
                maxHeight = 100.dp
            ),
            contentAlignment = Alignment.TopCenter,
            propagateMinConstraints = false,
            content = {
                it.invoke()
            }
        )
    }

    private val scopeLambda: @Composable (Component) -> Unit = { scope: Component ->
    }

    /**
     * A lambda for creating a pull refresh container.
     *
     * Provides a pull-to-refresh container that displays a loading indicator when the container is refreshing.
     * Uses a LaunchedEffect to monitor the loading state from the CompositionLocal.loadStateContainer,
     * and updates the refreshing state accordingly.
     */
    private val pullRefreshLambda: @Composable ((@Composable () -> Unit) -> Unit) =
        {
            val controller = loadStateContainer.current
            val isRefreshing = remember { mutableStateOf(false) }

            // Mirrors the controller's loading state into the refreshing state
            LaunchedEffect(controller) {
                // LaunchedEffect is keyed on the controller, so swapping the controller restarts
                // collection from the new one's loading state. snapshotFlow emits again whenever
                // isLoading, read as snapshot state, changes.
                snapshotFlow { controller.isLoading }.distinctUntilChanged()
                    .collectLatest { loading ->
                        if (loading) {
                            // Writes happen only when the value differs, so a repeated loading
                            // value does not write the refreshing state again.
                            if (!isRefreshing.value) isRefreshing.value = true
                        } else {
                            // Clearing refreshing only on a true-to-false change hides the
                            // indicator once the load finishes.
                            if (isRefreshing.value) isRefreshing.value = false
                        }
                    }
            }


            val refreshState = isRefreshing.value
            val onRefreshCallback = remember(controller) {
                {
                    // A pull is ignored while a load is already running, so reset is not called
                    // again for a refresh that is still in progress.
                    if (!controller.isLoading) {
                        controller.reset()
                    }
                }
            }

            PullToRefreshBox(
                isRefreshing = refreshState,
                onRefresh = onRefreshCallback
            ) {
                it.invoke()
            }
        }

    /**
     * A lambda for creating a loading indicator.
     *
     * Provides an indicator tinted with a color from the theme's color scheme.
     */
    val indicatorLambda: @Composable (() -> Unit) =
        {
            BottomSheetDefaults.DragHandle(
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

}
