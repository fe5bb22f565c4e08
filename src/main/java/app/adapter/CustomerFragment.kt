/*
 * Holds, as immutable Kotlin data classes, the data of a customer fragment for the Apollo GraphQL
 * client, through the Fragment.Data marker interface. The root class links nested classes into a
 * tree: realm flags, personal details, contact details, an employer connection and workplace
 * employers. Most properties and list elements are nullable, so readers must null-check at each
 * level. The classes hold no shared mutable state and need no order of calls.
 */
package app.adapter

import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Only the root implements Fragment.Data; each nested class is a plain value type reached through
 * it.
 */
data class CustomerFragment(
    val realms: Realms?,
    val personalInfo: PersonalInfo?,
    val contactInfo: ContactInfo?,
    val employers: Employers?,
    val workplaceEmployers: List<WorkplaceEmployer?>?
) : Fragment.Data {

    /**
     * Used only inside WorkplaceEmployer, so a workplace's contacts are kept apart from the
     * customer's own ContactInfo, which has its own Phone, Email and Address shapes.
     */
    data class ContactInformation(
        val emails: List<Email1?>?,
        val addresses: List<Address1?>?,
        val phones: List<Phone1?>?
    )

    data class Email1(
        val context: String?,
        val emailAddress: String?,
        val isSafeHarbor: Boolean?,
        val isSecureSession: Boolean?,
        val status: String?,
    )

    data class Address1(
        val addressEffectiveDate: String?,
        val line1: String?,
        val country: String?,
        val city: String?,
        val addressType: String?,
        val line2: String?,
        val postalCode: String?,
        val region: String?,
        val state: String?,
        val mailIndicator: String?
    )

    data class Phone1(
        val phoneType: String?,
        val areaCode: String?,
        val subscriberNumber: String?,
        val completeTelephoneNumber: String?,
        val countryCode: Int?,
        val extension: String?,
        val telephoneStatusCode: String?
    )

    /**
     * Unlike OnIndividualPersonalInformation, birthDate here is typed Any?, so callers must check
     * its runtime type before use.
     */
    data class EmployerCustomerInfo(
        val fullName: String?,
        val givenNames: List<String>?,
        val surnames: List<String>?,
        val birthDate: Any?
    )

    data class Employer(
        val name: String,
        val id: String
    )

    /**
     * id and employer are non-null, so each WorkplaceEmployer has both even when its other fields
     * are null.
     */
    data class WorkplaceEmployer(
        val id: String,
        val active: Boolean?,
        val employer: Employer,
        val contactInformation: ContactInformation?,
        val employerCustomerInfo: EmployerCustomerInfo?
    )

    data class Realms(
        val isRetail: Boolean,
        val isInstPart: Boolean
    )

    data class Node(
        val employmentStatus: String?
    )

    data class Edge(
        val node: Node?
    )

    /**
     * Follows an edges-to-node layout: the edges list may be null, but its elements may not, while
     * each edge's node may still be null.
     */
    data class Employers(
        val edges: List<Edge>?
    )

    data class ContactInfo(
        val phones: List<Phone?>?,
        val emails: List<Email?>?,
        val addresses: List<Address?>?
    )

    /**
     * __typename is always present and holds the GraphQL type name, while the nested object with
     * the individual's fields may be null.
     */
    data class PersonalInfo(
        val __typename: String,
        val onIndividualPersonalInformation: OnIndividualPersonalInformation?
    )

    data class OnIndividualPersonalInformation(
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val gender: String?,
        val birthDate: String?
    )

    /**
     * countryCode is Any? here but Int? in Phone1, so code moving values between the two phone
     * shapes must convert it.
     */
    data class Phone(
        val number: String?,
        val extension: String?,
        val countryCode: Any?,
        val isMobile: Boolean?,
        val priorityOrder: String?,
        val isForeign: Boolean?
    )

    data class Email(
        val address: String?
    )

    data class Address(
        val city: String?,
        val country: String?,
        val line1: String?,
        val line2: String?,
        val regionCode: String?,
        val type: String?,
        val region: String?,
        val postalCode: String?,
        val isForeign: Boolean?,
        val isMilitary: Boolean?
    )
}
