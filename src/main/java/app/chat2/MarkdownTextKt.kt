/*
 * Turns a markdown string into a list of MarkdownBlock values and draws them with Compose. Parsing
 * takes two passes over the lines: the first gathers footnote definitions and numbers their
 * labels, and the second hands each line to a chain of handlers that share one BlockBuilder. In
 * that chain the first handler to return true consumes the line, and task, list, table and fenced
 * lines are held in the builder between calls. Inline markup in text, list, task and quote content
 * is HTML-escaped and then rewritten into a small HTML subset (b, i, strike, a, sup, tt, br).
 * MarkdownContentRenderer parses once per input string and sends each block to its composable,
 * most of which draw text through HtmlText with the caller's link style, text style, colour and
 * link callback.
 */
package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import apex.components.divider.horizontalDivider
import apex.components.divider.verticalDivider
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import coil.compose.AsyncImage
import kotlin.math.max
import kotlin.text.Regex

/**
 * Anchored at both ends and matched on the trimmed line, so the line must hold nothing but the
 * image: "![logo](pic.png)" yields alt "logo" and url "pic.png". An image with text beside it goes
 * down the text path instead, where the "!" lookbehind in linkRegex keeps it from becoming a link.
 */
private val imageRegex = Regex("^!\\[(.*?)]\\((.*?)\\)$")
/**
 * Tested with String.matches on the untrimmed line, so the whole line must be one unbroken run:
 * "---", "*****" and "___" are rules, while "  ---" and "- - -" are not.
 */
private val horizontalRuleRegex = Regex("^-{3,}$|\\*\\*\\*+$|___+$")
/**
 * Leading indentation is allowed, and whitespace must follow the '-' or '*' marker. Group 1 is the
 * box mark and group 2 is the text: "- [X] ship it" gives a checked item "ship it", and "* [ ]
 * later" gives an unchecked one.
 */
private val taskItemRegex = Regex("^\\s*[-*]\\s+\\[([xX ])]\\s*(.*)")
/**
 * The marker must be followed by whitespace or the line end, so "*note* here" and "**bold**" are
 * not items. A bare "-" matches with an empty group 1.
 */
private val unorderedItemRegex = Regex("^\\s*[-*](?:\\s+(.*))?$")
/**
 * Only the shape "digits, then a dot" is checked and the digits are discarded, so the rendered
 * number comes from the item's position. "1.5 kg" does not match, because the dot must be followed
 * by whitespace or the line end.
 */
private val orderedItemRegex = Regex("^\\s*\\d+\\.(?:\\s+(.*))?$")
/**
 * Group 1 is the whole leading run of '>' and becomes the depth: ">>> hi" has depth 3 and content
 * "hi". "> > hi" has depth 1 and content "> hi", because the space ends the run.
 */
private val blockQuoteRegex = Regex("^(>+)\\s*(.*)")
/**
 * Matched against trimmed lines: "[^src]: Some text" gives label "src" and text "Some text". The
 * label may contain any character except ']'.
 */
private val footnoteDefinitionRegex = Regex("^\\[\\^([^\\]]+)]:\\s*(.*)")
/**
 * Not anchored, so it finds every "[^label]" reference anywhere inside a line.
 */
private val footnoteReferenceRegex = Regex("\\[\\^([^\\]]+)]")

private val boldRegex = Regex("\\*\\*(.*?)\\*\\*")
/**
 * The lookarounds stop a lone '*' from pairing with one star of a '**'. By the time this runs,
 * boldRegex has already replaced the proper pairs.
 */
private val italicRegex = Regex("(?<!\\*)\\*(.*?)\\*(?!\\*)")
/**
 * '_' is itself a word character, so each \b needs a non-word character or the string edge just
 * outside the underscore. "_wow_" becomes italic, while the underscores in snake_case_name sit
 * between letters and are left alone.
 */
