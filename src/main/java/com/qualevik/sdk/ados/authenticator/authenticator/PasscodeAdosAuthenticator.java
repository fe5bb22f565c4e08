/*
 * A concrete passcode authenticator built on the ADoS base. It fixes the identity, version and
 * descriptive strings, reports a passcode factor with software protection, picks AttemptType as
 * its default controller and lists one encrypted file.
 */
package com.qualevik.sdk.ados.authenticator.authenticator;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.controller.impl.AttemptType;

/**
 * Passcode Authenticator that uses ADoS.
 */

public class PasscodeAdosAuthenticator extends AbstractAdosAuthenticator {

    /**
     * A unique id by which to identify this Authenticator.
     */
    public static final String ID = "7f9e554e-1898-4d60-804e-e4980c7c6794";

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String getName() {
        return "Daon ADoS Passcode";
    }

    @Override
    public String getDescription() {
        return "Daon ADoS Passcode Authenticator";
    }

    @Override
    public String getVersionName() {
        return "1.0.0.0";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    /**
     * Subclasses may replace this; the SRP variant returns UploadUiState instead.
     */
    @Override
    protected Class<?> getDefaultController() {
        return AttemptType.class;
    }

    @Override
    protected String[] getEncryptedFilenames() {
        return new String[] {"weak.codes"};
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PASSCODE;
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    /**
     * Delegates to the inherited three-argument initialize, with factory and extensions in swapped
     * order. It reports success unconditionally, as isSupported also does.
     */
    @Override
    public boolean initialize(Context context, Bundle extensions, CaptureFragmentFactory factory) {
        initialize(context, factory, extensions);
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

}
