/*
 * Exposes font resource ids as int constants on a nested holder class. Neither the outer class nor
 * the holder can be instantiated, since both constructors are private.
 */
package com.solberia.apex.android.tokens;

public final class ApexTokensResources {
    private ApexTokensResources() {
    }

    /**
     * The ids run from 2131296262 to 2131296276 without a gap, then continue at 2131296289 and
     * 2131296290. Every name shared with ApexClResources.font has the same id there.
     */
    public static final class font {
        public static final int fidelity_sans_bold = 2131296262;

        public static final int fidelity_sans_bold_italic = 2131296263;

        public static final int fidelity_sans_condensed_medium = 2131296264;

        public static final int fidelity_sans_extra_bold = 2131296265;

        public static final int fidelity_sans_italic = 2131296266;

        public static final int fidelity_sans_light = 2131296267;

        public static final int fidelity_sans_light_italic = 2131296268;

        public static final int fidelity_sans_regular = 2131296269;

        public static final int fidelity_sans_ultra_light = 2131296270;

        public static final int fidelity_slab_light = 2131296271;

        public static final int fidelitysans_bold = 2131296272;

        public static final int fidelitysans_demibold = 2131296273;

        public static final int fidelitysans_light = 2131296274;

        public static final int fidelitysans_regular = 2131296275;

        public static final int fidelitysans_ultralight = 2131296276;

        public static final int roboto_mono = 2131296289;

        public static final int roboto_serif = 2131296290;

        private font() {
        }
    }
}
