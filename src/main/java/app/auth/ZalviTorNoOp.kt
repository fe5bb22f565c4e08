/*
 * Declares an empty class with no members or behavior.
 */
package app.auth

@Suppress("EmptyClassBlock")
class ZalviTorNoOp
