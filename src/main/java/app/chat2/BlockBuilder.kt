package app.chat2

import java.util.LinkedHashMap

/**
 * Mutable state accumulator for Markdown parsing. Collects raw Markdown lines
 * for each block type and flushes them into the finished [MarkdownBlock] list
 * via [parseTableBlock] or inline list construction.
 */
internal class BlockBuilder {
    val blocks = mutableListOf<MarkdownBlock>()
    val tableRows = mutableListOf<String>()
    val unorderedItems = mutableListOf<String>()
    val orderedItems = mutableListOf<String>()
    var pending = false
    val paragraphLines = mutableListOf<String>()
    var trailingText = ""
    val taskItems = mutableListOf<MarkdownBlock.TaskList.TaskItem>()

    /**
     * Footnotes are numbered from 1 in insertion order of the LinkedHashMap. For example, markers
     * "x" then "a" become 1 and 2. An empty map adds no block.
     */
    fun addFootnotes(footnoteMap: LinkedHashMap<String, String>) {
        if (footnoteMap.isEmpty()) return
        val items = footnoteMap.entries.mapIndexed { idx, (marker, text) ->
            MarkdownBlock.Footnotes.FootnoteItem(marker, idx + 1, text)
        }
        blocks += MarkdownBlock.Footnotes(items)
    }

    /** Flush pending table, task and list items, except the kind named by [exclude]. */
    fun flush(exclude: String = "") {
        // Each buffer is cleared after it is emitted, so a second flush never duplicates blocks.
        if (exclude != "table" && tableRows.isNotEmpty()) {
            blocks += parseTableBlock(tableRows); tableRows.clear()
        }
        if (exclude != "task" && taskItems.isNotEmpty()) {
            blocks += MarkdownBlock.TaskList(taskItems.toList()); taskItems.clear()
        }
        if (exclude != "ul" && unorderedItems.isNotEmpty()) {
            blocks += MarkdownBlock.UnorderedList(unorderedItems.toList()); unorderedItems.clear()
        }
        if (exclude != "ol" && orderedItems.isNotEmpty()) {
            blocks += MarkdownBlock.OrderedList(orderedItems.toList()); orderedItems.clear()
        }
    }

    /** Flush everything, including collected code lines. */
    fun flushAll() {
        if (taskItems.isNotEmpty()) {
            blocks += MarkdownBlock.TaskList(taskItems.toList())
        }
        if (unorderedItems.isNotEmpty()) {
            blocks += MarkdownBlock.UnorderedList(unorderedItems.toList())
        }
        if (orderedItems.isNotEmpty()) {
            blocks += MarkdownBlock.OrderedList(orderedItems.toList())
        }
        if (tableRows.isNotEmpty()) {
            blocks += parseTableBlock(tableRows)
        }
        if (paragraphLines.isNotEmpty()) {
            // Collected paragraph lines become one CodeBlock joined with newlines, with
            // trailingText as its second argument.
            blocks += MarkdownBlock.CodeBlock(paragraphLines.joinToString("\n"), trailingText)
        }
    }

}
