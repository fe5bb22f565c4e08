/*
 * Draws a list section header: a single text label inside a Column, styled by the default section
 * header tokens. The Column is marked as a heading whose descendants merge, so accessibility
 * services read it as one node. The Column and the text each carry their own test tag from the
 * given ListSectionHeaderTestTag.
 */
package ui.listsectionheader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.fds.test.ListSectionHeaderTestTag
import app.ui.text.BaseText

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BaseListSectionHeader(
    label: String,
    modifier: Modifier = Modifier,
    testTag: ListSectionHeaderTestTag = ListSectionHeaderTestTag("FDSListSectionHeader")
) {
    val tokens = defaultBaseSectionHeaderTokens()
    // The token background comes before the caller's modifier, so any padding the caller adds sits
    // inside the background.
    Column(
        modifier = Modifier
            .background(tokens.background)
            .then(modifier)
            .semantics(mergeDescendants = true) {
                heading()
                // This exposes the test tags as resource IDs to UI automation, which is why the
                // experimental opt-in is needed.
                testTagsAsResourceId = true
            }
            .testTag(testTag.titleId),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = label,
            style = tokens.textStyle,
            color = tokens.textColor,
            testTag = testTag.headerId
        )
    }
}
