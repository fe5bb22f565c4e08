/*
 * Tracks events inside a section, either unnamed or named, each with attribute pairs.
 */
package analytics2

interface SectionEvents {
    fun track(vararg data: Pair<AttributeKey, String>)

    fun trackNamed(name: String, vararg data: Pair<AttributeKey, String>)
}
