package analytics

/** Section, page and action names of the SVIP screens' analytics. */
enum class SvipAnalytics(val label: String) {
    SVIP_SECTION("SVIP"),
    SVIP_VALIDATION_PAGE("SVIP Validation"),
    WRONG_CODE("Wrong Code"),
    HELP("Help"),
    HELP_ACTION("Help"),
    CALL_ACTION("Call"),
    CONTINUE_ACTION("Continue"),
    SVIP_BACK_BUTTON_ACTION("Back"),
}
