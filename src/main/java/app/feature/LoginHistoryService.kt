package app.feature

import loginhistory.LoginHistoryResult
import retrofit2.Response
import retrofit2.http.GET

private const val loginHistoryUrl = "###########Pridania###########/user/identity/loginHistory"

/**
 * The login-history service: the user's recent logins.
 */
internal interface LoginHistoryService {
    @GET(loginHistoryUrl)
    suspend fun getLoginHistory(): Response<LoginHistoryResult.GetLoginHistory>
}
