/*
 * Declares two page identifiers, FA_HOME_PAGE and FA_SETTINGS_PAGE, visible only within this
 * module.
 */
package fa.pages

internal enum class FaPage {
    FA_HOME_PAGE,
    FA_SETTINGS_PAGE;
}
