/*
 * Contract for factories that create the remote contact API and the employer sync API.
 */
package network3

interface ApiProvider {
    fun createRemoteApi(): RemoteApi
    fun createSyncApi(): SyncApi
}
