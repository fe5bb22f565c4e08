/*
 * Supplies fixed English display text for the security screens, along with fixed sample login
 * history data. Each section function builds a fresh ContentMapImpl from a literal key-to-text map
 * on every call. buildAllContent combines all seven sections into one map, which is built once,
 * lazily, and shared by getAllContent and the checklist UI content. The sample device lists are
 * also built once, and each holds twenty identical entries stamped with the instant of first use.
 * DeviceLoginSource exposes such a list through the DeviceDataSource interface and returns it as a
 * successful result without doing any I/O.
 */
package app.security.display

import app.datasource.DeviceDataSource
import com.solberia.feature.security.center.ui.content.SecurityCenterUiContent
import content.model.ContentMap
import content.model.ContentMapImpl
import login.history.LoginHistoryDeviceUiState
import login.history3.LoginHistoryDeviceInfo
import login.history3.LoginHistoryDevices
import java.time.Instant

// Hardcoded content map for security screens (Trusted Devices, Security, etc.)

/**
 * All content map entries for security, trusted devices, and login history.
 */
fun getAllContent(): ContentMap = allContent
/**
 * Kotlin's default lazy delegate is synchronized, so the combined map is built once, on the first
 * getAllContent call. Every later call returns that same instance, not a new one. Through this
 * path each section function therefore runs only once, even though calling one directly yields a
 * new map each time.
 */
private val allContent: ContentMapImpl by lazy { buildAllContent() }

/**
 * JvmName changes only the name Java sees, so Java calls this checklistContent while Kotlin
 * callers still use getChecklistState. Both names reach the same cached value.
 */
@JvmName("checklistContent")
fun getChecklistState(): SecurityCenterUiContent = checklistState
/**
 * buildChecklistState reads getAllContent, so the first access here forces the shared content map
 * to be built if it does not exist yet. The checklist and getAllContent then hold the same map
 * instance.
 */
private val checklistState: SecurityCenterUiContent by lazy { buildChecklistState() }

/**
 * Placeholder login history devices, all stamped with the time of first use.
 */
private val mockDevices: List<LoginHistoryDeviceUiState> by lazy { buildMockDevices() }

// ========== trusted_devices keys ==========
fun trustedDeviceContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "tdEdit" to "Edit",
        "tdDone" to "Done",
        "tdCancel" to "Cancel",
        "tdOk" to "Ok",
        "tdLoading" to "Loading...",
        "tdRemoveAll" to "Remove all",
        "tdRemove" to "Remove",
        "tdErrorTryAgain" to "Try again",
        "tdErrorOnDeleteMsg" to "There was a problem completing your request",
        "tdErrorLoading" to "Sorry, we’re having technical issues right now. Please try again.",
        "tdErrorLimitReached" to "Sorry, we’re having technical issues right now. Please try again later.",
        "tdDialogConfirmRemoval" to "All trusted devices have been removed",
        "tdDialogRemoveAllConfirmTitle" to "Are you sure you want to remove all trusted devices?",
        "tdDialogRemoveAllConfirmMsg" to "Your username will no longer be saved on these devices.",
        "tdDialogRemoveSingleConfirmTitle" to "Are you sure you want to remove this trusted device?",
        "tdDialogRemoveSingleConfirmMsg" to "Your username will no longer be saved on this device",
        "tdTitle" to "Trusted devices",
        "tdDescription" to "These are devices and browsers you've asked us to remember at login.",
        "tdLearnMoreAbout" to "Learn more about trusted devices",
        "tdLearnMoreAboutTitle" to "About your trusted devices",
        "tdLearnMoreAboutExpanded" to "A trusted device is a phone, computer, or any other device that you've already logged into using multi–factor authentication. \n\n You may see the same device display more than once if you have accessed your account through multiple web browsers, such as Google Chrome, Firefox, or Safari. \n\n Once you log in and check the \"Don't ask me again on this device\" box, that device is added to your trusted device list.",
        "tdEmptyList" to "You do not have any trusted devices.",
        "tdClose" to "Close",
        "tdInfoIcon" to "Info icon",
        "tdBack" to "Back",
        "tdOverflow" to "Overflow menu",
        "tdErrorImage" to "Error",
        "tdAddedOn" to "Added on",
        "tdAndroid" to "Android",
        "tdMobileApp" to "Mobile App",
        "errorIncReq" to "We couldn't complete your request",
        "errorTechDiff" to "Sorry, we're having technical difficulties.",
        "errorTryAgn" to "Try again",
        "errorPlsTryAgn" to "Please try again.",
        "errorPlsTryAgnLtr" to "Please try again later.",
        "errorUpgradeVersion" to "We've made some updates to improve your experience. Please download the latest version to keep using the app.",
        "tdRemoveAllButton" to "Remove all trusted devices",
        "tdDontRecDev" to "Don't recognize a device?",
        "tdDontRecDevInfo" to "Call us if you suspect your account is compromised or you'd like to report another security concern.",
        "tdPiAcct" to "Personal accounts:",
        "tdPiPhone" to "800-555-0100",
        "tdWiAcct" to "Employer-sponsored accounts:",
        "tdWiPhone" to "800-555-0199",
    )
)

