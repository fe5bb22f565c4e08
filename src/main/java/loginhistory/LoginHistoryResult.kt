/*
 * Sealed result type whose one case is a Gson model holding the raw responseBaseInfo JSON object
 * and a nullable list of login history entries; toString prints both.
 */
package loginhistory

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

internal sealed class LoginHistoryResult {
    data class GetLoginHistory(
        @SerializedName("responseBaseInfo") private val responseBaseInfo: JsonObject,
        @SerializedName("loginHistoryData") val loginHistoryData: List<LoginHistoryDevice>?
    ) : LoginHistoryResult() {
        override fun toString(): String {
            return "GetLoginHistory(responseBaseInfo=$responseBaseInfo, devices=$loginHistoryData)"
        }
    }
}
