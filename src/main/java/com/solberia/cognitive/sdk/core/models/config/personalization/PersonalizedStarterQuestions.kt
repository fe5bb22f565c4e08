/*
 * Wraps the starter-question options found under the "options" key, and Kotlin constructor calls
 * default it to an empty list.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedStarterQuestions(
    @SerializedName("options") val options: List<PersonalizedOption> = listOf()
)
