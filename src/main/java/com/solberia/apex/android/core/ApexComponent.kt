package com.solberia.apex.android.core

import android.content.Context
import apex.utils.CddConfig
import apex.utils.CddValidator
import com.solberia.apex.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream

/**
 * Base class for the Apex components, since the [InputType] is a generic, these component
 * should share the same logic in the [getValidator], [getRuleSet], [getApexView].
 * Everything else can be different, ex.: text validation and password validation.
 *
 * The [getRuleSet] should have all of the logic needed to validate the component.
 *
 * The [getValidator] is considered the main validator of the component. This is the one that should
 * trigger the [getRuleSet] for the component.
 *
 * The [getApexView] is the view component (from the library) related to this class.
 *
 */
@Suppress("TooManyFunctions")
abstract class ApexComponent<InputType> constructor(context: Context) {

    private val appContext = context
    var rulesData: CddConfig? = null
        private set

    /**
     * Returns the Apex view that is a part of this component.
     */
    abstract fun getApexView(): ApexView<InputType>

    abstract fun getValidator(): ValidatedLiveData<InputType>

    abstract fun getRuleSet(): Validator<InputType, ValidationRule<InputType>>

    /**
     * Runs inside the base constructor after appContext is set. Subclass properties are not
     * initialized yet at this point.
     */
    init {
        getRulesDataFromCdd()
    }
    /**
     * Allows to set the rules for the current component.
     */
    fun addRules(rules: List<ValidationRule<InputType>>) {
        rules.forEach {
            // getRuleSet() is called for each rule, so every rule lands in whatever set it
            // returns.
            getRuleSet().addRule(it)
        }
    }

    // Loads the CDD rules from the asset named by the apex_cdd_rules_json string resource
    private fun getRulesDataFromCdd() {
        try {
            // If the asset is missing or unreadable, rulesData stays null. Gson parse exceptions
            // are not caught here.
            val inputStream: InputStream = getContext().assets.open(getContext().getString(R.string.apex_cdd_rules_json))
            val json = inputStream.bufferedReader().use { it.readText() }

            // The anonymous subclass keeps the generic type, which Gson needs to build a
            // CddConfig.
            val cddObjectType = object : TypeToken<CddConfig>() {}.type
            rulesData = Gson().fromJson(json, cddObjectType)
        } catch (e: IOException) {
            println(e.toString())
        }
    }

    fun getContext() = appContext

    /**
     * This method is called when the [getApexView] is rendered already.
     */
    abstract fun onAttach()

    abstract fun onDetach()

    fun removeRule(ruleType: RuleType) {
        var result: ValidationRule<InputType>? = null
        // With several rules of the same type, only the last match is removed per call. With no
        // match, nothing changes.
        getRuleSet().rules.forEach {
            if (it.type == ruleType) {
                result = it
            }
        }
        result?.let {
            (getRuleSet().rules as MutableCollection<ValidationRule<InputType>>).remove(it)
        }
    }

    fun addFieldRules(context: Context, rule: CddValidator, label: String) {
        // Builds one rule of each kind from the CddValidator, with the label formatted into every
        // error message.
        addRules(
            listOf(
                RegexRule(Regex(rule.fieldRegex), context.getString(R.string.apex_regex_error, label)),
                MinLengthRule(rule.minLength, context.getString(R.string.apex_min_error, label)),
                MaxLengthRule(rule.maxLength, context.getString(R.string.apex_max_error, label)),
                RequiredRule(rule.isRequired, context.getString(R.string.apex_required_error, label))
            )
        )
    }
}
