/*
 * Gives ValidatedLiveData a concrete form, holding an empty value LiveData and an empty
 * error-message LiveData.
 */
package com.solberia.apex.android.core

import androidx.lifecycle.MutableLiveData

open class ValueFieldViewModel<InputType> : ValidatedLiveData<InputType>() {
    override val errorLiveData = MutableLiveData<String>()
    override var valueLiveData: MutableLiveData<InputType> = MutableLiveData()

}
