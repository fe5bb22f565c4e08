package com.qualevik.sdk.authenticator.controller;

/** Stand-in for the authenticator SDK's OOTPControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface OOTPControllerProtocol extends CaptureControllerProtocol {
}
