/*
 * Supplies navigation destinations as composable lambdas, each forwarding its arguments to a
 * render function in a private holder object that calls exactly one screen: TotpScreen,
 * TwoFAScreen, SvipScreen or veldeNorScreen. Apart from the instance-scoped entry, every lambda
 * takes the same triple of a back callback, a close callback and a suspend completion callback
 * receiving a ResponseStatus, so a navigation graph can swap one destination for another without
 * changing call sites. Holders keep no state of their own; FeatureFlagContent is the one that
 * reads outside state, pulling a toggle from the feature registry while it composes. The lambdas
 * are typed @Composable, so they must be invoked from composition.
 */
package app.auth.destination

import androidx.compose.runtime.Composable
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.session.ResponseStatus
import app.totp.AuthFlowType
import app.twofa.challenge.TwoFAScreen
import app.twofa.challenge.TwoFASource
import zalvitor.svip.ui.SvipScreen
import veldenor.ui.veldeNorScreen
import totp.ui.TotpScreen

/**
 * Composable content lambdas for the authentication navigation destinations.
 */
object NavigationComposables {

    // ========== Context-Specific Entry Points ==========
    
    /**
     * TOTP screen without a specific flow type.
     */
    val simpleNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: (() -> Unit)?,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        SimpleNavigationContent.renderSimpleContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * TOTP screen without a specific flow type.
     */
    val defaultNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        DefaultNavigationContent.renderDefaultContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * 2FA screen for the NUR source.
     */
    val nurNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        NurNavigationContent.renderNurContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * 2FA screen for the HRT source.
     */
    val hrtNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        HrtNavigationContent.renderHrtContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * 2FA screen for the PWR source.
     */
    val stepUpNavigationContentPwr: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        PwrNavigationContent.renderPwrContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    // ========== Specialized Copy ==========
    
    /**
     * 2FA screen whose enabled state is the negation of a flag read from the app component.
     */
    val featureFlagContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        FeatureFlagContent.renderFeatureFlag(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * 2FA screen without a source, explicitly not enabled.
     */
    val plainNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: (() -> Unit)?,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        PlainNavigationContent.renderPlainContent(popUpToPrevious, onClose, onMFAComplete)
    }

    /**
     * Instance-scoped screen.
     */
    val instanceCloseContent: @Composable (
        instanceId: String,
        isEnabled: Boolean,
        onClose: () -> Unit
    ) -> Unit = { instanceId, isEnabled, onClose ->
        InstanceCloseContent.renderInstanceClose(instanceId, isEnabled, onClose)
    }

    /**
     * 2FA screen for the NUR source, going back through the NUR close callback.
     */
    val nurCloseContent: @Composable (
        onCloseNUR: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { onCloseNUR, onClose, onMFAComplete ->
        NurCloseContent.renderNurClose(onCloseNUR, onClose, onMFAComplete)
    }

    /**
     * SVIP screen.
     */
    val mfaFlowContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        MfaFlowContent.renderMfaFlow(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * SVIP screen.
     */
    val rememberedMfaContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        RememberedMfaContent.renderRememberedMfa(popUpToPrevious, onClose, onMFAComplete)
    }
    
    /**
     * TOTP screen in step-up mode.
     */
    val stepUpDefaultContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        StepUpDefaultContent.renderStepUpDefault(popUpToPrevious, onClose, onMFAComplete)
    }

    /**
     * TOTP screen in step-up mode.
     */
    val stepUpNavigationContent: @Composable (
        popUpToPrevious: () -> Unit,
        onClose: () -> Unit,
        onMFAComplete: suspend (ResponseStatus) -> Unit
    ) -> Unit = { popUpToPrevious, onClose, onMFAComplete ->
        StepUpNavigationContent.renderStepUpContent(popUpToPrevious, onClose, onMFAComplete)
    }
    
    // ========== Internal Composables ==========
    
