/*
 * Passes the config and starting state to StatefulFeature unchanged and adds no behaviour of its
 * own.
 */
package app.android

import app.core.mvi.StatefulFeature

class AndroidDelegatesComponent(
    config: AndroidDelegatesConfig,
    state: DelegatesState
) : StatefulFeature<AndroidDelegatesConfig, DelegatesState>(
    config = config,
    initState = state
)
