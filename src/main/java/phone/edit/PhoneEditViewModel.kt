package phone.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProfileData
import app.contact.ContactVerifier
import app.contact.display.ContentLabel
import app.contact.display.Footer
import app.contact.display.ManageAction
import app.contact.display.RemoveButton
import app.contact.display.textFor
import app.logging2.CrashLogger
import app.module.ProfileException
import feature.profile.ui.ProfileFeatureModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import validation.StringValidators

/**
 * The view model of the primary (mobile) and secondary phone edit screens: a saved primary number goes out through
 * [ContactVerifier.resendPhoneCode], a saved or removed secondary one through [ContactVerifier.requestPhoneCode].
 */
class PhoneEditViewModel(
    private val profileUseCases: ContactVerifier = ProfileFeatureModule.profileConfig.profileDomainFeature.dataSource,
    private val flogger: CrashLogger? = ProfileFeatureModule.profileConfig.flogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), EditPhoneViewModelContract {

    override val state: StateFlow<ScreenState>
        get() = mutableState

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.Loading)

    private var currentType: PhoneType? = null

    override fun loadScreen(type: PhoneType, forceRefresh: Boolean) {
        if (currentType == type) return
        currentType = type
        mutableState.value = ScreenState.Loading
        viewModelScope.launch {
            val profileData = withContext(ioDispatcher) {
                runCatching { profileUseCases.refresh(forceRefresh) }.onFailure(::handleError).getOrNull()
            }
            mutableState.value = profileData?.let { buildEditState(it, type) } ?: ScreenState.Error()
        }
    }

    override fun onAction(action: PhoneAction) {
        val state = mutableState.value as? ScreenState.EditPhone ?: return
        mutableState.value = when (action) {
            is PhoneAction.OnCountryCodeChange -> state.copy(
                countryCode = state.countryCode.copy(initialValue = action.country, isValidCountry = action.isValidCountry)
            )
            is PhoneAction.OnDefaultCountryCode -> state.copy(
                countryCode = state.countryCode.copy(initialValue = action.country)
            )
            is PhoneAction.OnPhoneChange -> state.copy(
                phoneEdit = state.phoneEdit.copy(initialValue = action.phone, isValidPhone = action.isValidPhone)
            )
            is PhoneAction.OnMobilePhoneToggle -> state.copy(
                mobilePhoneToggle = state.mobilePhoneToggle?.copy(initialValue = action.isMobile)
            )
            is PhoneAction.OnSubmit -> {
                if (action.isValidCountry && action.isValidPhone) {
                    // Submit saves the stored texts; an invalid submit only marks the fields invalid.
                    state.appBar.onSubmit(
                        state.countryCode.initialValue,
                        state.phoneEdit.initialValue,
                        state.mobilePhoneToggle?.initialValue ?: true
                    )
                    return
                }
                state.copy(
                    countryCode = state.countryCode.copy(isValidCountry = action.isValidCountry),
                    phoneEdit = state.phoneEdit.copy(isValidPhone = action.isValidPhone)
                )
            }
        }
    }

    /**
     * Retries the failed update or removal with the form it was sent from; a failed load is loaded again.
     */
    override fun dismiss() {
        val state = mutableState.value as? ScreenState.Error ?: return
        val edit = state.lastEditPhone
        val type = currentType ?: return
        when {
            edit != null && state.retryAction == ManageAction.Update -> savePhone(
                edit.countryCode.initialValue,
                edit.phoneEdit.initialValue,
                edit.mobilePhoneToggle?.initialValue ?: true,
                type == PhoneType.Primary
            )
            state.retryAction == ManageAction.Remove -> removePhone()
            else -> {
                currentType = null
                loadScreen(type, forceRefresh = true)
            }
        }
    }

    private fun buildEditState(profileData: ProfileData, type: PhoneType): ScreenState.EditPhone {
        val isPrimary = type == PhoneType.Primary
        val phone = if (isPrimary) profileData.profile.mobilePhone else profileData.profile.additionalPhone
        val content = profileData.content
        return ScreenState.EditPhone(
            appBar = EditPhoneTopAppBar(
                title = content.textFor(
                    when {
                        // A null phone means the slot is empty, so the add labels are used.
                        phone == null && !isPrimary -> ContentLabel.AddAdditionalPhoneLinkText
                        phone == null -> ContentLabel.MobilePhoneHeaderLabel
                        !isPrimary -> ContentLabel.EditAdditionalPhoneHeaderLabel
                        else -> ContentLabel.EditMobilePhoneHeaderText
                    }
                ),
                submitButtonText = content.textFor(ContentLabel.SaveButtonText),
                onSubmit = { countryCode, number, isMobile -> savePhone(countryCode, number, isMobile, isPrimary) }
            ),
            countryCode = CountryCode(
                label = content.textFor(ContentLabel.CountryLabel),
                initialValue = phone?.countryCode.orEmpty(),
                validators = listOf(
                    StringValidators.required(errorMessage = content.textFor(ContentLabel.PhoneErrorProvMessage)),
                    StringValidators.matchesPattern(
                        "^[0-9]*$",
                        errorMessage = content.textFor(ContentLabel.PhoneErrorInvalidMessage)
                    )
                )
            ),
            phoneEdit = PhoneEdit(
                label = content.textFor(
                    if (isPrimary) ContentLabel.MobilePhoneLabel else ContentLabel.AdditionalPhoneLabel
                ),
                initialValue = phone?.number.orEmpty(),
                domesticValidators = listOf(
                    StringValidators.required(errorMessage = content.textFor(ContentLabel.PhoneErrorProvMessage)),
                    StringValidators.minLength(10, errorMessage = content.textFor(ContentLabel.PhoneErrorFewMessage)),
                    StringValidators.matchesPattern(
                        "^[0-9-() ]*$",
                        errorMessage = content.textFor(ContentLabel.PhoneErrorInvalidMessage)
                    ),
                    StringValidators.maxLength(10, errorMessage = content.textFor(ContentLabel.PhoneErrorManyMessage))
                ),
                internationalValidators = listOf(
                    StringValidators.required(errorMessage = content.textFor(ContentLabel.PhoneErrorProvMessage)),
                    StringValidators.matchesPattern(
                        "^[0-9-() ]*$",
                        errorMessage = content.textFor(ContentLabel.PhoneErrorInvalidMessage)
                    )
                )
            ),
            // The primary number is the mobile number; only the secondary one says whether it is a mobile.
            mobilePhoneToggle = if (isPrimary) null else MobilePhoneToggle(
                label = content.textFor(ContentLabel.IsMobileText),
                initialValue = phone?.isMobile ?: false
            ),
            // Removal is offered only for a secondary number that already exists.
            removeButton = if (!isPrimary && phone != null) {
                RemoveButton(
                    label = content.textFor(ContentLabel.RemoveNumberHeaderLabel),
                    message = content.textFor(ContentLabel.RemovePhoneMessage),
                    cancelButtonText = content.textFor(ContentLabel.CancelButtonText),
                    confirmRemove = content.textFor(ContentLabel.YesRemoveLink),
                    onRemove = ::removePhone
                )
            } else null,
            footer = Footer(label = content.textFor(ContentLabel.SavePhoneMessage))
        )
    }

    private fun handleError(error: Throwable) {
        when (error) {
            is ProfileException -> flogger?.recordException(error, error.getErrorDetails())
            else -> with(ProfileException.Unrecognized(error)) {
                flogger?.recordException(this, this.getErrorDetails())
            }
        }
    }

    private fun launchRequest(action: ManageAction, request: suspend () -> Profile) {
        // The form is kept so that a failure can hand it back for a retry.
        val state = (mutableState.value as? ScreenState.EditPhone)
            ?: (mutableState.value as? ScreenState.Error)?.lastEditPhone
        mutableState.value = ScreenState.Loading
        viewModelScope.launch {
            val result = withContext(ioDispatcher) { runCatching { request() } }
            mutableState.value = result.exceptionOrNull()?.let {
                handleError(it)
                ScreenState.Error(retryAction = action, lastEditPhone = state)
            } ?: ScreenState.UpdateSuccess
        }
    }

    fun removePhone() {
        launchRequest(ManageAction.Remove) { profileUseCases.requestPhoneCode(null) }
    }

    fun savePhone(countryCode: String, number: String, isMobile: Boolean, isPrimary: Boolean) {
        val phone = PhoneNumber(countryCode = countryCode, number = number, extension = null, isMobile = isMobile)
        launchRequest(ManageAction.Update) {
            if (isPrimary) profileUseCases.resendPhoneCode(phone) else profileUseCases.requestPhoneCode(phone)
        }
    }
}
