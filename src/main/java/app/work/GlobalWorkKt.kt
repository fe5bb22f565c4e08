/*
 * Gives callers the GlobalWorkManager singleton as their GlobalWorkFactory.
 */
package app.work

fun getGlobalWorkFactory(): GlobalWorkFactory {
    return GlobalWorkManager
}