private val underscoreItalicRegex = Regex("\\b_(.*?)_\\b")
private val strikethroughRegex = Regex("~~(.*?)~~")
/**
 * At least one character must sit between the backticks, so "``" stays literal, and a span cannot
 * contain a backtick.
 */
private val inlineCodeRegex = Regex("`([^`]+)`")
/**
 * Each level requires whitespace right after its exact count of '#'. For "## Notes" the level-1
 * pattern fails because its '#' is followed by another '#', and "#Notes" matches no level at all.
 */
private val heading1Regex = Regex("^#\\s+(.*)\$")
private val heading2Regex = Regex("^##\\s+(.*)\$")
private val heading3Regex = Regex("^###\\s+(.*)\$")
private val heading4Regex = Regex("^####\\s+(.*)\$")
private val heading5Regex = Regex("^#####\\s+(.*)\$")
private val heading6Regex = Regex("^######\\s+(.*)\$")
/**
 * The label may be empty but the URL may not, and the URL ends at the first ')'.
 */
private val linkRegex = Regex("(?<!!)\\[([^\\]]*?)]\\(([^)]+?)\\)")
/**
 * A '&' without a "name;" or "#digits;" after it is escaped, so "AT&T" becomes "AT&amp;T".
 */
private val htmlSpecialRegex = Regex("[<>\"]|&(?!#?\\w+;)")
/**
 * After escaping, a '<' followed by digits can only come from a code-span placeholder, because
 * every tag inserted in between begins with a letter or '/'.
 */
private val codePlaceholderRegex = Regex("<(\\d+)>")

/**
 * Footnote definitions are gathered in a pass of their own before any line is parsed, so a
 * reference is numbered even when its definition comes later. Labels are numbered 1, 2, … by first
 * appearance: definitions of "b" and then "a" give b→1 and a→2. addFootnotes is called only after
 * every line is parsed and flushAll has run.
 */
fun parseMarkdownBlocks(text: String): List<MarkdownBlock> {
    // Splitting on "\n" keeps blank lines as empty strings. Each one reaches parseLine, where the
    // task, list and table handlers all fail to match it and flush their pending items, and the
    // heading handler then drops it as blank.
    val lines = text.split("\n")
    val footnotes = collectFootnoteDefinitions(lines)
    // A label defined twice keeps the position of its first definition, because putting an
    // existing LinkedHashMap key again does not change its order.
    val labelToNumber = footnotes.keys.mapIndexed { index, label -> label to index + 1 }.toMap()
    val state = BlockBuilder()
    val applyInline: (String) -> String = { line -> applyInlineMarkdown(line, labelToNumber) }
    lines.forEach { line -> parseLine(line, state, applyInline) }
    state.flushAll()
    state.addFootnotes(footnotes)
    return state.blocks
}

/**
 * Handlers run in a fixed order and the first one that returns true consumes the line.
 * handleHeadingLine is the fallback, so it also receives plain paragraph text. The rule, task and
 * list handlers get the raw line because their patterns deal with leading whitespace themselves
 * (the rule pattern rejects it); the others get the trimmed line.
 */
private fun parseLine(line: String, state: BlockBuilder, applyInline: (String) -> String) {
    val trimmed = line.trim()
    // Fences are checked first so that, inside a code block, the closing fence still ends it
    // instead of being stored as code.
    if (handleCodeFenceLine(trimmed, state)) return
    // Inside a fence the raw line is stored with its indentation and no other handler runs, so
    // lines starting with '#', '|' or '-' stay code.
    if (state.pending) {
        state.paragraphLines.add(line); return
    }
    // These lines were already gathered by collectFootnoteDefinitions, so here they are only
    // dropped from the flow. Because this check comes after the fence check, a definition-shaped
    // line inside a fence stays in the code.
    if (footnoteDefinitionRegex.matchEntire(trimmed) != null) return
    if (handleHorizontalRuleLine(line, state)) return
    if (handleBlockQuoteLine(trimmed, state, applyInline)) return
    // Tasks must be tried before unordered items: "- [x] done" also fits unorderedItemRegex and
    // would otherwise become a plain bullet with the brackets in its text.
    if (handleTaskListLine(line, state, applyInline)) return
    if (handleUnorderedListLine(line, state, applyInline)) return
    if (handleOrderedListLine(line, state, applyInline)) return
    if (handleTableLine(trimmed, state)) return
    // handleImageLine adds its block without flushing, because the task, unordered, ordered and
    // table handlers before it have each already flushed any items of their own when they failed
    // to match.
    if (handleImageLine(trimmed, state)) return
    handleHeadingLine(trimmed, state, applyInline)
}

