package app.scripts

/**
 * Script that injects a style element hiding the `.pgnb`, `.pbn` and `.seo-footer` elements.
 */
internal val hideElementsScript: String
    get() = " var style = document.createElement('style'); style.innerHTML = '" +
        " .pgnb, .pbn, .seo-footer { display : none }" +
        "'; document.head.appendChild(style);"
