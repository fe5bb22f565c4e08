/*
 * String fields default to empty, and journey defaults to AuthStep.STEPUP.
 */
package transaction.model

data class UserInfoModel(
    val device: String = "",
    val time: String = "",
    val entry: String = "",
    val journey:AuthStep=AuthStep.STEPUP
)
