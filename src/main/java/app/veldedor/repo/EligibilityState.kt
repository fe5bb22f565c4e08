/*
 * Keeps a customer's realm, active email, active phone and validator outcome in private
 * MutableStateFlows exposed read-only, and passes the caller's biometrics StateFlow through as is.
 * Calling update with a customer recomputes those four values, so collectors of the exposed flows
 * see the new values.
 */
package app.veldedor.repo

import customer.model.Customer
import customer.model.UserRealm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class EligibilityState(customer: Customer? = null, biometricsState: StateFlow<Boolean>) :
    EligibilityStatus {
    /**
     * With no customer the user realm defaults to CrossOver and every derived check starts false,
     * except biometrics, which comes from outside.
     */
    private val userRealmFlow = MutableStateFlow(value = customer?.userRealm ?: UserRealm.CrossOver)
    private val activeEmailCheck = MutableStateFlow(
        value = EmailList(items = customer?.emails ?: listOf()).hasActiveEmail()
    )
    private val activePhoneCheck = MutableStateFlow(
        value = PhoneList(phones = customer?.phones ?: listOf()).hasActivePhone()
    )
    private val validatorsPass = MutableStateFlow(
        value = customer?.let { cs -> EligibilityValidator(customer = cs).allPass() } ?: false
    )

    override val userRealm = userRealmFlow.asStateFlow()
    override val hasActiveEmail: StateFlow<Boolean> = activeEmailCheck.asStateFlow()
    override val hasActivePhone: StateFlow<Boolean> = activePhoneCheck.asStateFlow()
    /**
     * update never touches this flow, so it changes only when the supplied flow does.
     */
    override val isBiometricsPassed: StateFlow<Boolean> = biometricsState
    override val isValidatorsPassed: StateFlow<Boolean> = validatorsPass.asStateFlow()

    fun update(customer: Customer) {
        userRealmFlow.update { customer.userRealm }
        activeEmailCheck.update { EmailList(items = customer.emails).hasActiveEmail() }
        activePhoneCheck.update { PhoneList(phones = customer.phones).hasActivePhone() }
        // A fresh validator is built on each call, so the checks follow this customer's realm and
        // settings rather than the constructor's.
        validatorsPass.update { EligibilityValidator(customer = customer).allPass() }
    }
}
