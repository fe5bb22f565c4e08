/*
 * Declares getting and setting a single string token, with nothing else.
 */
package app.preferences

interface TokenStore {

    fun getToken(): String
    fun setToken(token: String)
}
