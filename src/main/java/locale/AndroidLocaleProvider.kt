/*
 * Supplies the app's locale list from the platform default and parses language tags. It reuses one
 * wrapped list for as long as the platform keeps returning the same LocaleList instance.
 */
package locale

import android.os.LocaleList
import java.util.Locale
import platform.LockObject

/**
 * Android implementation that queries `LocaleList` and caches the resulting [LocaleItemList]
 * until the platform returns a different `LocaleList` instance.
 */
internal class AndroidLocaleProvider : LocaleProvider {
  private var cachedPlatformList: LocaleList? = null
  private var cachedLocales: LocaleItemList? = null
  private val lock = LockObject()

  override val localeItems: LocaleItemList
    get() {
      val l = LocaleList.getDefault()
      return synchronized(lock) {
        val cached = cachedLocales
        // The check compares by reference, so a new LocaleList object rebuilds the cache even when
        // its content is equal. The lock keeps the two cache fields updated together.
        if (cached == null || l !== cachedPlatformList) {
          val fresh = LocaleItemList((0 until l.size()).map { LocaleItem(l[it]) })
          cachedPlatformList = l
          cachedLocales = fresh
          fresh
        } else {
          cached
        }
      }
    }

  override fun toLocale(languageTag: String): Locale =
    Locale.forLanguageTag(languageTag).also {
      if (it.toLanguageTag() == "und") {
        logUndeterminedLocale()
      }
    }
}
