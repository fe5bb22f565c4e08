/*
 * Enum mapping SVIP help and call actions to analytics keys.
 */
package analytics

internal enum class SvipEvent(val key: String) {
    HELP("ft_svip_help_button_tapped"),
    CALL_FIDELITY("ft_svip_on_call_fidelity"),
    HELP_SELECTED_ON_WRONG_CODE_SCREEN("ft_svip_wrong_code_help_tapped")
}
