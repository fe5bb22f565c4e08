/*
 * Labels each user action with a text description; NOT_A_ACTION alone has a null label, so readers
 * of userAction must handle null.
 */
package app.assistant

enum class UserAction(val userAction: String?) {
  USER_SELECTED_OPTION("Option selected"),

  USER_SELECTED_FROM_SMART_SUGGEST("Selected from smart suggest"),

  USER_INPUT_WITH_ENTER("Utterance entered"),

  USER_INPUT_WITH_VOICE("Utterance entered from voice"),

  NOT_A_ACTION(null),

  DEEPLINK_CLICKED("Deeplink clicked"),

  WEBLINK_CLICKED("Web link clicked")
}
