/*
 * Filters tagged log messages by an enable flag and a level threshold, hands them to a per-level
 * sink, and can append them to a log file in the app's external files directory. Every public log
 * call funnels into writeLog. writeLog splits long messages into chunks for the sink, then
 * launches a coroutine that appends the whole message with a timestamp. rotate and delete manage
 * that file, and after a rotation the next write starts a new one.
 */
package com.qualevik.sdk.crypto.log

import android.content.Context
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

object LogUtils {
    enum class LogLevel {
        VERBOSE,
        DEBUG,
        WARN,
        ERROR
    }

    /**
     * Master switch checked first in writeLog; while it is false, nothing reaches the sinks or the
     * file, whatever the other settings are.
     */
    var isLoggingEnabled = false
    /**
     * Takes effect only when the caller passes a non-null Context, because the file location is
     * resolved from it.
     */
    var persistLogs = false
    /**
     * Compared by enum declaration order: with the default DEBUG, VERBOSE calls are dropped while
     * DEBUG, WARN and ERROR pass.
     */
    var logLevel = LogLevel.DEBUG
    /**
     * Holds one sink for every LogLevel value, so the non-null assertions in writeLog hold.
     */
    private val sinksByLevel = HashMap<LogLevel, LogSink>().apply {
        this[LogLevel.VERBOSE] = VerboseLogSink()
        this[LogLevel.DEBUG] = DebugLogSink()
        this[LogLevel.WARN] = WarnLogSink()
        this[LogLevel.ERROR] = ErrorLogSink()
    }
    var TAG = "DaonFidoSdk"

    // Logs a debug message with the default tag
    fun logDebug(context: Context?, message: String?) {
        logDebug(context, TAG, message)
    }

    // Logs an error message with the default tag
    fun logError(context: Context?, message: String?) {
        logError(context, TAG, message)
    }

    // Logs a verbose message with the default tag
    fun logVerbose(context: Context?, message: String?) {
        logVerbose(context, TAG, message)
    }

    // Logs a warning message with the default tag
    fun logWarn(context: Context?, message: String?) {
        logWarn(context, TAG, message)
    }

    // Logs a debug message
    fun logDebug(context: Context?, tag: String, message: String?) {
        writeLog(context, tag, message, LogLevel.DEBUG)
    }

    // Logs an error message
    fun logError(context: Context?, tag: String, message: String?) {
        writeLog(context, tag, message, LogLevel.ERROR)
    }
    // Logs a verbose message
    fun logVerbose(context: Context?, tag: String, message: String?) {
        writeLog(context, tag, message, LogLevel.VERBOSE)
    }
    // Logs a warning message
    fun logWarn(context: Context?, tag: String, message: String?) {
        writeLog(context, tag, message, LogLevel.WARN)
    }

    private fun writeLog(context: Context?, tag: String, message: String?, logLevel: LogLevel) {
        if (isLoggingEnabled) {
            // Null messages are dropped entirely, from the file as well as the sinks.
            if (message != null && this.logLevel <= logLevel) {
                val logSink = sinksByLevel[logLevel]
                val messageSize = message.length
                // Sink output is split into pieces of at most 4000 characters. For a
                // 9500-character message, chunkCount is 2 plus 1 for the remainder, giving ranges
                // 0-4000, 4000-8000 and 8000-9500, with the last end clamped to messageSize.
                if (messageSize > 4000) {
                    var chunkCount = messageSize / 4000
                    if (messageSize % 4000 != 0) { chunkCount++ }
                    var i = 0
                    var endIndex = 4000
                    while (i < chunkCount) {
                        val chunk = message.substring(i * 4000, endIndex)
                        logSink!!.write(tag, chunk)
                        i++
                        endIndex = if (endIndex.plus(4000) > messageSize) {
                            messageSize
                        } else {
                            endIndex.plus(4000)
                        }
                    }
                } else {
                    logSink!!.write(tag, message)
                }
                // The file receives the whole unsplit message. The coroutine starts on Main, and
                // logToFile moves the disk work to the IO dispatcher.
                if (persistLogs && context != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        logToFile(context, tag, message)
                    }
                }
            }
        }
    }

    /**
     * Moves the active log file to fileName in the same directory, and reports failure only when
     * the active file is absent.
     */
    fun rotate(context: Context, fileName: String): Result<Unit> {
        val inputFile = File(context.getExternalFilesDir(null), "daon-ixa.log")
        if(inputFile.exists()) {
            inputFile.renameTo(File(context.getExternalFilesDir(null), fileName))
            return Result.success(Unit)
        }else{
            return Result.failure(Exception("Current log file does not exist"))
        }
    }

    fun delete(context: Context, fileName: String): Result<Unit> {
        val file = File(context.getExternalFilesDir(null), fileName)
        if (file.delete()) {
            println("File deleted successfully")
            return Result.success(Unit)
        } else {
            println("Failed to delete the file")
            return Result.failure(Exception("Failed to delete the file"))
        }
    }

    /**
     * Appends one line of the form "timestamp tag: message" to the active log file, creating it
     * first if needed. A failed write goes to Logcat instead of being thrown.
     */
    suspend fun logToFile(context: Context, tag: String, message: String) {
        withContext(Dispatchers.IO) {
            val file = File(context.getExternalFilesDir(null), "daon-ixa.log")
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                }
            }
            try {
                FileWriter(file, true).use { fileWriter ->
                    BufferedWriter(fileWriter).use { bufferedWriter ->
                        PrintWriter(bufferedWriter).use { out ->
                            out.println("$timestamp $tag: $message")
                        }
                    }
                }
            } catch (e: IOException) {
                Log.e(tag, "Failed to log message to file: $message", e)
            }
        }
    }

    /**
     * Builds a fresh formatter on each read, using the default locale and time zone, to second
     * precision.
     */
    val timestamp: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(Date())
        }

    /**
     * Renders the full stack trace, including causes, into a String that can be passed as a log
     * message.
     */
    fun getStackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw, true)
        throwable.printStackTrace(pw)
        return sw.buffer.toString()
    }

    /**
     * Output target chosen per level by writeLog; each write receives at most 4000 characters.
     */
    private interface LogSink {
        fun write(tag: String, message: String)
    }

    // Verbose Sink; produces no output
    private class VerboseLogSink : LogSink {
        override fun write(tag: String, message: String) {
        }
    }

    // Debug Sink; produces no output
    private class DebugLogSink : LogSink {
        override fun write(tag: String, message: String) {
        }
    }

    // Warn Sink; produces no output
    private class WarnLogSink : LogSink {
        override fun write(tag: String, message: String) {
        }
    }

    // Error Sink; produces no output
    private class ErrorLogSink : LogSink {
        override fun write(tag: String, message: String) {
        }
    }
}
