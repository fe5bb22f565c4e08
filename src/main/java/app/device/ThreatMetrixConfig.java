/*
 * Holds the settings for a profiling run as package-private fields. The constructor fills in
 * defaults, applyConfig overwrites them from a map of loosely typed options, and canSendProfile
 * checks whether the result is complete enough to send. applyConfig only touches a field whose key
 * is present, so calling it twice layers the second map over the first. Callers read the fields
 * directly after applyConfig, and canSendProfile can only return true once profiling is enabled
 * and the session id, connection and both maps have been supplied.
 */
package app.device;

import android.app.Activity;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.util.Map;
import java.util.Set;

/**
 * Holds configuration values read from an options map.
 * */
final class ThreatMetrixConfig {

    /**
     * These three are set at declaration rather than in the constructor. profilingEnabled gates
     * canSendProfile, and sampleInterval is the only field read as a Long.
     */
    boolean profilingEnabled = false;
    boolean sessionFlag = false;
    long sampleInterval = 0;
    int retryCount;
    int intervalSeconds;
    int maxEvents;
    int threadCount;
    int portMask;
    int batchSize;
    int queueLimit;
    int sleepMillis;
    int connectTimeout;
    int readTimeout;
    String sessionId;
    Map<String, String> headerMap;
    Map<String, String> paramMap;
    TMXProfilingConnectionsInterface profilingConnection;

    int maxRetries;
    int pollCount;
    int delayMillis;
    int sampleRate;
    boolean requireConsent;
    boolean secureMode;
    String apiToken;
    Set<String> blockedHosts;
    Set<String> allowedHosts;
    Activity hostActivity;
    public static int controlState = 9034  ;public static int controlCounter = 8200  ;static String profileKeyOne = StringDecoder.decode("")
            ,profileKeyTwo = StringDecoder.decode("")
            ,profileKeyThree = StringDecoder.decode("")
            ,profileKeyFour = StringDecoder.decode("")
            ,profileKeyFive = StringDecoder.decode("")
            ,profileKeySix = StringDecoder.decode("")
            ,profileKeySeven = StringDecoder.decode("")
            ,profileKeyEight = StringDecoder.decode("")
            ,profileKeyNine = StringDecoder.decode("")
            ,profileKeyTen = StringDecoder.decode("")
            ,profileKeyEleven = StringDecoder.decode("")
            ,profileKeyTwelve = StringDecoder.decode("")
            ,profileKeyThirteen = StringDecoder.decode("")
            ,profileKeyFourteen = StringDecoder.decode("")
            ,profileKeyFifteen = StringDecoder.decode("")
            ,profileKeySixteen = StringDecoder.decode("")
            ,profileKeySeventeen = StringDecoder.decode("")
            ,profileKeyEighteen = StringDecoder.decode("")
            ,profileKeyNineteen = StringDecoder.decode("")
            ,profileKeyTwenty = StringDecoder.decode("")
            ,profileKeyTwentyOne = StringDecoder.decode("")
            ,profileKeyTwentyTwo = StringDecoder.decode("")
            ,profileKeyTwentyThree = StringDecoder.decode("")
            ,profileKeyTwentyFour = StringDecoder.decode("")
            ,profileKeyTwentyFive = StringDecoder.decode("")
            ,profileKeyTwentySix = StringDecoder.decode("")
            ,profileKeyTwentySeven = StringDecoder.decode("")
            ,profileKeyTwentyEight = StringDecoder.decode("");

    /**
     * Defaults apply until applyConfig sees the matching key. Most numeric limits start at 0 and
     * the maps, connection, id, host sets and activity start null, so canSendProfile returns false
     * on a fresh instance.
     */
    ThreatMetrixConfig() {
        retryCount = 0;
        intervalSeconds = 60;
        maxEvents = 500;
        threadCount = 6;
        portMask = 65535;
        batchSize = 0;
        queueLimit = 0;
        sleepMillis = 0;
        connectTimeout = 0;
        readTimeout = 0;
        sessionId = null;
        headerMap = null;
        paramMap = null;
        profilingConnection = null;
        maxRetries = 0;
        pollCount = 0;
        delayMillis = 0;
        sampleRate = 0;
        requireConsent = false;
        secureMode = false;
        apiToken = StringDecoder.decode("");
        blockedHosts = null;
        allowedHosts = null;
        hostActivity = null;
    }

