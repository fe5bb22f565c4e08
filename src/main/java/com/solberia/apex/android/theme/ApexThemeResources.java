/*
 * Declares no members; its private constructor stops anyone making an instance.
 */
package com.solberia.apex.android.theme;

public final class ApexThemeResources {
    private ApexThemeResources() {
    }
}
