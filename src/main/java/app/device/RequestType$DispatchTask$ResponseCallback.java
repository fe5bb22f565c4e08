/*
 * Callback for the form POST sent by RequestType$DispatchTask. It logs a warning with the response
 * code when the request fails and does nothing else with the response.
 */
package app.device;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;

import java.io.InputStream;

class RequestType$DispatchTask$ResponseCallback implements
        TMXProfilingConnectionsInterface.TMXCallback {

    static String failureTag;

    static {
        StringHelper.decodeSeed = 6859;
        StringHelper.decodeStep = 4146;
        initStrings(false);
    }

    final RequestType$DispatchTask owner;

    RequestType$DispatchTask$ResponseCallback(RequestType$DispatchTask dispatchTask) {
        owner = dispatchTask;
    }

    public static void initStrings(boolean allocate) {
        if (allocate) initStrings(false);
        failureTag = StringHelper.decode("");
    }

    @Override
    public boolean onComplete(
            TMXProfilingConnectionsInterface.TMXHttpResponseCode code,
            InputStream stream) {
        if (!code.succeeded()) {
            SdkLog.warning(RequestType.logTag(), failureTag + code);
        }
        // Returns true after a failure as well as a success, and the stream is not read here.
        return true;
    }
}