    /**
     * Returns the value only when it is boxed as an Integer. A Long, Short, String, null or
     * missing entry all yield 0, so a present but wrongly typed option resets a field to 0 rather
     * than keeping its default; for example, maxEvents goes from 500 to 0 when given 500L.
     */
    private int readIntParam(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * Does nothing for a null map. Each option is applied only when its key is present, and absent
     * keys leave the current value, whether that is a constructor default or one set by an earlier
     * call.
     */
    void applyConfig(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            Object value = map.get(StringDecoder.decode(""));
            // Accepts only a Long. An Integer such as 5 gives 0, because the instanceof Long test
            // fails.
            sampleInterval = value instanceof Long ? (Long) value : 0;
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            intervalSeconds = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            maxEvents = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            threadCount = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            portMask = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            batchSize = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            queueLimit = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            sleepMillis = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            connectTimeout = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            readTimeout = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            // Unchecked cast: the value must be a String or null, otherwise this throws
            // ClassCastException and none of the options after it are applied.
            sessionId = (String) map.get(StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            Object value = map.get(StringDecoder.decode(""));
            // Only the Map type is checked, not whether its entries are strings. A non-Map or null
            // value clears the field to null.
            paramMap = value instanceof Map ? (Map<String, String>) value : null;
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            Object value = map.get(StringDecoder.decode(""));
            headerMap = value instanceof Map ? (Map<String, String>) value : null;
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            // Like sessionId, a value of any other type throws ClassCastException here, while null
            // clears the connection.
            profilingConnection = (TMXProfilingConnectionsInterface) map.get(StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            maxRetries = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            pollCount = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            delayMillis = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            sampleRate = readIntParam(map, StringDecoder.decode(""));
        }
        if (map.containsKey(StringDecoder.decode(""))) {
            retryCount = readIntParam(map, StringDecoder.decode(""));
        }

        String KEY_HOST_ACTIVITY = StringDecoder.decode("");
        if (map.containsKey(KEY_HOST_ACTIVITY)) {
            Object value = map.get(StringDecoder.decode(""));
            // Unlike the numeric options, a value of the wrong type keeps the previous activity
            // instead of clearing it.
            if (value instanceof Activity) {
                hostActivity = (Activity) value;
            }
        }

        String KEY_ALLOWED_HOSTS = StringDecoder.decode("");
        if (map.containsKey(KEY_ALLOWED_HOSTS)) {
            Object value = map.get(StringDecoder.decode(""));
            // An empty Set or a non-Set value leaves allowedHosts as it was. Only a non-empty set
            // replaces it, with the set returned by RequestPayloadCodec.trimmedStringSet.
            if ((value instanceof Set) && !((Set<?>) value).isEmpty()) {
                allowedHosts = RequestPayloadCodec.trimmedStringSet((Set<?>) value);
            }
        }

        String KEY_BLOCKED_HOSTS = StringDecoder.decode("");
        if (map.containsKey(KEY_BLOCKED_HOSTS)) {
            Object value = map.get(StringDecoder.decode(""));
            // Same rule as the allowed hosts: only a non-empty Set replaces blockedHosts.
            if ((value instanceof Set) && !((Set<?>) value).isEmpty()) {
                blockedHosts = RequestPayloadCodec.trimmedStringSet((Set<?>) value);
            }
        }

        String KEY_SECURE_MODE = StringDecoder.decode("");
        if (map.containsKey(KEY_SECURE_MODE)) {
            Object value = map.get(StringDecoder.decode(""));
            // Any non-Boolean or null value gives false, so a string such as "true" turns secure
            // mode off.
            secureMode = (value instanceof Boolean) && (Boolean) value;
        }

        String KEY_API_TOKEN = StringDecoder.decode("");
        if (map.containsKey(KEY_API_TOKEN)) {
            Object value = map.get(StringDecoder.decode(""));
            if (value instanceof String) {
                // Only a String replaces the token, with surrounding whitespace removed. Other
                // types keep the prior value.
                apiToken = ((String) value).trim();
            }
        }

        String KEY_CONSENT = StringDecoder.decode("");
        if (map.containsKey(KEY_CONSENT)) {
            Object value = map.get(StringDecoder.decode(""));
            // A present key always overwrites the flag, so a null value turns a previously set
            // consent requirement back to false.
            requireConsent = (value instanceof Boolean) && (Boolean) value;
        }

        String KEY_PROFILING_ENABLED = StringDecoder.decode("");
        if (map.containsKey(KEY_PROFILING_ENABLED)) {
            Object value = map.get(StringDecoder.decode(""));
            profilingEnabled = (value instanceof Boolean) && (Boolean) value;
        }

        String KEY_SESSION_FLAG = StringDecoder.decode("");
        if (map.containsKey(KEY_SESSION_FLAG)) {
            Object value = map.get(StringDecoder.decode(""));
            // Same rule as the other flags, written out step by step: false unless the value is a
            // Boolean holding true.
            boolean flag = false;
            if (value instanceof Boolean) {
                Boolean val = (Boolean) value;
                if (val) {
                    flag = true;
                }
            }
            sessionFlag = flag;
        }
    }

    // True when profiling is on, a session id and connection are set, and both maps hold entries.
    boolean canSendProfile() {
        // Checks run in order and the first failing one returns false, so a disabled profile never
        // looks at the session data.
        if (!profilingEnabled) {
            return false;
        }
        // The session id must pass RequestPayloadCodec.isNotEmpty, and a connection must have been
        // supplied through applyConfig.
        if (!RequestPayloadCodec.isNotEmpty(sessionId) || profilingConnection == null) {
            return false;
        }
        // size() is never negative, so this test is the same as an emptiness check.
        if (paramMap == null || paramMap.size() <= 0) {
            return false;
        }
        if (headerMap == null || headerMap.size() <= 0) {
            return false;
        }
        // Beyond being non-empty, the header map must contain one specific key, so any other set
        // of headers still fails.
        return headerMap.containsKey(StringDecoder.decode(""));
    }
}
