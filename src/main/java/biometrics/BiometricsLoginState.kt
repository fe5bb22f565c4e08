package biometrics

import kotlinx.coroutines.flow.Flow

/**
 * The biometric login page's state: loading, failed, or whether the user is enrolled.
 */
sealed class BiometricsLoginState {
    data object LoadingState : BiometricsLoginState()

    data object ErrorState : BiometricsLoginState()

    data class UserEnrolledState(val isUserEnrolled: Flow<Boolean>) : BiometricsLoginState()
}
