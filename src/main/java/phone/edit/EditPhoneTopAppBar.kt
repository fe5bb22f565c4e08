/*
 * Top bar data whose submit callback takes the country code, the phone text and the mobile flag.
 */
package phone.edit

data class EditPhoneTopAppBar(
    val title: String,
    val submitButtonText: String,
    val onSubmit: (countryCode: String, phone: String, isMobile: Boolean) -> Unit
)
