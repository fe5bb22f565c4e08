package biometrics

import Xj.f_2

/**
 * Loading and Error carry no data; only the UI state holds the enrollment flag.
 */
sealed class BiometricsLoginState {

    /**
     * Holds whether the user is enrolled in biometrics.
     */
    data class BiometricsLoginUiState(val isUserEnrolled: f_2<Boolean>) : BiometricsLoginState()

    /**
     * The loading state.
     */
    data object Loading : BiometricsLoginState()

    /**
     * The error state.
     */
    data object Error : BiometricsLoginState()
}
