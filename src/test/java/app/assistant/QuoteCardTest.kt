package app.assistant

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.assistant.ui.QuoteCardComposable
import com.solberia.fidelityassistant.presentation.model.Quote
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An answer's quote card shows the price change as the service formats it. */
@RunWith(RobolectricTestRunner::class)
class QuoteCardTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    // The compose rule starts a plain ComponentActivity, which the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun aRiseKeepsItsAmountAndPercentage() {
        val quote = Quote(
            "Example Corp", "EXC", null, null, null, null, null, null, null, null, "20.00", "01/02/2025", "12:30",
            null, null, "5.00 (2.50%)", null, null, null, "ET",
        )
        compose.setContent { QuoteCardComposable(quote) {} }
        compose.onNodeWithText("+$5.00 (2.50%)").assertExists()
    }
}
