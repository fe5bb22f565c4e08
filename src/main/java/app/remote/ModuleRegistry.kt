/*
 * Binds a host API and a URL provider to the remote repository type.
 */
package app.remote

import api.host.HostApi
import config.endpoints.UrlProvider

internal class ModuleRegistry(
    private val networking: HostApi,
    private val environmentModule: UrlProvider,
) : RemoteRepository
