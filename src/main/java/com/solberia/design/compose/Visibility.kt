/*
 * Turns Lifecycle state into a flow of ContainerEvent values, nests these flows through a
 * composition local, and reports them to composables as a Boolean. ProvideVisibility emits Close
 * while the lifecycle is at least STARTED and Open otherwise. ProvideLocalVisibility merges that
 * flow with the enclosing one, so a parent Open wins. OnVisibilityChanged collects the nearest
 * flow and passes true for Close and false for Open.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/**
 * With no provider above, readers get a flow that emits Close once, so the listener hears true a
 * single time.
 */
private val LocalVisibility =
  compositionLocalOf<Flow<ContainerEvent>> { defaultVisibilityFlow() }

private fun defaultVisibilityFlow(): Flow<ContainerEvent> {
  return flowOf(ContainerEvent.Close)
}

@Composable
fun OnVisibilityChanged(listener: (Boolean) -> Unit) {
  /**
   * listener might capture values that have changed since the latest composition. We wrap it in an
   * [rememberUpdatedState] such that the wrapped lambda is always updated with the most current
   * values.
   */
  val listenerState by rememberUpdatedState(listener)

  val visibilityFlow = LocalVisibility.current
  val scope = rememberCoroutineScope()

  // Keyed on the flow, so a new provided flow cancels the old collection and starts a fresh one.
  DisposableEffect(visibilityFlow) {
    val job =
      scope.launch {
        visibilityFlow.distinctUntilChanged().collectLatest {
          listenerState(it == ContainerEvent.Close)
        }
      }

    onDispose { job.cancel() }
  }
}

@Composable
fun ProvideLocalVisibility(visibilityFlow: Flow<ContainerEvent>, content: @Composable () -> Unit) {
  val parent = LocalVisibility.current

  val combinedFlow =
    remember(visibilityFlow, parent) {
      // combine emits only once both flows have emitted. For example, parent Close with local Open
      // gives Open, and parent Open gives Open whatever the local value.
      combine(
        parent.distinctUntilChanged(),
        visibilityFlow.distinctUntilChanged()
      ) { p, local ->
        when (p) {
          ContainerEvent.Open -> ContainerEvent.Open
          ContainerEvent.Close -> local
        }
      }
    }

  CompositionLocalProvider(LocalVisibility provides combinedFlow) { content() }
}

@Composable
fun ProvideVisibility(lifecycle: Lifecycle, content: @Composable () -> Unit) {
  val visibilityFlow = remember(lifecycle) {
    callbackFlow {

      val initialState =
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
          ContainerEvent.Close
        } else {
          ContainerEvent.Open
        }
      // Sending the current state first gives collectors a value before any lifecycle event fires.
      send(initialState)

      val observer = LifecycleEventObserver { _, event ->
        trySend(
          if (event.targetState.isAtLeast(Lifecycle.State.STARTED)) {
            ContainerEvent.Close
          } else {
            ContainerEvent.Open
          }
        )
      }

      lifecycle.addObserver(observer)

      // Removes the observer once collection is cancelled, as when OnVisibilityChanged disposes
      // its job.
      awaitClose { lifecycle.removeObserver(observer) }
    }.flowOn(Dispatchers.Main.immediate)
  }

  ProvideLocalVisibility(visibilityFlow, content)
}
