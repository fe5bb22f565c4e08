/*
 * The two login states a CogSession can hold: logged in or out.
 */
package com.solberia.cognitive.sdk.core.models.session

enum class CogSessionState {
    LOGGED_IN, LOGGED_OUT
}
