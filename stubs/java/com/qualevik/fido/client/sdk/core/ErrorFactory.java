package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fidosdklib.SdkResources;

/** Stand-in for the FIDO client SDK's ErrorFactory (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class ErrorFactory {
    // FIDO UAF client error codes
    public static final int NO_ERROR_CODE = 0;
    public static final int USER_CANCELLED_CODE = 3;
    public static final int UNSUPPORTED_VERSION_CODE = 4;
    public static final int NO_SUITABLE_AUTHENTICATOR_CODE = 5;
    public static final int PROTOCOL_ERROR_CODE = 6;
    public static final int AUTHENTICATOR_ACCESS_DENIED_CODE = 12;
    public static final int UNEXPECTED_ERROR_CODE = 255;
    // the SDK's own codes
    public static final int SDK_NOT_INITIALISED_CODE = 101;
    public static final int VERIFICATION_ATTEMPT_FAILED_CODE = 102;
    public static final int LICENSE_NOT_VERIFIED_CODE = 103;
    public static final int LICENSE_EXPIRED_CODE = 104;
    public static final int LICENSE_NO_AUTHENTICATORS_CODE = 105;

    public static Error createError(Context context, int code) {
        return new Error(code, getErrorMessage(context, code));
    }

    public static Error createError(Context context, int code, String message) {
        return new Error(code, message != null ? message : getErrorMessage(context, code));
    }

    public static String getErrorMessage(Context context, int code) {
        return context.getString(messageId(code));
    }

    private static int messageId(int code) {
        switch (code) {
            case NO_ERROR_CODE: return SdkResources.string.uaf_error_none;
            case USER_CANCELLED_CODE: return SdkResources.string.uaf_error_user_cancelled;
            case UNSUPPORTED_VERSION_CODE: return SdkResources.string.uaf_error_unsupported_version;
            case NO_SUITABLE_AUTHENTICATOR_CODE: return SdkResources.string.uaf_error_no_suitable_authenticator;
            case PROTOCOL_ERROR_CODE: return SdkResources.string.uaf_error_protocol;
            case AUTHENTICATOR_ACCESS_DENIED_CODE: return SdkResources.string.uaf_error_authenticator_access_denied;
            case SDK_NOT_INITIALISED_CODE: return SdkResources.string.uaf_error_sdk_not_initialized;
            case VERIFICATION_ATTEMPT_FAILED_CODE: return SdkResources.string.uaf_error_verification_attempt_failed;
            case LICENSE_NOT_VERIFIED_CODE: return SdkResources.string.uaf_error_license_not_verified;
            case LICENSE_EXPIRED_CODE: return SdkResources.string.uaf_error_license_expired;
            case LICENSE_NO_AUTHENTICATORS_CODE: return SdkResources.string.uaf_error_license_no_authenticators;
            default: return SdkResources.string.uaf_error_unexpected;
        }
    }
}
