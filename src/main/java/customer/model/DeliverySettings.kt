/*
 * Holds a delivery channel for each of four document kinds, each private and defaulting to null.
 */
package customer.model

public data class DeliverySettings(
    private val otherDocuments: DeliveryChannel? = null,
    private val statements: DeliveryChannel? = null,
    private val taxForms: DeliveryChannel? = null,
    private val tradeConfirmations: DeliveryChannel? = null,
)
