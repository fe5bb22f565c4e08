package com.solberia.apex.android.core

import android.content.Context
import android.util.AttributeSet
import apex.utils.CddConfig

/**
 * A ApexComponentX is intended to be used to support more complex
 * components where the [InputType] can be deep within an object.
 */

@Suppress("Detekt.LongParameterList")
open class ApexComponentX<InputType> (context: Context, attrs: AttributeSet): ApexView<InputType>(context, attrs) {

    open val model: ValidatedLiveData<InputType>
        get() = TODO("Not yet implemented")

    override fun setErrorMessage(errorMsg: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Both readOnly and readonly must be overridden here because ApexView declares each as
     * abstract, even though readOnly is deprecated.
     */
    override var readOnly: Boolean
        get() = TODO("Not yet implemented")
        set(readOnly) {}
    override var readonly: Boolean
        get() = TODO("Not yet implemented")
        set(readOnly) {}

    open var cddRules: CddConfig?
        get() = TODO("Not yet implemented")
        set(cddRules) {}

    open val validator: Validator<InputType, ValidationRule<InputType>>
        get() = TODO("Not yet implemented")

}
