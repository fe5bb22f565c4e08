/*
 * Separates general in-app messages from push opt-in prompts.
 */
package app.inapp.type

enum class OptInType {
    GENERAL,
    PUSH_OPT_IN
}
