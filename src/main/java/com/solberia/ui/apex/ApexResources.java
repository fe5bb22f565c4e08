/*
 * Holds a single drawable resource identifier inside a non-instantiable nested class.
 */
package com.solberia.ui.apex;

public final class ApexResources {
    private ApexResources() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int acom_icon_logout = 2131230926;
    }
}
