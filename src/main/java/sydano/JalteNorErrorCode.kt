/*
 * Error codes whose string values name JSON parse and response handling failures.
 */
package sydano

enum class JalteNorErrorCode(val code: String) {
    FT_DIGITAL_DOCS_JSON_EXCEPTION("ft-digital-docs-json-parse-exception"),
    FT_DIGITAL_DOCS_RESPONSE_EXCEPTION("ft-digital-docs-response-handling-exception")
}
