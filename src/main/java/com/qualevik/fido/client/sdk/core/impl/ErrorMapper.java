/*
 * Turns a raw numeric error code and message from an authenticator operation into an SDK Error
 * object. Each constructor call picks one of two code tables by reading an extension flag, looks
 * the code up, and falls back first to a pass-through list and then to a generic unexpected error.
 * The caller then reads the resolved code through getErrorCode and the text through
 * getErrorMessage. Both tables and the pass-through list are filled once in the static block and
 * only read afterwards.
 */
package com.qualevik.fido.client.sdk.core.impl;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fidosdklib.SdkResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorMapper {

    /**
     * Used only when the extended-codes extension flag parses as true; it keys the same codes as
     * defaultCodeMap but gives finer results for several of them.
     */
    private final static Map<Integer, Integer> extendedCodeMap = new HashMap<Integer, Integer>();
    private final static Map<Integer, Integer> defaultCodeMap;
    private final static List<Integer> passThroughCodes;
    private final com.qualevik.fido.client.sdk.core.Error error;
    private final String message;
    
    static {

        extendedCodeMap.put(
                0,
                ErrorFactory.NO_ERROR_CODE);
        extendedCodeMap.put(
                1003,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);
        extendedCodeMap.put(
                5,
                ErrorFactory.USER_CANCELLED_CODE);
        extendedCodeMap.put(
                1002,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        extendedCodeMap.put(
                1,
                ErrorFactory.INSUFFICIENT_AUTHENTICATOR_RESOURCES_CODE);
        extendedCodeMap.put(
                1007,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);
        extendedCodeMap.put(
                7,
                ErrorFactory.USER_LOCKOUT_CODE);
        extendedCodeMap.put(
                9,
                ErrorFactory.USER_LOCKOUT_CODE);
        extendedCodeMap.put(
                10,
                ErrorFactory.USER_CANCELLED_CODE);
        extendedCodeMap.put(
                1004,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        extendedCodeMap.put(
                1005,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);
        extendedCodeMap.put(
                11,
                ErrorFactory.USER_NOT_ENROLLED_CODE);
        extendedCodeMap.put(
                1009,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        extendedCodeMap.put(
                1006,
                ErrorFactory.SIGNATURE_FAILURE_CODE);
        extendedCodeMap.put(
                3,
                ErrorFactory.USER_NOT_RESPONSIVE_CODE);
        extendedCodeMap.put(
                2,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        extendedCodeMap.put(
                1008,
                ErrorFactory.USER_NOT_AUTHENTICATED_CODE);
        extendedCodeMap.put(
                2001,
                ErrorFactory.VERIFICATION_FAILED_CODE);
        extendedCodeMap.put(
                2002,
                ErrorFactory.ENROL_FAILED_CODE);
        extendedCodeMap.put(
                2003,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        extendedCodeMap.put(
                2004,
                ErrorFactory.USER_NOT_ENROLLED_CODE);
        extendedCodeMap.put(
                2005,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);

        // Differs from extendedCodeMap only for 1006, 1008, 2001 and 2002, which collapse to
        // UNEXPECTED_ERROR_CODE here, and for 1007, which becomes AUTHENTICATOR_ACCESS_DENIED_CODE
        // instead of KEY_DISAPPEARED_PERMANENTLY_CODE.
        defaultCodeMap = new HashMap<Integer, Integer>();

        defaultCodeMap.put(
                0,
                ErrorFactory.NO_ERROR_CODE);
        defaultCodeMap.put(
                1003,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);
        defaultCodeMap.put(
                5,
                ErrorFactory.USER_CANCELLED_CODE);
        defaultCodeMap.put(
                1002,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        defaultCodeMap.put(
                1,
                ErrorFactory.INSUFFICIENT_AUTHENTICATOR_RESOURCES_CODE);
        defaultCodeMap.put(
                1007,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        defaultCodeMap.put(
                7,
                ErrorFactory.USER_LOCKOUT_CODE);
        defaultCodeMap.put(
                9,
                ErrorFactory.USER_LOCKOUT_CODE);
        defaultCodeMap.put(
                10,
                ErrorFactory.USER_CANCELLED_CODE);
        defaultCodeMap.put(
                1004,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                1005,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);
        defaultCodeMap.put(
                11,
                ErrorFactory.USER_NOT_ENROLLED_CODE);
        defaultCodeMap.put(
                1009,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        defaultCodeMap.put(
                1006,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                3,
                ErrorFactory.USER_NOT_RESPONSIVE_CODE);
        defaultCodeMap.put(
                2,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                1008,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                2001,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                2002,
                ErrorFactory.UNEXPECTED_ERROR_CODE);
        defaultCodeMap.put(
                2003,
                ErrorFactory.AUTHENTICATOR_ACCESS_DENIED_CODE);
        defaultCodeMap.put(
                2004,
                ErrorFactory.USER_NOT_ENROLLED_CODE);
        defaultCodeMap.put(
                2005,
                ErrorFactory.KEY_DISAPPEARED_PERMANENTLY_CODE);

        // Codes kept as-is in the resulting Error instead of being mapped; none of them is a key
        // of either table, so the order of the checks in the constructor never hides one of them.
        passThroughCodes = new ArrayList<Integer>();
        
        passThroughCodes.add(2011);
        passThroughCodes.add(300);
        passThroughCodes.add(301);
        passThroughCodes.add(323);
        passThroughCodes.add(320);
        passThroughCodes.add(321);
        passThroughCodes.add(322);
        passThroughCodes.add(332);
        passThroughCodes.add(333);
        passThroughCodes.add(334);
        passThroughCodes.add(303);
    }
    
    /**
     * Returns the mapped SDK code, or the raw code when it was passed through, never the input
     * code of a table hit.
     */
    public int getErrorCode() {
        return error.getCode();
    }
    
    public String getErrorMessage(final Context context) {
        String result = null;
        // A cancelled user always gets the SDK's standard cancel text, even if the caller supplied
        // its own message.
        if (error.getCode() == ErrorFactory.USER_CANCELLED_CODE) {
            result = ErrorFactory.getErrorMessage(context, ErrorFactory.USER_CANCELLED_CODE);
        } else {
            // Any other code returns the raw message from the constructor, not the text of the
            // mapped Error; only a null message falls back to the generic operation-failed string
            // resource.
            if (message == null) {
                result = context.getString(SdkResources.string.authenticator_operation_failed);
            } else {
                result = message;
            }
        }
        return result;
    }

    /**
     * errorMessage may be null; it is stored as given and is only used for a passed-through Error
     * and by getErrorMessage.
     */
    public ErrorMapper(final Context context, final int errorCode, final String errorMessage) {
        
        Map<Integer, Integer> codeMap;
        
        // The flag is read again on every construction, so a change to the extension value affects
        // later instances only; Boolean.parseBoolean yields true only for the text "true" in any
        // letter case, so any other value, including null, selects defaultCodeMap.
        if (Boolean.parseBoolean(
                ExtensionManager2.getInstance().getValue(
                        "com.qualevik.sdk.extendedErrorCodes", "false"))) {
            codeMap = extendedCodeMap;
        } else {
            codeMap = defaultCodeMap;
        }

        // Example: code 1006 gives SIGNATURE_FAILURE_CODE with the extended table but
        // UNEXPECTED_ERROR_CODE with the default one.
        if (codeMap.containsKey(errorCode)) {
            error = ErrorFactory.createError(context, codeMap.get(errorCode));
        } else {
            if (passThroughCodes.contains(errorCode)) {
                // The raw code and caller message are used unchanged, so no ErrorFactory lookup or
                // Context is involved here.
                error = new com.qualevik.fido.client.sdk.core.Error(errorCode, errorMessage);
            } else {
                // Any code in neither a table nor the pass-through list, such as a negative value,
                // ends here.
                error = ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE);
            }
        }
        
        message = errorMessage;
    }
}
