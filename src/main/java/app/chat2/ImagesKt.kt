/*
 * Defines two composable icon controls that both take their size from ThemeAccessor's icon size
 * tokens and read a string resource for the accessibility label. ShowMenuButton tints a drawable
 * and passes clicks to onClick. SubmitButtonImage wraps a Canvas in a Material Button and picks
 * its two draw colors from the enabled flag. The Canvas computes one scale factor from the circle
 * path's bounds and applies it to both paths, so the second shape stays placed inside the circle.
 */
package app.chat2

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.core.graphics.PathParser
import com.solberia.fidelityassistant.R
import app.theme.ThemeAccessor

/**
 * Renders a drawable as a clickable image tinted with onSurface; Role.Button makes accessibility
 * services report it as a button even though it is a plain Image.
 */
@Composable
fun ShowMenuButton(onClick: () -> Unit = {}) {
    val painter: Painter = painterResource(id = R.drawable.ffaa_ic_more)
    val image: String = stringResource(id = R.string.ffaa_go_to_fa_settings)
    // The height and width modifiers below use these tokens, so the tap target is exactly the icon
    // size.
    val spacing = ThemeAccessor.measuringTokens.assetSize.icon
    val modifier = Modifier
        .height(spacing.height)
        .width(spacing.width)
        .clickable(
            role = Role.Button,
            onClick = onClick
        )

    val tint =
        MaterialTheme.colorScheme.onSurface

    Image(
        painter = painter,
        contentDescription = image,
        modifier = modifier,
        colorFilter = ColorFilter.tint(tint)
    )
}


/**
 * The enabled flag only selects draw colors; it is not forwarded to Button, so clicks still reach
 * onClick when enabled is false.
 */
@Composable
fun SubmitButtonImage(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    enabledCircleColor: Color = MaterialTheme.colorScheme.primary,
    disabledCircleColor: Color = MaterialTheme.colorScheme.primary,
    disabledIconColor: Color = MaterialTheme.colorScheme.onPrimary,
    enabledIconColor: Color = MaterialTheme.colorScheme.onPrimary,
    onClick: () -> Unit = {}
) {

    // Despite its name, tint is the fill color of the circle drawn first.
    val tint = if (enabled)
        enabledCircleColor
    else
        disabledCircleColor

    // Despite its name, iconCircleColor fills the inner glyph drawn over the circle.
    val iconCircleColor = if (enabled)
        enabledIconColor
    else
        disabledIconColor

    val submitButton: String =
        stringResource(id = R.string.ffaa_submit_icon_content_description)
    val iconTokens = ThemeAccessor.measuringTokens.assetSize.icon
    val buttonTokens = ThemeAccessor.measuringTokens.assetSize.icon

    // mergeDescendants lets the Button and its Canvas be announced as one node labelled with the
    // submit description.
    val modifier = modifier
        .height(iconTokens.height)
        .width(iconTokens.width)
        .semantics(mergeDescendants = true) { contentDescription = submitButton }

    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = MaterialTheme.colorScheme.primary,
            disabledContentColor = MaterialTheme.colorScheme.primary
        )
    ) {
        // aspectRatio(1f) keeps the drawing square inside the token-sized bounds.
        Canvas(
            modifier = Modifier
                .height(buttonTokens.height)
                .width(buttonTokens.width)
                .aspectRatio(1f),
        ) {
            // Both paths are scaled by the factor that fits the circle into the canvas
            val circle = "M21,10.5C21,16.299 16.299,21 10.5,21C4.701,21 0,16.299 0,10.5C0,4.701 4.701,0 10.5,0C16.299,0 21,4.701 21,10.5Z"
            // bounds and matrix are created on every draw and reused for both paths.
            val bounds = RectF()

            val matrix = android.graphics.Matrix()
            val path =
                PathParser.createPathFromPathData(circle)
            // The path's computed bounds set the scale below, so the circle's own extent fills the
            // canvas.
            path.computeBounds(bounds, true)
            // Taking the smaller ratio makes the whole circle fit. For example, a 48 by 40 canvas
            // over 21-unit bounds gives ratios of about 2.29 and 1.90, and 1.90 is used so the
            // height is not clipped.
            val density = minOf(
                this.size.width / bounds.width(),
                this.size.height / bounds.height()
            )
            // Scaling has no translation, so any offset in the path's coordinates is scaled as
            // well.
            matrix.setScale(density, density)
            path.transform(matrix)
            drawPath(
                path = path.asComposePath(),
                color = tint,
                style = Fill
            )

            val input = "M9.632,8.72V14.548C9.632,15.018 10.014,15.4 10.485,15.4C10.956,15.4 11.337,15.018 11.337,14.548V8.72L12.826,10.422C12.995,10.615 13.23,10.713 13.468,10.713C13.667,10.713 13.867,10.644 14.029,10.502C14.383,10.192 14.419,9.654 14.109,9.3L11.126,5.891C11.076,5.84 11.04,5.808 11.002,5.779C10.847,5.664 10.674,5.6 10.485,5.6C10.296,5.6 10.123,5.664 9.981,5.768C9.93,5.808 9.894,5.84 9.861,5.875C9.856,5.881 6.861,9.3 6.861,9.3C6.551,9.654 6.587,10.192 6.941,10.502C7.295,10.812 7.834,10.776 8.144,10.422L9.632,8.72Z"
            val pathForInput =
                PathParser.createPathFromPathData(input)
            pathForInput.computeBounds(bounds, true)
            // The second path is scaled by the circle's factor, not its own bounds, which keeps it
            // in the same coordinate space and centered within the circle.
            matrix.setScale(density, density)
            pathForInput.transform(matrix)
            drawPath(
                path = pathForInput.asComposePath(),
                color = iconCircleColor,
                style = Fill
            )
        }
    }
}
