/*
 * Builds one customer profile from several remote sources, caches it in a state flow, and writes
 * email and phone changes back through the contact source. To build a profile, four loads start in
 * parallel. The employer ids they return feed a parallel lookup of employer names. The
 * product-line signal from each source is then merged into a single ProductLine. refresh also
 * loads the content map beside the profile. The four update methods share one pattern: read the
 * current profile via fetchProfile, send the new value together with its existing counterpart,
 * throw on failure, and on success replace the cached profile. Each distinct session state clears
 * the cache through reset.
 */
package app.contact

import analytics2.StateStore
import app.address.Alias
import app.address.CustomerPersonalInfoResponse
import app.address.EmployerInfo
import app.address.EmploymentInfo
import app.address.ErrorsException
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProfileData
import app.address.ProductLine
import app.customer.profile.createProfile
import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import app.status2.Priority
import app.workplace3.WorkplaceCustomerEmployer
import contact.ContactInquiry
import customer.contact.UpdateEmail
import customer.contact.UpdateTelephone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mapping2.isIdentityResolutionError
import mapping2.requireRestrictedMatch

/**
 * Repository responsible for assembling the CustomerProfile from underlying data sources.
 */
class CustomerProfileRepository(
    sessionUseCases: StateStore?,
    scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
    private val contentRepository: ContentFetch,
    private val customerPersonalInfo: CustomerPersonalInfoSource,
    private val workplaceCustomerEmployerRepo: WorkplaceSource,
    private val employmentStatusRepo: EmploymentStatusSource,
    private val employerInfoRepo: EmployerInfoSource,
    private val customerContactRepo: ContactSource,
) : ContactVerifier {
    // Cached profile
    private val profileState = MutableStateFlow<Profile?>(null)

    /**
     * If sessionUseCases is null, nothing clears the cache automatically, and only explicit reset
     * calls or forceRefresh bring fresh data. distinctUntilChanged means a repeated equal state
     * does not clear it again.
     */
    init {
        // Each distinct session state clears the cached profile
        sessionUseCases?.flow
            ?.distinctUntilChanged()
            ?.onEach { reset() }
            ?.launchIn(scope)
    }

    /**
     * Loads customer type from personal info.
     */
    private suspend fun loadCustomerType(): Pair<ProductLine?, CustomerPersonalInfoResponse> {
        // Only the first emission of the source flow is used. A failed Result becomes
        // NoCustomerPersonalInfoReturned without logging its cause.
        val response = customerPersonalInfo.getCustomerPersonalInfo().first()
        if (response.isFailure) throw PersonalInfoException.NoCustomerPersonalInfoReturned()
        val apiResponse = response.getOrThrow()
        // The boolean result marks the customer as WI. The lambda builds the exception handed to
        // the helper for its error path.
        val isWirelessCustomer = requireRestrictedMatch(
            errors = apiResponse.errors,
            source = { it.source },
            logErrorCode = PersonalInfoError.CustomerPersonalInfoApiError,
        ) { PersonalInfoException.NoCustomerPersonalInfoReturned() }
        // null means this source gives no product-line signal, and combineCustomerTypes then
        // counts only the other sources.
        val customerType = if (isWirelessCustomer) ProductLine.WI else null
        return customerType to apiResponse
    }

    /**
     * Loads the workplace employers.
     * Returns: (customerType, employers) where customerType == PI and employers == null on an identity resolution error.
     */
    private suspend fun loadEmployers(): Pair<ProductLine?, List<WorkplaceCustomerEmployer>?> {
        val workplaces = workplaceCustomerEmployerRepo.workplaces().first()
        val failure = workplaces.exceptionOrNull()
        // There are three outcomes: success gives no type plus the employer list, an identity
        // resolution error gives PI with no employers, and any other failure is logged and thrown.
        return when {
            failure == null -> null to workplaces.getOrNull()
            // This failure is not fatal. With employers null, buildProfile derives an empty id
            // list and looks up no employer names.
            failure.isIdentityResolutionError() -> ProductLine.PI to null
            else -> {
                errorLogger().log(failure, LoggableError.of(PersonalInfoError.WorkplaceCustomerEmployerApiError))
                throw PersonalInfoException.NoWorkplaceEmployerReturned()
            }
        }
    }

    /**
     * Loads employer names for a list of employer IDs.
     */
    private suspend fun loadEmployerNames(
        employerIds: List<String>,
        employerInfoRepo: EmployerInfoSource,
    ): List<EmployerInfo> = coroutineScope {
        // Each id gets its own async call. Inside coroutineScope, the first thrown exception
        // cancels the remaining lookups and propagates. awaitAll returns results in the order of
        // the ids, and an empty id list returns an empty list without any calls.
        employerIds.map { id ->
            async {
                val result = employerInfoRepo.getEmployerInfo(id).first()
                result.exceptionOrNull()?.let {
                    errorLogger().log(it, LoggableError.of(PersonalInfoError.WorkplaceEmployerInfoApiError))
                    throw PersonalInfoException.NoEmployerInfoReturned()
                }
                result.getOrThrow()
            }
        }.awaitAll()
    }

    /**
     * Loads customer type from employment status.
     */
    private suspend fun loadPhoneCustomerType(): Pair<ProductLine?, EmploymentInfo?> {
        val result = employmentStatusRepo.getEmploymentStatus().first()
        val error = result.exceptionOrNull()
        // Success carries no type signal. An ErrorsException tagged WI is treated as a WI customer
        // with no employment data, and every other error is thrown unlogged.
        return if (error == null) {
            null to result.getOrNull()
        } else if (error is ErrorsException && error.customerType == ProductLine.WI) {
            ProductLine.WI to null
        } else {
            throw PersonalInfoException.NoEmploymentStatusReturned()
        }
    }

    /**
     * Loads contact info and checks for WI status/code.
     * Returns: (customerType, contactInfo)
     */
    private suspend fun loadEmailCustomerType(): Pair<ProductLine?, ContactInquiry> {
        val result = customerContactRepo.listParticipantContactInformation().first()
        result.exceptionOrNull()?.let {
            errorLogger().log(it, LoggableError.of(PersonalInfoError.CustomerContactApiError))
            throw PersonalInfoException.NoContactInfoReturned()
        }
        val contactInfo = result.getOrThrow()
        // When statusDetails is null, null is passed as the error list to the helper.
        val isRestricted = requireRestrictedMatch(
            errors = contactInfo.statusDetails?.details,
            source = { it.source },
            logErrorCode = PersonalInfoError.CustomerContactApiError,
        ) { PersonalInfoException.NoContactInfoReturned() }
        val customerType = if (isRestricted) ProductLine.WI else null
        return customerType to contactInfo
    }

    /**
     * Loads content map from content repository.
     */
    private suspend fun loadContentMap(): Map<String, String> {
        // Unlike the other loads, this is a single suspend call returning a Result, not a flow.
        val contentResult = contentRepository.fetchContent()
        if (contentResult.isFailure) throw PersonalInfoException.NoContentDataReturned()
        return contentResult.getOrThrow().content.content
    }

    /**
     * Combines customer types into a single type.
     */
    private fun combineCustomerTypes(vararg customerTypes: ProductLine?): ProductLine = when {
        // PI alone wins only without WI, and WI alone wins only without PI. For example, (null,
        // WI, null, null) gives WI, (PI, null, null, null) gives PI, (WI, null, null, PI) gives
        // Crossover, and all null also gives Crossover.
        customerTypes.contains(ProductLine.PI) && !customerTypes.contains(ProductLine.WI) -> ProductLine.PI
        customerTypes.contains(ProductLine.WI) && !customerTypes.contains(ProductLine.PI) -> ProductLine.WI
        else -> ProductLine.Crossover
    }

    /**
     * Calls all repositories and assembles CustomerProfile.
     * @throws PersonalInfoException if any dependency fails
     */
    private suspend fun buildProfile(): Profile = coroutineScope {
        // All four loads run concurrently in this scope. If any of them throws, its siblings are
        // cancelled and buildProfile fails with that exception.
        val personalInfoDeferred = async { loadCustomerType() }
        val employmentDeferred = async { loadPhoneCustomerType() }
        val contactDeferred = async { loadEmailCustomerType() }
        val phoneNumbersDeferred = async { loadEmployers() }

        // Employers are awaited first because the name lookup needs their ids, while the other
        // three loads keep running.
        val phoneData = phoneNumbersDeferred.await()
        // distinct avoids duplicate lookups: ids [a, b, a] become [a, b]. A null employer list
        // becomes an empty list.
        val employerIds = phoneData.second?.map(WorkplaceCustomerEmployer::employerId)?.distinct() ?: emptyList()
        val employerNamesDeferred = async { loadEmployerNames(
            employerIds,
            employerInfoRepo,
        ) }

        val (personalInfoType, personalInfoResponse) = personalInfoDeferred.await()
        val (employmentType, employmentData) = employmentDeferred.await()
        val (contactType, contactData) = contactDeferred.await()
        val (phoneType, phoneNumbers) = phoneData
        val employerNames = employerNamesDeferred.await()

        // The four type signals are merged in a fixed argument order, although
        // combineCustomerTypes itself does not depend on that order.
        val mergedProfile = createProfile(
            combineCustomerTypes(
                personalInfoType,
                employmentType,
                contactType,
                phoneType,
            ),
            personalInfoResponse.customerPersonalInfo,
            employmentData,
            contactData,
            phoneNumbers,
            employerNames,
        )
        // The cache is written only after every load has succeeded, so a failed build leaves the
        // previous cached value in place.
        profileState.value = mergedProfile

        return@coroutineScope mergedProfile
    }

    /**
     * Refreshes all profile data and returns ProfileData.
     * @param forceRefresh If true, always fetches fresh profile data
     * @return ProfileData containing the profile and content map
     */
    override suspend fun refresh(forceRefresh: Boolean): ProfileData = coroutineScope {
        // Content loads in parallel with the profile. If buildProfile throws, the structured scope
        // cancels this load.
        val contentDeferred = async { loadContentMap() }
        // The cached profile is reused unless forceRefresh is true or no profile is cached, in
        // which case all sources are called again.
        val profile = profileState.value?.takeIf { !forceRefresh } ?: buildProfile()
        return@coroutineScope ProfileData(
            profile,
            contentDeferred.await(),
        )
    }

    /**
     * Fetches the profile, using cache unless forceRefresh is true.
     */
    suspend fun fetchProfile(forceRefresh: Boolean): Profile {
        // Without forceRefresh, a cached profile returns immediately with no network calls and no
        // content load.
        val cached = profileState.value
        if (!forceRefresh && cached != null) return cached
        // Going through refresh also loads the content map, of which only the profile is kept
        // here.
        val fresh = refresh(forceRefresh).profile
        // Writing the result back keeps the cache equal to the profile this method returns.
        profileState.value = fresh
        return fresh
    }

    /**
     * Sends the given address as the primary email to the contact repository.
     * Updates the cached profile and returns it.
     */
    override suspend fun requestEmailCode(emailAddress: Alias?): Profile {
        // Fetch current profile (cache if available, else network)
        val currentProfile = fetchProfile(forceRefresh = false)
        // The existing secondary email is resent so the update carries both priorities. A null
        // emailAddress sends only the secondary, and if both are null the list is empty.
        val emails = listOfNotNull(
            emailAddress?.let { UpdateEmail(it.email, Priority.PRIMARY) },
            currentProfile.additionalEmail?.let { UpdateEmail(it.email, Priority.SECONDARY) },
        )
        val searchResults = customerContactRepo.updateParticipantContact(
            customer.contact.InquiryRequest.Update(emails = emails),
        )
        // Only the first emission of the update flow is checked for failure.
        searchResults.first().exceptionOrNull()?.let {
            errorLogger().log(it, LoggableError.of(PersonalInfoError.UpdatePrimaryEmailError))
            throw PersonalInfoException.UpdatePrimaryEmailFailed()
        }
        // Update profile with new primary email
        val updatedProfile = currentProfile.copy(primaryEmail = emailAddress)
        // The cache changes only after the update succeeded. A null emailAddress clears
        // primaryEmail in the cached copy.
        profileState.value = updatedProfile

        return updatedProfile
    }

    /**
     * Sends the given number as the secondary phone to the contact repository.
     * Updates the cached profile and returns it.
     */
    override suspend fun requestPhoneCode(phoneNumber: PhoneNumber?): Profile {
        // Fetch current profile (cache if available, else network)
        val currentProfile = fetchProfile(forceRefresh = false)
        // The existing mobile phone is kept as PRIMARY with its stored isForeign. For the new
        // number, isForeign is derived from its country code: "001" trims to "1" and gives false,
        // while "44" gives true.
        val phones = listOfNotNull(
            currentProfile.mobilePhone?.let { UpdateTelephone(phoneNum = it.number, countryCode = it.countryCode, isForeign = it.isForeign, type = Priority.PRIMARY, isMobile = it.isMobile) },
            phoneNumber?.let { UpdateTelephone(phoneNum = it.number, countryCode = it.countryCode, isForeign = it.countryCode.isNotCountryCodeOne, type = Priority.SECONDARY, isMobile = it.isMobile) },
        )
        val searchResults = customerContactRepo.updateParticipantContact(
            customer.contact.InquiryRequest.Update(phones = phones),
        )
        searchResults.first().exceptionOrNull()?.let {
            errorLogger().log(it, LoggableError.of(PersonalInfoError.UpdateSecondaryPhoneError))
            throw PersonalInfoException.UpdateSecondaryPhoneFailed()
        }
        // Update profile with new secondary phone
        val updatedProfile = currentProfile.copy(additionalPhone = phoneNumber)
        // Only additionalPhone is replaced, and the cached mobilePhone stays as it was.
        profileState.value = updatedProfile

        return updatedProfile
    }

    /**
     * This sends the given number as the PRIMARY phone and keeps the existing additional phone as
     * SECONDARY. On success it replaces mobilePhone in the cached profile, and a failure is logged
     * and thrown as UpdatePrimaryPhoneFailed.
     */
    override suspend fun resendPhoneCode(phoneNumber: PhoneNumber?): Profile {
        val currentProfile = fetchProfile(forceRefresh = false)
        val phones = listOfNotNull(
            phoneNumber?.let { UpdateTelephone(phoneNum = it.number, countryCode = it.countryCode, isForeign = it.countryCode.isNotCountryCodeOne, type = Priority.PRIMARY, isMobile = it.isMobile) },
            currentProfile.additionalPhone?.let { UpdateTelephone(phoneNum = it.number, countryCode = it.countryCode, isForeign = it.isForeign, type = Priority.SECONDARY, isMobile = it.isMobile) },
        )
        val searchResults = customerContactRepo.updateParticipantContact(
            customer.contact.InquiryRequest.Update(phones = phones),
        )
        searchResults.first().exceptionOrNull()?.let {
            errorLogger().log(it, LoggableError.of(PersonalInfoError.UpdatePrimaryPhoneError))
            throw PersonalInfoException.UpdatePrimaryPhoneFailed()
        }
        // Update profile with new primary phone
        val updatedProfile = currentProfile.copy(mobilePhone = phoneNumber)
        profileState.value = updatedProfile

        return updatedProfile
    }

    /**
     * Sends the given address as the secondary email to the contact repository.
     * Updates the cached profile and returns it.
     */
    override suspend fun confirmEmailCode(emailAddress: Alias?): Profile {
        // Fetch current profile (cache if available, else network)
        val currentProfile = fetchProfile(forceRefresh = false)
        // The existing primary email is resent alongside the new secondary, mirroring
        // requestEmailCode with the priorities swapped.
        val emails = listOfNotNull(
            currentProfile.primaryEmail?.let { UpdateEmail(it.email, Priority.PRIMARY) },
            emailAddress?.let { UpdateEmail(it.email, Priority.SECONDARY) },
        )
        val searchResults = customerContactRepo.updateParticipantContact(
            customer.contact.InquiryRequest.Update(emails = emails),
        )
        searchResults.first().exceptionOrNull()?.let {
            errorLogger().log(it, LoggableError.of(PersonalInfoError.UpdateSecondaryEmailError))
            throw PersonalInfoException.UpdateSecondaryEmailFailed()
        }
        // Update profile with new secondary email
        val updatedProfile = currentProfile.copy(additionalEmail = emailAddress)
        // Only additionalEmail changes in the cached copy, and a null emailAddress clears it.
        profileState.value = updatedProfile

        return updatedProfile
    }

    /**
     * Resets the internal state, clearing cache.
     * Useful for forcing a fresh fetch on next call.
     */
    override fun reset() {
        // After this, the next fetchProfile or refresh rebuilds the profile from every source.
        profileState.value = null
    }

    /**
     * Extension property to check if a country code is not country code 1.
     */
    private val String.isNotCountryCodeOne: Boolean
        get() = trimStart('0') != "1"
}
