/*
 * Shows the suggested questions as a scrolling list when the suggestion state is Loaded, and
 * nothing for any other state. Each non-null question becomes one lazy item. Based on what
 * isSuggestionDismissed returns when that item composes, the item is drawn either as a bot option
 * bubble through BelleRiaView or as a tappable row with an icon and plain text. Both paths handle
 * a tap the same way: they launch a coroutine in the remembered scope that waits 50 ms and then
 * passes the question text and its attribute to onSuggestionSelected.
 */
package app.assistant.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.core.text.HtmlCompat
import app.assistant.ChatState
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.suggest.SuggestionState
import app.theme.ThemeAccessor

/**
 * Every parameter has a default, so a bare call gets the Idle state and emits no UI.
 */
@Composable
fun ShowSuggestions(
    modifier: Modifier = Modifier,
    state: SuggestionState = SuggestionState.Idle,
    isSuggestionDismissed: () -> Boolean = { false },
    onSuggestionSelected: (String, String?) -> Unit = { _, _ -> },
) {

    // This scope is cancelled when the composable leaves composition, so a selection still waiting
    // on its 50 ms delay at that point never reaches onSuggestionSelected.
    val coroutineScope = rememberCoroutineScope()

    // Only Loaded produces UI; every other state falls through to the empty branch.
    when (state) {
        is SuggestionState.Loaded -> {
            // A traversalIndex of 1f makes screen readers visit this list after siblings that keep
            // the default index of 0.
            LazyColumn(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .semantics { this.traversalIndex = 1f }
                    .padding(horizontal = ThemeAccessor.measuringTokens.padding.horizontal.small),
                verticalArrangement = Arrangement.spacedBy(
                    ThemeAccessor.measuringTokens.spacing.small,
                )
            ) {
                val autoSuggestions = state.autoSuggestions
                // Questions whose question field is null are skipped, so the list can hold fewer
                // items than the questions list has entries.
                if (autoSuggestions.questions.isNotEmpty()) autoSuggestions.questions.forEach { suggestionModel ->
                    suggestionModel.question?.let { suggestion ->
                        val color = MessageContent(
                            message = suggestion,
                            messageType = MessageType.BOT_OPTION,
                            messageTag = suggestionModel.attribute

                        )

                        item {
                            // This is checked inside the item content, so it is read each time
                            // this item composes rather than once for the whole list.
                            if(isSuggestionDismissed()) {
                                // Every suggestion is passed as the last message in the TYPING
                                // state, with reselection always allowed, so the bubble stays
                                // clickable.
                                BelleRiaView(
                                    item = color,
                                    isLastMessage = true,
                                    isItemLink = false,
                                    conversationInputState = ChatState.TYPING,
                                    isOptionReselectEnabled = { true },
                                    handleOptionClick = { _ ->

                                        coroutineScope.launch {
                                        // The callback runs 50 ms after the tap, outside the click
                                        // handler. The argument handed to handleOptionClick is
                                        // ignored, and the captured suggestion text is reported
                                        // instead.
                                        delay(50)
                                            onSuggestionSelected(suggestion, suggestionModel.attribute)
                                    }

                                    }
                                )
                            }else{
                                // Clip comes before background so the fill takes the rounded
                                // shape, and clickable comes before padding so the padded area
                                // also responds to taps.
                                Row(modifier = Modifier
                                    .clip(RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.medium))
                                    .background(color = MaterialTheme.colorScheme.surfaceVariant)
                                    .clearAndSetSemantics {
                                        this.role = Role.Button
                                        this.contentDescription = suggestion
                                    }
                                    .clickable {
                                        coroutineScope.launch {
                                            delay(50)
                                            onSuggestionSelected(suggestion, suggestionModel.attribute)
                                        }

                                    }
                                    .padding(
                                        horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                                        vertical = ThemeAccessor.measuringTokens.padding.vertical.medium,
                                    ),
                                    verticalAlignment = Alignment.CenterVertically) {
                                    Column {
                                        // The icon is decorative, so it has no content
                                        // description. It is tinted with onSurface to match the
                                        // text colour.
                                        Image(
                                            painter = painterResource(R.drawable.ffaa_help),
                                            contentDescription = null,
                                            modifier = Modifier.size(ThemeAccessor.measuringTokens.assetSize.icon.width),
                                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                                        )
                                    }
                                    // Puts a fixed horizontal gap between the icon and the text
                                    // columns.
                                    Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.medium))
                                    Column {
                                        // fromHtml with flags 0 parses the markup, and toString
                                        // then drops the spans. For example, "<b>Pay</b> a bill"
                                        // displays as "Pay a bill". Text beyond three lines is
                                        // clipped.
                                        Text(text = HtmlCompat.fromHtml(suggestion, 0).toString(),
                                            color = MaterialTheme.colorScheme.onSurface,
                                            maxLines = 3,
                                            style = MaterialTheme.typography.bodyMedium,
                                        )
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        else -> {}
    }
}
