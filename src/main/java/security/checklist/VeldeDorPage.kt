/*
 * Renders a checklist enrollment screen whose body depends on the view model's submission state:
 * an idle form with realm-dependent bullet lists, a network error with optional retry, a
 * missing-email error, a loading indicator, or an immediate back navigation on success.
 * VeldeDorPage collects the view model's state flows, resets the view model once on entry and
 * forwards email and phone update events to the platform context. It passes lambdas that wrap view
 * model actions into the stateless VeldeDorPageContent. The private composables read their texts
 * from LocalSecurityCenterContent and their spacing from resolveDimensions, so those must be
 * available when they compose.
 */
package security.checklist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import customer.model.UserRealm
import security.center.checklist.CheckListAction
import security.center.checklist.ContentState
import security.center.checklist.NavigationEvent
import security.center.checklist.SubmissionState
import security.center.ui.LocalSecurityCenterContent
import app.zalvitor.state.ZalvitorViewModel
import app.icon.PrimaryButton
import app.icon.QuaternaryButton
import app.icon.SecondaryButton
import ui.core2.Loading
import ui.core2.PageLoadError
import ui.core2.ObserveEventsWithLifecycle
import design.tokens.resolveDimensions
import fds.components.text.FDSText

/**
 * Stateless dispatcher: it holds no state of its own and picks one child per submission state, so
 * it can be previewed or tested with any state and plain lambdas.
 */
@Composable
fun VeldeDorPageContent(
    userRealm: UserRealm,
    submissionState: SubmissionState,
    onOptOut: () -> Unit,
    onOptIn: () -> Unit,
    onOpenUrl: (String) -> Unit,
    onDismiss: () -> Unit,
    onNavigateBack: () -> Unit) {
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        when (submissionState) {
            SubmissionState.Idle -> IdleStateContent(
                userRealm = userRealm,
                onConfirm = onOptOut,
                onOpenUrl = onOpenUrl)
            is SubmissionState.SubmissionError.NetworkError -> {
                // Retry is offered only when canRetryOnFailure is set. A retry sends the
                // enrollment action with true, as wired in VeldeDorPage.
                PageLoadError(
                    showAction = submissionState.canRetryOnFailure,
                    refreshAction = onOptIn)
            }
            SubmissionState.SubmissionError.MissingEmailError -> {
                // The add-email button reuses onDismiss, which VeldeDorPage maps to the profile
                // navigation action.
                MissingEmailErrorContent(onAddEmail = onDismiss)
            }
            is SubmissionState.Submitted -> Loading()
            // Keyed on Unit, so onNavigateBack fires once when this branch enters composition, and
            // later recompositions that stay in Success do not call it again. Nothing is drawn in
            // this state.
            SubmissionState.Success -> LaunchedEffect(Unit) { onNavigateBack() }
        }
    }
}

/**
 * The idle form: description, realm bullets, then confirm, PDF and note. The padding comes before
 * verticalScroll, so the inset stays fixed around the scrolling area.
 */
@Composable
private fun IdleStateContent(
    userRealm: UserRealm,
    onConfirm: () -> Unit,
    onOpenUrl: (String) -> Unit) {
    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current.checklistContent
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = dimensions.paddingPrimary.large,
                vertical = dimensions.paddingSecondary.large)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top) {
        FDSText(text = content.edDescription, style = MaterialTheme.typography.bodyMedium)

        Spacer(Modifier.height(dimensions.paddingSecondary.xSmall))

        VeldeDorBulletsForUserRealm(userRealm)

        Column(
            modifier = Modifier.padding(vertical = dimensions.paddingSecondary.medium),
            verticalArrangement = Arrangement.spacedBy(dimensions.paddingSecondary.medium)) {
            // Confirm is wired to onOptOut, so it sends the enrollment action with false.
            PrimaryButton(
                label = content.edConfirm,
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                testTag = "checklist_veldedor_confirm")

            // The link is always content.edAgreePdfLink from the same content object; VeldeDorPage
            // turns it into an OpenPdfUrl action.
            QuaternaryButton(
                label = content.edAgreePdf,
                onClick = { onOpenUrl(content.edAgreePdfLink) },
                modifier = Modifier.fillMaxWidth(),
                testTag = "checklist_veldedor_pdf_link")

            FDSText(
                text = content.edNotePdf,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center)
        }
    }
}

/**
 * A centered column for the missing-email case. Spacing and vertical centering both come from the
 * single spacedBy arrangement.
 */
