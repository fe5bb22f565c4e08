/*
 * Renders the cancel-confirmation dialog from optional DocumentUploadContent strings and routes
 * its two actions to the caller's callbacks. The "no" action records an event and then calls
 * onNo(false). The "yes" action builds a result Intent from model.hasError at click time and then
 * calls onYes. When content or any single text field is null, only that element is left out, so
 * the dialog can render with no title, message or buttons. invoke is @Composable and must be
 * called from composition.
 */
package com.solberia.document.upload.ui

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import apex.ApexTextPlain
import apextheme.ApexTheme
import apptheme.AppTheme
import com.solberia.document.upload.data.JalteNorResponse
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.DocumentUploadDataModel

// Body of the cancel confirmation dialog: title, message and the "no" / "yes" actions.
class CancelDialogContent(
    private val content: DocumentUploadContent?,
    private val onNo: (Boolean) -> Unit,
    private val model: DocumentUploadDataModel,
    private val onYes: (Intent) -> Unit,
) {

    /**
     * The event is recorded before the callback runs, and onNo always receives false from this
     * path.
     */
    private val onNoClicked = {
        trackUploadEvent(
            "ftdocs",
            "documents",
            "cancel modal",
            "no go back",
        )
        onNo(false)
    }

    /**
     * Builds the result Intent when clicked, so model.hasError is read at that moment, not when
     * the dialog is created. The Intent always carries a JalteNorResponse whose status names
     * the error or no-error cancel, and isCancelButtonClicked set to true. The event is tracked
     * before onYes receives the Intent.
     */
    private val onYesClicked = {
        val data = Intent()
        val safeParcelableDataKey = if (model.hasError) {
            "EXIT_WITH_ERROR_CANCEL_BUTTON"
        } else {
            "EXIT_WITHOUT_ERROR_CANCEL_BUTTON"
        }

        data.putExtra(
            "jalteNorResponse",
            JalteNorResponse(
                status = safeParcelableDataKey,
            ),
        )

        data.putExtra("isCancelButtonClicked", true)
        trackUploadEvent(
            "ftdocs",
            "documents",
            "cancel modal",
            "yes cancel",
        )
        onYes(data)
    }

    /**
     * As an operator, an instance can be called like a composable function, for example
     * CancelDialogContent(...)().
     */
    @Composable
    operator fun invoke() {
        // Horizontal edges use the medium inline token and vertical edges use the medium stack
        // token.
        Column(
            modifier = Modifier
                .padding(
                    start = ApexTheme.dimensions.spacing.inline.medium,
                    top = ApexTheme.dimensions.spacing.stack.medium,
                    end = ApexTheme.dimensions.spacing.inline.medium,
                    bottom = ApexTheme.dimensions.spacing.stack.medium,
                ),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // If content or NavBarCancelButton is null, the Row is still emitted but has no
                // children.
                val cancelBtnTitle = content?.NavBarCancelButton
                cancelBtnTitle?.let {
                    ApexTextPlain(
                        text = cancelBtnTitle,
                        testTagId = "CancelButtonTitle_id",
                        textStyle = ApexTheme.typography.captionSemiBold,
                        color = AppTheme.colors.onSurfaceMedium,
                        textAlign = TextAlign.Start,
                    )
                }
            }

            // The message sits directly in the Column, below the title row, and is skipped when
            // null.
            val alertMessage = content?.AlertMessage
            alertMessage?.let {
                ApexTextPlain(
                    text = alertMessage,
                    testTagId = "CancelAlertMessage_id",
                    textStyle = ApexTheme.typography.bodyPrimary,
                    color = AppTheme.colors.onSurfaceMedium,
                    textAlign = TextAlign.Start,
                )
            }

            // The Spacer has no size of its own. Padding on every side makes it twice the large
            // inline token in each direction.
            Spacer(
                modifier = Modifier.padding(ApexTheme.dimensions.spacing.inline.large),
            )

            // Holds the "no" action on the left and the "yes" action on the right.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                val alertActionNoText = content?.AlertActionNoText
                alertActionNoText?.let {
                    ApexTextPlain(
                        text = alertActionNoText,
                        testTagId = "CancelAlertActionNoText_id",
                        textStyle = ApexTheme.typography.primaryPrimary,
                        modifier = Modifier.clickable {
                            // The clickable modifier is on the text itself, so only the text
                            // bounds respond to taps.
                            onNoClicked()
                        },
                    )
                }

                // weight(1f) takes all leftover width, which makes the Row's Center arrangement
                // have no visible effect. If one action is missing, the other is pushed to its own
                // edge.
                Spacer(
                    modifier = Modifier
                        .weight(1f),
                )

                val alertActionYesText = content?.AlertActionYesText
                alertActionYesText?.let {
                    ApexTextPlain(
                        text = alertActionYesText,
                        testTagId = "CancelAlertActionYesText_id",
                        textStyle = ApexTheme.typography.errorPrimary,
                        modifier = Modifier.clickable {
                            // onYesClicked reads model.hasError only when tapped, so the status
                            // matches the model's state at that moment.
                            onYesClicked()
                        },
                    )
                }
            }
        }
    }
}
