/*
 * Holds a single XML resource identifier inside a non-instantiable nested class.
 */
package com.solberia.ui.pages;

public final class PagesResources {
    private PagesResources() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_config = 2132279307;
    }
}