// ========== security keys ==========
fun securityContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "scTitle" to "Security",
        "scSessionTimeout" to "Session timeout",
        "scSessionTimeoutNotifications" to "Session notifications",
        "scTotp" to "Authenticator app",
        "scQuickAccess" to "Quick access",
        "scBiometric" to "Biometric login",
        "scTrustedDevices" to "Trusted devices",
        "scTdDescription" to "These are devices and browsers you've asked us to remember at login.",
        "scOn" to "On",
        "scOff" to "Off",
        "scSessionTimeoutAfter" to "After",
        "scSbhTotp" to "Enter a unique code from a third-party mobile app to verify your identity",
        "errorDisplayIssue" to "Sorry, we can't display your information right now.  Please refresh or try again later.",
        "scLoginHistory" to "Login history",
        "scLhDescription" to "These are the most recent 20 logins to your ExampleCo and WorkPlan accounts."
    )
)

// ========== session_timeout keys ==========
fun sessionTimeoutContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "stTitle" to "Session timeout",
        "stHeader" to "For your security, you will be logged out:",
        "stPushTitle" to "Push Notification"
    )
)

// ========== authenticator_app keys ==========
fun authenticatorAppContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "apTitle" to "Authenticator app",
        "apSafeHeader" to "Safer than just a username and password",
        "apSafeBody1" to "Your code is unique to you and your mobile device",
        "apSafeBody2" to "Passwords can be stolen or guessed by hackers. An authenticator app gives you a second level of protection to keep your account secure.",
        "apBeforeYouStartHeader" to "Before you start",
        "apBeforeYouStartBody1" to "Search for an authenticator in your app store to see which one may be best for you. We support most authenticator apps.",
        "apBeforeYouStartBody2" to "Download the app to your device",
        "apDisconnectMsgHeader" to "Disconnect this authenticator app?",
        "apDisconnectMsgBody" to "Be sure to have another strong login method available to protect your account when you log in.",
        "apDisconnectConfirmHeader" to "You've disconnected your authenticator app",
        "apDisconnectConfirmBody" to "Your information will need to be removed from the app and reconnected if you'd like to use it again in the future.",
        "apCancel" to "Cancel",
        "apDisconnect" to "Disconnect",
        "apDone" to "Done",
        "apPairItHeader" to "Pair it with your biometric login",
        "apPairItBody1" to "Authenticator apps and biometric logins, such as face or fingerprint recognition, are both strong security options.",
        "apPairItBody2" to "When you login with biometrics on your mobile device, you won't need to also enter the authenticator app code."
    )
)

