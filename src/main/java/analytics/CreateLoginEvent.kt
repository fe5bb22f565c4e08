/*
 * Seven labels for the login creation flow. CREATE_CREDENTIALS and CREATE_LOGIN_ACTION share the
 * key "Create Login", so keys are not unique.
 */
package analytics

enum class CreateLoginEvent(val key: String) {
    NUR_SECTION("NUR"),
    CREATE_LOGIN_INFO_SCREEN("Create Login Info"),
    CREATE_CREDENTIALS("Create Login"),
    CONFIRMATION_SCREEN("Confirmation"),
    START_LOGIN_CREATION_ACTION("Start Login Creation"),
    CREATE_LOGIN_ACTION("Create Login"),
    EXIT_ACTION("Exit")
}
