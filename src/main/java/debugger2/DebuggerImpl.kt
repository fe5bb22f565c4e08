/*
 * Implements the debugger API by forwarding each call to one of two singletons. Session id, log
 * config, version lookup and clearing go to DebuggerStorage, which is passed the context and SDK
 * instance given at construction. Enabling and disabling debug mode go to DropdownOption.
 */
package debugger2

import android.content.Context
import com.moengage.core.internal.model.logging.DebuggerLogConfig
import config.FeatureSource
import logging.DropdownOption
import repository.DebuggerStorage
import sdk.SdkInstance

/**
 * Internal implementation class for [DebuggerInterface].
 */
class DebuggerImpl(private val context: Context, private val sdkInstance: SdkInstance) :
    DebuggerInterface {

    override fun setSessionId(sessionId: String) =
        DebuggerStorage.instance.saveSessionId(context, sdkInstance, sessionId)

    override fun setLogConfig(debuggerLogConfig: DebuggerLogConfig) {
        DebuggerStorage.instance.saveLogConfig(context, sdkInstance, debuggerLogConfig)
    }

    override fun getSessionId() =
        DebuggerStorage.instance.getSessionId(context, sdkInstance)

    override fun getDebuggerVersion() =
        DebuggerStorage.instance.getDebuggerVersion(context, sdkInstance)

    override fun clearDebuggerData() {
        DebuggerStorage.instance.clearDebuggerData(context, sdkInstance)
    }

    override fun getLogConfig() =
        DebuggerStorage.instance.getLogConfig(context, sdkInstance)

    /**
     * Enabling passes FeatureSource.SDK_DEBUGGER as the source of the change, while disabling
     * passes no source.
     */
    override fun enableDebugger() =
        DropdownOption.instance.enableDebugMode(context, sdkInstance, FeatureSource.SDK_DEBUGGER)

    override fun disableDebugger() =
        DropdownOption.instance.disableDebugMode(context, sdkInstance)
}
