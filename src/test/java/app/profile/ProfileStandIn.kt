package app.profile

import servers.ProfileServer

/**
 * One profile server stand-in for the profile tests: the app's profile module builds its repositories once per
 * process, so every test of a run talks to the same server.
 */
object ProfileStandIn {
    val server: ProfileServer by lazy { ProfileServer() }

    val texts: Map<String, String> get() = ProfileServer.TEXTS.associate { it[0] to it[1] }
}
