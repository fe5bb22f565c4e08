/*
 * Three option kinds; GetMoreFeedBackOption requires one as its type.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
enum class FeedBackOptionType {
    BOTH,
    FEEDBACK,
    GET_MORE,
}
