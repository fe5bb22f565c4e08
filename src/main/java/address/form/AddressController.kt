/*
 * Drives a six-field address form (three address lines, city, a state select and zip code) bound
 * to one ApexAddressView, and exposes its shared map state, rule set and name-to-component map to
 * CompositeComponent through the overridden properties. Construction sets up the zip field, turns
 * on live validation for every field, seeds the map with an empty string per key, hands the map
 * state to the view and then calls bindAll. onDetach later reads address rules from rulesData and
 * attaches each rule to the component whose resource string matches its field name, filling the
 * state list from StateCodes first.
 */
package address.form

import android.content.Context
import com.solberia.apex.R
import com.solberia.apex.android.address.ApexAddressView
import com.solberia.apex.android.core.ApexComponent
import com.solberia.apex.android.core.CompositeComponent
import com.solberia.apex.android.core.DataSource
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.KeyboardType
import com.solberia.apex.android.core.ListValidationRule
import com.solberia.apex.android.core.RuleSet
import com.solberia.apex.android.core.ValidationRule
import com.solberia.apex.android.core.ValueFieldViewModel
import com.solberia.apex.android.select.ApexSelectComponent
import com.solberia.apex.android.textInput.ApexTextInputPresenter

class AddressController(
    context: Context,
    view: ApexAddressView
) : CompositeComponent(context = context, view = view) {
    override val apexView: ApexAddressView
        get() = addressView

    override val validator: ValueFieldViewModel<Map<String, Any>>
        get() = formState

    override val ruleSet: DataSource<Map<String, Any>, ValidationRule<Map<String, Any>>>
        get() = dataSource

    override val fieldComponents: Map<String, ApexComponent<*>>
        get() = fieldsByName

    /**
     * Backing value for apexView, set from the constructor view, so apexView and the field
     * bindings refer to the same view.
     */
    private var addressView: ApexAddressView = view

    private val dataSource = RuleSet<Map<String, Any>>()
    private val formState = ValueFieldViewModel<Map<String, Any>>()

    val addressLine1Input = ApexTextInputPresenter(
        context = context,
        target = view.binding.addressLine1
    )

    val addressLine2Input = ApexTextInputPresenter(
        context = context,
        target = view.binding.addressLine2
    )

    private val addressLine3Input = ApexTextInputPresenter(
        context = context,
        target = view.binding.addressLine3
    )

    val cityInput = ApexTextInputPresenter(
        context = context,
        target = view.binding.city
    )

    val stateSelect = ApexSelectComponent(
        context = context,
        view = view.binding.state
    )

    val zipCodeInput = ApexTextInputPresenter(
        context = context,
        target = view.binding.zipcode
    )

    /**
     * These keys match the keys seeded into formState in init, and fieldComponents returns this
     * map.
     */
    private val fieldsByName: Map<String, ApexComponent<*>> = mapOf(
        "address1" to addressLine1Input,
        "address2" to addressLine2Input,
        "address3" to addressLine3Input,
        "city" to cityInput,
        "state" to stateSelect,
        "zipcode" to zipCodeInput
    )

    private var liveValidation: Boolean = true

    /**
     * When true, formatZipCode returns its input unchanged.
     */
    private var zipCodeFormatLocked = false

    init {
        zipCodeInput.apexView.keyboardType = KeyboardType.NUMERIC

        // Every formatted zip code passes through formatZipCode, so input longer than five
        // characters is cut back to five.
        zipCodeInput.apexView.formatter = { zipCode ->
            formatZipCode(zipCode)
        }

        // Pushes the default true onto all six field views.
        setLiveValidation2(true)

        // Every key of fieldsByName starts as an empty string, so the map holds all six entries
        // before the view is given it.
        formState.valueLiveData.value = mapOf(
            "address1" to "",
            "address2" to "",
            "address3" to "",
            "city" to "",
            "state" to "",
            "zipcode" to ""
        )

        apexView.inputLiveData = validator

        // Called last, after the state, the formatter and the view's inputLiveData are set.
        bindAll()
    }

    /**
     * Example: "123456789" becomes "12345", and "12345" is also written to the zip field's own
     * value LiveData. "1234" and "12345" come back unchanged, as does any input while
     * zipCodeFormatLocked is true.
     */
    private fun formatZipCode(zipCode: String): String {
        return if (zipCode.length > 5 && !zipCodeFormatLocked) {
            zipCode
                .take(5)
                .also {
                    zipCodeInput.validator.valueLiveData.value = it
                }
        } else {
            zipCode
        }
    }

    override fun onDetach() {
        // Does nothing when rulesData, its validators or addressRules is null. Each rule is
        // matched by fieldName against resource strings, and names that match none are skipped.
        rulesData?.validators?.addressRules?.forEach { fieldRules ->
            when (fieldRules.fieldName) {
                context.resources.getString(
                    R.string.cdd_address_line_1
                ) -> {
                    addressLine1Input.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "Address Line 1"
                    )
                }

                context.resources.getString(
                    R.string.cdd_address_line_2
                ) -> {
                    addressLine2Input.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "Address Line 2"
                    )
                    addressLine3Input.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "Address Line 3"
                    )
                }

                context.resources.getString(
                    R.string.cdd_city
                ) -> {
                    cityInput.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "City"
                    )
                }

                context.resources.getString(
                    R.string.cdd_state
                ) -> {
                    // statesByCode is a linked map, so items keep its alphabetical code order.
                    // Each item takes the code as keyTitle and the full name as keyValue, for
                    // example "AK" and "Alaska".
                    val stateCodes = StateCodes().statesByCode

                    val items = mutableListOf<KeyValuePair<String, String>>()

                    items.addAll(stateCodes.entries.map {
                        KeyValuePair(
                            keyTitle = it.key,
                            keyValue = it.value
                        )
                    })

                    stateSelect.updateItems(items)

                    stateSelect.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "State"
                    )

                    // Beyond the generic field rules, the state must be one of
                    // fieldRules.validValues, and a failure reports the apex_option_error message.
                    stateSelect.addRules(
                        listOf(
                            ListValidationRule(
                                validValues = fieldRules
                                    .validValues,
                                message = context.getString(
                                    R.string.apex_option_error
                                )
                            )
                        )
                    )
                }

                context.resources.getString(
                    R.string.cdd_zipcode
                ) -> {
                    zipCodeInput.addFieldRules(
                        context = context,
                        rules = fieldRules,
                        label = "Zipcode"
                    )
                }
            }
        }
    }

    /**
     * Stores the flag and copies it onto the view of each of the six fields.
     */
    fun setLiveValidation2(value: Boolean) {
        liveValidation = value

        addressLine1Input
            .apexView
            .liveValidation = liveValidation

        addressLine2Input
            .apexView
            .liveValidation = liveValidation

        addressLine3Input
            .apexView
            .liveValidation = liveValidation

        cityInput
            .apexView
            .liveValidation = liveValidation

        stateSelect
            .apexView
            .liveValidation = liveValidation

        zipCodeInput
            .apexView
            .liveValidation = liveValidation
    }
}
