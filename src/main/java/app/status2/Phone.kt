/*
 * Telephone record requiring number, country code and mobile flag; area code, extension, status
 * code and relation may be null.
 */
package app.status2

data class Phone(

    val areaCode: String? = null,
    val number: String,
    val countryCode: String,
    val isForeign: Boolean? = null,
    val type: String?,
    val isMobile: Boolean,
    val extension: String?,
    val subscriberNumber: String? = null,
    val telephoneStatusCode: String? = null,
    val custRel: CustomerRelation? = null,

    )
