/*
 * The two kinds of in-app layout node: a widget or a container.
 */
package app.inapp.type

enum class ContainerKind {
    WIDGET,
    CONTAINER
}
