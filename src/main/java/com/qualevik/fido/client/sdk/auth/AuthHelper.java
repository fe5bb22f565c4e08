package com.qualevik.fido.client.sdk.auth;

/**
 * Final class with no members, so it has no behaviour to call.
 */
public final class AuthHelper {
}
