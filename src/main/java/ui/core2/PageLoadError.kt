/*
 * Shows a vertically scrollable error placeholder with an icon, a centred title, an optional
 * subtitle and, when showAction is true, a tappable retry row that calls refreshAction. The
 * default title and subtitle come from LocalSecurityCenterContent and follow showAction, so a
 * caller that only sets that flag gets a matching pair of messages. PageLoadErrorNoRetry wraps it
 * with no action and its own title. Spacing and icon sizes come from resolveDimensions.
 */
package ui.core2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.ErrorOutline
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.ui.LocalSecurityCenterContent

/**
 * Kotlin evaluates default arguments in order, so title and subtitle can depend on showAction
 * declared above them. All string defaults read the composition local when the caller does not
 * pass a value.
 */
@Composable
fun PageLoadError(
    modifier: Modifier = Modifier,
    showAction: Boolean = false,
    icon: ImageVector = Icons.Outlined.ErrorOutline,
    title: String =
        if (showAction) LocalSecurityCenterContent.current.errorIncReq
        else                  LocalSecurityCenterContent.current.errorTechDiff,
    subtitle: String? =
        if (showAction)           LocalSecurityCenterContent.current.errorPlsTryAgn
        else                           LocalSecurityCenterContent.current.errorPlsTryAgnLtr,
    actionText: String = LocalSecurityCenterContent.current.errorTryAgn,
    refreshAction: () -> Unit,
) {
    val localDimensions = resolveDimensions();
    // Under verticalScroll the Box gets unbounded height and wraps its content, so an error taller
    // than the screen can still be scrolled into view. In that setup the Column's Center alignment
    // mostly centres it horizontally.
    Box(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    vertical = localDimensions.paddingPrimary.small,
                    horizontal = localDimensions.paddingSecondary.small,
                ),
            verticalArrangement = Arrangement.spacedBy(localDimensions.paddingPrimary.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // A null contentDescription marks the icon as decorative, so screen readers rely on
            // the title text that follows.
            Icon(
                imageVector        = icon,
                contentDescription = null,
                modifier           = Modifier.size(
                    width = localDimensions.assetSize.icon.width,
                    height = localDimensions.assetSize.icon.height,
                ),
                tint               = MaterialTheme.colorScheme.onSurfaceVariant
            )
            FDSText(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )

            // Both subtitle defaults are non-null, so this line disappears only when the caller
            // passes null explicitly.
            if (subtitle != null) {
                FDSText(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
            }

            if (showAction) {
                // clickable comes before padding, so the large padding is part of the touch target
                // and the whole row, not just the icon and label, triggers refreshAction.
                Row(
                    modifier = Modifier
                        .clickable {
                            refreshAction()
                        }
                        .padding(
                            vertical = localDimensions.paddingPrimary.large,
                            horizontal = localDimensions.paddingSecondary.large,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(localDimensions.paddingSecondary.large),
                ) {
                    // Unlike the main icon, this one has no tint, so it uses the icon's default
                    // content colour.
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = null,
                        modifier = Modifier.size(
                            width = localDimensions.assetSize.icon.width,
                            height = localDimensions.assetSize.icon.height,
                        )
                    )
                    FDSText(
                        text = actionText,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}

@Composable
fun PageLoadErrorNoRetry(){
    // The empty refreshAction is required only because the parameter has no default. With
    // showAction false it is never invoked, and the subtitle falls back to the no-action default.
    PageLoadError(
        showAction = false,
        title = LocalSecurityCenterContent.current
            .trustedDevicesContent.tdErrorLoading,
        refreshAction = { },
    )
}
