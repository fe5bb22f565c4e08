package employers.profile

/**
 * The title the previous employers screen puts in the profile's app bar.
 */
data class AppBar(val title: String)
