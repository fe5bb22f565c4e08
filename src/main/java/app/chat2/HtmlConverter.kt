/*
 * Parses HTML with HtmlCompat in legacy mode and returns only its plain text.
 */
package app.chat2

import androidx.core.text.HtmlCompat

public fun htmlToText(html: String): String {
   return HtmlCompat.fromHtml(html, 0).toString()
}
