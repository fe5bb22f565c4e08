package app.test

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.icon.PrimaryButton
import app.theme2.FDSTheme
import fds.components.text.FDSText
import iconbutton.IconButton
import iconbutton.IconButtonVariant
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.button.ApexButton
import ui.topappbar.TopAppBar
import ui.topappbar.TopAppBarVisualOptions

/** The design kit's top bar, icon button, text and buttons render under the app theme. */
@RunWith(RobolectricTestRunner::class)
class DesignKitTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    // The compose rule starts a plain ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun themedTopBarTextAndButtonsShowAndClick() {
        var continued = 0
        var back = 0
        compose.setContent {
            FDSTheme {
                Column {
                    TopAppBar(
                        headline = "More",
                        visualOptions = TopAppBarVisualOptions(),
                        navigationIcon = {
                            IconButton(IconButtonVariant.Tertiary("Back", Icons.AutoMirrored.Filled.ArrowBack)) { back++ }
                        },
                    )
                    FDSText(text = "Legal and security")
                    PrimaryButton(label = "Continue", onClick = { continued++ })
                    ApexButton(text = "Cancel", onClick = {}, testTag = "cancel")
                }
            }
        }
        compose.onNodeWithText("More").assertIsDisplayed()
        compose.onNodeWithText("Legal and security").assertIsDisplayed()
        compose.onNodeWithText("Cancel").assertIsDisplayed()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, continued)
        assertEquals(1, back)
    }
}
