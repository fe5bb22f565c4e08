/*
 * Turns a map of reflective Method handles into typed strong-authentication calls. The static
 * initializer fills the key strings before any constructor runs, and the constructor uses them to
 * pull six handles from the map. canCollect reports whether those handles and the inherited
 * callbacks are all present. Each call method puts its arguments plus an empty output container
 * into an Object array, passes it to invokeCallback, and then reads back whatever the callee
 * placed in that container.
 */
package app.device;

import android.content.Context;

import com.tortazo.threatmetrix.TMXStrongAuth;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StrongAuthBridge extends CallbackConfig {
	private Object authenticateMethod;
	private Object queryMethod;
	private Object strongAuthMethod;
	private Object profileMethod;
	private Object verifyMethod;
	private Object queryResultMethod;
	
	static String firstValueKey;
	static String secondValueKey;
	static String thirdValueKey;
	static String fourthValueKey;
	static String fifthValueKey;
	static String sixthValueKey;
	static String seventhValueKey;
	static String verifyMethodKey;
	static String expectedServerName;
	static String authenticateMethodKey;
	static String queryMethodKey;
	static String strongAuthMethodKey;
	static String profileMethodKey;
	static String queryResultMethodKey;

	public static int flowState = 1008;
	public static int flowCounter = 5764;

	static {
		// StringDecoder's two static counters are set here, before initStrings runs its decode
		// calls.
		StringDecoder.flowState = 6859;
		StringDecoder.flowCounter = 4146;
		boolean isLab = false;
		// initialize string resource table
		initStrings(isLab);
	}

	public static void initStrings(boolean isLab) {
		// With isLab true, the method first calls itself with false and then assigns every key
		// again. The static initializer passes false, so each key is assigned once.
		if (isLab) {
			initStrings(false);
		}
		// the decoding order matters
		queryResultMethodKey = StringDecoder.decode("");
		secondValueKey = StringDecoder.decode("");
		seventhValueKey = StringDecoder.decode("");
		strongAuthMethodKey = StringDecoder.decode("");
		profileMethodKey = StringDecoder.decode("");
		authenticateMethodKey = StringDecoder.decode("");
		verifyMethodKey = StringDecoder.decode("");
		expectedServerName = StringDecoder.decode("");
		thirdValueKey = StringDecoder.decode("");
		firstValueKey = StringDecoder.decode("");
		queryMethodKey = StringDecoder.decode("");
		fourthValueKey = StringDecoder.decode("");
		fifthValueKey = StringDecoder.decode("");
		sixthValueKey = StringDecoder.decode("");
	}

	StrongAuthBridge(Object obj, String apiProtocol) {
		super(obj, apiProtocol);
		// If obj is not a Map, all six handle fields stay null, so canCollect returns false. A key
		// missing from the map also yields null for that handle.
		if (obj instanceof Map<?, ?>) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>) obj;
			authenticateMethod = map.get(authenticateMethodKey);

			queryMethod = map.get(queryMethodKey);
			strongAuthMethod = map.get(strongAuthMethodKey);
			profileMethod = map.get(profileMethodKey);
			verifyMethod = map.get(verifyMethodKey);
			queryResultMethod = map.get(queryResultMethodKey);
		}
	}

	/**
	 * The three checks together require every listed field to be non-null. Any single null makes
	 * the result false.
	 */
	@Override
	boolean canCollect() {
		// ensure all mandatory callbacks exist
		if (target == null || versionCallback == null
				|| triggerCallback == null || idCallback == null
				|| keysCallback == null
				|| authenticateMethod == null
				|| queryMethod == null || strongAuthMethod == null
				|| profileMethod == null) {
			return false;
		}
		if (verifyMethod == null || longCallback == null) {
			return false;
		}
		if (queryResultMethod == null) {
			return false;
		}
		return true;
	}

	TMXStrongAuth.AuthParamResult queryAuthResult(String password) {
		List<TMXStrongAuth.AuthParamResult> outData = new ArrayList<TMXStrongAuth.AuthParamResult>();
		// The empty list is passed as the final argument for the callee to fill. A non-null map
		// entry that is not a Method fails this cast with ClassCastException.
		invokeCallback((Method) queryResultMethod, false, new Object[] { password, outData });
		if (outData.isEmpty()) {
			return null;
		}
		// Only the first element is returned. If the callee added nothing, the method returns null
		// at the check above.
		return (TMXStrongAuth.AuthParamResult) outData.get(0);
	}

	TMXStrongAuth.AuthParamResult strongAuthenticate(Context context, TMXStrongAuth.AuthMethod authMethod,
			String deviceId, String authData,
			String biometricData, byte[] encodedByte, TMXStrongAuth.StrongAuthCallback authCallback, boolean bSecurePin,
			PrivateKey privateKey, long sessionId) {
		List<TMXStrongAuth.AuthParamResult> outData = new ArrayList<TMXStrongAuth.AuthParamResult>();
		// The array order must match the target method's parameters, with outData last. bSecurePin
		// and sessionId are boxed to Boolean and Long when placed in the array.
		invokeCallback((Method) strongAuthMethod, false, new Object[] { context,
				authMethod, deviceId, authData, biometricData,
				encodedByte, authCallback, bSecurePin, privateKey, sessionId, outData });
		if (outData.isEmpty()) {
			return null;
		}
		return (TMXStrongAuth.AuthParamResult) outData.get(0);
	}

	TMXStrongAuth.AuthParamResult authenticateLegacy(Context context, String username, String authData,
			String biometricData, byte[] biometricAuthData, TMXStrongAuth.StrongAuthCallback authCallback) {
		List<TMXStrongAuth.AuthParamResult> outData = new ArrayList<TMXStrongAuth.AuthParamResult>();
		// Uses the same pattern as strongAuthenticate: the last array slot is the output list, and
		// an empty list means null is returned.
		invokeCallback((Method) authenticateMethod, false, new Object[] { context,
				username, authData, biometricData, biometricAuthData, authCallback, outData });
		if (outData.isEmpty()) {
			return null;
		}
		return (TMXStrongAuth.AuthParamResult) outData.get(0);
	}

	boolean isTrustedEnvironment() {
		List<String> outData = new ArrayList<String>();
		invokeCallback((Method) verifyMethod, false, new Object[] { outData });
		if (outData.isEmpty()) {
			return false;
		}
		// Only an exact, case-sensitive match with expectedServerName returns true. For example, a
		// value that differs only in letter case compares non-zero and gives false.
		if (((String) outData.get(0)).compareTo(expectedServerName) == 0) {
			return true;
		}
		return false;
	}

	AttestationResult collectDeviceProfile(
			String orgId, String sessionId, Context context) {
		AttestationResult result = new AttestationResult();
		// invoke profile method
		Map<Object, Object> outData = new HashMap<Object, Object>();
		invokeCallback((Method) profileMethod, false, new Object[] { orgId,
				sessionId, context, outData });
		// copy out parameters
		if (outData.containsKey(firstValueKey)) {
			// A value stored under a key that is not a String fails this cast with
			// ClassCastException.
			result.firstValue = (String) outData.get(firstValueKey);
		}
		if (outData.containsKey(secondValueKey)) {
			result.secondValue = (String) outData.get(secondValueKey);
		}
		if (outData.containsKey(thirdValueKey)) {
			result.thirdValue = (String) outData.get(thirdValueKey);
		}
		if (outData.containsKey(fourthValueKey)) {
			result.fourthValue = (String) outData.get(fourthValueKey);
		}
		if (outData.containsKey(fifthValueKey)) {
			result.fifthValue = (String) outData.get(fifthValueKey);
		}
		if (outData.containsKey(sixthValueKey)) {
			result.sixthValue = (String) outData.get(sixthValueKey);
		}
		if (outData.containsKey(seventhValueKey)) {
			result.seventhValue = (String) outData.get(seventhValueKey);
		}

		return result;
	}

	TMXStrongAuth.AuthParamResult queryDeviceInfo(String deviceUUIDString) {
		List<TMXStrongAuth.AuthParamResult> outData = new ArrayList<TMXStrongAuth.AuthParamResult>();
		// The device UUID string goes first and the output list last. The method returns null when
		// the callee adds no result.
		invokeCallback((Method) queryMethod, false, new Object[] { deviceUUIDString, outData });
		if (outData.isEmpty()) {
			return null;
		}
		return (TMXStrongAuth.AuthParamResult) outData.get(0);
	}

}
