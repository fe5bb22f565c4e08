/*
 * Caches a fetched profile and a profile-with-content response in state flows, and calls the
 * repository only when a cache is empty or a refresh is forced. Each email and phone method reads
 * the cached profile through loadState(false) and passes one stored value plus its argument to the
 * repository. It then copies the returned primary and secondary values into the profile and writes
 * that back, so later calls build on it. When the optional session store's flow emits, all cached
 * state is cleared.
 */
package app.contact

import analytics2.StateStore
import analytics2.Store
import app.address.Alias
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProfileData
import app.address.ProfileHeliosDomainModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import profile.ContentReference
import profile.ProfileDataFetcher

internal class ContactInteractor(
    private val sessionUseCases: StateStore?,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val repository: ProfileDataFetcher,
): Store<ProfileHeliosDomainModel>, ContactVerifier {
    private val verificationState = MutableStateFlow<ProfileHeliosDomainModel?>(null)
    /**
     * Subscribers get only non-null values, so after reset nothing is emitted until
     * verificationState is assigned again.
     */
    override val flow: Flow<ProfileHeliosDomainModel> = verificationState.filterNotNull()
    /**
     * Profile cache shared by loadState, refresh and every contact method.
     */
    private val profileState = MutableStateFlow<Profile?>(null)
    private val responseState = MutableStateFlow<ProfileData?>(null)

    init {
        // Clears the cached state when the session stream emits.
        sessionUseCases?.let {store ->
            CoroutineScope(dispatcher).launch {
                // Each emission keeps its own value, so distinctUntilChanged passes every change
                // of session and reset runs on each of them.
                store.flow.map { it }.distinctUntilChanged().collectLatest {
                       reset()
                    }
            }
        }
    }


    override suspend fun requestEmailCode(emailAddress: Alias?): Profile {
        val current = loadState(false)
        // The argument fills the primary slot and the cached additional email the secondary;
        // confirmEmailCode does the reverse.
        val (primary, secondary) = repository.fetchEmails(emailAddress, current.additionalEmail)
        val updated = current.copy(primaryEmail = primary, additionalEmail = secondary)
        profileState.value = updated
        return updated
    }

    override suspend fun requestPhoneCode(phoneNumber: PhoneNumber?): Profile {
        val current = loadState(false)
        // The argument fills the secondary slot here, while resendPhoneCode passes it as the
        // primary.
        val (primary, secondary) = repository.fetchPhones(current.mobilePhone, phoneNumber)
        val updated = current.copy(mobilePhone = primary, additionalPhone = secondary)
        profileState.value = updated
        return updated
    }

    override suspend fun resendPhoneCode(phoneNumber: PhoneNumber?): Profile {
        val current = loadState(false)
        val (primary, secondary) = repository.fetchPhones(phoneNumber, current.additionalPhone)
        val updated = current.copy(mobilePhone = primary, additionalPhone = secondary)
        profileState.value = updated
        return updated
    }

    override suspend fun refresh(forceRefresh: Boolean): ProfileData {
        // With forceRefresh true, takeUnless yields null and the repository is called even when a
        // response is cached.
        val cached = responseState.value?.takeUnless { forceRefresh }
        cached?.let { return it }
        val state = repository.fetchProfileWithContent(ContentReference.AboutMeContent)
        responseState.value = state
        // Storing the nested profile lets the next loadState(false) skip fetchProfile.
        profileState.value = state.profile
        return state
    }

    override suspend fun confirmEmailCode(emailAddress: Alias?): Profile {
        val current = loadState(false)
        val (primary, secondary) = repository.fetchEmails(current.primaryEmail, emailAddress)
        val updated = current.copy(primaryEmail = primary, additionalEmail = secondary)
        profileState.value = updated
        return updated
    }

    /**
     * After this, the next loadState or refresh call goes to the repository.
     */
    override fun reset() {
        verificationState.value = null
        profileState.value = null
        responseState.value = null
    }

    suspend fun loadState(forceRefresh: Boolean): Profile {
        // A null cache or forceRefresh true leads to fetchProfile, whose result is cached before
        // it is returned.
        val cached = profileState.value?.takeUnless { forceRefresh }
        cached?.let { return it }
        val state = repository.fetchProfile()
        profileState.value = state
        return state
    }
}
