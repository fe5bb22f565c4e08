/*
 * Helpers returning a class's JVM name, given as receiver, argument or reified type parameter.
 */
package app.core.mvi

internal fun <F : StatefulFeature<*, *>> Class<F>.nameOf(): String {
    return name
}

@JvmName("nameOfClass")
internal fun <F> nameOf(featureClass: Class<F>): String = featureClass.name

internal inline fun <reified F> nameOf(): String = F::class.java.name
