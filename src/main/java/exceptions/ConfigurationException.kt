/*
 * Exception subclass that only passes its given message on to Exception.
 */
package exceptions

internal class ConfigurationException(detailMessage: String) : Exception(detailMessage)
