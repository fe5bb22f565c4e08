package app.suggest

// Replaces the ~(WWW_HOST)~ placeholder (plain or URL-encoded parentheses) with the host base
fun String.resolveHostPlaceholder(hostBase: String): String =
    if (Regex("~(%28|\\()WWW_HOST(%29|\\))~").containsMatchIn(this)) {
        Regex("~(%28|\\()WWW_HOST(%29|\\))~").replace(this, hostBase).removePrefix("https://")
    } else {
        this
    }
