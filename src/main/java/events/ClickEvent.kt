/*
 * Analytics event that pairs an event type with the click data it reports.
 */
package events

import analytics.AnalyticsEvent
import analytics.EventType
import inapp.ClickData

class ClickEvent(
    eventType: EventType,
    val clickData: ClickData,
) : AnalyticsEvent(eventType)
