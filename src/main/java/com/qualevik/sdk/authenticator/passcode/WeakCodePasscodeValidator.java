/*
 * Checks a passcode against the delegate's length limits and a comma-separated list of weak codes,
 * returning an error or null. The constructor loads the list once. A non-empty weakcodes extension
 * is used and stored for the authenticator, while an empty one falls back to the stored list.
 */
package com.qualevik.sdk.authenticator.passcode;

import android.content.Context;

import com.qualevik.sdk.authenticator.Resources2;
import com.qualevik.sdk.authenticator.controller.AuthenticatorError;
import com.qualevik.sdk.authenticator.controller.PasscodeControllerProtocol;
import com.qualevik.sdk.authenticator.data.StorageUtils;

public class WeakCodePasscodeValidator extends PasscodeValidatorBase {

    private String weakCodes;
    /**
     * Empty by default, which makes loadWeakCodes read the stored list.
     */
    public String defaultWeakCodes = "";

    public WeakCodePasscodeValidator(Context context, PasscodeControllerProtocol delegate) {
        super(context, delegate);
        loadWeakCodes();
    }

    private void loadWeakCodes() {
        try {
            weakCodes = getDelegate().getExtension("weakcodes", defaultWeakCodes);
            if (weakCodes.length() == 0) {
                weakCodes = StorageUtils.getEnrolmentStorage(getContext(), getDelegate().getAuthenticatorId()).read("weak.codes");
            } else {
                StorageUtils.getEnrolmentStorage(getContext(), getDelegate().getAuthenticatorId()).write("weak.codes", weakCodes);
            }
        } catch (Exception ignored) {}
    }

    protected boolean matchesPasscode(String weakCode, char[] passcode) {

        // Only an exact, case-sensitive match of the whole passcode counts; prefixes do not.
        if (weakCode.length() != passcode.length) {
            return false;
        }

        for (int i = 0; i < weakCode.length(); i++) {
            if (weakCode.charAt(i) != passcode[i]) {
                return false;
            }
        }

        return true;
    }

    protected boolean matchesAnyWeakCode(String weakCodes, char[] chars) {
        if (weakCodes != null && weakCodes.length() > 0) {
            // Entries are not trimmed, so in "1234, 0000" the second entry is " 0000" and does not
            // match 0000.
            String[] codes = weakCodes.split(",");
            for (String weakCode : codes) {
                if (matchesPasscode(weakCode, chars)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public AuthenticatorError validatePasscode(char[] chars) {

        AuthenticatorError error = null;

        // Checks run in order and stop at the first failure: empty gives 1400, too short 1401, too
        // long 1402 and weak 1403; null means the passcode is valid.
        if (chars != null && chars.length != 0) {

            if (chars.length < getDelegate().getMinLength()) {
                error = new AuthenticatorError(1401, getContext().getString(Resources2.string.passcode_too_short));
            } else if (chars.length > getDelegate().getMaxLength()) {
                error = new AuthenticatorError(1402, getContext().getString(Resources2.string.passcode_too_long));
            } else if (matchesAnyWeakCode(weakCodes, chars)) {
                error = new AuthenticatorError(1403, getContext().getString(Resources2.string.passcode_too_weak));
            }

        } else {
            error = new AuthenticatorError(1400, getContext().getString(Resources2.string.passcode_empty));
        }

        return error;

    }

}
