package locator

import logging.Logger

/**
 * The security center's logger.
 */
fun logger(): Logger = ServiceLocator.logger
