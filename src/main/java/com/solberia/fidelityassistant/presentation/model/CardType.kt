/*
 * Fixed set of five card kinds; @Keep keeps the constant names intact through code shrinking.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class CardType {
    FIDELITY_DEBIT_CARD,
    NET_BENEFITS_ACCESS_CARD,
    HEALTH_SAVINGS_CARD,
    FIDELITY_VISA_SIGNATURE_CARD,
    FIDELITY_BLOOM_CARD
}
