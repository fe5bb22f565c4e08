/*
 * Holds the context-map key under which trackPageView records the page version.
 */
package analytics

enum class PageVersionParam(val key: String) {
    PAGE_VERSION("vspgver")
}
