/*
 * Builds a script that appends a style tag hiding navigation and footer elements.
 */
package app.script

val navBarHideScript: String
    get() { // language = JavaScript
        return " var style = document.createElement('style'); style.innerHTML = '" +
                " .pgnb, .pbn, .seo-footer { display : none }" +
                "'; document.head.appendChild(style);"
    }
