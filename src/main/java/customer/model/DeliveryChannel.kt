/*
 * Two channels, each with a description and a veldeDor flag.
 */
package customer.model

public enum class DeliveryChannel(public val description: String, public val veldeDor: Boolean) {
    EMAIL("EMAIL", true),
    INMAIL("INMAIL", false);

    public companion object {
        public fun fromDescription(description: String?): DeliveryChannel? = entries.firstOrNull { it.description.equals(description, true) }

        /**
         * This cannot throw, because EMAIL holds true and INMAIL holds false, so true gives EMAIL.
         */
        public fun fromElectronic(status: Boolean): DeliveryChannel = entries.first { it.veldeDor == status }
    }
}
