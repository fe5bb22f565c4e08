/*
 * Wraps a biometric transport channel so callers get plain result objects for enrollment,
 * biometric authentication, push authentication, authenticator lookup and authenticator clearing.
 * Every public operation first calls initializeSdk, which logs and returns false instead of
 * throwing, and each caller turns that false into its own failure result. Channel calls are
 * awaited through runSuspend or, for push, through a suspended continuation fed by a callback
 * object. Thrown errors are caught and sorted by their numeric code into result types,
 * breadcrumbs, recorded exceptions and tracked screen events. An enrollment that fails for lack of
 * a suitable authenticator clears the matching authenticators and asks for one re-enrollment, and
 * the reEnrollmentPending flag stops a second clear.
 */
package app.auth.daon

import app.biometric.error.BiometricAnalytics
import app.biometric.error.BiometricAvailability
import app.biometric.error.BiometricErrorCode
import app.biometric.error.BiometricFirebaseEvent
import app.biometric.error.BiometricLabel
import app.biometric.error.BiometricStateException
import app.biometric.error.BiometricTrackingCode
import app.brand.TmxDetails
import app.logging2.AppLogger
import app.preferences.TokenStore
import auth2.AuthenticatorType
import auth2.FingerprintException
import authentication.AuthManager
import authentication.AuthenticationResult
import authentication.AuthenticationState
import authentication.ClearResult
import authentication.EnrollmentResult
import app.fingerprint.BiometricAuthenticator
import app.fingerprint.TransportChannel
import id.AuthenticatorDomainModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This BiometricAuthenticator runs enrollment, authentication, push authentication and authenticator
 * clearing through TransportChannel. It maps SDK errors to result types and logs each outcome.
 * Re-enrollment state is kept only in memory on this instance.
 */
