/*
 * Closed set of screen states, where the objects carry no data and the data classes carry an error
 * code, user info or a resulting auth step.
 */
package push.auth

import app.biometric.enroll.AuthErrorCode
import transaction.model.AuthStep
import transaction.model.UserInfoModel

sealed class VeldeNorUiModel {
    object SessionExpired : VeldeNorUiModel()

    object BiometricFailure : VeldeNorUiModel()

    data class Error(val errorCode: AuthErrorCode) : VeldeNorUiModel()

    object Initial : VeldeNorUiModel()

    data class GetSuccess(val userInfo: UserInfoModel) : VeldeNorUiModel()
    object Started : VeldeNorUiModel()
    /**
     * PostDeclined and PostSuccess hold the same auth step payload and differ only by type.
     */
    data class PostDeclined(val journey: AuthStep) : VeldeNorUiModel()
    object Posting : VeldeNorUiModel()
    data class PostSuccess(val journey: AuthStep) : VeldeNorUiModel()
    object AnotherDeviceResponded : VeldeNorUiModel()
}
