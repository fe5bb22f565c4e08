/*
 * Reads and updates a customer's profile through GraphQL operations on the Apollo client, and can
 * load content together with the profile. Each public call builds an operation and executes it,
 * then passes the response to unwrapOrElse. That function throws on GraphQL errors it does not
 * recognise; otherwise the matching extract function pulls the result out of the data tree, or
 * throws when that tree is missing. Email and phone updates send only the non-null primary and
 * secondary entries, and they read back the first entry of each priority. fetchProfileWithContent
 * runs the content fetch and fetchProfile at the same time within one coroutine scope.
 */
package profile

import app.address.Alias
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProfileData
import app.mapper.toProfile
import app.module.ProfileException
import app.module.toError
import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.ApolloClient
import content.source.ContentSource
import customer.graphql.IndividualPersonalInformationQuery
import customer.graphql.UpdateCustomerEmailMutation
import customer.graphql.UpdateCustomerPhoneMutation
import flow.errors.catchAsResult
import graphql.input.Address
import graphql.input.Emails
import graphql.input.Phones
import graphql.input.Priority
import graphql.input.UpdatePhoneInput
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

internal class ProfileDataFetcher(
    private val apolloClient: ApolloClient,
    private val contentFetchUseCases: ContentSource,
) {
    /**
     * Errors take precedence over data. A non-empty error list that hasKnownUserError does not
     * accept throws before orElse runs, so partial data is never returned alongside such errors. A
     * null or empty list, or a known user error, falls through to orElse.
     */
    private fun <T, D : Operation.Data> unwrapOrElse(
        response: ApolloResponse<D>,
        orElse: () -> T,
    ): T {
        response.errors?.takeUnless { it.isEmpty() || hasKnownUserError(it) }
            ?.let { errors ->
                with(errors.map { error -> toError(error) }) {
                    // A single error is thrown as it is. Two or more errors are wrapped together
                    // in MultipleSupergraphErrors.
                    if (size == 1) throw first()
                    throw ProfileException.DetailedProfileException.MultipleSupergraphErrors(this)
                }
            }
        return orElse()
    }

    /**
     * Callers must pass a non-empty list, because first() throws on an empty one; unwrapOrElse
     * filters out empty lists beforehand. For example, an error carrying the role-and-realm
     * message at path customer/personalInfo/employers returns true, so the profile is still
     * extracted.
     */
    private fun hasKnownUserError(responseErrors: List<Error>): Boolean {
        val socErrorI1Message = "Customer doesnt have valid Role and Realm associations"

        val isSingleUserInputError =
            responseErrors.size == 1 &&
                responseErrors.first().message == "Requested Input is Invalid/Missing"

        val isSingleIgnorableSocI1Error =
            responseErrors.first().message == socErrorI1Message &&
                responseErrors.first().path == listOf("customer", "personalInfo", "employers")

        return isSingleUserInputError || isSingleIgnorableSocI1Error
    }

    /**
     * Any null step in the chain becomes NoCustomerDataReturned. This includes null data when the
     * errors were tolerated as known user errors.
     */
    private fun extractProfile(response: ApolloResponse<IndividualPersonalInformationQuery.Data>): Profile =
        response.data
            ?.customer
            ?.customerFragment
            ?.run { toProfile() }
            ?: throw ProfileException.NoCustomerDataReturned

    /**
     * Leading zeros are stripped before the comparison with "1". For example, "001" becomes "1"
     * and counts as US, while "44" counts as foreign.
     */
    private fun isNotUsCountryCode(countryCode: String): Boolean =
        countryCode
            .dropWhile { it == '0' } != "1"

    private fun extractEmails(response: ApolloResponse<UpdateCustomerEmailMutation.Data>): Pair<Alias?, Alias?> =
        @Suppress("ComplexCondition")
        response.data
            ?.customer
            ?.customerProfile
            ?.updateCustomerEmail
            ?.updateEmailPayload
            ?.emails
            ?.run {
                // When several addresses share a priority, only the first one is kept. A missing
                // priority yields null in that slot rather than an error.
                val primaryEmail = firstOrNull { it.priorityOrder == Priority.PRIMARY }?.address?.toString()?.let(::Alias)
                val secondaryEmail = firstOrNull { it.priorityOrder == Priority.SECONDARY }?.address?.toString()?.let(::Alias)
                primaryEmail to secondaryEmail
            } ?: throw ProfileException.FailedUpdateEmailNoDataReturned

    private fun extractPhones(response: ApolloResponse<UpdateCustomerPhoneMutation.Data>): Pair<PhoneNumber?, PhoneNumber?> =
        @Suppress("ComplexCondition")
        response.data
            ?.customer
            ?.customerProfile
            ?.updateCustomerPhone
            ?.updatePhonePayload
            ?.phones
            ?.run {
                // A null country code becomes an empty string. The third PhoneNumber argument is
                // always null here.
                val primaryPhone =
                    firstOrNull { it.priorityOrder == Priority.PRIMARY }
                        ?.let { PhoneNumber(it.countryCode?.toString().orEmpty(), it.number, null, it.isMobile) }
                val secondaryPhone =
                    firstOrNull { it.priorityOrder == Priority.SECONDARY }
                        ?.let { PhoneNumber(it.countryCode?.toString().orEmpty(), it.number, null, it.isMobile) }
                primaryPhone to secondaryPhone
            } ?: throw ProfileException.FailedUpdatePhoneNoDataReturned

    suspend fun fetchProfile(): Profile {
        val operation = IndividualPersonalInformationQuery()
        val response = apolloClient.query(operation).execute()
        return unwrapOrElse(response) { extractProfile(response = response) }
    }

    /**
     * Both async children start before either await, so the two requests overlap. If either child
     * throws, coroutineScope cancels the other and rethrows the exception.
     */
    suspend fun fetchProfileWithContent(contentReference: ContentQueryProvider): ProfileData =
        coroutineScope {
            val contentDeferred: Deferred<Map<String, String>> =
                async {
                    // Only the first emission of the content flow is used. A failed Result in that
                    // emission becomes NoContentDataReturned.
                    contentFetchUseCases
                        .fetchContent(descriptor = contentReference.contentQuery)
                        .catchAsResult { throw ProfileException.NoContentDataReturned }
                        .first()
                        .getOrElse { throw ProfileException.NoContentDataReturned }
                        .content
                        .content
                }
            val profileDeferred = async { fetchProfile() }

            val profile = profileDeferred.await()
            val content = contentDeferred.await()

            ProfileData(
                profile = profile,
                content = content,
            )
        }

    suspend fun fetchEmails(
        primary: Alias?,
        secondary: Alias?,
    ): Pair<Alias?, Alias?> {
        // Null aliases, and aliases whose email is null, are left out. As a result, the mutation
        // can carry zero, one or two addresses.
        val addresses: List<Address> =
            listOfNotNull(
                primary?.email?.let { Address(priorityOrder = Priority.PRIMARY, address = it) },
                secondary?.email?.let { Address(priorityOrder = Priority.SECONDARY, address = it) },
            )
        val operation = UpdateCustomerEmailMutation(input = Emails(addresses))
        val response = apolloClient.mutation(operation).execute()
        return unwrapOrElse(response) { extractEmails(response = response) }
    }

    suspend fun fetchPhones(
        primary: PhoneNumber?,
        secondary: PhoneNumber?,
    ): Pair<PhoneNumber?, PhoneNumber?> {
        // The country code is trimmed for the request, but isForeign is computed from the
        // untrimmed value.
        val phones: List<UpdatePhoneInput> =
            listOfNotNull(
                primary?.let {
                    UpdatePhoneInput(
                        countryCode = Optional.presentIfNotNull(it.countryCode.trim()),
                        isForeign = Optional.presentIfNotNull(isNotUsCountryCode(it.countryCode)),
                        isMobile = Optional.present(it.isMobile),
                        number = it.number,
                        priorityOrder = Priority.PRIMARY,
                    )
                },
                secondary?.let {
                    UpdatePhoneInput(
                        countryCode = Optional.presentIfNotNull(it.countryCode.trim()),
                        isForeign = Optional.present(isNotUsCountryCode(it.countryCode)),
                        isMobile = Optional.present(it.isMobile),
                        number = it.number,
                        priorityOrder = Priority.SECONDARY,
                    )
                },
            )
        val operation = UpdateCustomerPhoneMutation(input = Phones(phones))
        val response = apolloClient.mutation(operation).execute()
        return unwrapOrElse(response) { extractPhones(response = response) }
    }
}
