package icons

/**
 * The security center's icons.
 */
object SecurityCenterIcons
