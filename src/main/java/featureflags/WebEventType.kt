/*
 * Names two touch event types by the eventName strings they report.
 */
package featureflags

import app.events.EventType

enum class WebEventType(override val eventName: String) : EventType {
    WEB_VIEW_TOUCH("WebViewTouchEvent"),
    CHAT_VIEW_TOUCH("ChatViewTouchEvent")
}
