/*
 * Wraps question suggestions, empty by default; getQuestionList returns that same list.
 */
package app.support

data class AutoSuggestions(
    val questions: List<QuestionSuggestion> = emptyList()
) {
    fun getQuestionList() = this.questions
}
