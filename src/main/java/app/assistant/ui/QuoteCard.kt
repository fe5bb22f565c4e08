/*
 * Turns a Quote into a QuoteComposeModel of display strings and draws it as a rounded quote card.
 * toQuoteComposeModel must run inside composition because it reads string resources and theme
 * colors. It fills in the price, the signed change with its color, the bid, ask and last-exchange
 * sizes, and an "AS OF" line. QuoteCardComposable builds that model and sends both the name tap
 * and the trade tap to one callback with the quote's tradeUrl. QuoteCard then lays out name,
 * symbol, Price, change, BidAsk and the timestamp, and adds a divider and TradeButton only when a
 * trade URL exists; a null size string hides its part of the card.
 */
package app.assistant.ui

import androidx.core.text.HtmlCompat
import app.theme.ThemeAccessor
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.Quote
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val mockMessage: VirtualAssistantMessage = VirtualAssistantMessage(
    messageContents = listOf(
        MessageContent(
            messageTag = "some-quote-message-mock",
            messageType = MessageType.BOT_QUOTE,
            vaQuote = Quote(
                "some-quote",
                "symbol",
                "",
                "5.00",
                "20",
                "19.00",
                "500",
                "25",
                "$20.00",
                "222",
                "19.50",
                "today",
                "12:30",
                "19.50",
                "20",
                "19.00",
                "null",
                "today",
                "null",
                "ET",
            ),
        ),
    ),
)

@Composable
fun Quote.toQuoteComposeModel(): QuoteComposeModel {
    // Date, time and a timezone that defaults to "ET" when null are joined with single spaces
    // after uppercasing in Locale.US. With a null or unparseable lastDate, formatLastDate returns
    // "" and the line reads "AS OF  12:30 ET" with two spaces. A null lastTime likewise leaves an
    // empty slot.
    val asOf = "AS OF ${formatLastDate(dateInString = lastDate.orEmpty()).uppercase(Locale.US)} ${lastTime.orEmpty().uppercase(Locale.US)} ${timezone ?: "ET"}"
    // The resource text may carry HTML markup; fromHtml with flag 0 parses it, and toString keeps
    // only the plain characters. A null lastPrice is formatted as an empty string instead of
    // hiding the price.
    val price = HtmlCompat.fromHtml(
        stringResource(R.string.ffaa_va_enhanced_quote_bid_value, lastPrice.orEmpty()),
        0,
    ).toString()
    // The Pair is split into the signed change text and the theme color that goes with it.
    val (changeAmount, changeColor) = calculateChangeAmountAndColor(this)
    val bidSize = calculateBidSize(this)
    return QuoteComposeModel(
        price = price,
        changeAmount = changeAmount,
        changeColor = changeColor,
        askSize = calculateAskSize(this),
        bidSize = bidSize,
        exchangeSize = calculateExchangeSize(this),
        asOf = asOf,
        quote = this,
    )
}

/**
 * Reformats a "MM/dd/yyyy" date into "MMM dd, yyyy". Any exception from parsing is caught, so a
 * blank or badly shaped input returns an empty string instead of throwing.
 */
internal fun formatLastDate(dateInString: String): String {
    var date: Date? = null
    try {
        val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        date = sdf.parse(dateInString)
    } catch (e: Exception) {
        // An unparseable date leaves date null and yields an empty string
    }
    // Locale.US fixes English month abbreviations whatever the device locale is; the caller
    // uppercases the result afterwards.
    val localSdf = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    return if (date != null) {
        localSdf.format(date)
    } else {
        ""
    }
}

/**
 * Formats the last exchange and last size with the bid-size resource pattern. Returns null unless
 * both are non-null and non-empty, and Price hides the extra text when it gets null.
 */
