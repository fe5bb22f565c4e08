/*
 * Declares no members, and its private constructor blocks any instances.
 */
package com.solberia.androiddelegates;

public final class AndroidDelegatesResources {
    private AndroidDelegatesResources() {
    }
}
