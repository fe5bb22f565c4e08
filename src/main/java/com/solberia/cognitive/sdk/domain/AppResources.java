package com.solberia.cognitive.sdk.domain;

/**
 * Has no members; the private constructor means it can never be instantiated.
 */
public final class AppResources {

  private AppResources() {
    // To prevent of instantiation
  }
}
