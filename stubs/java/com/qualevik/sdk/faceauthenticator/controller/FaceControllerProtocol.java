package com.qualevik.sdk.faceauthenticator.controller;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

/** Stand-in for the authenticator SDK's FaceControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface FaceControllerProtocol extends CaptureControllerProtocol {
}