@Composable
private fun calculateExchangeSize(quote: Quote): String? {
    return if (quote.lastExchange != null && quote.lastExchange.isNotEmpty() && quote.lastSize != null && quote.lastSize.isNotEmpty()) {
        HtmlCompat.fromHtml(
            stringResource(R.string.ffaa_va_enhanced_quote_bid_size_value, quote.lastExchange, quote.lastSize),
            0,
        ).toString()
    } else {
        null
    }
}

/**
 * Builds the signed change text and its color. Both branches keep the raw text and drop only a
 * leading sign: "5.00 (2.5%)" gives "+$5.00 (2.5%)" and "-1.25 (0.5%)" gives "-$1.25 (0.5%)". A
 * zero or null change keeps the raw text and uses the neutral color.
 */
@Composable
private fun calculateChangeAmountAndColor(quote: Quote): Pair<String, Color> {
    // Starts from the raw text, so the neutral branch returns it untouched; an absent priceChange
    // gives an empty string.
    var priceChangeAmount = quote.priceChange.orEmpty()
    val color: Color
    // priceChange holds the amount, optionally followed by "(<percentage>%)"
    val priceChange = quote.priceChange?.split("(")?.toTypedArray()
    val priceChangeValue: Double
    val priceChangePercentage: Double
    if (priceChange != null) {
        // Example: "5.00 (2.5%)" splits into "5.00 " and "2.5%)", and the first piece trims to
        // 5.0. Text that is not a number, such as an empty string, counts as 0.0.
        priceChangeValue = priceChange[0].trim().toDoubleOrNull() ?: 0.0
        // The percentage is the part before "%" in the second piece, here 2.5. Without a "(" there
        // is no second piece, and the percentage is 0.0.
        priceChangePercentage = if (priceChange.size > 1) priceChange[1].split("%")[0].trim().toDoubleOrNull() ?: 0.0 else 0.0
    } else {
        priceChangeValue = 0.0
        priceChangePercentage = 0.0
    }
    // Either number being positive is enough for the gain branch, and it is tested first, so "1.00
    // (-0.5%)" still shows as a gain.
    if (priceChangeValue > 0 || priceChangePercentage > 0) {
        priceChangeAmount = "+$${priceChangeAmount.removePrefix("+")}"
        color = ThemeAccessor.colorScheme.gain
    } else if (priceChangeValue < 0 || priceChangePercentage < 0) {
        priceChangeAmount = "-$${priceChangeAmount.removePrefix("-")}"
        color = ThemeAccessor.colorScheme.loss
    } else {
        // Both numbers at zero, including unparseable text, leave the text unsigned.
        color = ThemeAccessor.colorScheme.onSurface
    }
    return Pair(priceChangeAmount, color)
}

/**
 * Formats ask price and ask size for the ask row. askExchange must be non-null even though it is
 * not part of the text. Price and size must also be non-empty, or the result is null.
 */
@Composable
private fun calculateAskSize(quote: Quote): String? {
    return if (quote.askExchange != null && quote.askPrice != null && quote.askSize != null && quote.askPrice.isNotEmpty() && quote.askSize.isNotEmpty()) {
        HtmlCompat.fromHtml(
            stringResource(R.string.ffaa_va_enhanced_quote_ask_size_value, quote.askPrice, quote.askSize),
            0,
        ).toString()
    } else {
        null
    }
}

/**
 * Formats bid price and bid size. Only nulls are checked here, so empty strings still produce a
 * formatted, non-null value.
 */
@Composable
private fun calculateBidSize(quote: Quote): String? {
    return if (quote.bidPrice != null && quote.bidSize != null) {
        HtmlCompat.fromHtml(
            stringResource(R.string.ffaa_va_enhanced_quote_bid_size_value, quote.bidPrice, quote.bidSize),
            0,
        ).toString()
    } else {
        null
    }
}

/**
 * Both the name tap and the trade tap forward tradeUrl to onTradeClicked; with a null tradeUrl
 * both taps do nothing. showTradeButton and compact keep their defaults.
 */
