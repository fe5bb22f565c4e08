/*
 * Names each numeric status returned when a password is rejected or blocked; entries are not in
 * numeric order, so an entry's ordinal says nothing about its code.
 */
package com.solberia.pridania.network.models

enum class PasswordErrorCodes(val status: Int) {
    PW_USED(1450),
    PW_FIVE_INSTANCES(1475),
    PW_FIVE_SEQUENCES(1472),
    PW_LENGTH(1471),
    PW_N0_MIN(1491),
    PW_ONE_NUMBER(1487),
    PW_ONE_LOWERCASE(1488),
    PW_ONE_UPPERCASE(1489),
    PW_ONE_SPLCHAR(1490),
    PW_ONE_LETTER_NUMBER(1477),
    PW_COMMON(1486),
    PW_NO_DOB(1427),
    PW_NO_SSN(1473),
    PW_N0_UN(1474),
    PW_BLOCKED_TO_RESET(1205)
}
