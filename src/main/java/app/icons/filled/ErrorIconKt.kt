/*
 * Builds the filled error icon, a solid circle with an exclamation mark cut out, as a Compose
 * ImageVector on a 24 by 24 grid. The getter builds it on first read and caches it in a file-level
 * variable.
 */
package app.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Null until the getter first runs, then holds the built vector returned by later reads.
 */
private var errorIcon: ImageVector? = null
val Icons.Filled.Error: ImageVector
    get() {
        errorIcon?.let { return it }

        val path = PathBuilder().apply {
            // This is a radius-10 circle centred on (12,12), drawn top, left, bottom, right. The
            // control points sit 5.52 from the centre, which is 10 times about 0.552, the usual
            // cubic circle approximation. The reflective segments reuse the mirrored previous
            // control point.
            moveTo(12f, 2f)
            curveTo(
                x1 = 6.48f,
                y1 = 2f,
                x2 = 2f,
                y2 = 6.48f,
                x3 = 2f,
                y3 = 12f,
            )
            reflectiveCurveToRelative(
                dx1 = 4.48f,
                dy1 = 10f,
                dx2 = 10f,
                dy2 = 10f,
            )
            reflectiveCurveToRelative(
                dx1 = 10f,
                dy1 = -4.48f,
                dx2 = 10f,
                dy2 = -10f,
            )
            reflectiveCurveTo(
                x1 = 17.52f,
                y1 = 2f,
                x2 = 12f,
                y2 = 2f,
            )
            close()
            // The dot is the square from (11,15) to (13,17). It winds the opposite way to the
            // circle, so under the default non-zero fill it leaves a hole.
            moveTo(13f, 17f)
            horizontalLineToRelative(-2f)
            verticalLineToRelative(-2f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(2f)
            close()
            // The bar runs from (11,7) to (13,13), also wound against the circle, so it is cut out
            // too. Its bottom at y 13 leaves a 2-unit gap above the dot.
            moveTo(13f, 13f)
            horizontalLineToRelative(-2f)
            lineTo(11f, 7f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(6f)
            close()
        }

        // The viewport and default size are both 24, so one path unit renders as 1dp at default
        // size.
        return ImageVector.Builder(
            name = "Filled.Error",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            pathData = path.nodes,
            pathFillType = DefaultFillType,
            name = "",
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            stroke = null,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
        ).build().also { errorIcon = it }
    }