/**
 * A line starting with three backticks or three tildes toggles state.pending. An opening fence
 * flushes earlier content and keeps the text after the marker as the language ("```kotlin" gives
 * "kotlin"). A closing fence turns the collected lines into a CodeBlock. Either marker closes the
 * block, whichever one opened it, and text after a closing marker is ignored.
 */
private fun handleCodeFenceLine(trimmed: String, state: BlockBuilder): Boolean {
    if (!trimmed.startsWith("```") && !trimmed.startsWith("~~~")) return false
    if (state.pending) {
        state.blocks.add(
            MarkdownBlock.CodeBlock(
                language = state.trailingText,
                code = state.paragraphLines.joinToString("\n")
            )
        )
        // The buffer is cleared only after joinToString has built the code string, which leaves it
        // empty for the next fence.
        state.paragraphLines.clear()
        state.trailingText = ""
        state.pending = false
    } else {
        state.flush()
        state.trailingText = trimmed.removePrefix("```").removePrefix("~~~").trim()
        state.pending = true
    }
    return true
}

private fun handleHorizontalRuleLine(line: String, state: BlockBuilder): Boolean {
    if (!line.matches(horizontalRuleRegex)) return false
    state.flush()
    state.blocks.add(MarkdownBlock.HorizontalRule)
    return true
}

private fun handleBlockQuoteLine(trimmed: String, state: BlockBuilder, applyInline: (String) -> String): Boolean {
    val match = blockQuoteRegex.matchEntire(trimmed) ?: return false
    state.flush()
    // Every quote line becomes its own BlockQuote, so consecutive quote lines are never merged.
    // Their content gets full inline formatting.
    state.blocks.add(MarkdownBlock.BlockQuote(applyInline(match.groupValues[2]), match.groupValues[1].length))
    return true
}

/**
 * A line that is not a task ends any run of tasks by flushing before returning false, so the later
 * handlers still see the line.
 */
private fun handleTaskListLine(line: String, state: BlockBuilder, applyInline: (String) -> String): Boolean {
    val match = taskItemRegex.matchEntire(line)
    if (match == null) {
        if (state.taskItems.isNotEmpty()) state.flush()
        return false
    }
    state.flush("task")
    state.taskItems.add(
        MarkdownBlock.TaskList.TaskItem(
            text = applyInline(match.groupValues[2]),
            checked = match.groupValues[1].equals("x", ignoreCase = true)
        )
    )
    return true
}

private fun handleOrderedListLine(line: String, state: BlockBuilder, applyInline: (String) -> String): Boolean {
    val match = orderedItemRegex.matchEntire(line)
    if (match == null) {
        if (state.orderedItems.isNotEmpty()) state.flush()
        return false
    }
    val item = applyInline(match.groupValues[1])
    // An empty item such as "3." is consumed with no output and no flush, so it adds no number and
    // does not split the list.
    if (item.isBlank()) return true
    state.flush("ol")
    state.orderedItems.add(item)
    return true
}

private fun handleUnorderedListLine(line: String, state: BlockBuilder, applyInline: (String) -> String): Boolean {
    val match = unorderedItemRegex.matchEntire(line)
    if (match == null) {
        if (state.unorderedItems.isNotEmpty()) state.flush()
        return false
    }
    val item = applyInline(match.groupValues[1])
    // A bare "-" or "- " is consumed the same way: nothing is added and the list is not split.
    if (item.isBlank()) return true
    state.flush("ul")
    state.unorderedItems.add(item)
    return true
}