@Composable
private fun MissingEmailErrorContent(
    onAddEmail: () -> Unit) {
    val content = LocalSecurityCenterContent.current.checklistContent
    val dimensions = resolveDimensions()

    Column(
        verticalArrangement = Arrangement.spacedBy(dimensions.paddingSecondary.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()) {
        // The null contentDescription makes screen readers skip the icon, so the two texts carry
        // the message.
        Icon(
            imageVector = Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier.size(
                width = dimensions.assetSize.icon.width,
                height = dimensions.assetSize.icon.height),
            tint = MaterialTheme.colorScheme.error)
       FDSText(
           text = content.errorPlsAddEmailAdd,
           style = MaterialTheme.typography.titleMedium,
           textAlign = TextAlign.Center
       )
        FDSText(
            text = content.errorAddEmailMsg,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        SecondaryButton(
            label = content.errorAddEmail,
            onClick = onAddEmail,
            testTag = "checklist_veldedor_add_email")
    }
}

@Composable
private fun VeldeDorBulletsForUserRealm(userRealm: UserRealm) {
    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current.checklistContent
    // listOfNotNull drops any null entry, so a list with edPiBullet4 null renders three rows. A
    // list with every entry null renders no rows and leaves at most its subtitle.
    val hcBullets = listOfNotNull(
        content.edPiBullet1,
        content.edPiBullet2,
        content.edPiBullet3,
        content.edPiBullet4
    )
    val wiBullets = listOfNotNull(
        content.edWiBullet1,
        content.edWiBullet2,
        content.edWiBullet3
    )
    val hcSubTitle = content.edPiSubTitle
    val wiSubTitle = content.edWiSubTitle
    // PI and WI each show one untitled list. CrossOver shows both lists, each under its own
    // subtitle, with a small spacer between them.
    when (userRealm) {
        UserRealm.PI -> {
            VeldeDorBulletsWithTitle(null, hcBullets)
        }

        UserRealm.WI -> VeldeDorBulletsWithTitle(null, wiBullets)

        UserRealm.CrossOver -> {
            VeldeDorBulletsWithTitle(hcSubTitle, hcBullets)

            Spacer(
                Modifier
                    .height(dimensions.paddingPrimary.small))

            VeldeDorBulletsWithTitle(wiSubTitle, wiBullets)
        }
    }
}

@Composable
private fun VeldeDorBulletsWithTitle(
    title: String?,
    bullets: List<String>) {
    val dimensions = resolveDimensions()

    // A null title skips the heading, and the bullets start without a top gap.
    title?.let {
        FDSText(
            text = title,
            modifier = Modifier.padding(bottom = dimensions.paddingPrimary.small),
            style = MaterialTheme.typography.titleSmall)
    }

    // Each row merges its children into one accessibility node, and the bullet glyph's semantics
    // are cleared. A screen reader therefore announces only the bullet text, once per row.
    bullets.forEach { bulletText ->
        Row(
            modifier = Modifier
                .padding(
                    start = dimensions.paddingPrimary.xSmall,
                    bottom = dimensions.paddingSecondary.xSmall)
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.small),
            verticalAlignment = Alignment.Top) {
                FDSText(
                    text = "•",
                    style = MaterialTheme.typography.bodyMedium,
                    contentModifier = Modifier
                        .clearAndSetSemantics { }
                )
                FDSText(text = bulletText, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Stateful entry point. It adapts ZalvitorViewModel flows and actions to VeldeDorPageContent and
 * leaves the back navigation to the caller.
 */
@Composable
fun VeldeDorPage(viewModel: ZalvitorViewModel, onNavigateBack: () -> Unit) {
    val submissionState by viewModel.submissionState.collectAsStateWithLifecycle()

    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Any uiState that is not Content falls back to UserRealm.PI. The idle form therefore shows
    // the PI bullets until content arrives.
    val userRealm = when (val state = uiState) {
        is ContentState.Content -> state.userRealm
        else -> UserRealm.PI
    }

    // This runs once when the page enters composition, not on recomposition. Because effects start
    // after the first composition, the first frame still renders whatever submissionState the flow
    // held at that moment.
    LaunchedEffect(Unit) {
        viewModel.reset()
    }

    val context = LocalContext.current
    val eventFlow = viewModel.navigationEvents
    // Only the two update events are handled, and both bind their redirect section to the current
    // context. Any other event is ignored here.
    ObserveEventsWithLifecycle(eventFlow) { event ->
        if( event is NavigationEvent.NavigateForEmailUpdate ) {
            event.redirectSection.bindSection(context)
        }
        if (event is NavigationEvent.NavigateForPhoneUpdate) {
            event.redirectSection.bindSection(context)
        }
    }

    // The retry lambda sends true and the confirm lambda sends false. onDismiss becomes the
    // profile navigation action, which the missing-email button reuses.
    VeldeDorPageContent(
        userRealm = userRealm,
        submissionState = submissionState,
        onOptOut = { viewModel.onAction(CheckListAction.ExecuteVeldeDorEnrollment(false)) },
        onOptIn = { viewModel.onAction(CheckListAction.ExecuteVeldeDorEnrollment(true)) },
        onOpenUrl = { url -> viewModel.onAction(CheckListAction.OpenPdfUrl(url)) },
        onDismiss = { viewModel.onAction(CheckListAction.ExecuteVeldeDorProfileNavigation) },
        onNavigateBack = onNavigateBack
    )
}
