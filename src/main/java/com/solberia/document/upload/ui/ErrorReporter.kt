package com.solberia.document.upload.ui

import app.crashlog.CrashReporter

object ErrorReporter {

    fun logError(throwable: Throwable, errorCode: String, message: String, info: String) {
        // errorCode is recorded under "ERROR" and info under "logLevel".
        CrashReporter.recordException(throwable, mapOf("ERROR" to errorCode, "message" to message, "logLevel" to info))
    }
}
