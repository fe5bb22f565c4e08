package com.solberia.apex.android.core

import android.content.Context

/**
 *
 * A Composite component is an ApexComponent that contains one or more child components.
 */
abstract class CompositeComponent (
    context: Context,
    private val compositeView: LiveDataView<Map<String, Any?>>
): ApexComponent<Map<String, Any?>>(context){

    /**
     * Each child's key is also the key its value is stored under in this component's data map.
     */
    abstract val children: Map<String, ApexComponent<*>>

    private val validatedData = ValueFieldViewModel<Map<String, Any?>>()
    abstract override val inputLiveData: ValidatedLiveData<Map<String, Any?>>

    private val validator:Validator<Map<String, Any?>, ValidationRule<Map<String, Any?>>> = RuleSet()

    /**
     * Attaches each child component.
     */
    override fun onAttach(){
        for(entry in children) {
            entry.value.onAttach()
        }
    }

    /**
     * Each child view gets its input data before the children attach, and the child observers are
     * added last.
     */
    fun bindAll(){
        bindInputs()
        onDetach()
        onAttach()
        observeChildren()
    }

    /**
     * bind each child inputLiveData to the corresponding view
     */
    private fun bindInputs(){
        for(entry in children) {
            // Every child's componentView must be a LiveDataView, or this cast throws.
            val view = entry.value.componentView as LiveDataView<*>
            view.setInputLiveData(entry.value.inputLiveData)
        }
    }

    private fun observeChildren(){
        for(entry in children) {
            val key = entry.key
            entry.value.inputLiveData.valueLiveData.j { value:Any? ->
                // store each non-null child value in this component's data map under the child's key
                if(value != null) {
                    // A null child value never removes an earlier entry, and when the cast gives
                    // null the value is dropped.
                    val map = inputLiveData.valueLiveData.e() as MutableMap<String, Any?>?
                    map?.put(key, value)
                }
            }
        }
    }

}
