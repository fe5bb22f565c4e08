@file:JvmName("WorkflowSettings")

package com.lanlazo.misnap.workflow

import android.content.pm.ActivityInfo
import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.core.MiSnapSettings.UseCase.*

/**
 * Internal workflow helpers for retrieving the expected, enforced,
 * or final workflow settings to be used, either via [MiSnapSettings] or internal logic.
 */

/**
 * Returns the forced orientation if set otherwise defaults back to
 * some-well known values based on the [useCase].
 */
internal fun MiSnapSettings.Workflow.getForcedOrientation(useCase: MiSnapSettings.UseCase) =
        forceOrientation ?: when (useCase) {
            // An explicit forceOrientation always wins. Check captures otherwise default to
            // landscape.
            CHECK_FRONT,
            CHECK_BACK -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

            // Use cases not listed return null, meaning no orientation is forced.
            FACE,
            VOICE,
            NFC -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

            else -> null
        }

/**
 * Determines if exit confirmation dialogs should be enabled
 * based on the [useCase] and settings
 */
internal fun MiSnapSettings.Workflow.shouldShowExitConfirmationDialog(useCase: MiSnapSettings.UseCase) =
        when (useCase) {
            // Only the document use cases honour showExitConfirmationDialog, and an unset value
            // counts as false. Every other use case never shows the dialog.
            CHECK_FRONT,
            CHECK_BACK,
            PASSPORT,
            ID_FRONT,
            ID_BACK,
            GENERIC_DOCUMENT -> showExitConfirmationDialog ?: false

            else -> false
        }
