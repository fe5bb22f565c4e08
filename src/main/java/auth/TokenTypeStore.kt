/*
 * Stores a token-type string under the "tokenType" preference key, and reads back "FAC" when
 * nothing has been stored yet.
 */
package auth

import app.preferences.StringPreferences
import app.preferences.TokenStore

class TokenTypeStore(private val preferences: StringPreferences) : TokenStore {
    override fun setToken(token: String) {
        if (token != null) {
            preferences.putString("tokenType", token)
        } else {
            preferences.putString("tokenType", "FAC")
        }
    }

    override fun getToken(): String {
        return preferences.getString("tokenType", "FAC")
    }
}
