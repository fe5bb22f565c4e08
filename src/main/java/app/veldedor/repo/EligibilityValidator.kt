/*
 * Decides whether a customer meets realm-specific rules. PI checks delivery settings, WI checks
 * workplace employers, and CrossOver needs both. allPass is true only if every selected Verifiable
 * check passes.
 */
package app.veldedor.repo

import customer.model.Customer
import customer.model.DeliveryChannel
import customer.model.DeliverySettings
import customer.model.UserRealm
import customer.model.WorkplaceEmployer
import result2.Verifiable

internal class EligibilityValidator(private val customer: Customer) {
    private val piValidator: PiValidator by lazy {
        PiValidator(
            input = customer.deliverySettings,
        )
    }
    private val wiValidator: WiValidator by lazy {
        WiValidator(
            input = customer.workplaceEmployers ?: listOf(),
        )
    }
    /**
     * Building this list reads each named lazy validator immediately, so a validator for another
     * realm is never created.
     */
    private val validators: List<Verifiable<*>> =
        when (customer.userRealm) {
            UserRealm.PI -> listOf(piValidator)
            UserRealm.WI -> listOf(wiValidator)
            UserRealm.CrossOver -> listOf(piValidator, wiValidator)
        }

    fun allPass(): Boolean =
        if (validators.isEmpty()) true else validators.all { it.isValid() }

    data class PiValidator(val input: DeliverySettings?) :
        Verifiable<DeliverySettings?> {
        /**
         * Passes only when input equals the all-EMAIL settings built below; a null input never
         * does.
         */
        override fun isValid(): Boolean = enabledSettings() == input

        companion object {
            fun enabledSettings() =
                DeliverySettings(
                    otherDocuments = DeliveryChannel.EMAIL,
                    statements = DeliveryChannel.EMAIL,
                    taxForms = DeliveryChannel.EMAIL,
                    tradeConfirmations = DeliveryChannel.EMAIL
                )
        }
    }

    data class WiValidator(val input: List<WorkplaceEmployer>) :
        Verifiable<List<WorkplaceEmployer>> {
        override fun isValid(): Boolean {
                // An empty list fails here because all on an empty list would be true. Otherwise
                // each employer must map every required key to its value, and a missing key reads
                // as null and fails.
                if (input.isEmpty()) return false
                return input.all { employer ->
                    requiredValues.all { (key, value) ->
                        employer.preferences[key] == value
                    }
                }
            }

        companion object {
            val requiredValues = mapOf("RDP" to "Y", "TAX" to "O", "SOD" to "O")
        }
    }
}
