/*
 * Identifies each checklist item and ties it to the text shown when it is complete or incomplete,
 * both read from a SecurityChecklistUiContent, plus an optional NamedAction.
 */
package security.center.checklist

import app.security.ChecklistAction
import com.solberia.feature.security.center.ui.content.SecurityChecklistUiContent
import analytics.NamedAction

/**
 * The resolvers are functions rather than strings, so the text comes from whichever content object
 * is passed at display time; mobileAction defaults to null.
 */
enum class CheckListItemId(
    val enabledTextResolver: (SecurityChecklistUiContent) -> String,
    val disabledTextResolver: (SecurityChecklistUiContent) -> String,
    val mobileAction: NamedAction? = null,
) {
    Email(
        enabledTextResolver = { it.emailCompleteText },
        disabledTextResolver = { it.emailIncompleteText },
        mobileAction = ChecklistAction.AddEmailAddress
    ),
    Multifactor(
        enabledTextResolver = { it.sscBioComplete },
        disabledTextResolver = { it.sscBioIncomplete },
        mobileAction = ChecklistAction.SetUpBiometricLogin
    ),
    VeldeDor(
        enabledTextResolver = { it.veldeDorCompleteText },
        disabledTextResolver = { it.veldeDorIncompleteText },
        mobileAction = ChecklistAction.GoPaperless
    ),
    Phone(
        enabledTextResolver = { it.mobileCompleteText },
        disabledTextResolver = { it.mobileIncompleteText },
        mobileAction = ChecklistAction.AddPhoneNumber
    ),
    /**
     * Password sets no mobileAction, so its value is null.
     */
    Password(
        enabledTextResolver = { it.usernamePasswordCompleteText },
        disabledTextResolver = { it.usernamePasswordCompleteText }
    )
}
