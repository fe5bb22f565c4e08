/*
 * Maps each message severity to the icon, tint and localized content description that
 * messageSimple draws. All three lookups are composable because they read theme colors or string
 * resources from the current composition.
 */
package app.message.simple2

import M0.b_2
import P0.g_2
import P0.k_2
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.solberia.apex.cl.R
import app.theme.ThemeAccessor

enum class MessageSimpleVariant {
    CRITICAL,
    WARNING,
    INFO,
    SUCCESS;

    @Composable
    fun color(): Color = when (this) {
        // Critical and success tints come from the Material color scheme, while info and warning
        // tints come from the app theme.
        CRITICAL -> MaterialTheme.colorScheme.u()
        INFO -> ThemeAccessor.colors.info
        WARNING -> ThemeAccessor.colors.warning
        SUCCESS -> MaterialTheme.colorScheme.D()
    }

    @Composable
    fun contentDescription(): String {
        val resId: Int = when (this) {
            CRITICAL -> R.string.message_simple_critical_content_desc
            INFO -> R.string.message_simple_info_content_desc
            WARNING -> R.string.message_simple_warning_content_desc
            SUCCESS -> R.string.message_simple_success_content_desc
        }
        return stringResource(resId)
    }

    @Composable
    fun icon(): ImageVector = when (this) {
        CRITICAL -> g_2.a(b_2.b_3.a)
        // CRITICAL and INFO share the same icon lookup, so only their tint and description tell
        // them apart.
        INFO -> g_2.a(b_2.b_3.a)
        WARNING -> k_2.a(b_2.b_3.a)
        SUCCESS -> P0.b_2.a(b_2.b_3.a)
    }
}
