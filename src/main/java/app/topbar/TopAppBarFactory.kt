/*
 * Builds a titled close-icon TopAppBarModel with an empty options menu.
 */
package app.topbar

fun closeTopAppBar(
    onClose: () -> Unit,
    title: String
): TopAppBar.TopAppBarModel =
    TopAppBar.TopAppBarModel(
        navigationIcon = NavigationIcon.CLOSE,
        onClose = onClose,
        title = title
    )
