package employers.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.ProfileData
import app.contact.ContactVerifier
import app.contact.display.CommunicationSettingsButton
import app.contact.display.ContentLabel
import app.contact.display.ManageInfoButton
import app.contact.display.textFor
import app.contact.display.toContactDetails
import app.logging2.CrashLogger
import app.module.ProfileException
import app.preference.PreferenceKey
import app.preference.PreferenceStore
import app.profile.employerinfo.ShowPhoneAndEmailSwitch
import analytics2.AttributeKey
import analytics2.PageNavigator
import feature.profile.ui.ProfileFeatureModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Loads the previous-employers screen and applies the phone and email masking preference to it.
 */
internal class ProfileEmployersViewModel(
    private val profileUseCases: ContactVerifier = ProfileFeatureModule.profileConfig.profileModule.profileUseCases,
    private val maskingPreferenceHandler: PreferenceStore = ProfileFeatureModule.profileConfig.maskingPreferenceHandler,
    private val flogger: CrashLogger? = ProfileFeatureModule.profileConfig.flogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val measurementUseCases: PageNavigator? = ProfileFeatureModule.profileConfig.measurementUseCases,
) : EmployersViewModel, ViewModel() {


    private val uiState = MutableStateFlow<ScreenState>(ScreenState.LoadingState)
    override val state: StateFlow<ScreenState>
        get() = uiState
    /**
     * Last masking preference read in refresh. Used when building the content.
     */
    private var masked = false

    override fun refresh(maskPhoneAndEmail: Boolean) {
        uiState.value = ScreenState.LoadingState

        viewModelScope.launch {
            // A failed preference read is logged and treated as false, so phone and email are
            // shown unmasked.
            masked = withContext(ioDispatcher) {
                runCatching { maskingPreferenceHandler.preference(PreferenceKey.BooleanKey("FTProfileMaskPhoneAndEmail")).read() }
                    .onFailure { flogger?.log(it) }
                    .getOrNull() ?: false
            }
            // Any failure from the profile refresh is logged and ends in ErrorState, never in a
            // partial screen.
            uiState.value = withContext(ioDispatcher) {
                runCatching { profileUseCases.refresh(maskPhoneAndEmail) }
                    .onFailure { logError(it) }
                    .getOrNull()
            }?.let {
                // Masking comes from the stored preference here, not from the maskPhoneAndEmail
                // argument passed to refresh.
                buildContent(it, masked)
            } ?: ScreenState.ErrorState
        }
    }

    private fun buildContent(data: ProfileData, maskPhoneAndEmail: Boolean) =
        ScreenState.ContentState(

            appBarConfig = AppBar(
                title = data.content.textFor(ContentLabel.PreviousEmployersLabel),
            ),
            employers = data.profile.employers?.map { employer ->
                employer.toContactDetails(maskPhoneAndEmail, data.content)
            },
            shareInfoDisclosure = Disclaimer(
                data.content.textFor(ContentLabel.InfoEmployerSharedDisclosure)
            ),
            communicationSettingsHeader = Disclaimer(
                data.content.textFor(ContentLabel.InfoEmployerSharedCommSettingsHeader)
            ),
            manageInfoButton = ManageInfoButton(
                data.content.textFor(ContentLabel.ManageInfoHeaderLabel),
                onClick = ::onManageInfoClick
            ),
            showPhoneAndEmailSwitch = ShowPhoneAndEmailSwitch(
                data.content.textFor(ContentLabel.UnmaskLinkText),
                masked = !maskPhoneAndEmail,
                onSelect = ::onUnmaskToggled
            ),
            communicationSettingsButton = CommunicationSettingsButton(
                data.content.textFor(ContentLabel.CommunicationSettingHeaderLabel),
                onClick = ::onCommunicationSettingsClick
            )
        )

    private fun onManageInfoClick() {
        // The manage info button has no action.
    }

    /**
     * A value of true means show phone and email, so the stored mask preference is its inverse.
     */
    private fun onUnmaskToggled(value: Boolean) {
        measurementUseCases?.openPage("Previous Employers")?.onSections(
            *listOf("Personal Information", "landing").toTypedArray(),
            customTags = listOf(
                AttributeKey.Custom("vspgver") to "New Profile Page",
                AttributeKey.type to "beta",
            )
        )?.trackNamed(if (value) "Show Phone & Email" else "Mask Phone & Email")
        setMaskPreference(!value)
    }

    private fun onCommunicationSettingsClick() {
        trackEvent("Communication Settings", "Previous Employers")
    }

    private fun logError(throwable: Throwable) {
        when (throwable) {
            is ProfileException -> {
                flogger?.recordException(throwable, throwable.errorDetails)
            }

            else -> {
                // Wraps other throwables so recordException always gets errorDetails.
                ProfileException.UnrecognizedError(throwable).run {
                    flogger?.recordException(this, errorDetails)
                }
            }
        }
    }

    /**
     * Starts the preference write without waiting for it, then reloads the screen.
     */
    fun setMaskPreference(value: Boolean) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                runCatching {
                    maskingPreferenceHandler.preference(PreferenceKey.BooleanKey("FTProfileMaskPhoneAndEmail"))
                        .write(value)
                }.onFailure { logError(it) }
            }
        }
        // Always asks profileUseCases for unmasked data. Masking is applied again in buildContent
        // from the stored preference.
        refresh(maskPhoneAndEmail = false)
    }

    /**
     * Tags under the "Personal Information" and "Previous Employers" sections. onUnmaskToggled
     * uses "landing" instead.
     */
    private fun trackEvent(action: String, page: String) {
        measurementUseCases?.openPage(page)?.onSections(
            *listOf("Personal Information", "Previous Employers").toTypedArray(),
            customTags = listOf(
                AttributeKey.Custom("vspgver") to "New Profile Page",
                AttributeKey.type to "beta",
            )
        )?.trackNamed(action)
    }
}