/**
 * A row is any trimmed line that both starts and ends with '|'. Rows are stored unsplit, the
 * "|---|---|" separator included, and parseTableBlock later drops any line containing "---". A
 * line that is not a row flushes a pending table before falling through.
 */
private fun handleTableLine(trimmed: String, state: BlockBuilder): Boolean {
    if (trimmed.startsWith("|") && trimmed.endsWith("|")) {
        state.flush("table")
        state.tableRows.add(trimmed)
        return true
    }
    if (state.tableRows.isNotEmpty()) state.flush()
    return false
}

private fun handleImageLine(trimmed: String, state: BlockBuilder): Boolean {
    // find is used here, but the regex's ^ and $ anchors make this a whole-line match.
    val match = imageRegex.find(trimmed) ?: return false
    state.blocks.add(MarkdownBlock.Image(url = match.groupValues[2], alt = match.groupValues[1]))
    return true
}

/**
 * As the last handler, this also receives ordinary paragraph text, and each line becomes its own
 * Text block; blank results are dropped. At most one heading level applies: "### Notes" becomes
 * "<br><b>Notes</b>", and once a level has rewritten the line it no longer starts with '#', so the
 * later patterns do not match.
 */
private fun handleHeadingLine(trimmed: String, state: BlockBuilder, applyInline: (String) -> String) {
    // Inline markdown runs first: it escapes the text, which must not touch the tags added here.
    var processed = applyInline(trimmed)
    processed = heading1Regex.replace(processed, "<br><b>$1</b>")
    processed = heading2Regex.replace(processed, "<br><b>$1</b>")
    processed = heading3Regex.replace(processed, "<br><b>$1</b>")
    processed = heading4Regex.replace(processed, "<br><b>$1</b>")
    processed = heading5Regex.replace(processed, "<br><b>$1</b>")
    processed = heading6Regex.replace(processed, "<br><b>$1</b>")
    if (processed.isNotBlank()) state.blocks.add(MarkdownBlock.Text(processed))
}

/**
 * The steps run in this order: escape, set code aside, bold, italics, strikethrough, links,
 * footnote references, restore code. Bold runs before italic, so "**a** *b*" ends as "<b>a</b>
 * <i>b</i>".
 */
private fun applyInlineMarkdown(text: String, labelToNumber: Map<String, Int>): String {
    var result = escapeHtml(text)
    // Code spans are set aside as "<n>" (no '<' is left in the escaped text) until the other
    // patterns have run, so their stars, underscores and tildes stay as written.
    val codeSpans = mutableListOf<String>()
    // The placeholder number is the span's index in codeSpans: "use `a*b*` now" becomes "use <0>
    // now", which the later patterns leave untouched, and then "use <tt>a*b*</tt> now".
    result = inlineCodeRegex.replace(result) { codeSpans.add(it.groupValues[1]); "<${codeSpans.size - 1}>" }
    result = boldRegex.replace(result, "<b>$1</b>")
    result = italicRegex.replace(result, "<i>$1</i>")
    result = underscoreItalicRegex.replace(result, "<i>$1</i>")
    result = strikethroughRegex.replace(result, "<strike>$1</strike>")
    // Escaping has already run, so a '"' in the URL is already "&quot;" and cannot end the href
    // attribute early. Formatting added to the label by earlier steps stays inside the <a> tag.
    result = linkRegex.replace(result) { match ->
        val linkUrl = match.groupValues[2]
        val label = match.groupValues[1]
        "<a href=\"$linkUrl\">$label</a>"
    }
    result = replaceFootnoteReferences(result, labelToNumber)
    // Code is restored last so no other pattern touches it. Its text was escaped before being set
    // aside, so "`<br>`" displays "<br>" as written.
    result = codePlaceholderRegex.replace(result) { "<tt>${codeSpans[it.groupValues[1].toInt()]}</tt>" }
    return result
}

