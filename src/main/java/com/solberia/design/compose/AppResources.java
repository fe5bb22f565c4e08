/*
 * Mirrors ids from this package's generated R class, grouped into nested classes named after R's
 * own resource types: drawable, string, color and font. Each field holds exactly the id of the R
 * field it copies. For example, passing AppResources.string.dc_hlo_try_again to a Resources lookup
 * yields the same text as R.string.dc_hlo_try_again.
 */
package com.solberia.design.compose;

/*
 * Defines Constants Resource references. Use in an Android Library
 * that requires additional resources in the applications referenced
 * by the library.
 *
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Drawable and string entries are kept in alphabetical order, so new entries should go in
     * order.
     */
    public static final class drawable {
        public static final int dc_hlo_error_icon = R.drawable.dc_hlo_error_icon;
        public static final int dc_hlo_info_icon = R.drawable.dc_hlo_info_icon;
        public static final int dc_hlo_warning_icon = R.drawable.dc_hlo_warning_icon;

        private drawable() {
        }
    }

    public static final class string {
        public static final int dc_hlo_error_message = R.string.dc_hlo_error_message;
        public static final int dc_hlo_error_title = R.string.dc_hlo_error_title;
        public static final int dc_hlo_try_again = R.string.dc_hlo_try_again;

        private string() {
        }
    }

    public static final class color {
        public static final int dc_hlo_brand_green = R.color.dc_hlo_brand_green;

        private color() {
        }
    }

    /**
     * Font resource ids, each pointing at a font file or font family declared in the module's
     * res/font folder.
     */
    public static final class font {
        public static final int fidelitysans_bold = R.font.fidelitysans_bold;
        public static final int fidelitysans_demibold = R.font.fidelitysans_demibold;
        public static final int fidelitysans_light = R.font.fidelitysans_light;
        public static final int fidelitysans_regular = R.font.fidelitysans_regular;
        public static final int fidelitysans_ultralight = R.font.fidelitysans_ultralight;

        private font() {
        }
    }


}
