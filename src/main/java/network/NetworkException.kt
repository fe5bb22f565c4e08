package network

import java.io.IOException

/**
 * Subclasses IOException, so IOException handlers also catch it.
 */
internal class NetworkException : IOException()
