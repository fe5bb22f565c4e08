package app.biometric.enroll

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.ContextCompat
import checkbox.CheckboxWithText
import com.solberia.design.compose.clickable
import com.solberia.zalvitor.R
import app.ui.text.BaseText
import analytics.SecurityCodeError
import app.theme.ThemeAccessor
import validation.ValidationResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Call Phone Number
 */
fun callPhoneNumber(context: Context, phoneNumber: String) {
    // The Boolean from callPhone is dropped, so callers cannot tell whether a call or dialer was
    // started.
    callPhone(context, phoneNumber)
}

fun formatDate(milliseconds: Long?): String {
    val format = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    // The instant is formatted in UTC rather than the device zone, so 0L gives "01/01/1970" on
    // every device. In a zone behind UTC a local format would show the previous day. A null input
    // returns an empty string.
    format.timeZone = TimeZone.getTimeZone("UTC")
    val selectedTimeCalender = Calendar.getInstance()
    var selectedTimeInMilliSecond = ""
    if (milliseconds != null) {
        selectedTimeCalender.timeInMillis = milliseconds
        selectedTimeInMilliSecond = format.format(selectedTimeCalender.time)
    }
    return selectedTimeInMilliSecond
}

/**
 * Formats a phone number string by removing non-digit characters and, for exactly 10 digits,
 * adding hyphens in the form 3-3-4.
 * If the phone number doesn't have exactly 10 digits, it returns the digits only.
 *
 * @param phoneNumber The phone number string to be formatted.
 * @return The formatted phone number with hyphens or the digits only if it has another length.
 */
fun formatPhoneNumber(phoneNumber: String): String {
    // Input with no digits also ends up as "", the same as this branch.
    if (phoneNumber.isNotEmpty()) {
        // All non-digits are dropped, including a leading "+". For example, "123.456.7890" becomes
        // "123-456-7890", but "+1 123 456 7890" yields eleven digits and is returned as
        // "11234567890".
        var formattedPhoneNumber = phoneNumber.replace("[^0-9]".toRegex(), "")
        if (formattedPhoneNumber.length == 10) {
            formattedPhoneNumber = "${formattedPhoneNumber.substring(0, 3)}-${formattedPhoneNumber.substring(3, 6)}-${
                formattedPhoneNumber.substring(6, formattedPhoneNumber.length)
            }"
        }
        return formattedPhoneNumber
    } else {
        return ""
    }
}

@Composable
fun getStringWithPhoneNumber(resource: Int, phoneNumber:String?): String{
    if(phoneNumber != null){
        return stringResource(resource, phoneNumber)
    }
    // A null number is replaced by a fixed fallback passed unformatted into the resource.
    return stringResource(resource, "5550100000")
}

/**
 * Checks if the device is capable of making phone calls
 * by determining if it has a valid phone type.
 *
 */
private fun isPhoneAvailable(context: Context): Boolean {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Devices reporting no phone radio return false, so callPhone starts no intent at all.
    return telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
}

/**
 * Initiates a phone call or dialer based on permission and availability.
 *
 * @param context The context of the current activity or application.
 * @param phoneNumber The phone number to call or dial.
 * @return Returns `true` if an attempt to make a call or open the dialer is made, `false` otherwise.
 */
private fun callPhone(context: Context, phoneNumber: String): Boolean {
    // Check if the device has the capability to make phone calls.
    if (!isPhoneAvailable(context)) {
        return false
    }

    // Determine if the CALL_PHONE permission is granted.
    val hasPermission = ContextCompat.checkSelfPermission(
        context, Manifest.permission.CALL_PHONE
    ) == PackageManager.PERMISSION_GRANTED

    // Choose the appropriate intent action based on permission status.
    val intent = if (hasPermission) Intent.ACTION_CALL else Intent.ACTION_DIAL

    // Create and configure the intent.
    val callIntent = Intent(
        intent,
        // Ensure the phone number starts with "tel:" prefix.
        Uri.parse(if (!phoneNumber.startsWith("tel:")) "tel:$phoneNumber" else phoneNumber)
    )
    // Starting an activity from a non-Activity context, such as the application context, requires
    // FLAG_ACTIVITY_NEW_TASK.
    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    // Attempt to start the intent.
    context.startActivity(callIntent)
    return true
}

