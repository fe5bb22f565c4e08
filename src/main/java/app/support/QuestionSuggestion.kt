/*
 * A suggested question with an attribute; either one may be null.
 */
package app.support

data class QuestionSuggestion(val question: String?, val attribute:String?)
