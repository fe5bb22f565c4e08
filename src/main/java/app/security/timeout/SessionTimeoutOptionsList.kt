/*
 * Renders the session timeout choices as one radio group, inside a card, under the content header.
 * Each option's number, as a string, is both its radio item id and the selection key. A click
 * turns that id back into an Int for the caller. A missing display value gives an empty label.
 */
package app.security.timeout

import android.icu.util.Measure
import androidx.compose.runtime.Composable
import com.solberia.feature.security.center.ui.nav.SecuritySection
import belleria.BelleRiaListItem
import belleria.BelleRiaListSection
import belleria.FDSRadioGroup
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCCard

@Composable
fun SessionTimeoutOptionsList(
    options: List<Measure>,
    selectedOption: Measure,
    onValueChange: (Int) -> Unit
) {
    val scContent = LocalSecurityCenterContent.current.sessionTimeoutContent
    SCCard() {
        FDSRadioGroup(
            sections = listOf(
                BelleRiaListSection(
                    header = scContent.stHeader,
                    items = radioOptions(options)
                )
            ),
            onClick = { optionName, _ ->
                optionName.toIntOrNull()?.let { onValueChange(it) }
            },
            selected = numberString(selectedOption)
        )
    }
}

@Composable
private fun radioOptions(options: List<Measure>): List<BelleRiaListItem> {
    return options.map { item ->
        BelleRiaListItem(
            itemId = numberString(item),
            label = SecuritySection.SessionTimeout.localization.displayValue(item) ?: ""
        )
    }
}

/**
 * Item ids and the selected key both come from here, so they match only when both numbers print
 * alike. A click id such as "1.5" fails toIntOrNull and is ignored.
 */
private fun numberString(option: Measure): String {
    return option.number.toString()
}
