/*
 * Drives a screen that edits either the primary or the additional email address. loadScreen
 * fetches profile data on the IO dispatcher and turns it into an EditEmail state, with its title,
 * field, validators, optional remove button and footer all drawn from the profile content. User
 * input arrives through dispatch, which updates the field or, on a valid submit, runs the app
 * bar's onSubmit callback into saveEmail. saveEmail and removeEmail share launchRequest, which
 * shows Loading and ends in UpdateSuccess or in an Error that remembers the action and the last
 * edit state. retry reads that Error to repeat either the request or, when no action is stored,
 * the load.
 */
package app.security.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.Alias
import app.address.Profile
import app.address.ProfileData
import app.contact.ContactVerifier
import app.contact.display.ContentLabel
import app.contact.display.Footer
import app.contact.display.ManageAction
import app.contact.display.RemoveButton
import app.contact.display.TextValidator
import app.contact.display.textFor
import app.logging2.CrashLogger
import app.module.ProfileException
import analytics2.AttributeKey
import analytics2.PageNavigator
import feature.profile.ui.ProfileFeatureModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import validation.StringValidators

/**
 * Constructor defaults take the data source, crash logger and page navigator from
 * ProfileFeatureModule. When the logger or navigator is null, errors or analytics events are
 * simply not recorded.
 */
