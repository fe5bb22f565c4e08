package app.core.mvi

/**
 * This is the JVM binary name, so a nested class gives "a.B$C".
 */
internal fun <F : StatefulFeature<*, *>> Class<F>.nameOf(): String {
    return name
}
