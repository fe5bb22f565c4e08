// Stand-in for the capture SDK's workflow step (the SDK is not served by any registry).
package com.lanlazo.misnap.workflow

import com.lanlazo.misnap.core.MiSnapSettings

class MiSnapWorkflowStep(val settings: MiSnapSettings, val navigationGraph: Int) {

    sealed class Result {
        class Success(val result: MiSnapFinalResult) : Result()
        class Error(val errorResult: MiSnapErrorResult) : Result()
    }
}
