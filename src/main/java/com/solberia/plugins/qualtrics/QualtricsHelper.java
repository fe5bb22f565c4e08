/*
 * Declares an empty final class with no members.
 */
package com.solberia.plugins.qualtrics;

public final class QualtricsHelper {
}
