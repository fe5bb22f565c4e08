/*
 * Builds the state for a personal-information screen with two tabs from profile data and keeps it
 * in a StateFlow. The init block starts the first load. Each load runs on the IO dispatcher: it
 * saves or reads the phone-and-email masking preference, then refreshes the profile through
 * ContactVerifier. Only the most recently started load publishes its result, either a
 * PersonalInformation built by the builder methods or ErrorState. The mask switches call
 * setMasked, which stores the new choice and reloads, and every click handler reports an analytics
 * action through trackEvent.
 */
package app.profile.employerinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.address.ProductLine
import app.address.ProfileData
import app.contact.ContactVerifier
import app.contact.display.CommunicationSettingsButton
import app.contact.display.ContentLabel
import app.contact.display.Footer
import app.contact.display.ManageInfoButton
import app.contact.display.formatDetailedAddress
import app.contact.display.formatPhone
import app.contact.display.maskEmail
import app.contact.display.textFor
import app.contact.display.toEmployerCard
import app.logging2.CrashLogger
import app.module.ProfileException
import app.preferences.PreferenceKey
import app.preferences.PreferenceStore
import app.profile.EmploymentStatus
import app.profile.Gender
import app.profile.employerinfo.InfoState.ErrorState
import app.profile.employerinfo.InfoState.LoadingState
import app.profile.employerinfo.InfoState.PersonalInformation
import analytics2.AttributeKey
import analytics2.PageNavigator
import com.solberia.feature.profile.android.model.ProfileAppBarModel
import feature.profile.ui.ProfileFeatureModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every dependency defaults to ProfileFeatureModule.profileConfig. ioDispatcher runs both the
 * preference access and the profile refresh. The logger and the measurement dependency are
 * nullable, and each use goes through a safe call, so a null one turns error logging or tracking
 * into a no-op.
 */
