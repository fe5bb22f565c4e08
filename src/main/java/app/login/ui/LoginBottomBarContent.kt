package app.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.button.ApexButton
import com.solberia.zalvitor.R

/**
 * 底部栏的登录按钮，宽度填满。
 */
internal fun loginBottomBarContent(onClick: () -> Unit): @Composable RowScope.() -> Unit =
    {
        ApexButton(
            text = stringResource(R.string.ft_login_title_with_space),
            onClick = onClick,
            testTag = stringResource(R.string.ft_log_in_button),
            modifier = Modifier.fillMaxWidth(),
        )
    }
