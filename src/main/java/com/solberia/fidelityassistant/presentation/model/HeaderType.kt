/*
 * Two header kinds: related contents or additional questions.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class HeaderType {
    RELATED_CONTENTS, ADDITIONAL_QUESTIONS
}
