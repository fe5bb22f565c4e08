package security.checklist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.checklist.CheckListItemUiState
import security.center.checklist.ContentState
import security.center.checklist.SecurityMeterLevel
import security.center.ui.LocalSecurityCenterContent
import ui.core2.BottomActionDivider
import ui.core2.SCCard

/**
 * The expanded checklist: the security meter for the number of completed items, then one cell per item. Its
 * bottom action condenses the checklist again.
 */
@Composable
fun ChecklistCard(
    checklist: ContentState.Content,
    onToggle: () -> Unit,
    onItemClicked: (CheckListItemUiState) -> Unit,
) {
    val content = LocalSecurityCenterContent.current.checklistContent
    val dimensions = resolveDimensions()
    val completed = checklist.checkList.map { it.completed.collectAsStateWithLifecycle().value }
    SCCard {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.small)) {
            FDSText(text = content.securityMeterHeadline)
            SecurityMeterLevel.forLevel(completed.count { it })?.let { level ->
                Image(painter = painterResource(level.drawableResource), contentDescription = content.securityMeterHeadline)
                FDSText(text = level.bodyTextResolver(content))
            }
            checklist.checkList.forEachIndexed { index, item ->
                CheckListCell(id = item.id, enabled = completed[index], onCellClicked = { onItemClicked(item) })
            }
            BottomActionDivider(label = content.sscViewLess, testTag = "checklist_condense", dividerPadding = PaddingValues(0.dp), onClick = onToggle)
        }
    }
}
