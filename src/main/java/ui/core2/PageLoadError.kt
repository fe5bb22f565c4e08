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
import M0.b_2
import P0.f_2
import P0.i_2
import components.DesignText
import content.LocalSecurityCenterContent
import dimensions.resolveDimensions
import theme.typographyLocal

/**
 * The title and subtitle defaults read showAction, so showAction must stay declared before them.
 * Kotlin defaults can only refer to earlier parameters.
 */
@Composable
fun PageLoadError(
    modifier: Modifier = Modifier,
    showAction: Boolean = false,
    icon: ImageVector = f_2.a(b_2.b_3.a),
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
    // The vertical scroll keeps the icon, text and action reachable when they are taller than the
    // space given.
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
                    vertical = localDimensions.verticalSpacing.small,
                    horizontal = localDimensions.horizontalSpacing.small,
                ),
            verticalArrangement = Arrangement.spacedBy(localDimensions.verticalSpacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The icon is decorative; the title and subtitle carry the meaning.
            Icon(
                imageVector        = icon,
                contentDescription = null,
                modifier           = Modifier.size(
                    width = localDimensions.iconSizes.large.width,
                    height = localDimensions.iconSizes.large.height,
                ),
                tint               = MaterialTheme.colorScheme.u()
            )
            DesignText(
                text = title,
                contentDescription = title,
                style = typographyLocal.current.heading,
                textAlign = TextAlign.Center
            )

            // The default subtitle is non-null, so this line is hidden only when a caller passes
            // null explicitly.
            if (subtitle != null) {
                DesignText(
                    text = subtitle,
                    contentDescription = subtitle,
                    style = typographyLocal.current.body,
                    textAlign = TextAlign.Center
                )
            }

            // refreshAction is only reachable through this row. When showAction is false it is
            // never called, so callers may pass an empty lambda.
            if (showAction) {
                // clickable comes before padding, so the padding is part of the tap area.
                Row(
                    modifier = Modifier
                        .clickable {
                            refreshAction()
                        }
                        .padding(
                            vertical = localDimensions.verticalSpacing.large,
                            horizontal = localDimensions.horizontalSpacing.large,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(localDimensions.horizontalSpacing.large),
                ) {
                    // This icon is decorative because actionText labels the row.
                    Icon(
                        imageVector = i_2.a(b_2.b_3.a),
                        contentDescription = null,
                        modifier = Modifier.size(
                            width = localDimensions.iconSizes.small.width,
                            height = localDimensions.iconSizes.small.height,
                        )
                    )
                    DesignText(
                        text = actionText,
                        style = typographyLocal.current.link
                    )
                }
            }
        }
    }
}

@Composable
fun PageLoadErrorNoRetry(){
    // With showAction false, the subtitle falls back to errorPlsTryAgnLtr, and only the title is
    // replaced.
    PageLoadError(
        showAction = false,
        title = LocalSecurityCenterContent.current
            .trustedDevicesContent.loadErrorTitle,
        refreshAction = { },
    )
}
