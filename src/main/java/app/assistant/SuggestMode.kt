/*
 * Names the two suggestion modes, smart suggest and auto suggest, with no attached data.
 */
package app.assistant

enum class SuggestMode {
    SMART_SUGGEST,
    AUTO_SUGGEST
}
