/*
 * Exposes read access to the SDK's session, environment config, initializer and request headers:
 * the same value types that CognitiveSdkConfigurer takes through its setters.
 */
package cognitive.client

import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.session.CogSession

interface CognitiveContext {
    fun session(): CogSession
    fun environment(): CCPEnvironmentConfig
    fun initializer(): CognitiveInitializer
    val headers: Map<String, String>
}