    private object SimpleNavigationContent {
        /**
         * Renders TotpScreen with no authFlowType, so the flow mode is whatever TotpScreen uses by
         * default; the close callback is nullable here, matching simpleNavigationContent.
         */
        @Composable
        fun renderSimpleContent(
            popUpToPrevious: () -> Unit,
            onClose: (() -> Unit)?,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            // TotpScreen takes the back callback under the name popUpToPrevious, unlike
            // TwoFAScreen, which names it popToPrevious.
            TotpScreen(
                popUpToPrevious = popUpToPrevious,
                onMFAComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Makes the same call as SimpleNavigationContent; the difference is that the close callback is
     * non-null in the signature, and both leave authFlowType unset.
     */
    private object DefaultNavigationContent {
        @Composable
        fun renderDefaultContent(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TotpScreen(
                popUpToPrevious = popUpToPrevious,
                onMFAComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Binds TwoFASource.NUR; the back callback goes to popToPrevious and the close callback to
     * onCancel, a mapping that HrtNavigationContent and PwrNavigationContent repeat with their own
     * sources.
     */
    private object NurNavigationContent {
        @Composable
        fun renderNurContent(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            // The caller's suspend callback is what TwoFAScreen receives as onStepUpComplete, so
            // the ResponseStatus it is given comes from TwoFAScreen.
            TwoFAScreen(
                source = TwoFASource.NUR,
                popToPrevious = popUpToPrevious,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Identical to the NUR holder except for TwoFASource.HRT; changing the callback mapping in one
     * source holder does not affect the others, so they have to be kept in step by hand.
     */
    private object HrtNavigationContent {
        @Composable
        fun renderHrtContent(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TwoFAScreen(
                source = TwoFASource.HRT,
                popToPrevious = popUpToPrevious,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Backs stepUpNavigationContentPwr and differs from the NUR and HRT holders only in passing
     * TwoFASource.PWR.
     */
    private object PwrNavigationContent {
        @Composable
        fun renderPwrContent(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TwoFAScreen(
                source = TwoFASource.PWR,
                popToPrevious = popUpToPrevious,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Passes no source to TwoFAScreen and instead sets `trusted` from a toggle read at composition
     * time.
     */
    private object FeatureFlagContent {
        @Composable
        fun renderFeatureFlag(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            // The registry is looked up on every composition of this function because the result
            // is not held in remember. The `as AppComponent` cast throws if the registry returns
            // null or an object of another type, so an AppComponent must be registered under
            // nameOf(AppComponent::class.java) before this destination is shown. The toggle value
            // comes from invoking the function that isEnabled() returns.
            val featureEnabled = (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent)
                .core().toggles().isEnabled().invoke()

            // The flag is inverted: a toggle reading true yields trusted = false, and a toggle
            // reading false yields trusted = true.
            TwoFAScreen(
                trusted = !featureEnabled,
                popToPrevious = popUpToPrevious,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Uses the same NUR source as NurNavigationContent, but the value passed as popToPrevious is
     * the caller's onCloseNUR instead of a popUpToPrevious callback, so the back path runs
     * whatever onCloseNUR does.
     */
    private object NurCloseContent {
        @Composable
        fun renderNurClose(
            onCloseNUR: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TwoFAScreen(
                source = TwoFASource.NUR,
                popToPrevious = onCloseNUR,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Takes an instance id and an enabled flag from the caller instead of the back, close and
     * completion triple, so this holder does not decide the enabled state itself.
     */
    private object InstanceCloseContent {
        @Composable
        fun renderInstanceClose(
            instanceId: String,
            isEnabled: Boolean,
            onClose: () -> Unit
        ) {
            // The arguments are positional, so their order must stay `instanceId`, `isEnabled`,
            // `onClose` to match `veldeNorScreen`. This is the only destination with no completion
            // callback.
            veldeNorScreen(instanceId, isEnabled, onClose)
        }
    }
    
    /**
     * Passes `trusted` as false with no source; the nullable onClose is handed to onCancel
     * unchanged, so a null close callback reaches TwoFAScreen as null.
     */
    private object PlainNavigationContent {
        @Composable
        fun renderPlainContent(
            popUpToPrevious: () -> Unit,
            onClose: (() -> Unit)?,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TwoFAScreen(
                trusted = false,
                popToPrevious = popUpToPrevious,
                onCancel = onClose,
                onStepUpComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Maps the close callback to SvipScreen's onCallFidelity, so the close action the caller
     * supplies runs whenever SvipScreen fires that event.
     */
    private object MfaFlowContent {
        @Composable
        fun renderMfaFlow(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            // The wrapper calls onMFAComplete with the same response, so results match
            // RememberedMfaContent, which passes the reference directly; the difference is that a
            // new lambda object is created on each composition.
            SvipScreen(
                popUpToPrevious = popUpToPrevious,
                onCallFidelity = onClose,
                // Completion is forwarded through a separate suspend lambda.
                onMFAComplete = { response -> onMFAComplete(response) }
            )
        }
    }
    
    /**
     * Uses the same SvipScreen wiring as MfaFlowContent, with onMFAComplete passed straight
     * through.
     */
    private object RememberedMfaContent {
        @Composable
        fun renderRememberedMfa(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            SvipScreen(
                popUpToPrevious = popUpToPrevious,
                onCallFidelity = onClose,
                onMFAComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Sets authFlowType to AuthFlowType.StepUp, the one setting that separates it from
     * DefaultNavigationContent; StepUpNavigationContent makes the identical call.
     */
    private object StepUpDefaultContent {
        @Composable
        fun renderStepUpDefault(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            TotpScreen(
                authFlowType = AuthFlowType.StepUp,
                popUpToPrevious = popUpToPrevious,
                onMFAComplete = onMFAComplete
            )
        }
    }
    
    /**
     * Repeats StepUpDefaultContent's call, so any change to step-up TOTP wiring must be made in
     * both holders to keep stepUpDefaultContent and stepUpNavigationContent alike.
     */
    private object StepUpNavigationContent {
        @Composable
        fun renderStepUpContent(
            popUpToPrevious: () -> Unit,
            onClose: () -> Unit,
            onMFAComplete: suspend (ResponseStatus) -> Unit
        ) {
            // TOTP in step-up mode
            TotpScreen(
                authFlowType = AuthFlowType.StepUp,
                popUpToPrevious = popUpToPrevious,
                onMFAComplete = onMFAComplete
            )
        }
    }
}
