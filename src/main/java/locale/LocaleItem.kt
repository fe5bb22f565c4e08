/*
 * Wraps a platform Locale, building it from a tag through the shared provider. Two items are equal
 * when their language tags match.
 */
package locale

import java.util.Locale

class LocaleItem internal constructor(internal val platformLocale: Locale) {
  internal constructor(
    languageTag: String,
  ) : this(
    platformLocale = LocaleProviders.provider.toLocale(languageTag),
  )

  companion object {
    val current: LocaleItem
      get() = LocaleProviders.provider.localeItems[0]
  }

  val languageTag: String
    get() = platformLocale.languageTag

  /**
   * Equality and hashCode both use languageTag, so distinct Locale objects with the same tag
   * compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    if (other !is LocaleItem) return false
    if (this === other) return true
    return languageTag == other.languageTag
  }

  override fun hashCode(): Int = languageTag.hashCode()

  override fun toString(): String = languageTag
}
