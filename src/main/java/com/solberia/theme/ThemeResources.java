/*
 * Holds int resource identifiers for five weights of one font family, inside a non-instantiable
 * nested class named after the Android font resource type.
 */
package com.solberia.theme;

public final class ThemeResources {
    private ThemeResources() {
    }

    public static final class font {
        private font() {
        }

        public static final int fidelitysans_bold = 2131296272;
        public static final int fidelitysans_demibold = 2131296273;
        public static final int fidelitysans_light = 2131296274;
        public static final int fidelitysans_regular = 2131296275;
        public static final int fidelitysans_ultralight = 2131296276;
    }
}