class DaonBiometricAuthenticator(
    private val sharedPreferenceRepository: TokenStore,
    private val fingerprintUseCase: TransportChannel,
    private val logger: AppLogger,
    private val measurement: BiometricAnalytics,
    private val applicationName: String,
    private val allowTwoStepSilentAuth: () -> Boolean
) : BiometricAuthenticator {

    // Set after authenticators were cleared for a re-enrollment, so a second failure does not clear again
    private var reEnrollmentPending: Boolean = false
    /**
     * Each of these three strings serves both as the breadcrumb text and as the message of the
     * BiometricStateException recorded next to it, so a log entry and its recorded exception carry
     * the same wording.
     */
    private val noAuthenticatorMessage: String = "[Clear Authenticators] - Could not find authenticator"
    private val emptyAuthenticatorListMessage: String = "[Clear Authenticators] - Authenticator list is empty"
    private val clearCompletedMessage: String = "[Clear Authenticators] - Completed"

    /**
     * Bundles the four outcomes of a push authentication as lambdas. authenticatePush builds one
     * whose lambdas each resume the same continuation, so the channel is expected to invoke
     * exactly one of them, exactly once.
     */
    data class VeldeNorResponseCallback(
        val successfulPushAuthentication: (String?, String?, String) -> Unit,
        val failedPushAuthentication: (Int?, String?) -> Unit,
        val failedBiometricsAuthentication: (String?) -> Unit,
        val useBlocked: () -> Unit
    )

    /**
     * Returns AuthenticationFailed without touching the channel when initialization fails;
     * otherwise it suspends until the channel reports one of the four push outcomes.
     */
    override suspend fun authenticatePush(instanceId: String): AuthenticationState {
        if (!initializeSdk()) {
            logger.recordException(
                throwable = BiometricStateException("[Error initializing DAON SDK PushAuthenticate]"),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
            return AuthenticationState.AuthenticationFailed("[Error initializing DAON SDK]")
        }

        /**
         * suspendCoroutine keeps the coroutine suspended until a lambda calls resume. If the
         * channel never calls back, this call never returns, and a second resume on the same
         * continuation throws IllegalStateException.
         */
        return suspendCoroutine { cont ->
            fingerprintUseCase.pushAuthenticate(
                instanceId,
                VeldeNorResponseCallback(
                    successfulPushAuthentication = { uaf, aaid, securityContent ->
                        cont.resume(AuthenticationState.SuccessfulPushAuthentication(uaf, aaid, securityContent))
                    },
                    failedPushAuthentication = { errorCode, errorMessage ->
                        logger.recordException(
                            throwable = BiometricStateException(errorMessage.toString()),
                            keys = mapOf(
                                "errorCode" to BiometricTrackingCode.PUSH_AUTH_ERROR.code,
                                "logLevel" to "ERROR"
                            )
                        )
                        cont.resume(AuthenticationState.FailedPushAuthentication(errorCode, errorMessage))
                    },
                    failedBiometricsAuthentication = { message ->
                        cont.resume(AuthenticationState.FailedBiometricsAuthentication(message))
                    },
                    useBlocked = {
                        cont.resume(AuthenticationState.EmptyState)
                    }
                )
            )
        }
    }

    /**
     * Returns the channel's authenticator info rendered as text. Unlike the other operations, a
     * failed initialization is only logged here and the lookup is still attempted.
     */
    override suspend fun getAuthenticatorInfo(): String {
        if (!initializeSdk()) {
            logger.recordException(
                throwable = BiometricStateException("[Error initializing DAON SDK Auth]"),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
        }
        // Any Exception from the lookup collapses into the fixed text "not found", so callers
        // cannot tell a missing authenticator from a failed call. A Throwable that is not an
        // Exception is not caught here.
        return try {
            fingerprintUseCase.authenticatorInfo().toString()
        } catch (ex: Exception) {
            "not found"
        }
    }

    /**
     * Returns SuccessfulAuthentication only when the channel's authenticate call completes without
     * throwing. Every failure is mapped to a dialog-driving result or to a generic
     * AuthenticationError.
     */
    override suspend fun authenticateBiometric(
        tokenType: String,
        tmxSdkDetails: TmxDetails,
        state: AuthManager.AuthType
    ): AuthenticationResult {
        // Both steps run before initialization, so the shared AuthManager.callback and the stored
        // token type stay updated even when initialization fails and AuthenticationError is
        // returned.
        AuthManager.callback = tmxSdkDetails
        sharedPreferenceRepository.setToken(tokenType)
        if (!initializeSdk()) {
            BiometricFirebaseEvent.logEvent(
                logger = logger,
                event = BiometricFirebaseEvent.AUTHENTICATION_UNEXPECTED_ERROR
            )
            logger.recordException(
                throwable = BiometricStateException("[Error initializing DAON SDK Auth]"),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
            return AuthenticationResult.AuthenticationError
        }

        try {
            // runSuspend waits for the channel call to finish, and any failure surfaces as a
            // thrown error handled by the catch below.
            fingerprintUseCase.authenticate(state).runSuspend()
            logger.leaveBreadcrumb(
                DaonBiometricAuthenticator::class.java,
                "[Successfully authenticated user]"
            )
            return AuthenticationResult.SuccessfulAuthentication
        } catch (error: Throwable) {
            // Only FingerprintException carries a code that can be mapped. Any other throwable
            // logs only the unexpected-error event and records no exception.
            when (error) {
                is FingerprintException -> {
                    // This event is sent for every coded failure before the per-code branch, so
                    // each branch below adds its own logging on top of it.
                    BiometricFirebaseEvent.logAuthenticationError(
                        logger = logger,
                        errorCode = BiometricErrorCode.fromFidoCode(error.code)
                    )
                    // The screen events below are built by appending the numeric error code to a
                    // label, so each code produces a distinct event name.
                    when (error.code) {
                        BiometricErrorCode.USER_BLOCKED.errorCode -> {
                            logger.leaveBreadcrumb(
                                DaonBiometricAuthenticator::class.java,
                                "[User has blocked authentication] ${error.message}"
                            )
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_AUTH_BLOCKED.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            measurement.trackScreen(
                                label = BiometricLabel.BIOMETRICS_SECTION.label,
                                event = BiometricLabel.BIO_AUTHENTICATE_ERROR.label + error.code
                            )
                            return AuthenticationResult.AuthenticationUserBlocked
                        }
                        BiometricErrorCode.USER_CANCELLED.errorCode -> {
                            logger.leaveBreadcrumb(
                                DaonBiometricAuthenticator::class.java,
                                "[User has canceled authentication] ${error.message}"
                            )
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_AUTH_CANCELLED.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            measurement.trackScreen(
                                label = BiometricLabel.BIOMETRICS_SECTION.label,
                                event = BiometricLabel.BIO_AUTHENTICATE_USER_CANCELLED.label + error.code
                            )
                            return AuthenticationResult.AuthenticationCanceled
                        }
                        // A failure reported as remote maps to the corrupted-biometric dialog, not
                        // to the re-enroll dialog used for the local no-suitable-authenticator
                        // codes.
                        BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR_REMOTE.errorCode -> {
                            logger.leaveBreadcrumb(
                                DaonBiometricAuthenticator::class.java,
                                "[User biometric corrupted]"
                            )
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_AUTH_NO_SUITABLE_AUTH_REMOTE.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            measurement.trackScreen(
                                label = BiometricLabel.BIOMETRICS_SECTION.label,
                                event = BiometricLabel.BIO_AUTHENTICATE_NOSUITABLE_AUTHENTICATOR_REMOTE.label + error.code
                            )
                            return AuthenticationResult.ShowBiometricCorruptedDialog
                        }
                        // These three codes share one branch because each leads the user to
                        // re-enroll through ShowBiometricReEnrollDialog. This branch leaves no
                        // breadcrumb.
                        BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR.errorCode,
                        BiometricErrorCode.KEY_DISAPPEARED_PERMANENTLY.errorCode,
                        BiometricErrorCode.KEY_PERMANENTLY_INVALIDATED.errorCode -> {
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_AUTH_NO_SUITABLE_AUTH.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            measurement.trackScreen(
                                label = BiometricLabel.BIOMETRICS_SECTION.label,
                                event = BiometricLabel.BIO_AUTHENTICATE_NOSUITABLE_AUTHENTICATOR.label + error.code
                            )
                            return AuthenticationResult.ShowBiometricReEnrollDialog
                        }
                        // Having no enrolled fingerprints is recorded at INFO level rather than
                        // ERROR and leads to the ineligibility dialog.
                        BiometricErrorCode.NO_ENROLLED_FINGERPRINTS.errorCode -> {
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_BIOMETRICS.code,
                                    "logLevel" to "INFO"
                                )
                            )
                            measurement.trackScreen(
                                label = BiometricLabel.BIOMETRICS_SECTION.label,
                                event = BiometricLabel.BIO_AUTHENTICATE_NOFINGERPRINT.label + error.code
                            )
                            return AuthenticationResult.ShowUnEligibleDialog
                        }
                        else -> {
                            // The breadcrumb only records whether the error named an authenticator
                            // through its aaid. The result is the same AuthenticationError either
                            // way.
                            val message = if (error.aaid != null) {
                                "Problem with authenticator"
                            } else {
                                "Not a problem with authenticator"
                            }
                            logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, message)
                            logger.recordException(
                                throwable = error,
                                keys = mapOf(
                                    "errorCode" to BiometricTrackingCode.BIO_AUTH_UNKNOWN_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            return AuthenticationResult.AuthenticationError
                        }
                    }
                }
                else -> {
                    BiometricFirebaseEvent.logEvent(
                        logger = logger,
                        event = BiometricFirebaseEvent.AUTHENTICATION_UNEXPECTED_ERROR
                    )
                    return AuthenticationResult.AuthenticationError
                }
            }
        }
    }

    /**
     * Removes this device's active biometric authenticators for this application. An empty list,
     * no match or any thrown error all return ErrorClear, and SuccessfulClear comes only from
     * clearAuthenticators.
     */
    override suspend fun clearFingerprintAuthenticators(): ClearResult {
        if (!initializeSdk()) {
            logger.recordException(
                throwable = BiometricStateException("[Error initializing DAON SDK Clear FingerPrint]"),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
            return ClearResult.ErrorClear
        }

        try {
            // Errors from listing, from reading the extras or from any removal are all caught by
            // the single catch below.
            val authenticatorsList = fingerprintUseCase.getAuthenticators().runSuspend()
            // An empty list is treated as a failed clear, not as nothing to do, so re-enrollment
            // in reEnrollAfterNoSuitableAuthenticator does not proceed in this case.
            if (authenticatorsList.authenticators.isEmpty()) {
                logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, emptyAuthenticatorListMessage)
                logger.recordException(
                    throwable = BiometricStateException(emptyAuthenticatorListMessage),
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_CLEAR_AUTHENTICATORSEMPTY.code,
                        "logLevel" to "INFO"
                    )
                )
                return ClearResult.ErrorClear
            }
            // A missing extras bundle or a missing key falls back to an empty id instead of null,
            // so the filter below still runs.
            val deviceId = fingerprintUseCase.extras()?.getString("deviceId").orEmpty()
            val authenticatorId = AuthenticatorType.BIOMETRIC.authenticatorId

            // An authenticator is kept only when all four fields match: status ACTIVE, this
            // device's id, the configured applicationName and the biometric attestation id. A list
            // holding only authenticators of other applications therefore still ends in
            // ErrorClear. The list is made mutable because clearAuthenticators consumes it.
            val filteredAuthenticators: MutableList<AuthenticatorDomainModel> = authenticatorsList.authenticators
                .filter { authenticator ->
                    authenticator.status == "ACTIVE" &&
                        authenticator.deviceCorrelationId == deviceId &&
                        authenticator.applicationName == applicationName &&
                        authenticator.authenticatorAttestationId == authenticatorId
                }
                .toMutableList()

            if (filteredAuthenticators.isEmpty()) {
                logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, noAuthenticatorMessage)
                logger.recordException(
                    throwable = BiometricStateException(noAuthenticatorMessage),
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_CLEAR_AUTHENTICATORS.code,
                        "logLevel" to "INFO"
                    )
                )
                return ClearResult.ErrorClear
            }

            // At this point the list is known to be non-empty, so the result reflects whether
            // every removal succeeded.
            return clearAuthenticators(filteredAuthenticators)
        } catch (error: Throwable) {
            logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, "[Clear Authenticators] - Error")
            logger.recordException(
                throwable = error,
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_CLEAR_FINGERPRINT.code,
                    "logLevel" to "ERROR"
                )
            )
            return ClearResult.ErrorClear
        }
    }

    /**
     * Returns SuccessfulEnrollment when the channel's enroll call completes. Failures are mapped
     * by handleEnrollmentError, which may clear authenticators and return ReEnrollment.
     */
    override suspend fun enrollBiometric(
        biometricType: BiometricAvailability,
        tmxSdkDetails: TmxDetails
    ): EnrollmentResult {
        // Like authentication, this sets the shared AuthManager.callback before initialization, so
        // it stays set even when initialization fails.
        AuthManager.callback = tmxSdkDetails
        if (!initializeSdk()) {
            // A failed initialization ends any pending re-enrollment, so the next enrollment
            // attempt may clear authenticators again.
            reEnrollmentPending = false
            BiometricFirebaseEvent.logEnrollmentError(
                logger = logger,
                errorCode = BiometricErrorCode.UNKNOWN_ERROR
            )
            logger.recordException(
                throwable = BiometricStateException("[Error initializing DAON SDK Enroll]"),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
            return EnrollmentResult.EnrollmentError
        }

        try {
            fingerprintUseCase.enroll(AuthenticatorType.BIOMETRIC).runSuspend()
            logger.leaveBreadcrumb(
                DaonBiometricAuthenticator::class.java,
                "[Successfully enrolled user into biometric]"
            )
            // A successful enrollment also ends a pending re-enrollment.
            reEnrollmentPending = false
            return EnrollmentResult.SuccessfulEnrollment
        } catch (error: Throwable) {
            return handleEnrollmentError(error)
        }
    }

    /**
     * Maps an enrollment failure to a result. It reads and resets reEnrollmentPending before
     * branching, so every error outcome leaves the flag false unless the no-suitable-authenticator
     * path sets it again.
     */
    private suspend fun handleEnrollmentError(error: Throwable): EnrollmentResult {
        // Capturing the flag before resetting it lets the no-suitable-authenticator branch know
        // whether this failure already followed a clear.
        val wasReEnrollment = reEnrollmentPending
        reEnrollmentPending = false
        // A throwable that is not a FingerprintException has no code and is always reported as an
        // unknown enrollment error.
        val fingerprintException = error as? FingerprintException
        if (fingerprintException == null) {
            logger.recordException(
                throwable = error,
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT.code,
                    "logLevel" to "ERROR"
                )
            )
            BiometricFirebaseEvent.logEnrollmentError(
                logger = logger,
                errorCode = BiometricErrorCode.UNKNOWN_ERROR
            )
            return EnrollmentResult.EnrollmentError
        }

        val fidoErrorCode = fingerprintException.code
        when (fidoErrorCode) {
            BiometricErrorCode.USER_CANCELLED.errorCode -> {
                logger.leaveBreadcrumb(
                    DaonBiometricAuthenticator::class.java,
                    "[Daon Enrollment: User canceled enrollment] - ${fingerprintException.message}"
                )
                BiometricFirebaseEvent.logEnrollmentError(
                    logger = logger,
                    errorCode = BiometricErrorCode.USER_CANCELLED
                )
                return EnrollmentResult.EnrollmentCanceled
            }
            // These three coded failures (remote no-suitable-authenticator, request not
            // authorized, payment required) all return EnrollmentErrorThenPromptReEnroll, and none
            // of them clears authenticators.
            BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR_REMOTE.errorCode -> {
                logger.leaveBreadcrumb(
                    DaonBiometricAuthenticator::class.java,
                    "[Daon Enrollment: No suitable authenticator remote] - ${fingerprintException.message}"
                )
                BiometricFirebaseEvent.logEnrollmentError(
                    logger = logger,
                    errorCode = BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR_REMOTE
                )
                logger.recordException(
                    throwable = fingerprintException,
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_NOSUITABLEAUTHENTICATOR.code,
                        "logLevel" to "ERROR"
                    )
                )
                return EnrollmentResult.EnrollmentErrorThenPromptReEnroll
            }
            BiometricErrorCode.REQUEST_NO_AUTHORIZED.errorCode -> {
                logger.leaveBreadcrumb(
                    DaonBiometricAuthenticator::class.java,
                    "[Daon Enrollment: Request not authorized] - ${fingerprintException.message}"
                )
                BiometricFirebaseEvent.logEnrollmentError(
                    logger = logger,
                    errorCode = BiometricErrorCode.REQUEST_NO_AUTHORIZED
                )
                logger.recordException(
                    throwable = fingerprintException,
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_NOTAUTHORIZED.code,
                        "logLevel" to "ERROR"
                    )
                )
                return EnrollmentResult.EnrollmentErrorThenPromptReEnroll
            }
            BiometricErrorCode.PAYMENT_REQUIRED.errorCode -> {
                logger.leaveBreadcrumb(
                    DaonBiometricAuthenticator::class.java,
                    "[Daon Enrollment: Payment required] - ${fingerprintException.message}"
                )
                BiometricFirebaseEvent.logEnrollmentError(
                    logger = logger,
                    errorCode = BiometricErrorCode.PAYMENT_REQUIRED
                )
                logger.recordException(
                    throwable = fingerprintException,
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_PAYMENT.code,
                        "logLevel" to "ERROR"
                    )
                )
                return EnrollmentResult.EnrollmentErrorThenPromptReEnroll
            }
            // Only this code triggers clearing and re-enrollment. The pending flag captured above
            // decides whether a clear is allowed.
            BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR.errorCode -> {
                return reEnrollAfterNoSuitableAuthenticator(fingerprintException, wasReEnrollment)
            }
            else -> {
                // Codes without their own branch are logged through fromFidoCode, tracked as a
                // screen event with the code appended, and end as EnrollmentError.
                BiometricFirebaseEvent.logEnrollmentError(
                    logger = logger,
                    errorCode = BiometricErrorCode.fromFidoCode(fidoErrorCode)
                )
                measurement.trackScreen(
                    label = BiometricLabel.BIOMETRICS_SECTION.label,
                    event = BiometricLabel.BIO_ENROLL_ERROR.label + fidoErrorCode
                )
                logger.recordException(
                    throwable = fingerprintException,
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT.code,
                        "logLevel" to "ERROR"
                    )
                )
                return EnrollmentResult.EnrollmentError
            }
        }
    }

    /**
     * Clears authenticators once and asks for re-enrollment. Trace: first failure with flag false,
     * clear succeeds, flag set true, returns ReEnrollment. If the next enrollment fails with the
     * same code, handleEnrollmentError passes wasReEnrollment true, so no clear runs and
     * EnrollmentError is returned.
     */
    private suspend fun reEnrollAfterNoSuitableAuthenticator(
        fingerprintException: FingerprintException,
        wasReEnrollment: Boolean
    ): EnrollmentResult {
        logger.leaveBreadcrumb(
            DaonBiometricAuthenticator::class.java,
            "[Daon Enrollment: Error Code 5 - No suitable FIDO authenticator, triggering unenroll and re-enrollment] - ${fingerprintException.message}"
        )

        BiometricFirebaseEvent.logEnrollmentError(
            logger = logger,
            errorCode = BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR
        )

        // On a repeat failure the clear is skipped by treating it as already failed, which forces
        // the EnrollmentError branch below.
        val clearResult = if (wasReEnrollment) {
            ClearResult.ErrorClear
        } else {
            try {
                // This re-runs initializeSdk through clearFingerprintAuthenticators. Any throwable
                // that escapes is logged and treated as a failed clear.
                clearFingerprintAuthenticators()
            } catch (error: Throwable) {
                logger.recordException(
                    throwable = error,
                    keys = mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_CLEAR_FINGERPRINT.code,
                        "logLevel" to "ERROR"
                    )
                )
                ClearResult.ErrorClear
            }
        }

        // Setting the flag here marks the next enrollment as the single allowed retry. Any failed
        // clear reports EnrollmentError with the flag left false.
        return if (clearResult == ClearResult.SuccessfulClear && !wasReEnrollment) {
            reEnrollmentPending = true
            EnrollmentResult.ReEnrollment
        } else {
            logger.recordException(
                throwable = fingerprintException,
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_NOSUITABLEAUTHENTICATOR.code,
                    "logLevel" to "ERROR"
                )
            )
            EnrollmentResult.EnrollmentError
        }
    }

    /**
     * Removes authenticators one at a time by taking the head of the list and recursing on the
     * rest, which mutates the caller's list. The first failed removal stops the walk: with three
     * entries and a failing second removal, the first is already gone, the third stays, and
     * ErrorClear is returned.
     */
    private suspend fun clearAuthenticators(
        authenticatorsList: MutableList<AuthenticatorDomainModel>
    ): ClearResult {
        // An empty list is the recursion's end, reached only after every removal succeeded. The
        // completion is recorded at INFO level as an exception for tracking.
        if (authenticatorsList.isEmpty()) {
            logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, clearCompletedMessage)
            logger.recordException(
                throwable = BiometricStateException(clearCompletedMessage),
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ARCHIVE_COMPLETE.code,
                    "logLevel" to "INFO"
                )
            )
            return ClearResult.SuccessfulClear
        }

        val authenticator = authenticatorsList.removeAt(0)
        return try {
            fingerprintUseCase.removeAuthenticator(authenticator.id).runSuspend()
            clearAuthenticators(authenticatorsList)
        } catch (error: Throwable) {
            logger.recordException(
                throwable = error,
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ARCHIVE.code,
                    "logLevel" to "ERROR"
                )
            )
            ClearResult.ErrorClear
        }
    }

    /**
     * Runs before every public operation and converts any thrown initialization error into false.
     * The failure is therefore recorded here and again by the calling method with its own message.
     */
    private suspend fun initializeSdk(): Boolean {
        try {
            fingerprintUseCase.initializeSdk().runSuspend()
            logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, "[Initialized DAON SDK]")
            return true
        } catch (error: Throwable) {
            logger.recordException(
                throwable = error,
                keys = mapOf(
                    "errorCode" to BiometricTrackingCode.SDK_NOT_INITIALISED.code,
                    "logLevel" to "ERROR"
                )
            )
            measurement.trackScreen(
                label = BiometricLabel.BIOMETRICS_SECTION.label,
                event = BiometricLabel.BIO_DAON_INITIALIZE_ERROR.label
            )
            logger.leaveBreadcrumb(DaonBiometricAuthenticator::class.java, "[Error initializing DAON SDK]")
            return false
        }
    }
}
