/*
 * Models challenge progress as None, Requested or Submitted carrying a value, or Complete, whose
 * private result is exposed only as a Result.
 */
package result2

sealed class ChallengeState {
    data object None : ChallengeState()
    data class ChallengeRequested<T>(val toValue: T) : ChallengeState()
    data class ChallengeSubmitted<T>(val toValue: T) : ChallengeState()
    data class Complete<T>(private val result: CompletionResult<T>) : ChallengeState() {
        fun toResult(): Result<T> = result.toResult()
    }
}
