/*
 * For each function annotated with NavFeature, reads the class given as the annotation's key
 * argument and writes an empty object into the generated package whose name encodes that class's
 * and the function's fully qualified names, for AppNavProcessor to find and decode. process works
 * only in the first round and handles each function separately, logging a failure without stopping
 * the others. generatedKeys ensures one object per name pair.
 */
package nav.codegen

import com.google.devtools.ksp.processing.CodeGenerator
import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSFunctionDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.writeTo

class NavFeatureProcessor(
    private val environment: SymbolProcessorEnvironment
) : SymbolProcessor {

    private val codeGenerator: CodeGenerator = environment.codeGenerator
    private val logger: KSPLogger = environment.logger

    /**
     * Set at the start of the first round, before any symbol is read, so every later round returns
     * at once.
     */
    private var processed = false
    private val generatedKeys = mutableSetOf<String>()

    /**
     * Encodes both names into one class name, e.g. key com.ex.HomeKey and function
     * com.ex.homeEntry give Feature_NavMeta_com_ex_HomeKey__SEP__com_ex_homeEntry. An underscore
     * of a name becomes "_0" (no name part starts with a digit), so AppNavProcessor can tell it
     * from a dot.
     */
    private fun buildFeatureName(keyClassName: String, functionFqn: String): String =
        "Feature_NavMeta_" +
                keyClassName.replace("_", "_0").replace('.', '_') +
                "__SEP__" +
                functionFqn.replace("_", "_0").replace('.', '_')


    private fun processNavFeature(function: KSFunctionDeclaration) {
        // A function with no containing file is skipped, since the generated object is tied to
        // that file as its dependency.
        val containingFile = function.containingFile ?: return
        val annotation = function.annotations.firstOrNull { ann ->
            ann.annotationType.resolve().declaration.qualifiedName?.asString() ==
                    "com.solberia.nav3.annotation.NavFeature"
        } ?: return
        // Returns if the key argument is absent or its value does not resolve to a KSType with a
        // declaration.
        val keyDecl = (annotation.arguments.firstOrNull { it.name?.asString() == "key" }?.value as? KSType)
            ?.declaration ?: return
        val keyClassName = keyDecl.qualifiedName?.asString() ?: return
        val featureName = buildFeatureName(keyClassName, function.functionFqn())
        val featureFqn = "com.solberia.nav3.generated.$featureName"
        // add returns false for a name pair already written, which avoids creating the same file
        // twice.
        if (!generatedKeys.add(featureFqn)) return
        // The object has no members; its name alone carries the data.
        val meta = TypeSpec.objectBuilder(featureName)
            .build()
        val file: KSFile = containingFile
        FileSpec.builder("com.solberia.nav3.generated", featureName)
            .addType(meta)
            .build()
            .writeTo(
                codeGenerator = codeGenerator,
                dependencies = Dependencies(false, file)
            )
    }

    /**
     * Joins package and simple name, e.g. package com.ex and homeEntry give com.ex.homeEntry.
     */
    private fun KSFunctionDeclaration.functionFqn(): String =
        this.packageName.asString() + "." + this.simpleName.asString()

    override fun process(resolver: Resolver): List<KSAnnotated> {
        if (processed) return emptyList()
        processed = true
        val functions = resolver.getSymbolsWithAnnotation("com.solberia.nav3.annotation.NavFeature")
            .filterIsInstance<KSFunctionDeclaration>()
            .toList()

        if (functions.isEmpty()) {
            // nothing to do this round
            return emptyList()
        }
        functions.forEach { fn ->
            runCatching {
                processNavFeature(fn)
            }.onFailure { e ->
                environment.logger.exception(e)
            }
        }

        return emptyList()

    }
}
