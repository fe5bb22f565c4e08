package com.solberia.feature.archcommonandroid;

/**
 * Defines Constants Resource references. Use in an Android Library that requires additional resources in the applications referenced by the library.
 */
public final class AppResources {

    /**
     * Cannot be instantiated and declares no constants, so nothing here is reachable at runtime.
     */
    private AppResources() {
	}
}