/**
 * The text goes to an HTML parser: '<', '>', '"' and an '&' that starts no entity reference are
 * escaped, so they show as written; "&amp;" or "&#174;" stay as they are.
 */
private fun escapeHtml(text: String): String = htmlSpecialRegex.replace(text) {
    // htmlSpecialRegex matches only these three characters or a '&', so the else branch always
    // receives a lone '&'.
    when (it.value) {
        "<" -> "&lt;"
        ">" -> "&gt;"
        "\"" -> "&quot;"
        else -> "&amp;"
    }
}

/**
 * When "[^a]" is the first defined label, "[^a]" becomes "<sup>[1]</sup>". A label with no
 * definition is shown by its name, so "[^zz]" gives "<sup>[zz]</sup>".
 */
private fun replaceFootnoteReferences(text: String, labelToNumber: Map<String, Int>): String {
    return footnoteReferenceRegex.replace(text) { match ->
        val label = match.groupValues[1]
        val number = labelToNumber[label] ?: label
        "<sup>[${number}]</sup>"
    }
}

/**
 * Every trimmed line is scanned. Definition text is escaped but gets no inline markdown. A
 * repeated label takes its last text while keeping its first position, and that position sets its
 * number.
 */
private fun collectFootnoteDefinitions(lines: List<String>): LinkedHashMap<String, String> {
    val map = linkedMapOf<String, String>()
    lines.forEach { rawLine ->
        val line = rawLine.trim()
        val match = footnoteDefinitionRegex.matchEntire(line)
        if (match != null) {
            map[match.groupValues[1]] = escapeHtml(match.groupValues[2])
        }
    }
    return map
}

/**
 * The first remaining row becomes the header and the rest become body rows, each keeping its own
 * cell count. If no rows remain, both lists are empty.
 */
fun parseTableBlock(lines: List<String>): MarkdownBlock.Table {
    // Every line with "---" anywhere in it is removed, including the header separator.
    val filtered = lines.filterNot { it.contains("---") }
    // Rows start and end with '|': only the outer pieces go, so an empty cell keeps its column.
    val rows = filtered.map { line ->
        line.split("|").drop(1).dropLast(1).map { it.trim() }
    }
    if (rows.isEmpty()) return MarkdownBlock.Table(emptyList(), emptyList())
    val headers = rows.first()
    val body = rows.drop(1)
    return MarkdownBlock.Table(headers, body)
}

/**
 * The default link and text colours are read from the theme when the call composes. onLinkClicked
 * reaches only the blocks drawn through HtmlText. Table cells and code keep their text exactly as
 * written, because they never pass through applyInlineMarkdown and are drawn with BaseText.
 */
