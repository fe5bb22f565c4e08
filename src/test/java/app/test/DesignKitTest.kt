package app.test

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.button.ApexButton
import ui.topappbar.TopAppBar
import ui.topappbar.TopAppBarVisualOptions

/** The design kit's top bar, icon button, text and buttons render under the app theme. */
@RunWith(RobolectricTestRunner::class)
class DesignKitTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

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
