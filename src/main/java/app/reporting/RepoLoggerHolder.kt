/*
 * Internal holder that pairs a remote repository with a logger and declares no members.
 */
package app.reporting

import app.logging.Logger
import app.remote.RemoteRepository

internal class RepoLoggerHolder(private val repo: RemoteRepository, private val logger: Logger)
