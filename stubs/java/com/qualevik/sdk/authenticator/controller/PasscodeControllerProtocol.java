package com.qualevik.sdk.authenticator.controller;

/** Stand-in for the authenticator SDK's PasscodeControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface PasscodeControllerProtocol extends CaptureControllerProtocol {
    void authenticatePasscode(char[] passcode, CaptureCompleteListener listener);

    void registerPasscode(char[] passcode, CaptureCompleteListener listener);
}
