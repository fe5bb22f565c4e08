/*
 * Closed set of enrollment outcomes, so a when expression over it can be exhaustive without an
 * else branch.
 */
package com.solberia.pridania.domain.model

sealed class EnrollmentStatus {
	/**
	 * The only outcome that carries data, holding raw response metadata that may be null.
	 */
	data class EnrollResponse(
		val responseBaseInfo: ResponseBaseInfo? = null
	) : EnrollmentStatus()

	/**
	 * Each data object is a singleton whose generated toString returns its own name.
	 */
	data object EnrollmentSuccess : EnrollmentStatus()
	data object PartialMatch : EnrollmentStatus()
	data object MoreDataRequired : EnrollmentStatus()
	data object NewEnrollmentSuccess : EnrollmentStatus()
	data object NoMatchFound : EnrollmentStatus()
	data object BAPBlock : EnrollmentStatus()
	data object UserBlockedForPasswordReset : EnrollmentStatus()
	data object UnknownError : EnrollmentStatus()

	/* Username and password errors */
	data object UsernameError : EnrollmentStatus()
	/**
	 * Three length and character variants sit beside the general username error.
	 */
	data object UsernameInvalidCharactersError : EnrollmentStatus()
	data object UsernameMinimumCharactersError : EnrollmentStatus()
	data object UsernameMaximumCharactersError : EnrollmentStatus()
	data object PasswordError : EnrollmentStatus()
	data object PasswordCreateError : EnrollmentStatus()
	data object UsernameOrPasswordError : EnrollmentStatus()
	data object UsernameNotAvailable : EnrollmentStatus()
}
