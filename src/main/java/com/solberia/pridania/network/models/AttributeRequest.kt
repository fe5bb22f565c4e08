package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Model for attribute-based authentication.
 */
data class AttributeRequest(

    /** User name details */
    @SerializedName("name")
    var name: Name? = null,

    /** List of phone numbers */
    @SerializedName("phoneNumbers")
    var phoneNumbers: List<PhoneNumbers>? = null,

    /** List of email IDs */
    @SerializedName("emails")
    var emails: List<Emails>? = null,

    /** List of persona references */
    @SerializedName("personaReferences")
    var personaReferences: List<PersonaReferences>? = null,

    /** User birth year */
    @SerializedName("birthYear")
    var birthYear: String? = null

)
