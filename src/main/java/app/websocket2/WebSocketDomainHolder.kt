/*
 * Wraps an InAppBrowser value as an UploadUiState with no added members.
 */
package app.websocket2

import client.InAppBrowser
import client.UploadUiState

class WebSocketDomainHolder(
    private val webSocketDomain: InAppBrowser,
) : UploadUiState
