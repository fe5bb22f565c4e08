/*
 * Declares FaMarker, an empty interface with no members to implement.
 */
package app.assistant

interface FaMarker
