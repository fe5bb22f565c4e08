/*
 * Exposes a live-chat queue position, title and event type as read-only state flows.
 */
package app.suggest

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import kotlinx.coroutines.flow.StateFlow

interface DropdownGroup {
    val queuePosition: StateFlow<String?>
    val title: StateFlow<String?>
    val eventType: StateFlow<LiveChatEventType?>
}