/**
 * Handles the submission of a security code.
 *
 * @param errorCode The error code indicating the status of the security code validation.
 * @param errorMessage The error message associated with the security code validation.
 *
 * @return A lambda function that takes the entered security code as a [String] and returns a [ValidationResult].
 */
fun createErrorResultFactory(errorCode: SecurityCodeError, errorMessage: String): (String) -> ValidationResult {
    // Return a lambda function that takes the entered code as a String and returns a ValidationResult
    return {
        // The entered code passed to the lambda is ignored. The result depends only on the
        // captured errorCode, and errorMessage is carried even when the result is successful.
        ValidationResult(
            isSuccess = errorCode == SecurityCodeError.NOERRORCODE,
            errorMessage = errorMessage
        )
    }
}

@Composable
fun getErrorMessage(
    errorCode: SecurityCodeError
): String {

    // NOERRORCODE and any value not listed fall through to else and yield an empty message.
    return when (errorCode) {
        SecurityCodeError.EXPIREDCODE -> {
            stringResource(R.string.ft_expired_code)
        }

        SecurityCodeError.INCORRECTCODE -> {
            stringResource(R.string.ft_invalid_code_error)
        }

        SecurityCodeError.REQUIREDCODE -> {
            stringResource(R.string.ft_required_code_error)
        }

        SecurityCodeError.SHORTCODE -> {
            stringResource(R.string.ft_short_code_error)
        }

        SecurityCodeError.ENTERCODE -> {
            stringResource(R.string.ft_enter_code_error)
        }
        //No error case
        else -> {
            ""
        }

    }

}

