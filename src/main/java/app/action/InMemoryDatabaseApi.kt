package app.action

/**
 * The SDK's in-memory database, kept for the session.
 */
interface InMemoryDatabaseApi
