package com.solberia.document.upload.ui

import app.crashlog.CrashReporter

object ErrorReporter {

    fun logError(throwable: Throwable, errorCode: String, errorMessage: String, logLevel: String) {
        // errorCode is recorded under "ERROR" and the level under "logLevel".
        CrashReporter.recordException(throwable, mapOf("ERROR" to errorCode, "message" to errorMessage, "logLevel" to logLevel))
    }
}