@Composable
fun MarkdownContentRenderer(
    rawMarkdown: String,
    modifier: Modifier = Modifier,
    onLinkClicked: (String) -> Unit = {},
    linkStyle: SpanStyle = SpanStyle(
        color = ThemeAccessor.colorScheme.onSurface,
        textDecoration = TextDecoration.Underline
    ),
    textColor: Color = ThemeAccessor.colorScheme.onSurface,
    textStyle: TextStyle = LocalTextStyle.current,
) {
    // Keyed on rawMarkdown, so parsing reruns only when the string changes, not on every
    // recomposition.
    val blocks = remember(rawMarkdown) { parseMarkdownBlocks(rawMarkdown) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeAccessor.measuringTokens.spacing.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        // In every HtmlText call, linkStyle goes to style and the body TextStyle goes to style2.
        // An image's alt text becomes AsyncImage's content description.
        blocks.forEach { block ->
            when (block) {
                is MarkdownBlock.Table -> SimpleTable(block)
                is MarkdownBlock.UnorderedList -> MarkdownUnorderedList(
                    unorderedList = block,
                    textStyle = textStyle,
                    textColor = textColor,
                    onLinkClicked = onLinkClicked,
                    linkStyle = linkStyle
                )

                is MarkdownBlock.OrderedList -> MarkdownOrderedList(
                    orderedList = block,
                    textStyle = textStyle,
                    textColor = textColor,
                    onLinkClicked = onLinkClicked,
                    linkStyle = linkStyle
                )

                is MarkdownBlock.TaskList -> MarkdownTaskList(
                    taskList = block,
                    textStyle = textStyle,
                    textColor = textColor,
                    onLinkClicked = onLinkClicked,
                    linkStyle = linkStyle
                )

                is MarkdownBlock.BlockQuote -> MarkdownBlockQuote(
                    blockQuote = block,
                    textStyle = textStyle,
                    textColor = textColor,
                    onLinkClicked = onLinkClicked,
                    linkStyle = linkStyle
                )

                is MarkdownBlock.CodeBlock -> MarkdownCodeBlock(codeBlock = block)
                is MarkdownBlock.Footnotes -> MarkdownFootnotes(
                    footnotes = block,
                    textColor = textColor,
                    onLinkClicked = onLinkClicked,
                    linkStyle = linkStyle
                )
                is MarkdownBlock.Image -> AsyncImage(
                    block.url,
                    block.alt,
                    Modifier.fillMaxWidth()
                )

                is MarkdownBlock.HorizontalRule -> MarkdownHorizontalRule()
                is MarkdownBlock.Text -> HtmlText(
                    text = block.content,
                    style = linkStyle,
                    color = textColor,
                    style2 = textStyle,
                    onLinkClick = onLinkClicked
                )
            }
        }
    }
}

/**
 * Items arrive already converted to inline HTML, and each one is indented under a bullet glyph.
 */
@Composable
private fun MarkdownUnorderedList(
    unorderedList: MarkdownBlock.UnorderedList,
    textStyle: TextStyle,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    Column(
        modifier = Modifier.padding(start = ThemeAccessor.measuringTokens.padding.horizontal.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        unorderedList.items.forEach { item ->
            Row(
                modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall),
                verticalAlignment = Alignment.Top
            ) {
                // clearAndSetSemantics with an empty block removes the bullet from the
                // accessibility tree, so only the item text is announced.
                BaseText(
                    text = "•",
                    color = textColor,
                    style = textStyle,
                    modifier = Modifier
                        .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.large)
                        .clearAndSetSemantics { },
                )
                HtmlText(
                    text = item,
                    style = linkStyle,
                    style2 = textStyle,
                    color = textColor,
                    onLinkClick = onLinkClicked
                )
            }
        }
    }
}

@Composable
private fun MarkdownOrderedList(
    orderedList: MarkdownBlock.OrderedList,
    textStyle: TextStyle,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    Column(
        modifier = Modifier.padding(start = ThemeAccessor.measuringTokens.padding.horizontal.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Numbers come from the item's position starting at 1, not from the source digits.
        // mergeDescendants makes each number and its text one accessibility node.
        orderedList.items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall)
                    .semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                BaseText(
                    text = "${index + 1}.",
                    color = textColor,
                    style = textStyle,
                    modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.large),
                )
                HtmlText(
                    text = item,
                    style = linkStyle,
                    style2 = textStyle,
                    color = textColor,
                    onLinkClick = onLinkClicked
                )
            }
        }
    }
}

/**
 * Indents the task items and stacks them in order.
 */
