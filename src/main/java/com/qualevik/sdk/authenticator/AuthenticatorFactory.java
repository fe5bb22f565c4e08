/*
 * Answers which authentication factors have a usable authenticator and resets them. Each lookup
 * asks the AuthenticatorRegistry singleton for the standard or ADoS implementation of a factor,
 * and hands it out only when that object reports isSupported(); otherwise it returns null. The
 * list builders try every Factor constant in declaration order, so a list keeps enum order and
 * holds each factor at most once. resetSupportedAuthenticators builds those lists and then looks
 * each factor up again before calling reset().
 */
package com.qualevik.sdk.authenticator;

import android.content.Context;

import com.qualevik.sdk.ados.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/*
	AuthenticatorFactory returns the supported authenticator registered for a given factor.
*/
public class AuthenticatorFactory {

	/**
	 * The factor is appended only when getAuthenticator returns non-null, meaning the registry
	 * holds an implementation and it is supported; otherwise the list is left unchanged.
	 */
	private static void addAuthenticatorIfSupported(List<Authenticator.Factor> factors, Authenticator.Factor factor) {
		Authenticator authenticator = getAuthenticator(factor);
		if (authenticator != null) {
			factors.add(factor);
		}
	}

	private static void addAdosAuthenticatorIfSupported(List<Authenticator.Factor> factors, Authenticator.Factor factor) {
		AdosAuthenticator authenticator = getAdosAuthenticator(factor);
		if (authenticator != null) {
			factors.add(factor);
		}
	}

	/**
	 * Returns null both when the registry has no ADoS implementation for the factor and when the
	 * one it has reports isSupported() as false, so a caller cannot tell these two cases apart.
	 */
	public static AdosAuthenticator getAdosAuthenticator(Authenticator.Factor factor) {
		AdosAuthenticator result = null;
		AuthenticatorRegistry registry = AuthenticatorRegistry.getInstance();
		AdosAuthenticator adosAuthenticator = registry.getAdosAuthenticator(factor);
		if (adosAuthenticator != null && adosAuthenticator.isSupported()) {
			result = adosAuthenticator;
		}
		return result;
	}

	public static Authenticator getAuthenticator(Authenticator.Factor factor) {
		Authenticator result = null;
		AuthenticatorRegistry registry = AuthenticatorRegistry.getInstance();
		Authenticator authenticator = registry.getAuthenticator(factor);
		if (authenticator != null && authenticator.isSupported()) {
			result = authenticator;
		}
		return result;
	}

    /**
     * Every constant is tried, including OTP and UNSUPPORTED. For example, if only FACE and
     * PASSCODE have supported implementations registered, the result is [FACE, PASSCODE].
     */
    public static List<Authenticator.Factor> getSupportedAuthenticators() {
        ArrayList<Authenticator.Factor> result = new ArrayList<Authenticator.Factor>();
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
			addAuthenticatorIfSupported(result, factor);
        }
        return result;
    }

    public static List<Authenticator.Factor> getSupportedAdosAuthenticators() {
        ArrayList<Authenticator.Factor> result = new ArrayList<Authenticator.Factor>();
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
			addAdosAuthenticatorIfSupported(result, factor);
        }
        return result;
    }

	/**
	 * Extension settings are wiped first, then ADoS authenticators, then standard ones. A factor
	 * present in both lists is reset once through each implementation.
	 */
	public static void resetSupportedAuthenticators(Context context) {

		// Reset extensions.
		SharedPreference.instance().resetExtensions(context);

		// Reset ADoS authenticators.
		final List<Authenticator.Factor> adosFactors = AuthenticatorFactory.getSupportedAdosAuthenticators();
		if (adosFactors.size() > 0) {
			for (Authenticator.Factor factor : adosFactors) {
				// Any exception from the repeated lookup or from reset() is caught here and logged
				// as a stack trace plus a warning naming the factor, so one failing authenticator
				// does not stop the rest.
				try {
					AuthenticatorFactory.getAdosAuthenticator(factor).reset();
				} catch (Exception ex) {
					final LogUtils logUtils = LogUtils.INSTANCE;
					logUtils.logWarn(null, logUtils.getStackTrace(ex));
					logUtils.logWarn(null, "Failed to reset " + factor + " ADoS authenticator.");
				}
			}
		}

		// Reset non-ADoS authenticators.
		final List<Authenticator.Factor> factors = AuthenticatorFactory.getSupportedAuthenticators();
		if (factors.size() > 0) {
			for (Authenticator.Factor factor : factors) {
				try {
					AuthenticatorFactory.getAuthenticator(factor).reset();
				} catch (Exception ex) {
					final LogUtils logUtils = LogUtils.INSTANCE;
					logUtils.logWarn(null, logUtils.getStackTrace(ex));
					logUtils.logWarn(null, "Failed to reset " + factor + " authenticator. ");
				}
			}
		}
	}
}
