/*
 * Enumerates four gender choices, one of which declines to answer.
 */
package app.profile

enum class Gender {
    MALE,
    FEMALE,
    NON_BINARY,
    PREFER_NOT_TO_SAY
}
