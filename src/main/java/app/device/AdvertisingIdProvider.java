/*
 * Looks up the device advertising ID by reaching Play Services classes and methods through
 * reflection. The static initializer builds one ReflectedDeclarations. If any required class or
 * method is missing, that field stays null, the failure is logged and reported, and availability
 * checks then return false. getAdvertisingId first asks isPlayServicesAvailable, then resolves the
 * ID classes, calls them in two steps and caches the string in a static field. The nested class's
 * own static initializer fills the method-name strings before its constructor reads them.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Method;

class AdvertisingIdProvider {
    private AdvertisingIdProvider() {
    }

    private static String logTag = LogUtils.tagFor(AdvertisingIdProvider.class);

    /**
     * Shared by all callers and never cleared here; it stays null until a lookup yields a non-null
     * ID, so an unsuccessful lookup is attempted again on the next call.
     */
    private static String cachedAdvertisingId = null;

    /**
     * Null exactly when the constructor threw during class initialization; both
     * isPlayServicesAvailable and isReflectionWorking depend on that.
     */
    static final ReflectedDeclarations reflectedDeclarations;

    static {
        // A local is used so the final field is assigned exactly once, whether or not the
        // constructor throws.
        ReflectedDeclarations decl = null;
        try {
            decl = new ReflectedDeclarations();
        } catch (ReflectedDeclarations.ReflectedDeclarationsException exc) {
            LogUtils.Dev.error(logTag, StringDecoder.decode(""));
            // After the dev log entry the exception is also handed to the error reporter, and
            // loading continues with a null field instead of failing.
            ErrorReporter.getInstance().report(exc);
        }
        reflectedDeclarations = decl;
    }

    /*
     * Asks Play Services through reflection whether it is available; a result of 0 means success.
     */
    static boolean isPlayServicesAvailable(Context context) {
        // A null context returns false with a warning before any reflective call is made.
        if (context == null) {
            LogUtils.warn(logTag,
                    StringDecoder.decode(""));
            return false;
        } else {
            if (reflectedDeclarations == null) {
                return false;
            }

            // Try the instance-based availability API first.
            Method getInfoMethod = reflectedDeclarations.getInfoMethod;
            // Invoked with a null receiver, so getInfoMethod is used as a static method; a
            // non-null return becomes the receiver for the context-taking call below.
            Object apiClient = ReflectionHelper.invoke(null, getInfoMethod);

            if (apiClient != null) {
                Object result = ReflectionHelper.invoke(apiClient, reflectedDeclarations.getInfoWithContextMethod, context);

                if (result != null) {
                    // equals(0) compares against a boxed Integer zero, so only an Integer result
                    // of 0 counts as available. An Integer 1, for example, skips this return and
                    // goes to the receiverless call below.
                    if (result.equals(0)) {
                        return true;
                    }
                }
            }

            // Fall back to calling the availability method without an instance.
            Object result = ReflectionHelper.invoke(null, reflectedDeclarations.getInfoWithContextMethod, context);

            if (result != null) {
                if (result.equals(0)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Only reports that the declarations were built at load time, not whether Play Services says
     * it is available.
     */
    static boolean isReflectionWorking(){
        return (AdvertisingIdProvider.reflectedDeclarations !=null);
    }

    /**
     * Looks up the advertising ID through reflection when Play Services is available and caches it.
     *
     * @return the advertising ID, or null.
     */
    static String getAdvertisingId(Context context) {
        // The cache test comes first, so once an ID is stored the availability check and all
        // reflection are skipped on later calls.
        if (cachedAdvertisingId == null && isPlayServicesAvailable(context)) {
            // These classes and methods are resolved again on every uncached call; only the
            // resulting ID string is kept.
            Class<?> advertisingIdClass = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_ADVERTISING_ID);
            Class<?> advertisingIdInfoClass = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_ADVERTISING_INFO);
            Method getAdvertisingIdMethod = ReflectionHelper.findMethod(advertisingIdInfoClass, StringDecoder.decode(""));
            Method getAdvertisingInfoMethod = ReflectionHelper.findMethod(advertisingIdClass, StringDecoder.decode(""), Context.class);

            // All four lookups must succeed before anything is invoked; otherwise nothing is
            // cached and null is returned.
            if (advertisingIdClass != null && advertisingIdInfoClass != null) {
                if (getAdvertisingIdMethod != null && getAdvertisingInfoMethod != null) {
                    // Two steps: a static call with the context returns an info object, and a
                    // no-argument call on that object returns the ID, which String.valueOf turns
                    // into text.
                    Object advertisingIdInfo = ReflectionHelper.invoke(null, getAdvertisingInfoMethod, context);
                    if (advertisingIdInfo != null) {
                        advertisingIdInfo = ReflectionHelper.invoke(advertisingIdInfo, getAdvertisingIdMethod);
                        if (advertisingIdInfo != null) {
                            cachedAdvertisingId = String.valueOf(advertisingIdInfo);
                        }
                    }
                }
            }
        }
        // Null when the context is null, availability is false, or any lookup or invocation
        // returned null.
        return cachedAdvertisingId;
    }

    /**
     * Holds the Play Services classes and methods resolved once at load time; construction throws
     * when a required one cannot be found.
     */
    static class ReflectedDeclarations {

        static {
            // Runs when the class initializes, before any constructor, so the name fields below
            // are set by the time the constructor passes them to findMethod.
            initDeclarationStrings(false);
        }

        /**
         * With staticCall true it first runs itself with false and then assigns the same names
         * again; with false it assigns each name field once.
         */
        public static void initDeclarationStrings(boolean staticCall) {
            if (staticCall) {
                ReflectedDeclarations.initDeclarationStrings(false);
            }
            pendingResultAwaitMethodName = StringDecoder.decode("");
            setHandlerMethodName = StringDecoder.decode("");
            getInfoWithContextMethodName = StringDecoder.decode("");
            builderBuildMethodName = StringDecoder.decode("");
            connectMethodName = StringDecoder.decode("");
            disconnectMethodName = StringDecoder.decode("");
            addOnConnectionFailedListenerMethodName = StringDecoder.decode("");
            addApiMethodName = StringDecoder.decode("");
            addConnectionCallbacksMethodName = StringDecoder.decode("");
            getInfoMethodName = StringDecoder.decode("");
            statusMethodName = StringDecoder.decode("");
        }

        /**
         * Static and shared by every instance; the constructor reads them as method names for its
         * lookups.
         */
        static String pendingResultAwaitMethodName;
        static String setHandlerMethodName;
        static String getInfoWithContextMethodName;
        static String builderBuildMethodName;
        static String connectMethodName;
        static String disconnectMethodName;
        static String addOnConnectionFailedListenerMethodName;
        static String addApiMethodName;
        static String addConnectionCallbacksMethodName;
        static String getInfoMethodName;
        static String statusMethodName;

        /**
         * One of these two may be null, since the constructor requires only one of them to be
         * found.
         */
        final Class<?> playServicesUtilsClass;
        final Class<?> availabilityClass;

        /* Play Services types */
        final Class<?> apiBuilderClass;
        final Class<?> apiClass;
        final Class<?> apiClientClass;
        final Class<?> connectionCallbackClass;
        final Class<?> failedCallbackClass;
        final Class<?> pendingResultClass;
        final Class<?> resultCallbackClass;
        final Class<?> statusClass;

        /* class methods */
        final Method getInfoMethod;
        final Method getInfoWithContextMethod;
        final Method builderBuildMethod;
        final Method connectMethod;
        final Method disconnectMethod;
        final Method pendingResultAwaitMethod;
        final Method statusMethod;
        final Method addApiMethod;
        final Method addConnectionCallbacksMethod;
        final Method addOnConnectionFailedListenerMethod;
        final Method setHandlerMethod;

        /**
         * Resolves every class first, then the builder, client, status and result methods, then
         * the availability methods, and assigns the method fields only after all checks pass.
         */
        ReflectedDeclarations() throws ReflectedDeclarationsException {
                Class playSvcUtils = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_PLAY_UTILS);
                Class availability = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_AVAILABILITY);
                Class apiBuilder = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_API_BUILDER);
                    Class connectionCallback = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_CONNECTION_CALL_BACK);
                Class failedCallback = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_FAILED_CALL_BACK);
                Class googleApi = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_API);
                Class apiClient = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_API_CLIENT);
                Class pendingResult = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_PENDING_RESULT);
                Class status = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_STATUS);
                Class resultCallback = ReflectionHelper.findClass(ReflectionHelper.ValidClass.GOOGLE_RESULT_CALL_BACK);

                // Either the utility class or the availability class is enough, but every other
                // class is required. For example, a missing availability class with the utility
                // class present still passes this check.
                if ((playSvcUtils == null && availability == null) || apiBuilder == null || connectionCallback == null || failedCallback == null || googleApi == null || apiClient == null || pendingResult == null || status == null || resultCallback == null) {
                    throw new ReflectedDeclarationsException();
                } else {
                    playServicesUtilsClass = playSvcUtils;
                    availabilityClass = availability;

                    apiBuilderClass = apiBuilder;
                    connectionCallbackClass = connectionCallback;
                    failedCallbackClass = failedCallback;
                    apiClass = googleApi;
                    apiClientClass = apiClient;
                    pendingResultClass = pendingResult;
                    statusClass = status;
                    resultCallbackClass = resultCallback;
                }

                Method builderBuildMethod = ReflectionHelper.findMethod(apiBuilder, builderBuildMethodName);
                Method connectMethod = ReflectionHelper.findMethod(apiClient, connectMethodName);
                Method disconnectMethod = ReflectionHelper.findMethod(apiClient, disconnectMethodName);
                Method statusMethod = ReflectionHelper.findMethod(status, statusMethodName);

                // The await method is looked up with the result-callback class as its single
                // parameter type.
                Method pendingResultAwaitMethod = ReflectionHelper.findMethod(pendingResult, pendingResultAwaitMethodName, resultCallback);

                Method addConnectionCallbacksMethod;
                Method addOnConnectionFailedListenerMethod;
                Method addApiMethod;
                Method setHandlerMethod;

                addApiMethod = ReflectionHelper.findMethod(apiBuilder, addApiMethodName, googleApi);
                addConnectionCallbacksMethod = ReflectionHelper.findMethod(apiBuilder, addConnectionCallbacksMethodName, connectionCallback);
                addOnConnectionFailedListenerMethod = ReflectionHelper.findMethod(apiBuilder, addOnConnectionFailedListenerMethodName, failedCallback);
                setHandlerMethod = ReflectionHelper.findMethod(apiBuilder, setHandlerMethodName, Handler.class);

                // Any one of these nine missing aborts construction, so a built instance always
                // has all of them non-null.
                if (builderBuildMethod == null || connectMethod == null || statusMethod == null || disconnectMethod == null || addApiMethod == null || addConnectionCallbacksMethod == null
                        || addOnConnectionFailedListenerMethod == null || pendingResultAwaitMethod == null || setHandlerMethod == null) {
                    throw new ReflectedDeclarationsException();
                }

                Method getInfoWithContextMethod = null;
                Method getInfoMethod = null;

                // The context-taking method is first sought on the availability class.
                getInfoWithContextMethod = ReflectionHelper.findMethod(availabilityClass, getInfoWithContextMethodName, Context.class);

                getInfoMethod = ReflectionHelper.findMethod(availabilityClass, getInfoMethodName);

                // When the no-argument method is missing, the context-taking method is sought
                // again on the utility class, replacing the earlier result, and construction fails
                // only if that lookup also comes back null.
                if (getInfoMethod == null) {
                    getInfoWithContextMethod = ReflectionHelper.findMethod(playServicesUtilsClass, getInfoWithContextMethodName, Context.class);

                    if (getInfoWithContextMethod == null) {
                        throw new ReflectedDeclarationsException();
                    }
                }

                this.builderBuildMethod = builderBuildMethod;
                this.connectMethod = connectMethod;
                this.statusMethod = statusMethod;
                this.disconnectMethod = disconnectMethod;

                this.addApiMethod = addApiMethod;
                this.setHandlerMethod = setHandlerMethod;
                this.addConnectionCallbacksMethod = addConnectionCallbacksMethod;
                this.addOnConnectionFailedListenerMethod = addOnConnectionFailedListenerMethod;


                this.pendingResultAwaitMethod = pendingResultAwaitMethod;
                this.getInfoWithContextMethod = getInfoWithContextMethod;
                this.getInfoMethod = getInfoMethod;

        }

        /**
         * Declared as an inner class, so it is created with the enclosing instance. It carries no
         * message, and the static block above reports it.
         */
        class ReflectedDeclarationsException extends Exception {
        }
    }

}
