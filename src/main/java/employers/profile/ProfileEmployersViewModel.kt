/*
 * Loads profile data and a phone-and-email masking preference off the main thread, then publishes
 * a screen state for the previous-employers page. loadScreen sets Loading, reads the stored mask
 * flag, refreshes the profile data and maps it through buildContent into PreviousEmployer, or into
 * Error when the refresh fails. Turning the unmask switch stores the negated value through
 * setMaskPreference, which then calls loadScreen again so the cards are rebuilt with the new
 * masking. Analytics and crash logging are optional and are skipped when null.
 */
package employers.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.ProfileData
import app.contact.ContactVerifier
import app.contact.display.CommunicationSettingsButton
import app.contact.display.ContentLabel
import app.contact.display.ManageInfoButton
import app.contact.display.textFor
import app.contact.display.toEmployerCard
import app.logging2.CrashLogger
import app.module.ProfileException
import app.preferences.PreferenceKey
import app.preferences.PreferenceStore
import app.profile.employerinfo.Disclaimer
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
 * Every dependency defaults to ProfileFeatureModule config; ioDispatcher runs both the preference
 * calls and the refresh.
 */
internal class ProfileEmployersViewModel(
    private val profileUseCases: ContactVerifier = ProfileFeatureModule.profileConfig.profileDomainFeature.dataSource,
    private val maskingPreferenceHandler: PreferenceStore = ProfileFeatureModule.profileConfig.maskingPreferenceHandler,
    private val flogger: CrashLogger? = ProfileFeatureModule.profileConfig.flogger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val measurementUseCases: PageNavigator? = ProfileFeatureModule.profileConfig.measurement,
) : EmployersViewModel, ViewModel() {


    private val uiState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    override val state: StateFlow<ScreenState>
        get() = uiState
    /**
     * Written only by loadScreen from the stored preference; buildContent gets the value as a
     * parameter instead of reading this field.
     */
    private var masked = false

    override fun loadScreen(forceRefresh: Boolean) {
        // Set before launching, so a reload triggered by the switch also passes through the
        // loading state.
        uiState.value = ScreenState.Loading

        viewModelScope.launch {
            // A read failure is recorded straight to flogger rather than through logError, and it
            // falls back to false (unmasked), as does a null result.
            masked = withContext(ioDispatcher) {
                runCatching { maskingPreferenceHandler.preference(PreferenceKey.PrefKey("FTProfileMaskPhoneAndEmail")).get() }
                    .onFailure { flogger?.recordException(it) }
                    .getOrNull() ?: false
            }
            // A failed refresh is logged through logError and yields null, so the elvis picks
            // Error; for example, an IOException is recorded as ProfileException.Unrecognized and
            // the screen shows Error.
            uiState.value = withContext(ioDispatcher) {
                runCatching { profileUseCases.refresh(forceRefresh) }
                    .onFailure { logError(it) }
                    .getOrNull()
            }?.let {
                // Masking comes from the stored preference.
                buildContent(it, masked)
            } ?: ScreenState.Error
        }
    }

    /**
     * All visible text is looked up in data.content; when previousEmployers is null, employerInfo
     * is null rather than an empty list.
     */
    private fun buildContent(data: ProfileData, maskPhoneAndEmail: Boolean) =
        ScreenState.PreviousEmployer(

            appBar = AppBar(
                title = data.content.textFor(ContentLabel.PreviousEmployersLabel),
            ),
            employerInfo = data.profile.previousEmployers?.map { employer ->
                employer.toEmployerCard(maskPhoneAndEmail, data.content)
            },
            disclaimer1 = Disclaimer(
                data.content.textFor(ContentLabel.InfoEmployerSharedDisclosure)
            ),
            disclaimer2 = Disclaimer(
                data.content.textFor(ContentLabel.InfoEmployerSharedCommSettingsHeader)
            ),
            manageInfoButton = ManageInfoButton(
                data.content.textFor(ContentLabel.ManageInfoHeaderLabel),
                onClick = ::onManageInfoClick
            ),
            showPhoneAndEmailSwitch = ShowPhoneAndEmailSwitch(
                data.content.textFor(ContentLabel.UnmaskLinkText),
                value = !maskPhoneAndEmail,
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
     * value is the switch's new "show" state; turning it on (true) stores mask false, and the
     * reload then shows unmasked details.
     */
    private fun onUnmaskToggled(value: Boolean) {
        measurementUseCases?.openPage("Previous Employers")?.onSections(
            section = listOf("Personal Information", "landing").toTypedArray(),
            data = listOf(
                AttributeKey.Custom("vspgver") to "New Profile Page",
                AttributeKey.DefaultKey to "beta",
            )
        )?.trackNamed(if (value) "Show Phone & Email" else "Mask Phone & Email")
        // Runs even when measurementUseCases is null, so the preference is saved whether or not
        // analytics is present.
        setMaskPreference(!value)
    }

    private fun onCommunicationSettingsClick() {
        trackEvent("Communication Settings", "Previous Employers")
    }

    private fun logError(throwable: Throwable) {
        // Anything that is not a ProfileException is wrapped in ProfileException.Unrecognized, so
        // every record carries getErrorDetails.
        when (throwable) {
            is ProfileException -> {
                flogger?.recordException(throwable, throwable.getErrorDetails())
            }

            else -> {
                ProfileException.Unrecognized(throwable).run {
                    flogger?.recordException(this, getErrorDetails())
                }
            }
        }
    }

    /**
     * Writes the preference, then reloads the screen.
     */
    fun setMaskPreference(value: Boolean) {
        // A failed write is only logged; the reload still runs, so the screen reflects whatever
        // value is actually stored.
        viewModelScope.launch {
            withContext(ioDispatcher) {
                runCatching {
                    maskingPreferenceHandler.preference(PreferenceKey.PrefKey("FTProfileMaskPhoneAndEmail"))
                        .set(value)
                }.onFailure { logError(it) }
            }
            // Reloads without a forced refresh; masking is applied again in buildContent from the
            // stored preference.
            loadScreen(forceRefresh = false)
        }
    }

    /**
     * Uses the sections "Personal Information" and "Previous Employers", whereas the toggle event
     * uses "landing"; nothing is sent when measurementUseCases is null.
     */
    private fun trackEvent(action: String, page: String) {
        measurementUseCases?.openPage(page)?.onSections(
            section = listOf("Personal Information", "Previous Employers").toTypedArray(),
            data = listOf(
                AttributeKey.Custom("vspgver") to "New Profile Page",
                AttributeKey.DefaultKey to "beta",
            )
        )?.trackNamed(action)
    }
}