@Composable
fun QuoteCardComposable(
    quote: Quote,
    onTradeClicked: (String) -> Unit,
) {
    QuoteCard(
        quote = quote.toQuoteComposeModel(),
        enhancedQuoteClick = {
            quote.tradeUrl?.let {
                onTradeClicked(it)
            }
        },
        tradeButtonClick = {
            quote.tradeUrl?.let {
                onTradeClicked(it)
            }
        },
    )
}

/**
 * Draws an already built QuoteComposeModel. compact only affects the bottom-end corner, and
 * showTradeButton can hide the trade row even when a URL exists.
 */
@Composable
fun QuoteCard(
    quote: QuoteComposeModel,
    enhancedQuoteClick: () -> Unit,
    showTradeButton: Boolean = true,
    tradeButtonClick: () -> Unit,
    compact: Boolean = false,
) {
    val background = ThemeAccessor.colorScheme.surfaceContainer
    val topEndRadius = ThemeAccessor.measuringTokens.cornerRadius.extraLarge
    val topStartRadius = ThemeAccessor.measuringTokens.cornerRadius.extraLarge
    // The bottom-end corner is square only for a non-compact card without a tradeUrl. bottomStart
    // is not passed to RoundedCornerShape, so that corner is always square.
    val bottomEndRadius = if (quote.quote.tradeUrl == null && !compact) 0.dp else ThemeAccessor.measuringTokens.cornerRadius.extraLarge
    Column(
        modifier = Modifier.background(
            background,
            RoundedCornerShape(
                topStart = topStartRadius,
                topEnd = topEndRadius,
                bottomEnd = bottomEndRadius,
            ),
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val nameColor = ThemeAccessor.colorScheme.link
        Column(
            modifier = Modifier
                .padding(
                    start = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    top = ThemeAccessor.measuringTokens.padding.vertical.large,
                    end = ThemeAccessor.measuringTokens.padding.vertical.small,
                ),
            verticalArrangement = Arrangement.spacedBy(ThemeAccessor.measuringTokens.spacing.extraSmall),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the name is clickable, and tapping it calls enhancedQuoteClick.
            Text(
                text = quote.quote.name.orEmpty(),
                modifier = Modifier.clickable { enhancedQuoteClick() },
                color = nameColor,
                style = ThemeAccessor.typography.titleMedium,
            )
            Text(
                text = quote.quote.symbol.orEmpty(),
                color = ThemeAccessor.colorScheme.onSurface,
                style = ThemeAccessor.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
            Price(quote = quote)
            // changeColor is gain, loss or onSurface, as chosen by calculateChangeAmountAndColor.
            Text(
                text = quote.changeAmount,
                color = quote.changeColor,
            )
            // BidAsk draws nothing but its top padding unless both bid and ask data are present.
            BidAsk(quote = quote)
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.zero))
            Text(
                text = quote.asOf.orEmpty(),
                modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.large),
                color = ThemeAccessor.colorScheme.onSurfaceVariant,
                fontStyle = FontStyle.Normal,
            )
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
        }
        // The divider and trade row appear only when the flag is set and tradeUrl is non-null.
        if (showTradeButton && quote.quote.tradeUrl != null) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ThemeAccessor.measuringTokens.strokeWidth.small),
                color = ThemeAccessor.colorScheme.onSurfaceVariant,
            )
            TradeButton(onClick = tradeButtonClick)
        }
    }
}

/**
 * A clickable row with the open-link icon followed by the trade label.
 */
