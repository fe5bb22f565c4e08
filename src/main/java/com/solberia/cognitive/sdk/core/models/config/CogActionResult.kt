package com.solberia.cognitive.sdk.core.models.config

/**
 * A enum class representing the result of an update action.
 *
 * @property UPDATED updated value.
 * @property NOT_UPDATED not updated value.
 */
enum class CogActionResult {

    /**
     * With only two outcomes, a when over this enum needs no else branch.
     */
    UPDATED,

    NOT_UPDATED

}
