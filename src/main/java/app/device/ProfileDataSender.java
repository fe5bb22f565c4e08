/*
 * Sends a collected string map as one compressed POST body through the profiling connection held
 * in ThreatMetrixConfig. sendData turns the map into a query string and encodes it, keyed by the
 * orgId value from the config's header map. It adds the result to a copy of those headers,
 * compresses that map and posts it, after putting a body size and fixed entries into the config's
 * parameter map. A null result at any step stops the send; only the first two log an error, and
 * the request result is logged only when it fails.
 */
package app.device;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.sensing.DataSender;

class ProfileDataSender implements DataSender {
    public static int timeoutMs = 2311;
    public static int sessionFlag;
    /**
     * Supplies the header and parameter maps, the connection and the session id; a null value
     * makes sendData return at once.
     */
    private ThreatMetrixConfig config;
    private static String logTag;

    static {
        StringDecoder.ctrlState = 2015;
        LogHelper.ctrlState = 6113;
        LogHelper.ctrlCounter = 6020;
        sessionFlag = 4608;
        StringDecoder.ctrlCounter = 2583;
        // The tag is built after the LogHelper counters are set, and both sendData and the
        // callback use it.
        logTag = LogHelper.logTagFor(ProfileDataSender.class);
    }

    ProfileDataSender(ThreatMetrixConfig threatMetrixConfig) {
        this.config = threatMetrixConfig;
    }

    @Override
    public void sendData(Map<String, String> map) {
        // A null config, a null map or an empty map all return without logging or sending
        // anything.
        if (config == null || map == null || map.isEmpty()) {
            return;
        }
        String orgId = config.headerMap.get(StringDecoder.decode(""));
        String data = RequestPayloadCodec.buildQueryString(map);
        if (data == null) {
            LogHelper.log.e(logTag, StringDecoder.decode(""));
            return;
        }
        LogHelper.log.d(logTag, StringDecoder.decode("") + orgId + StringDecoder.decode("") + data);
        // The orgId from the headers serves as the key here; a null result is logged and ends the
        // send.
        String payload = RequestPayloadCodec.encodeWithKey(data, orgId);
        if (payload == null) {
            LogHelper.log.e(logTag, StringDecoder.decode(""));
        } else {
            // A fresh copy, so the put below never changes config.headerMap itself.
            Map<String, String> headers = new HashMap<>(config.headerMap);
            headers.put(StringDecoder.decode(""), payload);
            // Compresses the whole header map, including the encoded payload; a null result ends
            // the send without any log.
            byte[] data1 = RequestPayloadCodec.buildCompressedPayload(headers, true);
            if (!(data1 == null)) {
                // Not a copy: the three puts below change config.paramMap itself, so later sends
                // overwrite these same entries.
                Map<String, String> params = config.paramMap;
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // The body length in bytes as decimal text; a 300-byte array gives "300".
                params.put(StringDecoder.decode(""), Integer.toString(data1.length));
                ThreatMetrixConfig currentConfig = config;
                TMXProfilingConnectionsInterface profilingConn = currentConfig.profilingConnection;
                String str = currentConfig.sessionId;
                // Passes the config's sessionId as the request's second argument, with the
                // compressed bytes as the body. The callback runs when the connection reports
                // completion.
                profilingConn.httpRequest(TMXProfilingConnectionsInterface.HttpMethod.POST, str, params, data1, new TMXProfilingConnectionsInterface.TMXCallback() {
                    static String callbackTag;

                    static {
                        StringDecoder.ctrlState = 2015;
                        StringDecoder.ctrlCounter = 2583;
                        initStrings(false);
                    }

                    // With repeat true it first runs itself once with false; either way
                    // callbackTag ends up with the same decoded value.
                    public static void initStrings(boolean repeat) {
                        if (repeat) {
                            initStrings(false);
                        }
                        callbackTag = StringDecoder.decode("");
                    }

                    @Override
                    public boolean onComplete(TMXProfilingConnectionsInterface.TMXHttpResponseCode code, InputStream inputStream) {
                        // A failure is logged with the outer tag, followed by the decoded prefix
                        // and the code's string form. True is returned for success and failure
                        // alike.
                        if (!code.succeeded()) {
                            LogHelper.log.e(logTag, callbackTag + code);
                        }
                        return true;
                    }
                });
            }
        }
    }
}
