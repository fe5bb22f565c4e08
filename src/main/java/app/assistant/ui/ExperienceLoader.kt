package app.assistant.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.support.ExperienceType
import app.assistant.mapping.getContentTypeByName
import app.assistant.getSessionHolder
import app.chat2.create
import app.chat2.ExperienceAppModel
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.presentation.model.MessageContent
import fds.components.text.FDSText

@Composable
fun LoadExperience(
    mContent: MessageContent,
    onUserBrowserTracking: (ExperienceType) -> Unit = {},
    onDismiss: (ExperienceType) -> Unit = {},
    shouldFocusInput: Boolean = true,
    isHistory: Boolean = false,
    shouldShowSingleItemError: Boolean = false
) {
    // rootName is null when experienceParameterData is null. If create returns null, nothing is
    // rendered.
    val result = create(
        getContentTypeByName(mContent.experienceParameterData?.rootName),
        mContent.experienceParameterData,
        onUserBrowserTracking,
        onDismiss,
        shouldFocusInput
    )
    result?.apply {
        // This applies only to history items that the caller flags as a duplicate, and only to
        // generic experiences. In that case, a note with the experience name replaces a second
        // rendering of the component.
        if (isHistory && shouldShowSingleItemError && this is ExperienceAppModel.GenericExperienceAppModel) {
            FDSText(
                text = stringResource(
                    R.string.ffaa_component_already_displayed,
                    this.appData.rootName
                ),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
        } else {
            // All other non-null results are drawn by the host's experience component.
            getSessionHolder().faConfig.hostExperienceComponent(this, currentComposer, 0)
        }
    }
}
