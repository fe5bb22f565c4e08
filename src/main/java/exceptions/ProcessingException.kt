/*
 * Exception subclass with no message, told apart only by its type.
 */
package exceptions

internal class ProcessingException : Exception()
