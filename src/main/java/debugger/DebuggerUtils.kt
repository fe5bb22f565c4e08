/*
 * Helpers for the SDK debugger: rendering a DebuggerInfo as labelled text, naming the effective
 * SDK environment, finding the SdkInstance named by deep-link extras, and formatting a time zone's
 * offset. shareText hands the text from buildDebugInfoText to another app through an ACTION_SEND
 * intent.
 */
package debugger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.env.SdkEnvironment
import debugger.info.DebuggerInfo
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import logger.Logger
import sdk.core.SdkInstance
import sdk.core.SdkInstanceManager

/**
 * trimIndent removes the shared indentation and the blank first and last lines, leaving one
 * "Label: value" line per field.
 */
internal fun buildDebugInfoText(debuggerInfo: DebuggerInfo): String =
    """
        Status: ${debuggerInfo.status}
        Log Level: ${debuggerInfo.logLevel}
        Start Time: ${debuggerInfo.startTime}
        End Time: ${debuggerInfo.endTime}
        Time Zone: ${debuggerInfo.timeZone}
        Workspace Id: ${debuggerInfo.workspaceId}
        SDK Environment: ${debuggerInfo.sdkEnvironment}
        Device Id: ${debuggerInfo.deviceId}
        Unique Id: ${debuggerInfo.uniqueId}
    """.trimIndent()

internal fun resolveEnvironment(isDebugBuild: Boolean, environment: SdkEnvironment): String {
    val resolvedEnvironment = when (environment) {
        // DEFAULT becomes TEST in a debug build and LIVE otherwise; any explicit environment
        // passes through unchanged.
        SdkEnvironment.DEFAULT -> if (isDebugBuild) SdkEnvironment.TEST else SdkEnvironment.LIVE
        else -> environment
    }
    return resolvedEnvironment.toString()
}

/**
 * Returns null when extras, the appId string or a matching instance is missing, and throws
 * UnsupportedOperationException when the suffix and the instance's environment disagree.
 */
internal fun getInstanceFromDeepLink(extras: Bundle?): SdkInstance? {
    extras?.let {
        it.getString("appId")?.let { workspaceId ->
            val instanceId = if (workspaceId.endsWith("_DEBUG")) {
                workspaceId.substring(0, workspaceId.indexOf("_DEBUG"))
            } else {
                workspaceId
            }
            val sdkInstance = SdkInstanceManager.getInstance(instanceId)
                ?: run {
                    Logger.print { "SDKDebugger_1.2.0_Utils getInstanceFromDeepLink() : Instance not found." }
                    return null
                }

            // The _DEBUG suffix requires a test-environment instance, and its absence requires a
            // live one.
            if (workspaceId.endsWith("_DEBUG")) {
                if (!sdkInstance.instanceConfig.isTestEnvironment) {
                    throw UnsupportedOperationException("Live Environment Integration cannot be verified in Debug Build")
                }
            } else {
                if (sdkInstance.instanceConfig.isTestEnvironment) {
                    throw UnsupportedOperationException("Test Environment Integration cannot be verified in Release Build")
                }
            }
            return sdkInstance
        }
    }
    Logger.print { "SDKDebugger_1.2.0_Utils getInstanceFromDeepLink() : Workspace id not present in extras." }
    return null
}

/**
 * The offset is in milliseconds and is divided as an integer before abs. For -19800000, hours is 5
 * and minutes is 30 (-330 % 60 = -30), so the result is "UTC -05:30".
 */
internal fun formatUtcOffset(timeZone: TimeZone, currentMillis: Long): String {
    val offset = timeZone.getOffset(currentMillis)
    val hours = abs((offset / (1000 * 60 * 60)).toDouble())
    val minutes = abs(((offset / (1000 * 60)) % 60).toDouble())
    val formatted = String.format(Locale.ENGLISH, "%02.0f:%02.0f", hours, minutes)
    val sign = if (offset >= 0) "+" else "-"
    return "UTC $sign$formatted"
}

/**
 * Sets the session id as the subject. If no activity can handle the intent, nothing is started,
 * and any throwable is logged instead of rethrown.
 */
internal fun shareText(activity: Activity, debuggerInfo: DebuggerInfo) {
    try {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, debuggerInfo.sessionId)
            putExtra(Intent.EXTRA_TEXT, buildDebugInfoText(debuggerInfo))
        }
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    } catch (t: Throwable) {
        Logger.print(1, throwable = t) { "SDKDebugger_1.2.0_Utils shareText(): " }
    }
}
