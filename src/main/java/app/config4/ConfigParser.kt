/*
 * Turns a JSON configuration object into a typed ConfigBundle in two steps. parseConfig reads each
 * key into a flat ConfigPayload2 of raw status strings, numbers and sets, using a fixed default
 * when a key is absent. buildBundle then maps that payload into grouped sub-configs, turning
 * status strings into booleans and scaling some second values to milliseconds. buildBundle takes
 * parseConfig's output, and status strings are checked only in buildBundle.
 */
package app.config4

import logging.LogLevelCodes
import app.config2.FeatureFlags
import app.config2.GzipConfig
import app.config2.LogConfig
import app.config2.SessionConfig
import app.config2.StatsConfig
import app.config2.SyncConfig
import app.config2.SyncIntervalConfig
import app.config2.SyncRules
import org.json.JSONObject
import payload.ConfigPayload2
import utils.parseSet

/**
 * Holds no fields, so calls share no state and each result depends only on its argument.
 */
class ConfigParser {

    // Only "allowed" and "blocked" are valid states; anything else is rejected.
    private fun parseAllowed(status: String) = when (status) {
        "allowed" -> true
        "blocked" -> false
        else -> throw IllegalStateException("Invalid State")
    }

    /**
     * Status strings are copied without checks, so a value such as "on" passes here and only fails
     * later in buildBundle through parseAllowed.
     */
    fun parseConfig(configJson: JSONObject): ConfigPayload2 {
        // The opt getters return the given fallback when a key is missing, so an empty JSON object
        // still yields a full payload. For example, a missing "m_s_t" gives 3 * 3600 = 10800. The
        // campaign expiry default uses a Long literal because 28 * 24 * 3600 * 1000 =
        // 2,419,200,000, which is larger than Int.MAX_VALUE (2,147,483,647).
        return ConfigPayload2(
            aStatus = configJson.optString("a_s", "allowed"),
            iStatus = configJson.optString("i_s", "allowed"),
            gStatus = configJson.optString("g_s", "allowed"),
            inStatus = configJson.optString("in_s", "blocked"),
            dtStatus = configJson.optString("d_t", "blocked"),
            pfStatus = configJson.optString("p_f_s", "allowed"),
            sLogStatus = configJson.optString("s_log", "blocked"),
            dsiRetention = configJson.optLong("d_s_r_i", 30 * 60),
            pfTimeout = configJson.optLong("p_f_t", 60),
            ebCount = configJson.optInt("e_b_c", 30),
            campaignExpiry = configJson.optLong("cid_ex", 28L * 24 * 3600 * 1000),
            maxSyncTime = configJson.optLong("m_s_t", 3 * 3600),
            blockedEvents = parseSet(configJson.optJSONArray("b_e")),
            flowEvents = parseSet(configJson.optJSONArray("f_e")),
            uaCacheTime = configJson.optLong("u_a_c_t", 30 * 60),
            dtWhiteEvents = parseSet(configJson.optJSONArray("d_t_w_e")),
            blockedUids = parseSet(configJson.optJSONArray("b_uid_r")),
            dtSyncTime = configJson.optLong("dt_s_t", 3 * 3600),
            sessionInActive = configJson.optLong("s_i_d", 30 * 60),
            srcExt = parseSet(configJson.optJSONArray("src_ext")),
            logLevel = configJson.optString("log_level", "no_log"),
            blockedUa = parseSet(configJson.optJSONArray("b_ua")),
            cStatus = configJson.optString("c_s", "blocked"),
            inStStatus = configJson.optString("in_st_s", "allowed"),
            ptWhiteOems = parseSet(
                configJson.optJSONArray("pt_w_o"),
                defaultList = true
            ),
            whiteEvents = parseSet(configJson.optJSONArray("w_e")),
            bMaxDsi = configJson.optLong("b_m_d_s_i", 12 * 3600),
            gzipStatus = configJson.optString("gzip", "blocked"),
            rcSyncInterval = configJson.optLong("r_c_s_i", 7 * 24 * 3600),
            rcBatchMaxRetry = configJson.optInt("r_a_b_m_r_c", 1000),
        )
    }

    // Durations in the payload are in seconds and are converted to milliseconds where multiplied by 1000.
    fun buildBundle(configPayload: ConfigPayload2): ConfigBundle {
        // Throws IllegalStateException if any of the eight status strings it reads is neither
        // "allowed" nor "blocked". Some values are multiplied by 1000 and others pass through
        // unchanged. For example, the default session inactivity of 1800 becomes 1,800,000, and
        // the default rcSyncInterval of 604800 becomes 604,800,000. An unknown log level name is
        // not in codeMap, so it falls back to code 0.
        return ConfigBundle(
            featureFlags = FeatureFlags(
                isInAppEnabled = parseAllowed(configPayload.iStatus),
                isGeofenceEnabled = parseAllowed(configPayload.gStatus),
                isPushAmpEnabled = parseAllowed(configPayload.inStatus),
                isRttEnabled = parseAllowed(configPayload.dtStatus),
                isCardsEnabled = parseAllowed(configPayload.cStatus)
            ), syncRules = SyncRules(
                dsiRetentionTime = configPayload.dsiRetention,
                passiveTokenTimeOut = configPayload.pfTimeout,
                ebCount = configPayload.ebCount,
                blockedEvents = configPayload.blockedEvents,
                batchSyncBlackListedEvents = HashSet(DefaultSets.getDefaultSetOne()).apply {
                    // HashSet(...) builds a new set from the default set, so addAll changes only
                    // this copy and leaves the source set unchanged. Events that appear in both
                    // sets are stored once.
                    addAll(
                        configPayload.flowEvents
                    )
                },
                blockedUaTime = configPayload.uaCacheTime * 1000,
                blockedUa = HashSet(DefaultSets.getDefaultSetTwo())
                    .apply { addAll(configPayload.dtWhiteEvents) },
                flowEvents = configPayload.blockedUids,
                flowEventsExt = configPayload.blockedUa,
                campaignStatus = parseAllowed(configPayload.pfStatus),
                blockedUserId = HashSet(configPayload.whiteEvents),
                campaignExpiryTime = configPayload.bMaxDsi,
                batchSyncMaxRetryCount = configPayload.rcBatchMaxRetry
            ), sessionConfig = SessionConfig(
                sessionInActiveDuration = configPayload.sessionInActive * 1000,
                sourceIdentifiers = configPayload.srcExt
            ), syncConfig = SyncConfig(
                campaignExpiryTime = configPayload.campaignExpiry,
                pushAmpSyncInterval = configPayload.maxSyncTime * 1000,
                whiteListedOems = configPayload.ptWhiteOems
            ),
            logConfig = LogConfig(
                logLevel = LogLevelCodes.codeMap[configPayload.logLevel]
                    ?: 0,
                isLoggingEnabled = parseAllowed(configPayload.sLogStatus)
            ), syncIntervalConfig = SyncIntervalConfig(syncInterval = configPayload.dtSyncTime * 1000),
            statsConfig = StatsConfig(isStatsEnabled = parseAllowed(configPayload.inStStatus)),
            gzipConfig = GzipConfig(
                isGzipEnabled = parseAllowed(configPayload.gzipStatus)
            ),
            fetchQuotesOnCarouselSwipe = parseAllowed(configPayload.aStatus)
            , fetchQuotesMaxAge = 1000 * configPayload.rcSyncInterval
        )
    }

}
