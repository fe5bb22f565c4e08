/*
 * Maps each username error name to its numeric status code.
 */
package com.solberia.pridania.network.models

enum class UseranameErrorCodes(val status: Int) {
    UN_NOT_AVAILABLE(1406),
    UN_REQUIRED_ALPHA(1483),
    UN_INVALID_CHAR(1484),
    UN_DONOT_EXISTS(1485)
}
