package app.events

/**
 * Marks a service that opens app pages and tells when they close; the in-app browser's launcher
 * is registered under this type.
 */
interface AppEvent
