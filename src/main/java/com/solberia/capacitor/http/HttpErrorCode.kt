/*
 * Error codes for the HTTP plugin's failures. Each constant carries a fixed string code naming the
 * stage that failed, from request parsing through the Retrofit calls to response formatting and
 * hostname setup.
 */
package com.solberia.capacitor.http

enum class HttpErrorCode(val code: String) {
    FTHTTP_PATCH_FAILED("fthttp-http-patch-javascript-failed"),
    FTHTTP_REQUEST_JSON_PARSING("fthttp-request-json-parsing"),
    FTHTTP_REQUEST_STRING_PARSING("fthttp-request-string-parsing"),
    FTHTTP_RETROFIT_REQUEST("fthttp-retrofit-request"),
    FTHTTP_RETROFIT_REQUEST_WITH_BODY("fthttp-retrofit-request-with-body"),
    FTHTTP_RETROFIT_REQUEST_NO_BODY("fthttp-retrofit-request-no-body"),
    FTHTTP_RETROFIT_POST_REQUEST("fthttp-retrofit-post-request"),
    FTHTTP_RETROFIT_MULTIPART_REQUEST("fthttp-retrofit-multipart-request"),
    /**
     * The code string reads "encoded", not "urlencoded", so anything matching on code must use
     * that exact text.
     */
    FTHTTP_RETROFIT_URLENCODED_REQUEST("fthttp-retrofit-encoded-request"),
    FTHTTP_FORMAT_RESPONSE("fthttp-format-response"),
    FTHTTP_ENCODE_RESPONSE("fthttp-encode-response"),
    FTHTTP_USECASE_ERROR("fthttp-usecase-error"),
    FTHTTP_HOSTNAME_MISSING_DATA("fthttp-hostname-missing-data"),
    FTHTTP_HOSTNAME_INIT_FAILURE("fthttp-hostname-init-failure")
}
