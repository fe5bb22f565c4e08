package login.history2

import analytics.ListStateSource

/**
 * Error states reported through ListStateSource; each object's name is the fixed lowercase label
 * passed to the constructor, so changing a label changes the reported name.
 */
sealed class LoginError(
    private val label: String,
) : ListStateSource {
    override val name: String
        get() = label

    data object LoginHistoryExists : LoginError("login history exists")

    data object NoLoginHistory : LoginError("no login history")

    data object TechnicalDifficulties : LoginError("technical difficulties")

    data object CouldNotCompleteRequest : LoginError("could not complete request")
}
