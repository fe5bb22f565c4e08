/*
 * Declares a storage contract: mostly paired store and get methods for preferences, identifiers,
 * sync times, session, configuration and encryption settings, plus insert, read, update, delete
 * and clear methods for batches, data points, attributes and inbox entities. As an interface it
 * holds no state, so where each value lives is up to the implementation. Several methods declare
 * JSONException or RequestException through @Throws. That makes these checked exceptions visible
 * to Java callers, while Kotlin callers are not forced to catch them.
 */
package app.database

import com.moengage.core.internal.model.logging.DebuggerLogConfig
import com.moengage.core.internal.model.network.Authority
import entity.BatchEntity
import entity.DataPointEntity
import entity.InboxEntity
import entity.UserAttribute
import app.env.SdkEnvironment
import exception.RequestException
import model.DeviceAttribute
import model.DevicePreferences
import model.PushTokens
import model.SdkInstance
import model.SdkStatus
import model.UserDetails
import network.NetworkConfig
import org.json.JSONException
import org.json.JSONObject
import request.BaseRequest
import session.Session

interface CoreStorage {
    fun storePreference(preference: Boolean)
    fun storeSdkStatus(status: SdkStatus)
    fun storeLastSyncTime(time: Long)
    fun getDeviceId(): String

    /**
     * Declared to throw JSONException, so callers reading user details must be ready for an
     * org.json failure.
     */
    @Throws(JSONException::class)
    fun getUserDetails(): UserDetails
    fun clearCachedData()

    /**
     * Can fail with either JSONException or RequestException, so a caller building a request from
     * this must handle both.
     */
    @Throws(JSONException::class, RequestException::class)
    fun getBaseRequest(): BaseRequest
    fun storePushToken(key: String, token: String)
    fun storeDeviceRegistrationState(state: Boolean)
    fun updateBatch(batchEntity: BatchEntity): Int
    fun storeDeviceAttribute(deviceAttribute: DeviceAttribute)
    /**
     * The result is nullable, so callers must handle getting no attribute back for the given name.
     */
    fun getAttributeByName(attributeName: String): UserAttribute?
    fun storeAuthorities(authorities: List<Authority>)
    fun storeTrackingStatus(status: Boolean)
    fun isDeviceRegistered(): Boolean
    fun storeDebugLogStatus(isEnabled: Boolean)
    fun updateAttribute(attribute: UserAttribute)
    fun getLastSyncTime(): Long
    fun storeAttribute(attribute: UserAttribute)
    fun isSdkEnabled(): Boolean
    fun getGaid(): String
    fun getAppVersionCode(): Int
    fun storeConfigSyncTime(time: Long)
    fun isDebugLogEnabled(): Boolean
    fun storeVersion(version: Int)
    fun storeData(data: String)
    fun storeEnvironment(environment: SdkEnvironment)
    fun clearPushTokens()
    fun getDevicePreferences(): DevicePreferences
    fun storeEncryptionStatus(isEnabled: Boolean)
    fun getConfiguration(): String

    /**
     * Combines the preferences, push tokens and SDK instance passed in into one JSONObject, and is
     * declared to throw JSONException.
     */
    @Throws(JSONException::class)
    fun buildDeviceInfo(
        devicePreferences: DevicePreferences,
        pushTokens: PushTokens,
        sdkInstance: SdkInstance
    ): JSONObject
    fun getEncryptionEncodedKey(): String
    fun getPushTokens(): PushTokens
    fun getSentScreenNames(): Set<String>
    fun storeGaid(gaid: String)
    fun clearDebugLogConfig()
    fun hasVerificationRegistered(): Boolean
    fun clearUserSession()

    /**
     * The result depends on the SdkInstance argument, and the method is declared to throw
     * JSONException.
     */
    @Throws(JSONException::class)
    fun getDefaultParams(sdkInstance: SdkInstance): JSONObject
    fun clearData()
    fun clearConfiguration()

    /**
     * Declared to throw JSONException, unlike most getters here.
     */
    @Throws(JSONException::class)
    fun getSdkStatus(): SdkStatus
    fun deleteSession()
    fun isUserRegistered(): Boolean
    fun getConfigSyncTime(): Long
    fun storeSessionId(sessionId: String)
    fun getStoredData(): String
    fun storeDebuggerLogConfig(debuggerConfig: DebuggerLogConfig)
    fun getEnvironment(): SdkEnvironment

    /**
     * Declares JSONException, while isSdkEnabled() declares nothing. The two are separate calls
     * with different failure contracts.
     */
    @Throws(JSONException::class)
    fun isSdkStatusEnabled(): Boolean
    fun storeSession(session: Session)
    fun getUserUniqueId(): String
    fun getAuthorities(): List<Authority>
    fun getCurrentUserId(): String
    fun storeRegistrationState(state: Boolean)
    fun clearAuthorities()
    fun storeConfiguration(configurationString: String)
    fun getBatches(batchSize: Int): List<BatchEntity>
    fun getVersion(): Int
    fun getDebuggerLogConfig(): DebuggerLogConfig
    fun deleteDataPoints(dataPoints: List<DataPointEntity>): Long
    fun storeSentScreenNames(screenNames: Set<String>)
    fun clearDataPoints()
    fun getLastEventTime(): Long
    fun storeLastEventTime(time: Long)
    fun getBatchNumber(): Long
    fun storeUserState(state: Int)
    fun getInstallTime(): Long
    /**
     * The result is nullable, so callers must handle a missing device attribute.
     */
    fun getDeviceAttributeByName(attributeName: String): DeviceAttribute?
    fun getNotificationTime(): Long
    /**
     * The result is nullable, so callers must handle having no session.
     */
    fun getSession(): Session?
    fun storeNotificationTime(time: Long)
    fun storeAppVersionCode(versionCode: Int)
    fun clearBatches()
    fun insertBatch(batch: BatchEntity): Long
    fun getUserState(): Int
    fun isEncryptionEnabled(): Boolean
    fun clearAttributes()
    fun storeEncryptionEncodedKey(encryptionEncodedKey: String)
    fun insertInboxEntity(inboxEntity: InboxEntity): Long
    fun getDataPoints(batchSize: Int): List<DataPointEntity>
    fun storeVerificationRegistration(hasVerificationRegistered: Boolean)
    fun clearIdentifiers()
    fun insertDataPoint(dataPoint: DataPointEntity): Long
    fun getPushService(): String
    fun storeBatchNumber(batchNumber: Long)
    fun getNetworkConfig(): NetworkConfig
    fun storeAutoTrackingStatus(isEnabled: Boolean)
    fun deleteBatch(batch: BatchEntity): Int
}
