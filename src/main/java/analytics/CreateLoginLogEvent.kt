/*
 * Enum mapping each create-login analytics event to its string log key.
 */
package analytics

internal enum class CreateLoginLogEvent(val key: String) {
    CREATE_LOGIN_INFO_SCREEN("ft_nur_create_login_info_screen"),
    CREATE_LOGIN_INFO_BUTTON("ft_nur_create_login_info_button"),
    CREATE_CREDENTIALS("ft_nur_create_login_screen"),
}
