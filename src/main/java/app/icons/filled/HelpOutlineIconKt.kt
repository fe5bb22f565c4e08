/*
 * Builds the outlined help icon, a circular ring around a question mark, as a Compose ImageVector
 * on a 24 by 24 grid. All shapes share one path under the default non-zero fill, so each subpath's
 * winding direction decides whether it fills or punches a hole. The getter builds the vector once
 * and caches it in a file-level variable for later reads.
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
 * Null until the first read, then holds the built vector.
 */
private var helpOutlineIcon: ImageVector? = null
val Icons.Filled.HelpOutline: ImageVector
    get() {
        helpOutlineIcon?.let { return it }

        val path = PathBuilder().apply {
            // The dot is the square from (11,16) to (13,18), traced right, up, left, down. It
            // winds the same way as the outer circle. Inside the inner circle the windings sum to
            // a nonzero value, so the dot is filled within the hole.
            moveTo(11f, 18f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(-2f)
            horizontalLineToRelative(-2f)
            verticalLineToRelative(2f)
            close()
            // The outer circle has radius 10 about (12,12), traced top, left, bottom, right. Its
            // control points are offset 5.52, about 0.552 times the radius.
            moveTo(12f, 2f)
            curveTo(
                x1 = 6.48f,
                y1 = 2f,
                x2 = 2f,
                y2 = 6.48f,
                x3 = 2f,
                y3 = 12f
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
            reflectiveCurveTo(x1 = 17.52f, y1 = 2f, x2 = 12f, y2 = 2f)
            close()
            // The inner circle has radius 8, starting at the bottom (12,20) and going left to
            // (4,12), up to (12,4) and right to (20,12). That direction is opposite to the outer
            // circle, so its inside cancels to an unfilled hole. The result is a ring 2 units
            // wide, from radius 8 to 10.
            moveTo(12f, 20f)
            curveToRelative(
                dx1 = -4.41f,
                dy1 = 0f,
                dx2 = -8f,
                dy2 = -3.59f,
                dx3 = -8f,
                dy3 = -8f,
            )
            reflectiveCurveToRelative(
                dx1 = 3.59f,
                dy1 = -8f,
                dx2 = 8f,
                dy2 = -8f,
            )
            reflectiveCurveToRelative(
                dx1 = 8f,
                dy1 = 3.59f,
                dx2 = 8f,
                dy2 = 8f,
            )
            reflectiveCurveToRelative(
                dx1 = -3.59f,
                dy1 = 8f,
                dx2 = -8f,
                dy2 = 8f,
            )
            close()
            // The hook starts at the top (12,6) and curves to (8,10). A 2-unit step right to
            // (10,10) gives the stroke its width. It then arcs back over (12,8) to (14,10). The
            // closing half, from (13,15) through (16,10) back to (12,6), forms the outer edge.
            moveTo(12f, 6f)
            curveToRelative(
                dx1 = -2.21f,
                dy1 = 0f,
                dx2 = -4f,
                dy2 = 1.79f,
                dx3 = -4f,
                dy3 = 4f,
            )
            horizontalLineToRelative(2f)
            curveToRelative(
                dx1 = 0f,
                dy1 = -1.1f,
                dx2 = 0.9f,
                dy2 = -2f,
                dx3 = 2f,
                dy3 = -2f,
            )
            reflectiveCurveToRelative(
                dx1 = 2f,
                dy1 = 0.9f,
                dx2 = 2f,
                dy2 = 2f,
            )
            // The stem descends from (14,10) to (11,15), and the next 2-unit step to (13,15) is
            // the stem's bottom. That bottom sits one unit above the dot's top at y 16. This
            // outline winds with the outer circle, so it fills inside the hole.
            curveToRelative(
                dx1 = 0f,
                dy1 = 2f,
                dx2 = -3f,
                dy2 = 1.75f,
                dx3 = -3f,
                dy3 = 5f,
            )
            horizontalLineToRelative(2f)
            curveToRelative(
                dx1 = 0f,
                dy1 = -2.25f,
                dx2 = 3f,
                dy2 = -2.5f,
                dx3 = 3f,
                dy3 = -5f,
            )
            curveToRelative(
                dx1 = 0f,
                dy1 = -2.21f,
                dx2 = -1.79f,
                dy2 = -4f,
                dx3 = -4f,
                dy3 = -4f,
            )
            close()
        }
        // Uses the same 24-unit viewport and 24dp size as the error icon, with a solid black fill
        // and no stroke.
        return ImageVector.Builder(
            name = "Filled.HelpOutline",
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
            strokeLineMiter = 1f
        ).build().also { helpOutlineIcon = it }
    }
