/*
 * Lists gender codes with their uppercase label names.
 */
package mapping2

enum class GenderCode(val label: String) {
    M("MALE"),
    F("FEMALE"),
    NB("NON_BINARY"),
    PNTS("PREFER_NOT_TO_SAY")
}
