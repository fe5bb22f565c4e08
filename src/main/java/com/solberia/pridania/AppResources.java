package com.solberia.pridania;

/*
 * Defines Constants Resource references. Use in an Android Library
 * that requires additional resources in the applications referenced
 * by the library.
 *
 */
public final class AppResources {

    /**
     * Only a private constructor and no nested groups, so this class exposes no ids.
     */
    private AppResources() {
	}
}
