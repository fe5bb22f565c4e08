/*
 * Analytics event that pairs an event type with the in-app data it reports.
 */
package events

import analytics.AnalyticsEvent
import analytics.EventType
import inapp.InAppData

class InAppEvent(
    eventType: EventType,
    val inAppData: InAppData,
) : AnalyticsEvent(eventType)
