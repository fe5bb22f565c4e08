/*
 * Enumerates route keys, each paired with its lowercase snake_case string.
 */
package app.navigation

enum class RouteName(val routeName: String) {
    PROFILE_PERSONAL_INFO("profile_personal_info"),
    SECURITY_CENTER("security_center"),
    DIGITAL_DOCS("digital_docs")
}
