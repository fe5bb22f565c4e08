/*
 * Holds the block-level pieces of markdown content as plain value types; because the class is
 * sealed, a when over it can list every case without an else branch.
 */
package app.chat2

// Sealed hierarchy of the markdown block types
sealed class MarkdownBlock {
    data class Text(val content: String) : MarkdownBlock()
    data class CodeBlock(val code: String, val language: String) : MarkdownBlock()
    data class Image(val url: String, val alt: String) : MarkdownBlock()
    data class Table(val headers: List<String>, val rows: List<List<String>>) : MarkdownBlock()
    data class BlockQuote(val content: String, val depth: Int) : MarkdownBlock()
    data class UnorderedList(val items: List<String>) : MarkdownBlock()
    data class OrderedList(val items: List<String>) : MarkdownBlock()
    /**
     * Each task item keeps its own checked flag beside its text.
     */
    data class TaskList(val items: List<TaskItem>) : MarkdownBlock() {
        data class TaskItem(val text: String, val checked: Boolean)
    }
    data class Footnotes(val items: List<FootnoteItem>) : MarkdownBlock() {
        data class FootnoteItem(val label: String, val number: Int, val text: String)
    }
    /**
     * Having no fields, a single shared instance stands for every horizontal rule.
     */
    data object HorizontalRule : MarkdownBlock()
}
