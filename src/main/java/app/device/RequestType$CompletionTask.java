/*
 * A Runnable that hands a session identifier and status code to a TMXEndNotifier, wrapped in a
 * TMXProfilingHandle.Result. The static block loads failTag before any instance runs. run sends
 * any Throwable from the notifier to the log and to CrashReporter2 instead of letting it escape
 * the executing thread.
 */
package app.device;

import com.tortazo.threatmetrix.TMXEndNotifier;
import com.tortazo.threatmetrix.TMXProfilingHandle;
import com.tortazo.threatmetrix.TMXStatusCode;

class RequestType$CompletionTask implements Runnable {

    /**
     * Starts at 1260, above the 1259 bound tested in the constructor, so construction only stores
     * the four fields.
     */
    public static int setupGuard = 1260;

    public static int setupSeed;

    static String failTag;

    static {
        StringHelper.decodeSeed = 6859;
        setupSeed = 8952;
        StringHelper.decodeStep = 4146;
        initStrings(false);
    }

    final RequestType owner;

    final TMXEndNotifier notifier;

    final TMXStatusCode statusCode;

    String handleId;

    RequestType$CompletionTask(
            RequestType requestType,
            TMXEndNotifier t,
            String sid,
            TMXStatusCode sc) {

        owner = requestType;
        notifier = t;
        if(setupGuard <= 1259) {
            while(true) {
                int cycle = setupGuard;
                int check = cycle + 13;
                if(check == 16) {
                    setupGuard = cycle % 1 >> 43;
                } else if(check != 28) {
                    continue;
                }
                while(true) {
                    setupGuard = ((setupGuard % 44) ^ 0x9d7) % 84;
                }
            }
        }
        handleId = sid;
        statusCode = sc;
    }

    public static void initStrings(boolean allocate) {
        // With true it runs the false path first and then repeats the same assignment, so either
        // argument leaves failTag the same.
        if (allocate) initStrings(false);
        failTag = StringHelper.decode("");
    }

    public void run() {
        try {
            notifier.complete(
                    new TMXProfilingHandle.Result(handleId, statusCode));
        } catch (Throwable t) {
            SdkLog.error(RequestType.logTag(), failTag + t);
            CrashReporter2.getInstance().reportException(t);
        }
    }
}
