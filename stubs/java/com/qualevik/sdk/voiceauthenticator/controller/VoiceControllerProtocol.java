package com.qualevik.sdk.voiceauthenticator.controller;

import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

/** Stand-in for the authenticator SDK's VoiceControllerProtocol (its core is not in the tree): only the members the SDK's present files call. */
public interface VoiceControllerProtocol extends CaptureControllerProtocol {
}
