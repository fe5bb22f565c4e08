/*
 * Lets KSP create the processor: create builds a SymbolProcessorImpl from each environment it
 * receives.
 */
package unnamed

import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.processing.SymbolProcessorProvider

class SymbolProcessorProviderImpl : SymbolProcessorProvider {
    override fun create(environment: SymbolProcessorEnvironment): SymbolProcessor = SymbolProcessorImpl(environment)
}
