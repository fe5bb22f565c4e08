/*
 * Combines message, crash, analytics and screen logging into one logger type.
 */
package app.logging2

interface AppLogger: MessageLogger, CrashLogger, AnalyticsLogger, ScreenLogger, Logger
