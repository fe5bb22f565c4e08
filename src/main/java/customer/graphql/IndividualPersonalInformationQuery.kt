/*
 * Describes a GraphQL query with no variables that asks for the customer and applies
 * CustomerFragment to it. Apollo sends the text from document(), which comes from queryText, and
 * parses the response with CustomerAdapter.obj() into Data. Data holds a nullable Customer, which
 * keeps the fragment's fields together in customerFragment. Because the operation has no
 * variables, every instance behaves the same and compares equal.
 */
package customer.graphql

import app.adapter.CustomerFragment
import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import app.phone.graphql.CustomerAdapter

class IndividualPersonalInformationQuery : Query<IndividualPersonalInformationQuery.Data> {

    /**
     * Constant operation id, returned on every call; it is a literal and does not change when
     * queryText is edited.
     */
    override fun id(): String {
        return "6506482edda3f3471e31fd755bb40991579dcccc0611e7367001596b551f6672"
    }

    override fun document(): String {
        return queryText()
    }

    override fun name(): String {
        return "IndividualPersonalInformation"
    }

    /**
     * Writes nothing, since the query declares no variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) {
        // no variables in this operation
    }

    /**
     * The root of the selection: only a normalized cache reads it, and none is installed.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

    /**
     * Response parsing is delegated to CustomerAdapter.obj(), which must return an Adapter<Data>
     * built around the Data and Customer classes below.
     */
    override fun adapter(): Adapter<Data> {
        return CustomerAdapter.obj()
    }

    /**
     * With no variables, any two instances of this class are equal, and hashCode returns the class
     * hash so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class.java == IndividualPersonalInformationQuery::class.java
    }

    override fun hashCode(): Int {
        return IndividualPersonalInformationQuery::class.hashCode()
    }

    /**
     * Holds the __typename requested beside the fragment spread, plus the fragment's own fields
     * grouped in customerFragment.
     */
    data class Customer(
        val __typename: String,
        val customerFragment: CustomerFragment,
    )

    /**
     * customer is nullable, so callers must handle a response whose customer field is null.
     */
    data class Data(val customer: Customer?) : Query.Data

    companion object {
        /**
         * The operation and the CustomerFragment it spreads share one string, because the document
         * must define every fragment it uses; the personalInfo name and birth fields come back
         * only when its type is IndividualPersonalInformation.
         */
        fun queryText(): String = "query IndividualPersonalInformation { customer { __typename ...CustomerFragment } }  fragment CustomerFragment on Customer { realms { isRetail isInstPart } personalInfo { __typename ... on IndividualPersonalInformation { firstName lastName middleName gender birthDate } } contactInfo { phones { number extension countryCode extension isMobile priorityOrder isForeign } emails { address } addresses { city country line1 line2 regionCode type region postalCode isForeign isMilitary } } employers { edges { node { employmentStatus } } } workplaceEmployers { id active employer { name id } contactInformation { emails { context emailAddress isSafeHarbor isSecureSession status } addresses { addressEffectiveDate line1 country city addressType line2 postalCode region state mailIndicator } phones { phoneType areaCode subscriberNumber completeTelephoneNumber countryCode extension telephoneStatusCode } } employerCustomerInfo { fullName givenNames surnames birthDate } } }"
    }
}
