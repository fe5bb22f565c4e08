/*
 * Shows a section's error state as a card with an optional heading, followed by a nested card that
 * holds a warning icon beside a link-styled error message. The message text comes from whatever
 * LocalSecurityCenterContent supplies where these composables are called. Both composables take
 * their spacing from resolveDimensions.
 */
package ui.core2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solberia.feature.security.center.R
import design.tokens.resolveDimensions
import fds.components.link.FDSLink
import fds.components.link.FdsLinkTextTestTag
import fds.components.text.FDSText
import security.center.ui.LocalSecurityCenterContent

/**
 * Warning icon followed by the section error message.
 */
@Composable
internal fun ErrorBody() {
    val dimens = resolveDimensions()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.paddingSecondary.large),
        horizontalArrangement = Arrangement.spacedBy(dimens.paddingSecondary.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.fsca_ic_warning),
            contentDescription = stringResource(id = R.string.sc_warning_content_description),
            tint = Color.Unspecified,
        )
        // The same errorDisplayIssue string is used both as the link text and to build the link's
        // test tag.
        FDSLink(
            LocalSecurityCenterContent.current.errorDisplayIssue,
            {},
            testTag = FdsLinkTextTestTag(LocalSecurityCenterContent.current.errorDisplayIssue),
        )
    }
}

/**
 * Card with an optional heading above a nested card holding the section error body.
 */
@Composable
internal fun SectionErrorCard(
    headingText: String? = null,
) {
    val dimens = resolveDimensions()
    SCCard(
        contentPadding = PaddingValues(
            horizontal = dimens.paddingSecondary.xLarge,
            vertical = dimens.paddingPrimary.medium
        )
    ) {
        // When headingText is null, nothing is drawn above the inner card and no bottom padding is
        // added.
        headingText?.let {
            FDSText(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimens.paddingPrimary.small),
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Start,
            )
        }
        // The inner card uses the same padding values as the outer card, so the error body is
        // inset twice.
        SCCard(
            contentPadding = PaddingValues(
                horizontal = dimens.paddingSecondary.xLarge,
                vertical = dimens.paddingPrimary.medium
            )
        ) {
            ErrorBody()
        }
    }
}
