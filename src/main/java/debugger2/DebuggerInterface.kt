package debugger2

import com.moengage.core.internal.model.logging.DebuggerLogConfig

/**
 * APIs for SDK logs and Debugger settings.
 */
interface DebuggerInterface {

    /**
     * Sets the user-defined SDK log configuration.
     *
     * @param debuggerLogConfig user logging configuration.
     */
    fun setLogConfig(debuggerLogConfig: DebuggerLogConfig)

    /**
     * Sets the session identifier to enable debugger.
     *
     * @param sessionId identifier of the debugging session.
     */
    fun setSessionId(sessionId: String)

    /**
     * Get log configuration of the SDK set by the Debugger APIs.
     *
     * @return log configuration.
     */
    fun getLogConfig(): DebuggerLogConfig

    /**
     * Gets the user session identifier.
     *
     * @return session identifier.
     */
    fun getSessionId(): String

    /**
     * Get the SDK Debugger module version.
     */
    fun getDebuggerVersion(): String

    /**
     * Deletes all the SDK debugger specific data.
     */
    fun clearDebuggerData()

    /**
     * Enable/start debug level logging.
     */
    fun enableDebugger()

    /**
     * Disable debug level logging.
     */
    fun disableDebugger()
}
