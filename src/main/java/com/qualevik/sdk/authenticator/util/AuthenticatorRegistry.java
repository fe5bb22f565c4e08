/*
 * Builds and holds, for the whole process, one authenticator per factor in two kinds: standard and
 * ADoS. initialize clears the live maps, then walks every Factor in enum order through mutually
 * recursive load and store methods, first for standard authenticators and then for ADoS ones,
 * collecting successes in pending maps. Some factors use built-in classes; the rest are loaded by
 * a class name read from an app asset. Each must pass isSupported and, if dynamic, its own
 * initialize. The pending maps are published only after the last ADoS factor, so the getters
 * return null until initialize has fully run.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.ados.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.Authenticator.Factor;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.DefaultCaptureFragmentFactory;
import com.qualevik.sdk.authenticator.DynamicAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.OOTPAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.PasscodeAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.PatternAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.SilentAuthenticator;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AuthenticatorRegistry {

    /**
     * Passed to every authenticator that is built; initialize substitutes a
     * DefaultCaptureFragmentFactory for null, so it is never null once initialize has run.
     */
    private CaptureFragmentFactory captureFragmentFactory;

    /**
     * Cursor shared by the load and store methods: each store step advances it with next(), and a
     * null result ends the current pass.
     */
    private Factor currentFactor;
    /**
     * Filled during initialize, then moved into the live maps and set to null; a factor gets an
     * entry only if its authenticator was created, supported and, when dynamic, initialized.
     */
    private Map<Factor, AdosAuthenticator> pendingAdosAuthenticators;
    private Map<Factor, Authenticator> pendingAuthenticators;

    /**
     * Live maps read by the getters; they are null from the start of initialize until the ADoS
     * pass completes.
     */
    private Map<Factor, AdosAuthenticator> adosAuthenticators;
    private Map<Factor, Authenticator> authenticators;

    private static final AuthenticatorRegistry instance = new AuthenticatorRegistry();

    /**
     * A failed initialize drops the authenticator, so this factor gets no ADoS entry, but the walk
     * still goes on to the next factor.
     */
    private boolean loadAdosFactor(final Context context, final Bundle options) {
        AdosAuthenticator adosAuthenticator = tryCreateAdosAuthenticator(context, options, currentFactor);

        if (adosAuthenticator != null) {
            if (!adosAuthenticator.initialize(context, options, captureFragmentFactory)) {
                adosAuthenticator = null;
            }
        }
        return storeAdosAndAdvance(adosAuthenticator, context, options);
    }

    /**
     * Only DynamicAuthenticator instances get initialize called here; other authenticators are
     * stored as created.
     */
    private boolean loadStandardFactor(final Context context, final Bundle options) {
        Authenticator authenticator = createStandardAuthenticator(context, options, currentFactor);

        if (authenticator instanceof DynamicAuthenticator) {
            if (!((DynamicAuthenticator) authenticator).initialize(context, options, captureFragmentFactory)) {
                authenticator = null;
            }
        }
        return storeStandardAndAdvance(authenticator, context, options);
    }

    // Walks all factors for standard authenticators, then starts over for ADoS authenticators.
    private boolean storeStandardAndAdvance(final Authenticator authenticator, final Context context, final Bundle options) {
        if (authenticator != null) {
            pendingAuthenticators.put(currentFactor, authenticator);
        }

        // Each factor adds another level of recursion, so the stack grows with the number of
        // factors across both passes before the final return.
        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            return loadStandardFactor(context, options);
        } else {
            // Resetting to the first enum value restarts the walk for the ADoS pass.
            currentFactor = Factor.values()[0];
            return loadAdosFactor(context, options);
        }
    }

    /**
     * Uses the dynamic loader with type ADOS and additionally requires the AdosAuthenticator
     * interface; null means no class is registered for this factor.
     */
    private static AdosAuthenticator createAdosAuthenticator(final Context context, final Bundle options, final Factor factor) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        DynamicAuthenticator dynamicAuth = createDynamicAuthenticator(context, options, factor, Authenticator.Type.ADOS);

        if (dynamicAuth == null) {
            return null;
        } else if (!(dynamicAuth instanceof AdosAuthenticator)) {
            // Thrown exceptions reach tryCreateAdosAuthenticator, which logs them and treats the
            // factor as absent.
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the AdosAuthenticator interface.");
        }

        return (AdosAuthenticator) dynamicAuth;
    }

    private boolean storeAdosAndAdvance(final AdosAuthenticator auth, final Context context, final Bundle options) {
        if (auth != null) {
            pendingAdosAuthenticators.put(currentFactor, auth);
        }

        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            return loadAdosFactor(context, options);
        } else {
            // Publishing only here means a walk that throws midway leaves both live maps null
            // instead of half filled; a walk that finishes always ends in true.
            adosAuthenticators = pendingAdosAuthenticators;
            authenticators = pendingAuthenticators;
            pendingAdosAuthenticators = null;
            pendingAuthenticators = null;
            return true;
        }
    }

    /**
     * Resolves the class name from the assets, then instantiates it by reflection, which needs an
     * accessible no-argument constructor. The class must implement both Authenticator and
     * DynamicAuthenticator, otherwise a RuntimeException is thrown.
     */
    private static DynamicAuthenticator createDynamicAuthenticator(final Context context, final Bundle options, final Factor factor, final Authenticator.Type type) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        final String className = lookupAuthenticatorClassName(context, options, factor, type);
        if (className == null) {
            return null;
        }

        Object object = Class.forName(className).newInstance();
        if (!(object instanceof Authenticator)) {
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the Authenticator interface.");
        } else if (!(object instanceof DynamicAuthenticator)) {
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the DynamicAuthenticator interface.");
        }

        return (DynamicAuthenticator) object;
    }

    /**
     * A creation failure is logged and yields null, as does an authenticator whose isSupported is
     * false, so callers get only supported instances or null.
     */
    private AdosAuthenticator tryCreateAdosAuthenticator(final Context context, final Bundle options, final Factor factor) {
        AdosAuthenticator auth = null;

        try {
            auth = createAdosAuthenticator(context, options, factor);
        } catch (Exception e) {
            LogUtils.INSTANCE.logWarn(null, LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logWarn(null, "Failed to create " + factor.toString() + " ADoS authenticator.");
            auth = null;
        }

        if (auth != null && auth.isSupported()) {
            return auth;
        } else {
            return null;
        }
    }

    // The class name is read from a registration asset named after the type, factor and optional version.
    private static String lookupAuthenticatorClassName(final Context context, final Bundle options, final Factor factor, final Authenticator.Type type) throws IOException {
        String versionString = getVersionString(options, factor, type);

        StringBuilder sb = new StringBuilder();
        // If the enums print their constant names, type ADOS, factor FACE and version 2 give
        // AuthenticatorFactor__ADOS_FACE_2.clz; STANDARD adds no type segment and a missing
        // version adds no version segment.
        sb.append("AuthenticatorFactor__");
        if (type != Authenticator.Type.STANDARD) {
            sb.append(type.toString()).append("_");
        }
        sb.append(factor.toString());
        if (versionString != null) {
            sb.append("_").append(versionString);
        }
        sb.append(".clz");

        final String registryFileName = sb.toString();

        // Only the asset root is searched, and names are matched ignoring case; the matching
        // file's trimmed text is used as the fully qualified class name.
        for (String file: context.getAssets().list("")) {
            if (registryFileName.equalsIgnoreCase(file)) {
                return readStream(context.getAssets().open(file)).trim();
            }
        }

        // A missing registration is not an error: null simply leaves this factor without an
        // authenticator.
        LogUtils.INSTANCE.logWarn(context, factor + " factor dynamic authenticator is not registered.");
        return null;
    }

    /**
     * The option key is built from getFactorName, e.g. FINGERPRINT with ADOS gives
     * "com.qualevik.sdk.finger.ados.version". With no options, or no such key, the result is null and
     * the asset name carries no version.
     */
    private static String getVersionString(final Bundle options, final Factor factor, final Authenticator.Type type) {
        String versionString = null;

        if (options != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("com.qualevik.sdk.").append(getFactorName(factor));
            if (type == Authenticator.Type.ADOS) {
                sb.append(".ados");
            }
            sb.append(".version");
            versionString = options.getString(sb.toString(), null);
        }

        return versionString;
    }

    /**
     * Lines are joined without separators and decoded with the platform default charset. The
     * reader and the stream are both closed even when reading fails.
     */
    private static String readStream(final InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(stream));

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            stream.close();
        }

        return sb.toString();
    }

    /**
     * Gives the lowercase segment used in the version option key; FINGERPRINT maps to finger
     * rather than its constant name.
     */
    private static String getFactorName(final Factor factor) {
        String name = null;

        switch(factor) {
            case FACE:
                name = "face";
                break;

            case VOICE:
                name = "voice";
                break;

            case EYE:
                name = "eye";
                break;

            case OTP:
                name = "otp";
                break;

            case FINGERPRINT:
                name = "finger";
                break;

            case HAND:
                name = "hand";
                break;

            case PATTERN:
                name = "pattern";
                break;

            case PASSCODE:
                name = "passcode";
                break;
            case SILENT:
                name = "silent";
                break;
        }
        return name;
    }

    private AuthenticatorRegistry() {
    }

    /**
     * FACE, VOICE, EYE and HAND are loaded from the assets; the other listed factors use built-in
     * classes. Exceptions are logged and, like unsupported authenticators, give null.
     */
    private Authenticator createStandardAuthenticator(final Context context, final Bundle options, final Factor factor) {
        Authenticator auth = null;

        try {
            switch(factor) {
                case FINGERPRINT:
                    auth = new FingerprintAuthenticator(context, captureFragmentFactory);
                    break;

                case PASSCODE:
                    auth = new PasscodeAuthenticator(context, captureFragmentFactory);
                    break;

                case PATTERN:
                    auth = new PatternAuthenticator(context, captureFragmentFactory);
                    break;

                case FACE:
                case VOICE:
                case EYE:
                case HAND:
                    auth = createDynamicAuthenticator(context, options, factor, Authenticator.Type.STANDARD);
                    break;

                case OTP:
                    auth = new OOTPAuthenticator(context, captureFragmentFactory);
                    break;

                case SILENT:
                    auth = new SilentAuthenticator(context, captureFragmentFactory);
                    break;
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.logWarn(null, LogUtils.INSTANCE.getStackTrace(e));
            LogUtils.INSTANCE.logWarn(null, "Failed to create " + factor.toString() + " authenticator.");
            auth = null;
        }

        if (auth != null && auth.isSupported()) {
            return auth;
        } else {
            return null;
        }
    }

    /**
     * Single eagerly created instance holding all state; calling initialize again rebuilds both
     * maps from scratch.
     */
    public static AuthenticatorRegistry getInstance() {
        return instance;
    }

    /**
     * Returns null for a null factor, before initialize has completed, or when the factor has no
     * ADoS authenticator.
     */
    public AdosAuthenticator getAdosAuthenticator(final Factor factor) {
        if ((factor == null) || (adosAuthenticators == null)) {
            return null;
        }
        return adosAuthenticators.get(factor);
    }

    /**
     * Same null cases as getAdosAuthenticator, but for the standard map.
     */
    public Authenticator getAuthenticator(final Factor factor) {
        if ((factor == null) || (authenticators == null)) {
            return null;
        }
        return authenticators.get(factor);
    }

    /**
     * Must run before the getters return anything. Because it clears the live maps first, lookups
     * during a rebuild return null. It returns true whenever it returns normally, since no step of
     * the walk yields false.
     */
    public boolean initialize(final Context context, final Bundle options, final CaptureFragmentFactory captureFactory) {
        adosAuthenticators = null;
        authenticators = null;

        pendingAdosAuthenticators = new HashMap<>();
        pendingAuthenticators = new HashMap<>();

        currentFactor = Factor.values()[0];

        captureFragmentFactory = (captureFactory == null) ? new DefaultCaptureFragmentFactory() : captureFactory;

        return loadStandardFactor(context, options);
    }
}
