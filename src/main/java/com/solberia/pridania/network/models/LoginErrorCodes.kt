/*
 * Pairs each login failure name with the numeric status it stands for.
 */
package com.solberia.pridania.network.models

enum class LoginErrorCodes(val status: Int) {
    BLOCKED(1203),
    ATTEMPTS_BLOCKED(1401),
    AKAMAIBLOCK(1402),
    UN_PW_INVALID(1403),
}
