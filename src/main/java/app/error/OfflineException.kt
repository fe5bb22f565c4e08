/*
 * Singleton IOException, outside BaseApiException, whose message is always the fixed offline text.
 */
package app.error

import java.io.IOException

data object OfflineException : IOException("The device is offline")
