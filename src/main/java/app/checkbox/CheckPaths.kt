package app.checkbox

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

/**
 * Holds the paths needed to track the checkmark animation.
 *
 * @param checkPath The entire path of the checkmark.
 * @param pathMeasure Measures the checkmark path so that sections of it can be taken.
 * @param pathToDraw The section of the checkmark to draw.
 */
internal class CheckPaths(
  val checkPath: Path = Path(),
  val pathMeasure: PathMeasure = PathMeasure(),
  val pathToDraw: Path = Path(),
)
