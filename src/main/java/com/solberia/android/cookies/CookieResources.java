package com.solberia.android.cookies;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class CookieResources {

  private CookieResources() {
    // Prevent instantiation of a utility class
  }
}
