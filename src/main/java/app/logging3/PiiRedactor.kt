package app.logging3

/**
 * Replaces e-mail addresses, phone numbers and SSNs in [s] with placeholder values.
 */
fun redact(s: String?): String =
    s!!.redactAll()

/**
 * Replacements run email, phone, SSN, each on the previous result; a null argument to redact
 * throws at !!.
 */
private fun String.redactAll(): String =
    this.replace(EMAIL_PATTERN.toRegex(), "***@***.***")
        .replace(PHONE_PATTERN.toRegex(), "(***) ***-****")
        .replace(SSN_PATTERN.toRegex(), "***-**-****")

private val EMAIL_PATTERN = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}"
private val SSN_PATTERN = "(?!666|000|9\\d{2})\\d{3}-(?!00)\\d{2}-(?!0{4})\\d{4}"
private val PHONE_PATTERN =
    "(?:\\+?(\\d{1,3})[-. ]?)?[(]?(\\d{3})[)]?[-. ]?(\\d{3})[-. ]?(\\d{4})(?: *x(\\d+))?"
