/*
 * Declares a final class with only a private constructor and no members.
 */
package com.solberia.utils.fteventstream;

public final class FteventstreamResources {
    private FteventstreamResources() {}
}
