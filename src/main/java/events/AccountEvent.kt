/*
 * Analytics event that carries an event type, the account metadata it concerns and optional
 * campaign data, which may be null.
 */
package events

import account.AccountMeta
import analytics.AnalyticsEvent
import analytics.EventType
import inapp.CampaignData

class AccountEvent(
    eventType: EventType,
    val accountMeta: AccountMeta,
    val data: CampaignData?,
) : AnalyticsEvent(eventType)
