/*
 * Models each session login outcome as one sealed type, so a `when` over it can cover every case;
 * three cases carry data and the rest are singleton objects for the OTP, SVIP, not-found, blocked
 * and error outcomes.
 */
package com.solberia.pridania.domain.model

sealed class SessionLoginStatus {

	data class SessionSuccess(
		val context: String?
	) : SessionLoginStatus()

	/**
	 * Nests another status, which may be null, as its secondary authenticator.
	 */
	data class SessionLoginTOTP(
		val secondaryAuthenticator: SessionLoginStatus?
	) : SessionLoginStatus()

	data class SessionLoginResponseBaseInfo(
		val responseBaseInfo: ResponseBaseInfo? = null,
		val authenticators: List<Authenticators>? = null
	) : SessionLoginStatus()

	data object SessionLoginOTP : SessionLoginStatus()
	data object SessionLoginSVIP : SessionLoginStatus()
	data object SessionLoginNotFound : SessionLoginStatus()
	data object SessionLoginError : SessionLoginStatus()
	data object SessionLoginAppNotConfiguredError : SessionLoginStatus()
	data object SessionLoginUserBAPBlockedError : SessionLoginStatus()
	data object SessionLoginUserBlockedFraudError : SessionLoginStatus()
	data object SessionLoginUsernameOrPasswordError : SessionLoginStatus()
	data object SessionLoginUserBlocked : SessionLoginStatus()
	data object SessionLoginResetRequiredError : SessionLoginStatus()
}
