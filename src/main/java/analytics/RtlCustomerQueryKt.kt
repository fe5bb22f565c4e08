/*
 * Builds a filter string that looks up a customer by first name, last name, date of birth and a
 * final identifier value.
 */
package analytics

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Example: "03/07/1990" becomes "1990-03-07". SimpleDateFormat is lenient by default, so
 * "13/01/2000" rolls over into the next year, and text it cannot parse throws ParseException.
 */
fun formatDateOfBirth(dateOfBirth: String): String {
    val inputFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val parsedDate = inputFormat.parse(dateOfBirth)
    return parsedDate?.let { outputFormat.format(it) } ?: ""
}

// Escapes backslashes and double quotes so a value cannot break out of its quoted filter literal
private fun escapeFilterValue(value: String): String =
    value.replace("\\", "\\\\").replace("\"", "\\\"")

fun buildLookupQuery(
    firstname: String,
    lastname: String,
    dateOfBirth: String,
    socialSecurityNumber: String
): String {
    // The date is reformatted but not escaped, because the yyyy-MM-dd output holds only digits and
    // hyphens.
    return "context eq \"RtlCust\" and firstName eq \"${escapeFilterValue(firstname)}\" and lastName eq \"${escapeFilterValue(lastname)}\" and dob eq \"${
        formatDateOfBirth(dateOfBirth)
    }\" and last4OfLid eq \"${escapeFilterValue(socialSecurityNumber)}\""
}