internal fun passwordRegex(): String {
    val upperCaseChars = "(?=.*[A-Z])" //(?=.[A-Z]): This group is a positive lookahead assertion that checks if the string contains at least one uppercase letter.
    val lowerCaseChars = "(?=.*[a-z])" //This group is a positive lookahead assertion that checks if the string contains at least one lowercase letter.
    val numChars = "(?=.*[0-9])" //: This group is a positive lookahead assertion that checks if the string contains at least one digit (0-9).
    // The hyphen is escaped so it is a literal, not a range. The class contains the typographic
    // apostrophe ’, not the ASCII one.
    val specCharacter = "(?=.*[!@$%^()\\-_+=|:;’,.?/~.])" //: This group is a positive lookahead assertion that checks if the string contains at least one special character from the provided set.
    // Backreferences \1, \2 and \3 count capturing groups across the whole concatenated pattern.
    // The sequence checks below use (?:...) so the numbering stays valid. Adding a capturing group
    // before these, or reordering them, shifts the numbers. A character plus four or more repeats
    // rejects five identical in a row: "11111" fails and "1111" passes.
    val samenumChars = "(?!.*([0-9])\\1{4,})" // (?!.*([0-9])\1{4,}): This group is a negative lookahead assertion that checks if the string does not contain any digit repeated more than 4 times consecutively.
    val sameLowerCharacters = "(?!.*([a-z])\\2{4,})" // this group is negative lookahead assertion that checks if the same lowercase letter is consecutively repeated more than 4 times
    val sameAlphabet = "(?!.*([A-Z])\\3{4,})" // checks if the same uppercase letter is consecutively repeated more than 4 times
    // Each repeat of the group consumes one digit that is followed by its successor, so {4,} means
    // four such steps, which is five ascending digits. For example, "a12345" is rejected while
    // "a1234" still passes. 1-to-9 and 8-to-9 pairs exist, but there is no 9-to-0 wrap.
    val sequenceChars =
        "(?!.*(?:(?=01|12|23|34|45|56|67|78|89)[0-9]){4,})" //checks if there is a sequence of 5 or more numeric characters in the string that follows a specific pattern.
    val revsequenceChars =
        "(?!.*(?:(?=98|87|76|65|54|43|32|21|10)[0-9]){4,})" //checks if there is a sequence of 5 or more numeric characters in the string that follows a Reverse pattern.
    // Same five-in-a-row rule as the digit sequence, applied to lowercase letters. For example,
    // "abcde" is rejected while "abcd" passes. The uppercase and reverse groups below follow the
    // same rule.
    val nextSequenceChars =
        "(?!.*(?:(?=ab|bc|cd|de|ef|fg|gh|hi|ij|jk|kl|lm|mn|no|op|pq|qr|rs|st|tu|uv|vw|wx|xy|yz)[a-z]){4,})" //The regex lookahead group checks if the string contains a sequence of five or more consecutive lowercase letters where each letter is followed by the next letter in the alphabet.
    val nextSequenceUpperChars =
        "(?!.*(?:(?=AB|BC|CD|DE|EF|FG|GH|HI|IJ|JK|KL|LM|MN|NO|OP|PQ|QR|RS|ST|TU|UV|VW|WX|XY|YZ)[A-Z]){4,})" //The regex lookahead group checks if the string contains a sequence of five or more consecutive Upper letters where each letter is followed by the next letter in the alphabet.
    val revnextSequenceChars =
        "(?!.*(?:(?=zy|yx|xw|wv|vu|ut|ts|sr|rq|qp|po|on|nm|ml|lk|kj|ji|ih|hg|gf|fe|ed|dc|cb|ba)[a-z]){4,})" //The regex checks if there is a sequence of five or more consecutive characters in reverse order, where those characters are lowercase letters and follow a reverse alphabetical pattern.
    val revnextSequenceUpperChars =
        "(?!.*(?:(?=ZY|YX|XW|WV|VU|UT|TS|SR|RQ|QP|PO|ON|NM|ML|LK|KJ|JI|IH|HG|GF|FE|ED|DC|CB|BA)[A-Z]){4,})" //the regex checks if there is a sequence of five or more consecutive characters in reverse order, where those characters are uppercase letters and follow a reverse alphabetical pattern.
    // Every rule is a lookahead anchored at ^, so each scans the input independently from the
    // start. The trailing ".*$" consumes the rest. No length bound is imposed here. The caller
    // receives the pattern as a String and must compile it.
    val pattern = "^" +
            upperCaseChars + lowerCaseChars + numChars +
    specCharacter + samenumChars + sameLowerCharacters + sameAlphabet + sequenceChars + revsequenceChars + nextSequenceChars + nextSequenceUpperChars + revnextSequenceChars + revnextSequenceUpperChars + ".*$"
    return pattern
}

/**
 * Composable that displays a bullet point with accompanying text.
 *
 * @param text The string resource ID for the text to be displayed.
 * @param textStyle The text style to be applied to the main text.
 * @param bulletStyle The text style to be applied to the bullet point.
 * @param color The color of the bullet point and text.
 */
@Composable
fun Bullet(
    text: Int,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    bulletStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    val hPadding = ThemeAccessor.measuringTokens.padding
    Row(modifier = Modifier.padding(vertical = hPadding.vertical.extraSmall)) {
        // The bullet glyph comes from a string resource, so it can vary by locale.
        BaseText(
            text = stringResource(R.string.ft_util_bullet),
            style = bulletStyle,
            color = color
        ) // add bullet point
        // This gap separates the bullet from the text, and the text wraps independently of the
        // bullet.
        Spacer(modifier = Modifier.width(hPadding.horizontal.medium))
        BaseText(
            text = stringResource(id = text),
            style = textStyle,
            color = color,
        )
    }
}

/**
 * this is the top level heading , which can be used in screen which has separate section below.
 */
@Composable
fun ZalviTorHeading(
    text: String,
    textAlign: TextAlign = TextAlign.Start,
    textStyle: TextStyle = MaterialTheme.typography.titleLarge
) {
    // The heading semantic lets screen readers jump to this title.
    BaseText(modifier = Modifier.semantics { heading() },
        text = text,
        style = textStyle,
        textAlign = textAlign
    )
}