// ========== about_biometrics keys ==========
fun aboutBiometricsContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "blAboutTitle" to "About biometrics",
        "blAboutText" to "You can log into ExampleCo using your fingerprint or face by enabling biometrics in your device’s settings. If you have connected an authenticator app, you’ll be asked for your security code. Some devices may not support certain biometric authentication methods. Your biometric data never leaves your device and is not shared with ExampleCo."
    )
)

// ========== security_checklist keys ==========
fun securityChecklistContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "sscSubHeadlineMeter1" to "Your security is standard. You've completed 1 out of 5 tasks. Complete 4 more tasks to reach enhanced.",
        "sscSubHeadlineMeter2" to "Your security is improved. You've completed 2 out of 5 tasks. Complete 3 more tasks to reach enhanced.",
        "sscSubHeadlineMeter3" to "Your security is stronger. You've completed 3 out of 5 tasks. Complete 2 more tasks to reach enhanced.",
        "sscSubHeadlineMeter4" to "Your security is increased. You've completed 4 out of 5 tasks. Complete 1 more task to reach enhanced.",
        "sscSubHeadlineMeter5" to "Nice work! You've completed 5 out of 5 tasks.",
        "securityMeterHeadline" to "Your security checklist",
        "sscBioIncomplete" to "Set up biometric login",
        "sscBioComplete" to "You’re using biometric authentication.",
        "sscInfoChkDisclaimerTitle" to "Information about your checklist",
        "sscInfoChkDisclaimerText" to "This meter measures the actions from the checklist you've taken to increase your account security above our standard security measures. There are other factors that impact your security, including your activity outside of ExampleCo. Your checklist may render differently between web and your mobile app, depending on your specific login preferences for your personal devices.",
        "mobileIncompleteText" to "Add a mobile phone number",
        "mobileCompleteText" to "You added a mobile phone number.",
        "emailIncompleteText" to "Add an email address",
        "emailCompleteText" to "You added an email address.",
        "veldeDorIncompleteText" to "Go paperless",
        "veldeDorCompleteText" to "You're enrolled in veldeDor.",
        "usernamePasswordCompleteText" to "You set a username and password.",
        "sscReviewTasks" to "Review your completed tasks",

        "edTitle" to "Go paperless",
        "edDescription" to "By confirming, you agree to conduct business with ExampleCo electronically and to the electronic delivery of all documents and communications for your ExampleCo accounts as detailed in the Electronic Delivery Agreement(PDF). You can make changes to your communication preferences in your profile at any time. To complete this item on your security checklist, you must choose electronic delivery for each of these documents:",
        "edWiSubTitle" to "Employer accounts:",
        "edWiBullet1" to "Statement notifications",
        "edWiBullet2" to "Tax form notifications",
        "edWiBullet3" to "Required disclosures",
        "edPiSubTitle" to "Personal accounts:",
        "edPiBullet1" to "Statements (monthly/quarterly)",
        "edPiBullet2" to "Trade confirmations and related prospectuses",
        "edPiBullet3" to "Tax forms and related disclosures",
        "edPiBullet4" to "Prospectuses, shareholder reports, and other documents",
        "edConfirm" to "Confirm",
        "edAgreePdf" to "Electronic Delivery Agreement(PDF)",
        "edAgreePdfLink" to "https://www.exampleco.example/documents/electronic-delivery-agreement.pdf",
        "edNotePdf" to "Note: You may need to use a PDF reader.",
        "errorPlsAddEmailAdd" to "Please add an email address",
        "errorAddEmailMsg" to "Set the email address where you'd like to have your documents delivered.",
        "errorAddEmail" to "Add an email address"
    )
)

