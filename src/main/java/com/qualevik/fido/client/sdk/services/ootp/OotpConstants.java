/*
 * Declares an empty final class with no fields or methods.
 */
package com.qualevik.fido.client.sdk.services.ootp;

public final class OotpConstants {
}