@Composable
private fun TradeButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier.clickable { onClick() }
    ) {
        val textColor = ThemeAccessor.colorScheme.link
        val tradeText = stringResource(R.string.ffaa_tade)
        // mergeDescendants with the label as contentDescription makes accessibility services treat
        // the icon and text as one element read as the trade label. OpenLink gets no description
        // of its own.
        Row(
            modifier = Modifier
                .padding(
                    start = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    bottom = ThemeAccessor.measuringTokens.padding.vertical.large,
                    top = ThemeAccessor.measuringTokens.padding.vertical.large,
                )
                .semantics(mergeDescendants = true) { contentDescription = tradeText },
        ) {
            OpenLink(
                modifier = Modifier
                    .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall)
                    .align(Alignment.CenterVertically),
            )
            Text(
                text = stringResource(R.string.ffaa_tade),
                modifier = Modifier
                    .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall)
                    .align(Alignment.CenterVertically),
                color = textColor,
                style = ThemeAccessor.typography.bodyMedium,
            )
        }
    }
}

/**
 * Shows a bid row and an ask row, each with a label, an exchange and a right-aligned size. They
 * appear only when bidExchange, askExchange and both formatted sizes are present and non-empty;
 * otherwise the Column stays empty apart from its top padding.
 */
@Composable
private fun BidAsk(
    quote: QuoteComposeModel,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (quote.quote.bidExchange != null && quote.bidSize != null && quote.bidSize.isNotEmpty() && quote.askSize != null && quote.askSize.isNotEmpty() && quote.quote.askExchange != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.large),
            ) {
                Text(
                    text = stringResource(R.string.ffaa_bid_x_size),
                    color = ThemeAccessor.colorScheme.onSurface,
                    style = ThemeAccessor.typography.labelLarge,
                )
                Text(
                    text = quote.quote.bidExchange,
                    modifier = Modifier.padding(start = ThemeAccessor.measuringTokens.padding.horizontal.large),
                    color = ThemeAccessor.colorScheme.onSurfaceVariant,
                    style = ThemeAccessor.typography.labelLarge.copy(
                        fontWeight = FontWeight.Bold
                    ),
                )
                // In a Row without weights, fillMaxWidth takes the width left after the label and
                // exchange, and TopEnd pushes the size to the right edge.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopEnd,
                ) {
                    Text(
                        text = quote.bidSize,
                        color = ThemeAccessor.colorScheme.onSurface,
                        style = ThemeAccessor.typography.labelLarge.copy(
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.ffaa_ask_x_size),
                    color = ThemeAccessor.colorScheme.onSurface,
                    style = ThemeAccessor.typography.labelLarge,
                )
                Text(
                    text = quote.quote.askExchange,
                    modifier = Modifier.padding(start = ThemeAccessor.measuringTokens.padding.horizontal.large),
                    color = ThemeAccessor.colorScheme.onSurfaceVariant,
                    style = ThemeAccessor.typography.labelLarge.copy(
                        fontWeight = FontWeight.Bold
                    ),
                )
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopEnd,
                ) {
                    Text(
                        text = quote.askSize,
                        color = ThemeAccessor.colorScheme.onSurface,
                        style = ThemeAccessor.typography.labelLarge.copy(
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Shows the price in bold, with the last exchange and size beside it aligned to the row bottom
 * when exchangeSize is non-empty.
 */
@Composable
private fun Price(
    quote: QuoteComposeModel,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = quote.price,
            color = ThemeAccessor.colorScheme.onSurface,
            style = ThemeAccessor.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
        )
        if (quote.exchangeSize != null && quote.exchangeSize.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(
                        start = ThemeAccessor.measuringTokens.padding.horizontal.large,
                        bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall,
                    )
            ) {
                Text(
                    text = quote.exchangeSize,
                    color = ThemeAccessor.colorScheme.onSurfaceVariant,
                    style = ThemeAccessor.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Draws the open-link drawable tinted with tint, which is the link color by default. A null
 * description, the default, marks the image as decorative for accessibility.
 */
@Composable
fun OpenLink(
    modifier: Modifier = Modifier,
    description: String? = null,
    tint: Color = ThemeAccessor.colorScheme.link,
) {
    Image(
        painter = painterResource(R.drawable.ffaa_open_link),
        contentDescription = description,
        modifier = modifier,
        colorFilter = ColorFilter.tint(tint),
    )
}
