package locale

import java.util.Locale

/**
 * Abstraction that bridges platform-specific locale APIs to the shared [LocaleItemList].
 */
internal interface LocaleProvider {
  val localeItems: LocaleItemList

  /**
   * Converts a BCP 47 language tag to a platform Locale.
   */
  fun toLocale(languageTag: String): Locale
}
