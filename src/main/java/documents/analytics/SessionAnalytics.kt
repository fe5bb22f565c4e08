package documents.analytics

import app.session3.ScopedSession

/**
 * The services of one document-upload session, reached through the session that made it.
 */
class SessionAnalytics(val session: ScopedSession)
