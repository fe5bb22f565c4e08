/*
 * Enters one section or an array of sections with attribute pairs, and returns SectionEvents to
 * track events in them.
 */
package analytics2

interface SectionNavigator {
    fun onSection(section: String, vararg data: Pair<AttributeKey, String>): SectionEvents
    fun onSections(
        section: Array<String>,
        data: List<Pair<AttributeKey, String>> = listOf(),
    ): SectionEvents
}
