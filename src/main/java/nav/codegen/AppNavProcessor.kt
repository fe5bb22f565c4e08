/*
 * Collects the empty marker objects that NavFeatureProcessor writes into the generated package and
 * decodes each object's name back into a key class name and a builder function name. From these it
 * generates one file with a composable extension function on EntryProviderScope<NavKey> that calls
 * every builder in turn. process gathers names into registeredKeys across rounds, and the first
 * round whose write succeeds sets processed, so the file is written at most once. writeRegisterNav
 * builds the KotlinPoet lambda types for the generated parameters, then emits one call per entry
 * that adapts the NavKey-typed callbacks to that builder's own key type.
 */
package nav.codegen

import com.google.devtools.ksp.processing.CodeGenerator
import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.symbol.ClassKind
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.UNIT
import com.squareup.kotlinpoet.WildcardTypeName
import com.squareup.kotlinpoet.ksp.writeTo

class AppNavProcessor(
    private val environment: SymbolProcessorEnvironment
) : SymbolProcessor {

    private val codeGenerator: CodeGenerator = environment.codeGenerator
    private val logger: KSPLogger = environment.logger
    /**
     * Holds the fully qualified marker object names from every round; as a set, an object seen in
     * several rounds counts once.
     */
    private val registeredKeys = mutableSetOf<String>()
    /**
     * Set only after writeRegisterNav returns normally, so a failed write leaves it false and the
     * next round tries again.
     */
    private var processed = false

    private data class NavMeta(
        val keyFqcn: String,
        val builderFqcn: String
    )

    override fun process(resolver: Resolver): List<KSAnnotated> {
        // Collect Feature_NavMeta_* declarations from the generated package
        val found = resolver.getDeclarationsFromPackage("com.solberia.nav3.generated")
            .filterIsInstance<KSClassDeclaration>()
            .filter { it.classKind == ClassKind.OBJECT }
            .mapNotNull { it.qualifiedName?.asString() }
            .filter {
                // Keeps only names that carry both the prefix and the separator from
                // NavFeatureProcessor's encoding; parseFeatureName checks the split again before
                // use.
                val simple = it.substringAfterLast('.')
                simple.startsWith("Feature_NavMeta_") && simple.contains("__SEP__")
            }
            .toList()

        if (found.isNotEmpty()) {
            registeredKeys += found
        }

        // Once keys are collected, generate registerNav()
        if (!processed) {
            try {
                // Names that do not split into exactly two parts make parseFeatureName return null
                // and are dropped here.
                val entries = registeredKeys
                    .toList()
                    .mapNotNull { parseFeatureName(it) }
                writeRegisterNav(entries)
                processed = true
            } catch (e: Exception) {
                logger.error("AppNavProcessor: Failed to write registerNav: ${e.message}")
            }
        }
        return emptyList()
    }

    private fun writeRegisterNav(entries: List<NavMeta>) {
        val app = "com.solberia.nav3.app"
        val composable = ClassName("androidx.compose.runtime", "Composable")
        val context = ClassName("android.content", "Context")
        val navKey = ClassName("androidx.navigation3.runtime", "NavKey")
        val entryPolicies = ClassName("com.solberia.nav3.model", "EntryPolicies")
        val entryScope = ClassName("androidx.navigation3.runtime", "EntryProviderScope")
        val entryProviderType = entryScope.parameterizedBy(navKey)

        // Types
        val kMap = ClassName("kotlin.collections", "Map")
        // Builds Map<out NavKey, EntryPolicies>, where producerOf gives the out projection so that
        // a map keyed by a feature's own key subtype can be passed.
        val map = kMap.parameterizedBy(
            WildcardTypeName.producerOf(navKey),
            entryPolicies
        )
        val kString = ClassName("kotlin", "String")

        // External navigation handler type: (context, key) -> Unit
        val externalHandlerParam = ParameterSpec.builder("context", context).build()
        val externalKeyParam = ParameterSpec.builder("key", navKey).build()
        val externalEventHandler: LambdaTypeName = LambdaTypeName.get(
            parameters = listOf(externalHandlerParam, externalKeyParam),
            returnType = UNIT
        )

        val goTo = LambdaTypeName.get(
            parameters = listOf(ParameterSpec.builder("key", navKey).build()),
            returnType = UNIT
        )
        val goBack = LambdaTypeName.get(
            parameters = emptyList(),
            returnType = UNIT
        )

        // Curried type (featureId: String) -> (keys: Map<out NavKey, EntryPolicies>) -> Unit, so
        // each generated call first binds its feature id and then passes the map.
        val registerLocalKeys = LambdaTypeName.get(
            parameters = listOf(ParameterSpec.builder("featureId", kString).build()),
            returnType = LambdaTypeName.get(
                parameters = listOf(ParameterSpec.builder("keys", map).build()),
                returnType = UNIT
            )
        )
        // registerExternalNav: (featureId) -> (handler: (context, key) -> Unit) -> Unit
        val registerExternalNav = LambdaTypeName.get(
            parameters = listOf(ParameterSpec.builder("featureId", kString).build()),
            returnType = LambdaTypeName.get(
                parameters = listOf(ParameterSpec.builder("handler", externalEventHandler).build()),
                returnType = UNIT
            )
        )

        // Emits one named-argument call such as homeEntry(context = context, goTo = ..., ...)
        // using only the function's simple name, which resolves through the import added to the
        // FileSpec below.
        fun writeEntryBlock(b: CodeBlock.Builder, e: NavMeta) {
            val keyType = ClassName.bestGuess(e.keyFqcn)
            val fn = e.builderFqcn.substringAfterLast(".")

            b.add("%L(\n", fn)
            b.add("  context = context,\n")
            // Typed goTo lambda forwarding to goTo
            b.add("  goTo = { key: %T -> goTo(key) },\n", keyType)
            b.add("  goBack = goBack,\n")

            // Local keys
            b.add("  registerLocalKeys = { keys: %T ->\n", kMap.parameterizedBy(keyType, entryPolicies))
            // The key class's fully qualified name serves as the feature id for both registration
            // calls.
            b.add("    registerLocalKeys(%S)(keys)\n", e.keyFqcn)
            b.add("  },\n")

            // External nav bridges (typed)
            b.add("  onExternalNavigation = { handler: (%T, %T) -> Unit ->\n", context, keyType)
            b.add("    val register = registerExternalNav(%S)\n", e.keyFqcn)
            b.add("    register { ctx: %T, navKey: %T ->\n", context, navKey)
            // The safe cast drops keys of any other type, so each feature's handler only receives
            // keys of its own class.
            b.add("      (navKey as? %T)?.let { handler(ctx, it) }\n", keyType)
            b.add("    }\n")
            b.add("  },\n")

            b.add(")\n")
        }

        val fn = FunSpec.builder("registerNavFeatures")
            .addAnnotation(composable)
            .receiver(entryProviderType)
            .addModifiers(KModifier.PUBLIC)
            .addParameter("context", context)
            .addParameter("goTo", goTo)
            .addParameter("goBack", goBack)
            .addParameter("registerLocalKeys", registerLocalKeys)
            .addParameter("registerExternalNav", registerExternalNav)

        // Sorting by builder name keeps the generated call order the same from build to build,
        // whatever the set's iteration order.
        entries.sortedBy { it.builderFqcn }
            .forEach { entry ->
                val code = CodeBlock.builder()
                writeEntryBlock(code, entry)
                fn.addCode(code.build())
            }

        val fileSpec = FileSpec.builder(app, "registerNav")
            .apply {
                // Import each builder function; entries without a package are skipped
                entries.mapNotNull { e ->
                    val dot = e.builderFqcn.lastIndexOf('.')
                    // A dot past index 0 means there is a package part to import from; a name
                    // without one gets no import.
                    if (dot > 0) {
                        e.builderFqcn.substring(0, dot) to e.builderFqcn.substring(dot + 1)
                    } else {
                        null
                    }
                }.distinct().forEach { (pkg, sym) ->
                    addImport(pkg, sym)
                }
            }
            .addFunction(fn.build())
            .build()

        // Aggregating with no source files, since the output depends on every marker object rather
        // than on one input file.
        val deps = Dependencies(
            aggregating = true
        )

        fileSpec.writeTo(codeGenerator, deps)
    }


    /**
     * Example: Feature_NavMeta_com_ex_My_0Key__SEP__com_ex_homeEntry gives
     * NavMeta("com.ex.My_Key", "com.ex.homeEntry"); a missing prefix or a part count other than
     * two returns null.
     */
    private fun parseFeatureName(qName: String): NavMeta? {
        val simple = qName.substringAfterLast('.')
        if (!simple.startsWith("Feature_NavMeta_")) return null
        val encoded = simple.removePrefix("Feature_NavMeta_")
        val parts = encoded.split("__SEP__")
        if (parts.size != 2) return null

        // "_0" is an underscore of the original name; any other '_' becomes '.'.
        val (keyFqcn, builderFqcn) = parts.map { part -> Regex("_0?").replace(part) { if (it.value == "_0") "_" else "." } }
        return NavMeta(keyFqcn, builderFqcn)
    }
}
