/*
 * Exception subclass that only passes its given message on to Exception.
 */
package exceptions

internal class ValidationException(detailMessage: String) : Exception(detailMessage)