/**
 * Content description for the navigation icon of [TopNav].
 */
@Composable
private fun getDescription(icon: ImageVector): String {
    return stringResource(
        when {
            // Only the two shared icon instances are recognised. Any other icon gets the
            // back-button description.
            icon == Icons.AutoMirrored.Filled.ArrowBack -> {
                R.string.ft_back_button
            }

            icon == Icons.Filled.Close -> {
                R.string.ft_close_button
            }

            else -> {
                R.string.ft_back_button
            }
        }
    )
}

/**
 * Screen scaffold with a transparent top app bar showing the title and a clickable navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopNav(
    title: String = "",
    icon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    action: () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    val hPadding = ThemeAccessor.measuringTokens.padding
    // systemBarsPadding keeps the scaffold clear of the status and navigation bars. The top bar
    // itself is transparent.
    Scaffold(
        modifier = Modifier.fillMaxWidth().fillMaxSize().systemBarsPadding(),
        topBar = {
            TopAppBar(
                title = {
                    if (title.isNotBlank()) {
                        BaseText(
                            modifier = Modifier.padding(hPadding.horizontal.extraSmall),
                            text = title,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                },
                navigationIcon = {
                    Icon(
                        imageVector = icon,
                        contentDescription = getDescription(icon),
                        modifier = Modifier
                            .padding(hPadding.horizontal.large)
                            .size(hPadding.horizontal.extraLarge)
                            .clickable(onClick = action),
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
            )
        },
        floatingActionButtonPosition = FabPosition.End,
    ) {
        // The inner padding is applied here and also handed to content. Content applying it again
        // would double the offset under the top bar.
        Column(modifier = Modifier.padding(it)) {
            content(it)
        }
    }
}

/**
 * Displays a heading title with a sub text below it, both aligned with the given arrangement.
 */
@Composable
fun TitleAndSubText(
    modifier: Modifier = Modifier,
    title: String,
    subText: String,
    textStyle: TextStyle = MaterialTheme.typography.titleLarge,
    textAlign: TextAlign = TextAlign.Start,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
) {
    // The title row takes the caller's modifier, but the subtext row does not.
    Column(verticalArrangement = Arrangement.spacedBy(ThemeAccessor.measuringTokens.padding.vertical.small)) {
        Row(modifier = modifier, horizontalArrangement = horizontalArrangement) {
            BaseText(
                modifier = Modifier.semantics { heading() },
                text = title,
                style = textStyle,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = textAlign
            )
        }
        Row(horizontalArrangement = horizontalArrangement) {
            BaseText(
                text = subText,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = textAlign
            )
        }
    }
}


/**
 * Composable function to handle trusted device logic, displaying a checkbox and custom text.
 *
 * @param isChecked Indicates whether the checkbox is checked.
 * @param deviceCheckboxEnabled Controls whether the checkbox should be shown.
 * @param onCheckBoxClicked Lambda to handle checkbox click events.
 */

@Composable
fun TrustedDevice(
    isChecked: Boolean,
    deviceCheckboxEnabled: Boolean,
    onCheckBoxClicked: (Boolean) -> Unit
) {
    // Show the checkbox if the device checkbox is enabled
    if (deviceCheckboxEnabled) {
        // Custom text to be displayed next to the checkbox
        val customText = stringResource(R.string.ft_trusted_device)

        // Display the checkbox with the specified states
        CheckboxWithText(
            isChecked = isChecked,
            onCheckBoxClicked = onCheckBoxClicked,
            customizablePartnerText = customText,
            customizableText = customText,
            isCheckBoxRequired = false,
        )

    }
}

/**
 * Composable function to display a loading indicator.
 */
@Composable
fun Loading() {
    Box(
        modifier = Modifier.fillMaxSize().fillMaxWidth()
    ) {
        // The indicator is centred within a box that fills the available space.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}