class ProfileViewModel(
    private val profileUseCases: ContactVerifier =
        ProfileFeatureModule.profileConfig.profileDomainFeature.dataSource,
    private val maskingPreferenceHandler: PreferenceStore =
        ProfileFeatureModule.profileConfig.maskingPreferenceHandler,
    private val flogger: CrashLogger? =
        ProfileFeatureModule.profileConfig.flogger,
    private val measurementUseCases: PageNavigator? =
        ProfileFeatureModule.profileConfig.measurement,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel(), InfoScreenModel {

    /**
     * Exposes the mutable uiState as a read-only StateFlow. It is a getter with no backing field,
     * so declaring it before uiState causes no initialization-order problem.
     */
    override val state: StateFlow<InfoState> get() = uiState

    /**
     * Starts as LoadingState, so observers see loading until the first load publishes.
     */
    private val uiState = MutableStateFlow<InfoState>(LoadingState)

    // Counts loads so that only the most recently started one may publish its state.
    private var loadGeneration = 0

    /**
     * Only a forced refresh drops back to LoadingState first. A plain reload keeps the current
     * content on screen until the new result replaces it. The init block calls this with no
     * argument, so that default comes from InfoScreenModel's declaration.
     */
    override fun loadScreen(forceRefresh: Boolean) {
        if (forceRefresh) {
            uiState.value = LoadingState
        }
        loadProfile(forceRefresh = forceRefresh)
    }

    /**
     * Reloads without forcing a refresh, passing the switch's choice as an override. The choice is
     * saved before the profile is rebuilt, and the screen is not reset to loading.
     */
    fun setMasked(mask: Boolean) {
        return loadProfile(false, mask)
    }

    /**
     * Must stay below the uiState and loadGeneration declarations. Property initializers and init
     * blocks run in textual order, so moving it above them would launch a load before they are
     * set.
     */
    init {
        loadScreen()
    }

    // Stores the given masking choice (or reads the saved one), then loads the profile.
    private fun loadProfile(forceRefresh: Boolean, maskOverride: Boolean? = null) {
        // The increment runs on the caller's thread, before launch. Example: two quick switch
        // toggles take generations 2 and 3; if load 2 finishes last, 2 != 3 and its result is
        // dropped.
        val generation = ++loadGeneration
        viewModelScope.launch {
            // With an override, the value is written to the preference and then used; otherwise
            // the saved value is read. Any failure on either path is logged, and the content is
            // shown unmasked (false).
            val isContentMasked = withContext(ioDispatcher) {
                runCatching {
                    maskOverride?.let {
                        maskingPreferenceHandler
                            .preference(PreferenceKey.PrefKey("FTProfileMaskPhoneAndEmail")).set(it)
                        it
                    } ?: maskingPreferenceHandler
                        .preference(PreferenceKey.PrefKey("FTProfileMaskPhoneAndEmail"))
                        .get()
                }.getOrElse {
                    handleError(it)
                    false
                }
            }

            // Any exception from refresh becomes null without being logged, and that null later
            // publishes ErrorState.
            val response = withContext(ioDispatcher) {
                runCatching {
                    profileUseCases.refresh(forceRefresh)
                }.getOrNull()
            }

            // Checked after both suspending steps, so a load overtaken during either one does not
            // overwrite the newer state.
            if (generation != loadGeneration) return@launch
            uiState.value = response?.let {
                buildAboutMeState(it, isContentMasked)
            } ?: ErrorState
        }
    }

    /**
     * Combines the app bar title with both tabs. The employer tab is still built for
     * ProductLine.PI but replaced with null, so that product line shows no employer tab.
     */
    private fun buildAboutMeState(
        profile: ProfileData,
        maskPhoneAndEmail: Boolean
    ): PersonalInformation {
        return PersonalInformation(
            appBarModel = ProfileAppBarModel(
                title = profile.content.textFor(ContentLabel.AboutMeHeader)
            ),
            infoYouHaveShared = buildPersonalInfoContent(profile, maskPhoneAndEmail),
            infoEmployerShared = buildEmployerState(profile, maskPhoneAndEmail).takeIf {
                profile.profile.productLine != ProductLine.PI
            }
        )
    }

    /**
     * Maps each profile field to a row model, using content texts for labels and for fallbacks. A
     * row set to null by takeIf is absent. ProductLine.WI hides the name, both addresses, gender
     * and employment status.
     */
    private fun buildPersonalInfoContent(
        profile: ProfileData,
        maskPhoneAndEmail: Boolean
    ): InfoYouHaveSharedModel {
        val maxPhonesError = buildMaxPhonesError(profile)
        val maxEmailsError = buildMaxEmailsError(profile)

        // The combined message appears only when both phones and emails are out of compliance. In
        // that case the separate phone and email messages below are suppressed. Example: phones
        // non-empty and emails empty gives a phone message alone and a null combined message.
        val maxContactsError =
            if (maxPhonesError != null && maxEmailsError != null) {
                OutOfComplianceMessage(
                    message = profile.content.textFor(ContentLabel.MaxContactsErrorMessage),
                    actionText = profile.content.textFor(ContentLabel.UpdateContactText),
                    onClick = { showPhoneEmailComplianceUpdate() }
                )
            } else {
                null
            }

        // Both phone rows use the same visibility check, so with no mobile number neither row
        // appears and the add-phone message shows instead. The switch value is the inverse of the
        // mask flag.
        return InfoYouHaveSharedModel(
            tabLabel = profile.content.textFor(ContentLabel.InfoYouSharedLabel),
            showPhoneAndEmailSwitch = ShowPhoneAndEmailSwitch(
                label = profile.content.textFor(ContentLabel.UnmaskLinkText),
                value = !maskPhoneAndEmail,
                onSelect = { checked ->
                    trackEvent(
                        if (checked) "Show Phone & Email" else "Mask Phone & Email",
                        "Info You Shared"
                    )
                    setMasked(!checked)
                }
            ),
            name = LabeledItem(
                label = profile.content.textFor(ContentLabel.LegalNameLabel),
                value = profile.profile.legalName?.let { "${it.firstName} ${it.lastName}" } ?: "--"
            ).takeIf { profile.profile.productLine != ProductLine.WI },
            primaryPhone = LabeledItem(
                label = profile.content.textFor(ContentLabel.MobilePhoneHeaderLabel),
                value = profile.profile.mobilePhone
                    ?.let { it.formatPhone(maskPhoneAndEmail) }
                    ?: profile.content.textFor(ContentLabel.AddAdditionalPhoneLinkText),
                onClick = {
                    trackEvent(
                        profile.profile.mobilePhone?.let { "Mobile Number Edit" } ?: "Mobile Number Add",
                        "Info You Shared"
                    )
                }
            ).takeIf { maxPhonesError.shouldShowAdditionalPhone(profile) },
            secondaryPhone = LabeledItem(
                label = profile.content.textFor(ContentLabel.AdditionalPhoneHeaderLabel),
                value = profile.profile.additionalPhone
                    ?.let { it.formatPhone(maskPhoneAndEmail) }
                    ?: profile.content.textFor(ContentLabel.AddAdditionalPhoneLinkText),
                onClick = {
                    trackEvent(
                        (profile.profile.additionalPhone?.let { "Edit" } ?: "Add") + " Additional Phone",
                        "Info You Shared"
                    )
                }
            ).takeIf { maxPhonesError.shouldShowAdditionalPhone(profile) },
            addPhoneNumberMessage = AddPhoneNumberMessage(
                message = profile.content.textFor(ContentLabel.NoPhoneMessage),
                actionText = profile.content.textFor(ContentLabel.CallActionLabel),
                onClick = { }
            ).takeIf { profile.profile.mobilePhone == null },
            outOfCompliancePhoneMessage = maxPhonesError.takeIf { maxContactsError == null },
            primaryEmail = LabeledItem(
                label = profile.content.textFor(ContentLabel.EmailHeaderLabel),
                value = profile.profile.primaryEmail?.email
                    ?.let { it.maskEmail(maskPhoneAndEmail) }
                    ?: profile.content.textFor(ContentLabel.AddAdditionalEmailLinkText),
                onClick = {
                    trackEvent(
                        (profile.profile.primaryEmail?.let { "Edit" } ?: "Add") + " Email Address",
                        "Info You Shared"
                    )
                }
            ).takeIf {
                // The primary email row disappears whenever any out-of-compliance email exists,
                // even if a primary email is set.
                maxEmailsError == null
            },
            secondaryEmail = LabeledItem(
                label = profile.content.textFor(ContentLabel.AdditionalEmailHeaderLabel),
                value = profile.profile.additionalEmail?.email
                    ?.let { it.maskEmail(maskPhoneAndEmail) }
                    ?: profile.content.textFor(ContentLabel.AddAdditionalEmailLinkText),
                onClick = {
                    trackEvent(
                        (profile.profile.additionalEmail?.let { "Edit" } ?: "Add") + " Additional email",
                        "Info You Shared"
                    )
                }
            ).takeIf {
                // The additional-email row also requires a primary email address, on top of there
                // being no email compliance error.
                maxEmailsError.shouldShowAdditionalEmail(profile)
            },
            outOfComplianceEmailMessage = maxEmailsError.takeIf { maxContactsError == null },
            outOfComplianceCombinedMessage = maxContactsError,
            legalAddress = LabeledItem(
                label = profile.content.textFor(ContentLabel.LegalAddressLabel),
                value = profile.profile.legalAddress?.let { it.formatDetailedAddress() } ?: "--",
                onClick = { trackEvent("Legal Address", "Info You Shared") }
            ).takeIf {
                // Like the name row, this row and the next three are dropped for ProductLine.WI.
                profile.profile.productLine != ProductLine.WI
            },
            mailingAddress = LabeledItem(
                label = profile.content.textFor(ContentLabel.MailingAddressLabel),
                value = profile.profile.mailingAddress?.let { it.formatDetailedAddress() } ?: "--",
                onClick = { trackEvent("Mailing Address", "Info You Shared") }
            ).takeIf {
                profile.profile.productLine != ProductLine.WI
            },
            gender = LabeledItem(
                label = profile.content.textFor(ContentLabel.GenderLabel),
                value = genderLabel(profile.profile.gender, profile.content),
                onClick = { trackEvent("Gender", "Info You Shared") }
            ).takeIf {
                profile.profile.productLine != ProductLine.WI
            },
            employmentStatus = LabeledItem(
                label = profile.content.textFor(ContentLabel.EmploymentStatusLabel),
                value = profile.profile.employmentStatus?.takeUnless { it.isEmpty() }?.let {
                    // Only an exactly empty string falls back to the AddStatus prompt. A non-empty
                    // value that matches no EmploymentStatus label is shown as it is.
                    employmentStatusLabel(profile.profile.employmentStatus.toString(), profile.content)
                } ?: profile.content.textFor(ContentLabel.AddStatus),
                onClick = { trackEvent("Employment Status", "Info You Shared") }
            ).takeIf {
                profile.profile.productLine != ProductLine.WI
            },
            communicationSettingsButton = CommunicationSettingsButton(
                label = profile.content.textFor(ContentLabel.CommunicationSettingHeaderLabel),
                onClick = { trackEvent("Communication Settings", "Info You Shared") }
            ),
            footer = Footer(
                label = profile.content.textFor(ContentLabel.InfoYouHaveSharedDesc) +
                    " " +
                    profile.content.textFor(ContentLabel.CommSettingsLinkText)
            ),
            importantInfoButton = profile.content.textFor(ContentLabel.ImportantInfoLabel),
            importantInfoDisclosureText = profile.content.textFor(ContentLabel.ImportantInfoDisclosureText)
        )
    }

    /**
     * True only when there is no phone error, the mobile phone has a non-null number, and
     * outOfCompliancePhones is null or empty. Example: a mobile number with one out-of-compliance
     * phone gives false, so both phone rows hide.
     */
    private fun OutOfComplianceMessage?.shouldShowAdditionalPhone(profile: ProfileData): Boolean {
        return this == null && profile.profile.mobilePhone?.number != null &&
            profile.profile.outOfCompliancePhones.isNullOrEmpty()
    }

    /**
     * Unlike the phone check, this ignores the profile's out-of-compliance list and relies only on
     * the receiver being null.
     */
    private fun OutOfComplianceMessage?.shouldShowAdditionalEmail(profile: ProfileData): Boolean {
        return this == null && profile.profile.primaryEmail?.email != null
    }

    /**
     * Non-null exactly when outOfCompliancePhones has at least one entry. Its action reports a
     * phone compliance update.
     */
    private fun buildMaxPhonesError(profile: ProfileData): OutOfComplianceMessage? {
        if (
            profile.profile.outOfCompliancePhones.isNullOrEmpty()
        ) {
            return null
        } else {
            return OutOfComplianceMessage(
                message = profile.content.textFor(ContentLabel.MaxPhonesErrorMessage),
                actionText = profile.content.textFor(ContentLabel.UpdateContactText),
                onClick = { showPhoneComplianceUpdate() }
            )
        }
    }

    /**
     * Same rule for outOfComplianceEmails. Its action reports an email compliance update.
     */
    private fun buildMaxEmailsError(profile: ProfileData): OutOfComplianceMessage? {
        if (profile.profile.outOfComplianceEmails.isNullOrEmpty()) {
            return null
        } else {
            return OutOfComplianceMessage(
                message = profile.content.textFor(ContentLabel.MaxEmailsErrorMessage),
                actionText = profile.content.textFor(ContentLabel.UpdateContactText),
                onClick = {
                    showEmailComplianceUpdate()
                }
            )
        }
    }

    /**
     * Each of these three handlers only reports its compliance-update tap as an analytics action
     * on the "Info You Shared" page.
     */
    private fun showPhoneComplianceUpdate() {
        return trackEvent("Phone Numbers Compliance Update", "Info You Shared")
    }
    private fun showEmailComplianceUpdate() {
        return trackEvent("Email Addresses Compliance Update", "Info You Shared")
    }
    private fun showPhoneEmailComplianceUpdate() {
        return trackEvent("Phone and Email Addresses Compliance Update", "Info You Shared")
    }

    /**
     * Compares the raw status against each EmploymentStatus label and returns that status's
     * content text. An unmatched status is returned unchanged.
     */
    private fun employmentStatusLabel(
        employmentStatus: String,
        content: Map<String, String>
    ): String {
        return when (employmentStatus) {
            EmploymentStatus.Employed.label ->
                content.textFor(ContentLabel.EmployedStatusLabel)
            EmploymentStatus.SelfEmployed.label ->
                content.textFor(ContentLabel.SelfEmployedStatusLabel)
            EmploymentStatus.NotEmployed.label ->
                content.textFor(ContentLabel.NotEmployedStatusLabel)
            EmploymentStatus.Retired.label ->
                content.textFor(ContentLabel.RetiredStatusLabel)
            EmploymentStatus.EmployedByFidelityInvestments.label ->
                content.textFor(ContentLabel.FidEmployedStatusLabel)
            EmploymentStatus.Refused.label ->
                content.textFor(ContentLabel.RefusedStatusLabel)
            else -> employmentStatus
        }
    }
    private fun genderLabel(gender: String, content: Map<String, String>): String {
        // Matching is on the Gender names. Any other value, including an empty one, shows the
        // AddGender prompt.
        return when (gender) {
            Gender.MALE.toString() -> content.textFor(ContentLabel.MaleGender)
            Gender.FEMALE.toString() ->
                content.textFor(ContentLabel.FemaleGender)
            Gender.NON_BINARY.toString() ->
                content.textFor(ContentLabel.NonBinaryGender)
            Gender.PREFER_NOT_TO_SAY.toString() ->
                content.textFor(ContentLabel.PreferNotToSay)
            else -> content.textFor(ContentLabel.AddGender)
        }
    }

    /**
     * The switch here stores the same single preference key as the personal tab, so toggling
     * either tab masks or unmasks both after the reload. A null employers list gives a null
     * employerInfo. Each employer card receives the mask flag, the content map and the
     * current-employer label. The previous-employers entry appears only when that list is
     * non-empty.
     */
    private fun buildEmployerState(
        profile: ProfileData,
        maskPhoneAndEmail: Boolean
    ): InfoEmployerShared {
        return InfoEmployerShared(
            tabLabel = profile.content.textFor(ContentLabel.InfoEmployerSharedLabel),
            showPhoneAndEmailSwitch = ShowPhoneAndEmailSwitch(
                label = profile.content.textFor(ContentLabel.UnmaskLinkText),
                value = !maskPhoneAndEmail,
                onSelect = { checked ->
                    trackEvent(
                        if (checked) "Show Phone & Email" else "Mask Phone & Email",
                        "Info Employer Shared"
                    )
                    setMasked(!checked)
                }
            ),
            employerInfo = profile.profile.employers
                ?.map { employer ->
                    employer.toEmployerCard(
                        maskPhoneAndEmail,
                        profile.content,
                        profile.content.textFor(ContentLabel.CurrentEmployerLabel)
                    )
                },
            disclaimer1 = Disclaimer(
                label = profile.content.textFor(ContentLabel.InfoEmployerSharedDisclosure)
            ),
            disclaimer2 = Disclaimer(
                label = profile.content.textFor(ContentLabel.InfoEmployerSharedCommSettingsHeader)
            ),
            communicationSettingsButton = CommunicationSettingsButton(
                label = profile.content.textFor(ContentLabel.CommunicationSettingHeaderLabel),
                onClick = {
                    trackEvent("Communication Settings", "Info Employer Shared")
                }
            ),
            previousEmployer = PreviousEmployer(
                label = profile.content.textFor(ContentLabel.PreviousEmployersLabel),
                onClick = {
                    trackEvent("Previous Employers", "Info Employer Shared")
                }
            ).takeIf { !profile.profile.previousEmployers.isNullOrEmpty() },
            manageInfoButton = ManageInfoButton(
                label = profile.content.textFor(ContentLabel.ManageInfoHeaderLabel),
                onClick = {
                    trackEvent("Manage your Information", "Info Employer Shared")
                }
            )
        )
    }

    /**
     * Logs only exceptions from the preference step. A ProfileException is recorded with its own
     * details; any other throwable is first wrapped in ProfileException.Unrecognized, so the
     * logger always receives a ProfileException.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is ProfileException -> flogger?.recordException(throwable, throwable.getErrorDetails())
            else -> with(ProfileException.Unrecognized(throwable)) {
                flogger?.recordException(this, this.getErrorDetails())
            }
        }
    }

    /**
     * Each tracked action uses the same fixed sections and attributes; only the page name and the
     * action vary. If measurementUseCases is null, or openPage or onSections returns null, the
     * safe-call chain stops and nothing is tracked.
     */
    private fun trackEvent(action: String, page: String) {
        measurementUseCases?.openPage(page)
            ?.onSections(
                section = listOf("Personal Information", "landing").toTypedArray(),
                data = listOf(
                    AttributeKey.Custom(name = "vspgver") to "New Profile Page",
                    AttributeKey.DefaultKey to "beta"
                )
            )
            ?.trackNamed(action)
    }
}
