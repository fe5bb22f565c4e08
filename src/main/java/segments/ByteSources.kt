/*
 * Declares an empty internal object that is visible only inside its module.
 */
package segments

internal object ByteSources
