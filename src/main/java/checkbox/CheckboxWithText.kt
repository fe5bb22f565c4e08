package checkbox

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * A checkbox with its text beside it. customizablePartnerText is what accessibility reads for the
 * box; isCheckBoxRequired marks a box the form needs ticked.
 */
@Composable
fun CheckboxWithText(
    isChecked: Boolean,
    onCheckBoxClicked: (Boolean) -> Unit,
    customizablePartnerText: String,
    customizableText: String,
    isCheckBoxRequired: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = onCheckBoxClicked,
            modifier = Modifier.semantics { contentDescription = customizablePartnerText },
        )
        Text(if (isCheckBoxRequired) "$customizableText *" else customizableText)
    }
}
