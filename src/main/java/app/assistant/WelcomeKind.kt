/*
 * Separates welcome content from every other kind, with no attached data or behavior.
 */
package app.assistant

enum class WelcomeKind {
    WELCOME,
    OTHER
}
