/*
 * Connects an ApexTextInputView to a per-presenter rule set and view model. Construction runs
 * setUp, which first calls onDetach to add the default rules. It then gives the view the view
 * model so both share one live data, and finally attaches the listeners.
 */
package com.solberia.apex.android.textInput

import android.content.Context
import com.solberia.apex.android.core.EditTextBinding
import com.solberia.apex.android.core.MaxLengthRule
import com.solberia.apex.android.core.MinLengthRule
import com.solberia.apex.android.core.RegexRule
import com.solberia.apex.android.core.RequiredRule
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.Validator
import com.solberia.apex.android.core.ValueFieldViewModel

open class ApexTextInputPresenter(context: Context, textInputView: ApexTextInputView) : EditTextBinding<String>(context, textInputView) {
    private val validators: Validator<String, ValidationRule<String>> =  RuleSet<String, ValidationRule<String>>()
    private val liveData = ValueFieldViewModel<String>()

    override fun getRuleSet(): Validator<String, ValidationRule<String>> {
        return validators
    }

    override fun getValidator() : ValueFieldViewModel<String> {
        return liveData
    }

    /**
     * The property initialisers above run first, so validators and liveData already exist when
     * setUp reaches them. If they were declared below this block, they would still be null at that
     * point.
     */
    init {
        // Adds the default rules, links the view to the view model and attaches listeners
        setUp()
    }

    /**
     * Despite its name, this method adds the defaults: input is not required, with a maximum
     * length of 128 and a minimum of 0. Each call passes the same four rules to addRules.
     */
    override fun onDetach() {
        val textInputRules = listOf(
            RegexRule("(.*?)".toRegex()),
            RequiredRule(false),
            MaxLengthRule(128),
            MinLengthRule(0)
        )

        addRules(textInputRules)
    }

    fun setUp() {

        onDetach()

        //Attach textInputView inputLiveData to the view model
        val i = textInputView;
        val v = getValidator();

        // After this call, edits in the view write their unformatted text into this presenter's
        // view model.
        i.setInputLiveData(v)

        //attach listeners
        attachListeners()
    }

}
