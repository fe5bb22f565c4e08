package app.test

import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.icon.PrimaryButton
import analytics2.FeatureFlags
import app.container.TypeKey
import app.flags.DefaultFlagStore
import app.theme2.FDSTheme
import com.solberia.hybrid.foundation.LoggerSetup
import androidx.fragment.app.FragmentActivity
import com.solberia.design.compose.Component
import com.solberia.design.compose.attachComposeContainer
import com.solberia.design.compose.pushIfEmpty
import fds.components.text.FDSText
import iconbutton.IconButton
import iconbutton.IconButtonVariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** The design kit's top bar, icon button, text and buttons render under the app theme; the Compose container hosts pages. */
@RunWith(RobolectricTestRunner::class)
class DesignKitTest {
    val compose = createAndroidComposeRule<FragmentActivity>()

    // The compose rule starts a plain FragmentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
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

    /** The container shows the page pushed into it; with one page, Back is handed on and closes the activity. */
    @Test
    fun composeContainerShowsItsPageAndBackClosesTheLastOne() {
        // The feature toggles as the FTFeatureToggle plugin's setUp and the bridge's start register them.
        LoggerSetup.container.getOrCreate(TypeKey(FeatureFlags::class), {}) { DefaultFlagStore }
        LoggerSetup.initialize()
        compose.runOnUiThread {
            val container = attachComposeContainer(compose.activity)
            assertTrue(container.pushIfEmpty { Component.create { Text("Page one") } })
            assertFalse(container.pushIfEmpty { Component.create { Text("Page two") } })
        }
        compose.onNodeWithText("Page one").assertIsDisplayed()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(compose.activity.isFinishing)
    }

    /** Of two pages in the container, the upper one shows. */
    @Test
    fun composeContainerShowsThePageStackedOverAnother() {
        LoggerSetup.container.getOrCreate(TypeKey(FeatureFlags::class), {}) { DefaultFlagStore }
        LoggerSetup.initialize()
        compose.runOnUiThread {
            attachComposeContainer(compose.activity).content.replaceAll(
                Component.create { Text("Page one") },
                Component.create { Text("Page two") },
            )
        }
        compose.onNodeWithText("Page two").assertIsDisplayed()
    }

    /** A page pushed onto the bottom sheet's stack shows in the sheet. */
    @Test
    fun composeContainerShowsAPagePushedOntoTheBottomSheet() {
        LoggerSetup.container.getOrCreate(TypeKey(FeatureFlags::class), {}) { DefaultFlagStore }
        LoggerSetup.initialize()
        compose.runOnUiThread {
            attachComposeContainer(compose.activity).root.callbackState.push(Component.create { Text("Sheet page") })
        }
        compose.onNodeWithText("Sheet page").assertIsDisplayed()
    }
}
