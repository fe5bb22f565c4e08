/*
 * Models a preference lookup as a closed set of cases: a response with preferences, or not
 * enrolled, enrolled or error.
 */
package com.solberia.pridania.domain.model

sealed class PreferenceStatus(){
    data class PreferenceReponse(
        val responseBaseInfo: ResponseBaseInfo?=null,
        val preferences: Preferences?=null
    ) : PreferenceStatus()

    data object PreferenceNotEnrolled: PreferenceStatus()

    data object PreferenceEnrolled: PreferenceStatus()

    data object PreferenceError: PreferenceStatus()
}
