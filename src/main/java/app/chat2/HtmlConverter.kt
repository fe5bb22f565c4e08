package app.chat2

import L2.HtmlCompat

public fun htmlToText(html: String): String {
   // Only the characters survive; styling and links are dropped.
   return HtmlCompat.fromHtml(html, 0).toString()
}
