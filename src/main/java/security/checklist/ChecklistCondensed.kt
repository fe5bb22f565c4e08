/*
 * Draws a compact security checklist card: a header row pairs a headline and sub-headline with a
 * meter image, and a divider action below forwards taps to the caller's callback. All texts come
 * from the security center content provided through a composition local, and padding comes from
 * resolved design dimensions, so both must be available when the card composes.
 */
package security.checklist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage
import androidx.compose.material3.MaterialTheme
import com.solberia.feature.security.center.R
import design.tokens.resolveDimensions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCCard
import ui.core2.BottomActionDivider
import fds.components.text.FDSText

/**
 * Condensed security checklist card; its "view more" action calls [onClick].
 */
@Composable
fun ChecklistCondensed(
    onClick: () -> Unit = {}
) {
    // Read at composition time, so the texts follow whatever content the enclosing composition
    // provides.
    val content = LocalSecurityCenterContent.current.checklistContent
    val dimensions = resolveDimensions()

    SCCard(
        content = {
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = dimensions.paddingSecondary.large, vertical = dimensions.paddingPrimary.large)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.wrapContentWidth(),
                    ) {
                        // Fractions apply to the width the row offers, not to the wrapping column;
                        // with a 300dp row the headline takes 228dp and the sub-headline 210dp, so
                        // the column becomes 228dp wide. The heading semantics lets screen readers
                        // jump to this text.
                        FDSText(modifier = Modifier.wrapContentHeight().fillMaxWidth(0.76f),
                            text = content.securityMeterHeadline,
                            style = MaterialTheme.typography.headlineSmall,
                            contentModifier = Modifier.semantics { heading() })
                        Spacer(modifier = Modifier.height(dimensions.paddingPrimary.small))
                        FDSText(modifier = Modifier.wrapContentHeight().fillMaxWidth(0.70f),
                            text = content.sscSubHeadlineMeter6,
                            style = MaterialTheme.typography.bodyMedium)
                    }
                    // Fills only the width the text column leaves over, 72dp in the 300dp case,
                    // and pins the meter to its bottom centre.
                    Box(
                        modifier = Modifier.wrapContentHeight(Alignment.CenterVertically).fillMaxWidth(),
                        contentAlignment = Alignment.BottomCenter,
                    ) {
                        val meterImage = R.drawable.fsca_security_meter_condensed
                        // The same drawable, loaded synchronously, serves as the placeholder, so
                        // the meter is visible while the image request is still loading.
                        val painter = painterResource(meterImage)
                        // Reuses the headline as the image description so assistive tools announce
                        // the meter with a meaningful label.
                        AsyncImage(model = meterImage, contentDescription = content.securityMeterHeadline, placeholder = painter)
                    }
                }
                // The test tag lets UI tests find and tap this action; with the default callback
                // the tap does nothing.
                BottomActionDivider(
                    label = content.sscViewMore,
                    testTag = "checklist_condensed_expand",
                    dividerPadding = PaddingValues(horizontal = dimensions.paddingSecondary.large, vertical = dimensions.paddingPrimary.medium),
                    icon = Icons.Filled.KeyboardArrowRight,
                    onClick = { onClick() },
                )
            }
        }
    )
}
