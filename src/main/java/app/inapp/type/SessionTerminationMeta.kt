/*
 * Pairs the reason a test in-app session ended with that session's TestInAppMeta.
 */
package app.inapp.type

import app.inapp.model.TestInAppMeta

data class SessionTerminationMeta(
    val sessionTerminationType: SessionTerminationType,
    val testInAppMeta: TestInAppMeta
)