// ========== login_history keys ==========
fun loginHistoryContent(): ContentMap = ContentMapImpl(
    content = mapOf(
        "lhTitle" to "Login History",
        "lhDescription" to "These are the most recent 20 logins across your ExampleCo and WorkPlan websites and apps.",
        "lhLearnMore" to "Learn more about your login history",
        "lhLearnMoreTitle" to "About your login history",
        "lhLearnMoreDesc" to "This list includes most logins across ExampleCo and WorkPlan websites and apps. However, some may not display, including logins from AdvisorView. \n\n Be sure to review your logins and report anything that appears suspicious. Regularly updating your password can help in keeping your account information safe.",
        "lhDontRecLog" to "Don't recognize a login?",
        "lhEmptyList" to "You do not have any login history.",
        "lhDontRecLogInfo" to "Call us if you suspect your account is compromised or you'd like to report another security concern.",
        "lhPiAcct" to "Personal accounts:",
        "lhPiPhone" to "800-555-0100",
        "lhWiAcct" to "Employer-sponsored accounts:",
        "lhWiPhone" to "800-555-0199"
    )
)

/**
 * Passes the seven section maps to ContentMapImpl in a fixed order: trusted devices, security,
 * biometrics, checklist, authenticator app, session timeout, then login history. As written, no
 * key appears in more than one of these sections. Keeping new keys unique avoids depending on
 * which section a repeated key would resolve to.
 */
private fun buildAllContent(): ContentMapImpl = ContentMapImpl(
    trustedDeviceContent(),
    securityContent(),
    aboutBiometricsContent(),
    securityChecklistContent(),
    authenticatorAppContent(),
    sessionTimeoutContent(),
    loginHistoryContent(),
)

/**
 * Builds the placeholder list behind mockDevices. Because mockDevices is lazy, this runs once, and
 * the stamped time never advances after that.
 */
private fun buildMockDevices(): List<LoginHistoryDeviceUiState> {
    // Read once before the loop so that all twenty entries carry the identical instant. Calling
    // Instant.now() inside the lambda would give each entry a slightly different time.
    val now = Instant.now()
    // The List factory calls the lambda once for each index from 0 to 19 and ignores the index.
    // The result is twenty entries with equal content, which matches the twenty most recent logins
    // promised by the lhDescription text.
    return List(20) {
        LoginHistoryDeviceUiState(
            deviceName = "Device name",
            userAgent = "Browser",
            eventTime = now,
        )
    }
}

/**
 * Wraps the shared combined content instead of building new maps, so checklist text and the map
 * from getAllContent cannot diverge.
 */
private fun buildChecklistState(): SecurityCenterUiContent =
    SecurityCenterUiContent(content = getAllContent())

/**
 * Lazily holds one DeviceLoginSource. Its twenty entries are stamped with the instant this
 * property is first read, not the instant the file is loaded.
 */
private val loginHistory: DeviceLoginSource by lazy { buildSessionHistory() }

/**
 * Captures the current instant and hands it to the constructor, which uses it only while building
 * its device list.
 */
private fun buildSessionHistory(): DeviceLoginSource =
    DeviceLoginSource(now = Instant.now())

/**
 * now is a plain constructor parameter, not a property. It is readable only in initializers such
 * as devices and is not kept after construction.
 */
class DeviceLoginSource(now: Instant) :
    DeviceDataSource {
    // This never fails and never suspends. Each call wraps the same devices list instance in a new
    // LoginHistoryDevices and returns it as a success, so callers' failure branches are never
    // reached through this source.
    override suspend fun fetchDeviceData(): Result<LoginHistoryDevices> {
        return Result.success(LoginHistoryDevices(devices = devices))
    }

    // Although it is declared after fetchDeviceData, this initializer runs during construction, so
    // the list is complete before any fetch can happen. The order of member functions does not
    // affect initialization.
    private val devices: List<LoginHistoryDeviceInfo> =
        List(20) {
            // Every entry has the same eventTime, deviceName and userAgent, so the twenty devices
            // differ only by position. For example, a formatter from
            // DeviceDateFormat.LoginHistoryDevice would render all twenty timestamps as the same
            // text.
            LoginHistoryDeviceInfo(
                eventTime = now,
                deviceName = "Device Name",
                userAgent = "Chrome",
            )
        }
}
