package app.assistant

import androidx.activity.compose.setContent
import app.assistant.ui.QuoteCardComposable
import app.console.AppDriver
import com.solberia.fidelityassistant.presentation.model.Quote
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An answer's quote card shows the price change as the service formats it. */
@RunWith(RobolectricTestRunner::class)
class QuoteCardTest {

    @Test
    fun aRiseKeepsItsAmountAndPercentage() {
        val quote = Quote(
            "Example Corp", "EXC", null, null, null, null, null, null, null, null, "20.00", "01/02/2025", "12:30",
            null, null, "5.00 (2.50%)", null, null, null, "ET",
        )
        val driver = AppDriver()
        driver.main.setContent { QuoteCardComposable(quote) {} }
        driver.settle()
        assertTrue(driver.texts().toString(), "+$5.00 (2.50%)" in driver.texts())
    }
}
