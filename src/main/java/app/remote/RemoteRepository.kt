package app.remote

/**
 * A repository that reaches the remote services; RepoLoggerHolder logs for one.
 */
internal interface RemoteRepository