@Composable
private fun MarkdownTaskList(
    taskList: MarkdownBlock.TaskList,
    textStyle: TextStyle,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    Column(
        modifier = Modifier.padding(start = ThemeAccessor.measuringTokens.padding.horizontal.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        taskList.items.forEach { task ->
            MarkdownTaskItem(
                taskItem = task,
                textStyle = textStyle,
                textColor = textColor,
                onLinkClicked = onLinkClicked,
                linkStyle = linkStyle
            )
        }
    }
}

/**
 * A checked item gets a primary-filled box with a check mark, and its text is struck through with
 * alpha set to 0.5. An unchecked item gets an outline-coloured border on a transparent fill. The
 * box is square: both sides use the checkbox width token.
 */
@Composable
private fun MarkdownTaskItem(
    taskItem: MarkdownBlock.TaskList.TaskItem,
    textStyle: TextStyle,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    Row(
        modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkbox: filled and bordered when checked, outlined only otherwise
        Box(
            modifier = Modifier
                .size(ThemeAccessor.measuringTokens.assetSize.checkbox.width)
                .border(
                    width = ThemeAccessor.measuringTokens.strokeWidth.small,
                    color = if (taskItem.checked) ThemeAccessor.colorScheme.primary else ThemeAccessor.colorScheme.outline,
                    shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.max)
                )
                .background(
                    color = if (taskItem.checked) ThemeAccessor.colorScheme.primary else Color.Transparent,
                    shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.max)
                ),
            contentAlignment = Alignment.Center
        ) {
            if (taskItem.checked) {
                // The check glyph is hidden from accessibility, so it adds nothing to what is
                // announced.
                BaseText(
                    text = "✓",
                    color = ThemeAccessor.colorScheme.onPrimary,
                    style = ThemeAccessor.typography.bodyMedium,
                    modifier = Modifier.clearAndSetSemantics { }
                )
            }
        }
        Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.medium))
        HtmlText(
            text = taskItem.text,
            style = linkStyle,
            style2 = if (taskItem.checked) textStyle.copy(textDecoration = TextDecoration.LineThrough) else textStyle,
            color = if (taskItem.checked) textColor.copy(alpha = 0.5f) else textColor,
            onLinkClick = onLinkClicked
        )
    }
}

/**
 * Every cell takes weight 1f, so the cells of a row share its width equally, and each cell's
 * height is capped at minHeight.extraLarge. A vertical divider follows each cell except the last,
 * and body rows use the header count for this test: with 3 headers, dividers follow cells 0 and 1
 * in every row. A horizontal divider follows the header row and each body row.
 */
@Composable
fun SimpleTable(table: MarkdownBlock.Table) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                width = ThemeAccessor.measuringTokens.strokeWidth.small,
                color = ThemeAccessor.colorScheme.onSurfaceVariant
            )
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.Top
        ) {
            table.headers.forEachIndexed { index, header ->
                BaseText(
                    text = header,
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(max = ThemeAccessor.measuringTokens.minHeight.extraLarge)
                        .itemPadding(),
                    style = ThemeAccessor.typography.body500.copy(fontWeight = FontWeight.Bold),
                )
                // Comparing with size − 1 skips the divider after the last header.
                if (index < table.headers.size - 1) {
                    verticalDivider(
                        modifier = Modifier.heightIn(max = ThemeAccessor.measuringTokens.minHeight.extraLarge),
                        thickness = ThemeAccessor.measuringTokens.strokeWidth.small,
                        color = ThemeAccessor.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        // Divider
        horizontalDivider()

        // Rows
        table.rows.forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.Top
            ) {
                row.forEachIndexed { index, cell ->
                    BaseText(
                        text = cell,
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(max = ThemeAccessor.measuringTokens.minHeight.extraLarge)
                            .itemPadding(),
                        style = ThemeAccessor.typography.body500,
                    )
                    if (index < table.headers.size - 1) {
                        verticalDivider(
                            modifier = Modifier.heightIn(max = ThemeAccessor.measuringTokens.minHeight.extraLarge),
                            thickness = ThemeAccessor.measuringTokens.strokeWidth.small,
                            color = ThemeAccessor.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            // Row divider
            horizontalDivider()
        }
    }
}

/**
 * The language label appears only when the opening fence named one. The code sits in a
 * horizontally scrolling Row, which measures it with unbounded width, so long lines run on and
 * scroll instead of wrapping.
 */
@Composable
private fun MarkdownCodeBlock(codeBlock: MarkdownBlock.CodeBlock) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeAccessor.colorScheme.outlineVariant)
            .padding(ThemeAccessor.measuringTokens.padding.horizontal.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (codeBlock.language.isNotBlank()) {
            BaseText(
                text = codeBlock.language,
                color = ThemeAccessor.colorScheme.onSurfaceVariant,
                style = ThemeAccessor.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.large))
        }
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState())
        ) {
            BaseText(
                text = codeBlock.code,
                color = ThemeAccessor.colorScheme.onSurfaceVariant,
                style = ThemeAccessor.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
            )
        }
    }
}

