/*
 * Supplies the settings screen's Scaffold body: an empty lazy list that fills the space, paints
 * the theme background and uses the Scaffold's inner padding as its content padding.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SettingsPageComposables {
    /**
     * Stored as a property value, so each use passes the same lambda instance.
     */
    val content: @Composable (PaddingValues) -> Unit = { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentPadding = innerPadding,
        ) { }
    }
}
