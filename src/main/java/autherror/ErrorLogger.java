package autherror;

import app.logging3.FanOutLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Error log of the authentication plugin's screens: each error goes to the app's loggers under its
 * error code, with the message (and the cause, if any) as its exception.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String code, String message, Throwable cause, Map<String, String> keys) {
        Map<String, String> all = keys == null ? new HashMap<>() : new HashMap<>(keys);
        all.put("errorCode", code);
        FanOutLogger.INSTANCE.recordException(new Exception(message, cause), all);
    }
}
