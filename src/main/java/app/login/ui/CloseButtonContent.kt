/*
 * Builds a composable close icon whose visibility is decided on each composition by a login
 * feature flag read from the shared feature registry; tapping the icon runs the supplied callback.
 */
package app.login.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.auth.AppComponent
import app.theme.AppTheme
import com.solberia.design.compose.designClickable
import app.core.mvi.FeatureRegistry
import registry.nameOf

/**
 * Returns a lambda so callers can pass it as a slot; the registry lookup and the cast to
 * AppComponent run inside it on every composition.
 */
private fun closeButtonContent(
    closeIcon: ImageVector,
    theme: AppTheme,
    onClick: () -> Unit,
): @Composable () -> Unit =
    {
        val component = (FeatureRegistry[nameOf(AppComponent::class.java)] as AppComponent).features()
        val showExitButton =
            component
                .login()
                .hideCloseButton()
                .invoke()
        if (!showExitButton) {
            // Drawn only when hideCloseButton() yields false; padding comes before size and
            // clickable, so the click area is the icon size without the padding.
            Icon(
                imageVector = closeIcon,
                contentDescription = "close",
                modifier =
                    Modifier
                        .padding(
                            start = theme.dimens.startPadding,
                            end = theme.dimens.contentPadding,
                        ).size(theme.dimens.iconSize)
                        .designClickable(onClick = onClick),
            )
        }
    }
