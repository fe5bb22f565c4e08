/*
 * Mutable pair of realm and role strings, both required with no defaults.
 */
package com.solberia.pridania.domain.model

data class PersonaReferences(var realm: String,
                             var role: String)