@Composable
private fun MarkdownHorizontalRule() {
    // A thin divider with large vertical padding, shown for a rule line.
    horizontalDivider(
        modifier = Modifier.padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.large),
        thickness = ThemeAccessor.measuringTokens.strokeWidth.small,
        color = ThemeAccessor.colorScheme.onSurfaceVariant
    )
}

/**
 * Drawn under a faint divider whose colour is textColor with alpha 0.2. Each entry shows its
 * number in brackets, then its text through HtmlText in bodySmall, both with alpha 0.6. The
 * caller's textStyle is not used here.
 */
@Composable
private fun MarkdownFootnotes(
    footnotes: MarkdownBlock.Footnotes,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        horizontalDivider(
            modifier = Modifier.padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.extraSmall),
            thickness = ThemeAccessor.measuringTokens.strokeWidth.small,
            color = textColor.copy(alpha = 0.2f)
        )
        footnotes.items.forEach { item ->
            Row(
                modifier = Modifier.padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall),
                verticalAlignment = Alignment.Top
            ) {
                BaseText(
                    text = "[${item.number}]",
                    color = textColor.copy(alpha = 0.6f),
                    style = ThemeAccessor.typography.bodyMedium,
                    modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall),
                )
                HtmlText(
                    text = item.text,
                    style = linkStyle,
                    color = textColor.copy(alpha = 0.6f),
                    style2 = ThemeAccessor.typography.bodySmall,
                    onLinkClick = onLinkClicked
                )
            }
        }
    }
}

@Composable
private fun MarkdownBlockQuote(
    blockQuote: MarkdownBlock.BlockQuote,
    textStyle: TextStyle,
    textColor: Color,
    onLinkClicked: (String) -> Unit,
    linkStyle: SpanStyle
) {
    // Each added level of depth indents and darkens the quote. The start padding is small × (depth
    // − 1), the background alpha is depth × 0.15, and the side bar's alpha is max(0.3, 1 − (depth
    // − 1) × 0.2). Depth 1 gives no indent, background 0.15 and bar 1.0. Depth 3 gives two small
    // paddings, 0.45 and 0.6. From depth 5 on, the bar stays at 0.3.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = ThemeAccessor.measuringTokens.padding.horizontal.small * (blockQuote.depth - 1))
            .background(ThemeAccessor.colorScheme.onSurfaceVariant.copy(alpha = blockQuote.depth * 0.15f))
    ) {
        // Side bar, fading with nesting depth
        Box(
            modifier = Modifier
                .width(ThemeAccessor.measuringTokens.strokeWidth.small)
                .background(
                    ThemeAccessor.colorScheme.outline
                        .copy(alpha = max(0.3f, 1.0f - (blockQuote.depth - 1) * 0.2f))
                )
        )
        // Quote text is set in italics with its colour's alpha set to 0.75, and padded clear of
        // the side bar.
        HtmlText(
            modifier = Modifier.padding(
                start = ThemeAccessor.measuringTokens.padding.horizontal.large,
                top = ThemeAccessor.measuringTokens.padding.vertical.extraSmall,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall
            ),
            text = blockQuote.content,
            style = linkStyle,
            style2 = textStyle.copy(fontStyle = FontStyle.Italic),

            color = textColor.copy(alpha = 0.75f),
            onLinkClick = onLinkClicked
        )
    }
}

@Composable
private fun Modifier.itemPadding(): Modifier {
    // Pads all four sides of a table cell by padding.vertical.large.
    return padding(ThemeAccessor.measuringTokens.padding.vertical.large)
}
