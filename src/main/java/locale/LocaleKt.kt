/*
 * Exposes a Locale's BCP 47 tag, such as en-US, as a property.
 */
package locale

import java.util.Locale

val Locale.languageTag: String
  get() = toLanguageTag()
