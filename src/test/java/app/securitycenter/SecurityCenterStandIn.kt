package app.securitycenter

import servers.SecurityCenterServer

/**
 * One Security Center server stand-in for the Security Center tests: the app's security center module builds its
 * repositories once per process, so every test of a run talks to the same server.
 */
object SecurityCenterStandIn {
    val server: SecurityCenterServer by lazy { SecurityCenterServer() }
}
