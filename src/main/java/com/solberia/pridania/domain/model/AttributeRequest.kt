/*
 * Attribute values for a request; each mutable field defaults to null, so any subset can be set.
 */
package com.solberia.pridania.domain.model

data class AttributeRequest(
    var name: Name? = null,
    var phoneNumbers: List<PhoneNumbers>? = null,
    var emails: List<Emails>? = null,
    var personaReferences: List<PersonaReferences>? = null,
    var birthYear: String? = null
)
