package app.assistant

import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import app.chat2.MarkdownBlock
import app.chat2.parseMarkdownBlocks
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: a question reaches the conversation server and its answer shows; options and thumbs send what they say. */
@RunWith(RobolectricTestRunner::class)
class AssistantQuestionJobTest {
    // the feedback row needs the ThumbsUpThumbsDown and SearchTopic flags (the chat repository maps answers with
    // SearchTopic as the feedback switch): FTFeatureToggle hands them over from the app's LaunchDarkly flags
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    @Test
    fun aQuestionReachesTheServerAndItsAnswerOptionsAndThumbsWork() {
        screen.server.answer("What is my balance", "Fulfilled", listOf("Your balance is 100"), listOf("Show details"))
        screen.launch()
        screen.ask("What is my balance")
        assertTrue(screen.texts().containsAll(listOf("What is my balance", "Your balance is 100", "Show details")))
        // the page's client id and the language ride along in every turn
        assertEquals("client-7", screen.server.requests().last().body.getAsJsonObject("wiWebMeta").get("clientId").asString)
        assertEquals("en-US", screen.server.requests().last().headers["locale"])
        assertTrue(screen.driver.tap("Show details"))
        screen.pause()
        assertEquals(listOf("What is my balance", "Show details"), screen.server.utterances())
        assertTrue(screen.driver.tap("Thumbs up"))
        screen.pause()
        assertEquals("Thumb Up Click - NO VARIATIONS", screen.server.utterances().last())
        assertTrue("Yes, this helped" in screen.texts())
        // blank text leaves the field empty of meaning: no send button, nothing sent
        assertTrue(screen.driver.type("Fa text input", "   "))
        assertFalse(screen.driver.tap("Submit icon"))
        screen.pause()
        assertEquals(3, screen.server.utterances().size)
        // an account option's "&#174;" shows as the registered sign
        screen.server.answer("Which account", "Fulfilled", listOf("Pick an account"), listOf("Brokerage&#174;#~*##*~#X123"))
        screen.ask("Which account")
        assertTrue(screen.texts().toString(), "Brokerage®" in screen.texts())
        // a markdown answer's table keeps an empty cell under its own header
        val table = parseMarkdownBlocks("| Account | Note | Balance |\n|---|---|---|\n| Cash |  | 100 |").single() as MarkdownBlock.Table
        assertEquals(listOf("Cash", "", "100"), table.rows.single())
        // markdown text reaches the HTML parser escaped: brackets, ampersands and quotes show as written
        val text = parseMarkdownBlocks("Enter <account> & see [terms](https://x.example/?a=1&b=\"2\")").single() as MarkdownBlock.Text
        val shown = HtmlCompat.fromHtml(text.content, 0)
        assertEquals("Enter <account> & see terms", shown.toString())
        assertEquals("https://x.example/?a=1&b=\"2\"", shown.getSpans(0, shown.length, URLSpan::class.java).single().url)
        // a code span keeps its stars
        assertEquals("2*3*4", HtmlCompat.fromHtml((parseMarkdownBlocks("`2*3*4`").single() as MarkdownBlock.Text).content, 0).toString())
    }
}
