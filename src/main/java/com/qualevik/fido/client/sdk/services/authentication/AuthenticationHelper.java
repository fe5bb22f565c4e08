/*
 * Declares an empty final class with no members or behaviour.
 */
package com.qualevik.fido.client.sdk.services.authentication;

public final class AuthenticationHelper {

}
