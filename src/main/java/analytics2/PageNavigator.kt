/*
 * Opens a named page with attribute pairs and returns a navigator for its sections.
 */
package analytics2

interface PageNavigator {
    fun openPage(page: String, vararg data: Pair<AttributeKey, String>): SectionNavigator
}
