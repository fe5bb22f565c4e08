// Stand-in for the capture SDK's workflow error type (the SDK is not served by any registry).
package com.lanlazo.misnap.workflow

import kotlinx.serialization.Serializable

@Serializable
sealed class MiSnapWorkflowError {
    @Serializable
    object Permission : MiSnapWorkflowError()

    @Serializable
    object Camera : MiSnapWorkflowError()

    @Serializable
    object Cancelled : MiSnapWorkflowError()
}