class EmailEditViewModel(
    private val profileUseCases: ContactVerifier = ProfileFeatureModule.profileConfig.profileDomainFeature.dataSource,
    private val flogger: CrashLogger? = ProfileFeatureModule.profileConfig.flogger,
    private val measurementUseCases: PageNavigator? = ProfileFeatureModule.profileConfig.measurement,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), EmailPresenter {

    override val state: StateFlow<EditEmailState>
        get() = mutableState

    /**
     * Starts as Loading, and each transition replaces the whole value; state exposes it read-only.
     */
    private val mutableState = MutableStateFlow<EditEmailState>(EditEmailState.Loading)

    /**
     * Null until loadScreen first runs, and retrying a failed load does nothing while it is null.
     * A retried Update also reads it to choose between primary and additional.
     */
    private var currentType: ContactType? = null

    override fun retry() {
        val state = (mutableState.value as? EditEmailState.Error) ?: return
        // A failed load carries no retry action, so retry loads the screen again.
        if (state.retryAction == null) {
            currentType?.let { loadScreen(it, forceRefresh = true) }
            return
        }
        // A request Error started from a state that was neither EditEmail nor Error has no
        // lastEditEmail, so retry returns here without acting.
        val emailEdit = state.lastEditEmail ?: return
        val action = state.retryAction ?: return
        when (action) {
            // Resends the text last held in the field, since EmailChange stores edits in
            // initialValue. This path does not log the Save Info event that onSaveClicked sends.
            ManageAction.Update -> saveEmail(emailEdit.emailEdit.initialValue, currentType == ContactType.Primary)
            ManageAction.Remove -> removeEmail()
        }
    }

    override fun loadScreen(
        type: ContactType,
        forceRefresh: Boolean
    ) {
        // A repeat call for the same type returns here unless forceRefresh is true. currentType
        // is set before the fetch and is not reset if the fetch fails.
        if (currentType == type && !forceRefresh) return
        currentType = type
        // Loading replaces any edit in progress, so text typed before a forced reload is not kept.
        mutableState.value = EditEmailState.Loading
        viewModelScope.launch {
            val profileData = withContext(ioDispatcher) {
                try {
                    profileUseCases.refresh(forceRefresh)
                } catch (error: Throwable) {
                    // Only records the error; the failure surfaces as the null result below.
                    handleError(error)
                    null
                }
            }
            // An Error built here has no retryAction or lastEditEmail, so retry() loads the
            // screen again.
            mutableState.value = profileData?.let { buildEditState(it, type) } ?: EditEmailState.Error()
        }
    }

    override fun dispatch(action: EmailAction) {
        val state = mutableState.value
        // Actions that arrive while Loading, Error or UpdateSuccess is shown are dropped.
        if (state !is EditEmailState.EditEmail) return
        when (action) {
            is EmailAction.EmailChange -> mutableState.value = state.copy(
                emailEdit = state.emailEdit.copy(
                    initialValue = action.email,
                    isValidEmail = action.isValidEmail
                )
            )

            is EmailAction.Submit -> {
                if (action.isValidEmail) {
                    // Calls the onSubmit lambda built in buildEditState, which is onSaveClicked,
                    // with the stored field text rather than anything carried by the action.
                    state.appBar.onSubmit(state.emailEdit.initialValue)
                } else mutableState.value = state.copy(
                    emailEdit = state.emailEdit.copy(isValidEmail = false)
                )
            }
        }
    }

    private fun buildEditState(
        profileData: ProfileData,
        type: ContactType
    ): EditEmailState.EditEmail {
        // Null when the profile has no address of this type, which selects an Add title and hides
        // the remove button.
        val email = when (type) {
            ContactType.Primary -> profileData.profile.primaryEmail
            ContactType.Secondary -> profileData.profile.additionalEmail
        }
        val isPrimary = type == ContactType.Primary
        val isValidEmail = { newText: String -> isDuplicateEmail(isPrimary, profileData, newText) }

        return EditEmailState.EditEmail(
            appBar = EditEmailTopAppBar(
                title = profileData.content.textFor(
                    label = when {
                        // Order matters here. With no stored address, the secondary screen gets
                        // AddAdditionalEmailLinkText and the primary screen gets
                        // AddEmailHeaderLabel; with an address, the Edit labels follow the same
                        // split.
                        email == null && !isPrimary -> ContentLabel.AddAdditionalEmailLinkText
                        email == null -> ContentLabel.AddEmailHeaderLabel
                        !isPrimary -> ContentLabel.EditAdditionalEmailHeaderLabel
                        else -> ContentLabel.EditEmailHeaderLabel
                    }
                ),
                submitButtonText = profileData.content.textFor(label = ContentLabel.SaveButtonText),
                onSubmit = { onSaveClicked(isPrimary, email = it) }
            ),
            emailEdit = EmailEdit(
                label = profileData.content.textFor(
                    label = if (isPrimary) {
                        ContentLabel.EmailAddressLabel
                    } else {
                        ContentLabel.AdditionalEmailLabel
                    }
                ),
                initialValue = email?.email.orEmpty(),
                validators = listOf(
                    StringValidators.required(errorMessage = profileData.content.textFor(label = ContentLabel.EmailErrorRequireMessage)),
                    StringValidators.minLength(
                        6,
                        errorMessage = profileData.content.textFor(label = ContentLabel.EmailErrorFewMessage)
                    ),
                    StringValidators.matchesPattern(
                        "^([a-zA-Z0-9_\\-\\.\\'+]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,})$",
                        errorMessage = profileData.content.textFor(label = ContentLabel.EmailErrorValidMessage)
                    ),
                    StringValidators.maxLength(
                        255,
                        errorMessage = profileData.content.textFor(label = ContentLabel.EmailErrorManyMessage)
                    ),
                    TextValidator(
                        profileData.content.textFor(label = ContentLabel.DuplicateEmailErrorText),
                        check = isValidEmail
                    )
                )
            ),
            removeButton = if (canRemove(isPrimary, emailData = email)) {
                // Built only for the additional email when one exists, per canRemove. onRemove
                // logs an event and then calls removeEmail.
                RemoveButton(
                    label = profileData.content.textFor(label = ContentLabel.RemoveEmailHeaderLabel),
                    message = profileData.content.textFor(label = ContentLabel.RemoveEmailMessage),
                    cancelButtonText = profileData.content.textFor(label = ContentLabel.CancelButtonText),
                    confirmRemove = profileData.content.textFor(label = ContentLabel.YesRemoveLink),
                    onRemove = { onRemoveClicked(isPrimary) }
                )
            } else null,
            footer = Footer(
                label = profileData.content.textFor(label = ContentLabel.EmailSaveMessage)
            )
        )
    }

    // True when the new address differs from the other stored email address.
    private fun isDuplicateEmail(
        isPrimary: Boolean,
        profileData: ProfileData,
        newAddress: String
    ): Boolean {
        // If the other slot is empty, its email is null, so every address compares unequal and the
        // result is true.
        val duplicateEmail = if (isPrimary) {
            newAddress != profileData.profile.additionalEmail?.email
        } else {
            newAddress != profileData.profile.primaryEmail?.email
        }
        return duplicateEmail
    }

    private fun onSaveClicked(isPrimary: Boolean, email: String) {
        logEvent("Save Info", if (isPrimary) "Email" else "Additional Email")
        saveEmail(email, isPrimary)
    }

    private fun onRemoveClicked(isPrimary: Boolean) {
        logEvent("Remove Email", if (isPrimary) "Email" else "Additional Email")
        removeEmail()
    }

    private fun handleError(error: Throwable) {
        if (error is ProfileException) {
            flogger?.recordException(error, error.getErrorDetails())
        } else {
            // Wraps other throwables so that each recorded exception carries ProfileException
            // error details as its keys.
            val unrecognized = ProfileException.Unrecognized(error)
            flogger?.recordException(unrecognized, keys = unrecognized.getErrorDetails())
        }
    }

    private fun logEvent(action: String, sec: String) {
        // No event is sent when measurement is absent or openPage yields null. The second argument
        // becomes the second section name, for example Additional Email.
        val page = measurementUseCases?.openPage("Landing") ?: return
        val section = page.onSections(
            section = arrayOf("Info You Shared", sec),
            data = listOf(
                AttributeKey.Custom("vspgver") to "New Profile Page",
                AttributeKey.DefaultKey to "beta"
            )
        )

        // onSections may return null, in which case the action name is not tracked.
        section?.trackNamed(name = action)
    }

    private fun canRemove(isPrimary: Boolean, emailData: Alias?) = !isPrimary && emailData != null

    private fun launchRequest(
        action: ManageAction,
        request: suspend () -> Profile
    ) {
        // Captured before Loading replaces it. From an Error it reuses that Error's lastEditEmail,
        // so repeated failed retries keep the same edit.
        val state = (mutableState.value as? EditEmailState.EditEmail)
            ?: (mutableState.value as? EditEmailState.Error)?.lastEditEmail
        mutableState.value = EditEmailState.Loading
        viewModelScope.launch {
            // runCatching turns any exception thrown by request into a failed Result instead of
            // ending the coroutine.
            val result = withContext(ioDispatcher) { runCatching { request() } }
            if (result.isSuccess) {
                mutableState.value = EditEmailState.UpdateSuccess
            } else {
                // exceptionOrNull is non-null here because the result is a failure.
                handleError(result.exceptionOrNull()!!)
                mutableState.value = EditEmailState.Error(
                    retryAction = action,
                    lastEditEmail = state
                )
            }
        }
    }

    fun removeEmail() {
        // Removal goes through confirmEmailCode with a null alias. The returned Profile is not
        // read; only success or failure matters.
        launchRequest(ManageAction.Remove, request = { profileUseCases.confirmEmailCode(null) })
    }

    fun saveEmail(
        email: String,
        isPrimary: Boolean
    ) {
        val alias = Alias(email)
        // Primary addresses go through requestEmailCode and additional ones through
        // confirmEmailCode, both with the same Alias.
        launchRequest(
            action = ManageAction.Update,
            request = {
                if (isPrimary) {
                    profileUseCases.requestEmailCode(alias)
                } else {
                    profileUseCases.confirmEmailCode(alias)
                }
            }
        )
    }
}
