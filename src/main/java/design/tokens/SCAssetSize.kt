package design.tokens

import androidx.compose.ui.unit.dp

/**
 * Represents the available size configuration of a given design system.
 */

data class SCAssetSize
    (
    val icon: SCSize = SCSize(24.dp, 24.dp),
    val toolTip: SCSize = SCSize(20.dp, 20.dp),
    val imageThumbnail: SCSize = SCSize(64.dp, 64.dp)
)
