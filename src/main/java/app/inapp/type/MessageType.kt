/*
 * Whether an in-app message is rendered from HTML or natively.
 */
package app.inapp.type

enum class MessageType {
    HTML,
    NATIVE
}
