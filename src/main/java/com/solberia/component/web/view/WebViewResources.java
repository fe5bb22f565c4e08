/*
 * Re-exports the string resource ids of this package's generated R class as constants. Callers can
 * then reach them through WebViewResources.string instead of R.string. The outer class and its
 * nested class both have private constructors and only static members, so neither is ever
 * instantiated and the ids are read straight off the fields.
 */
package com.solberia.component.web.view;

/*
 * Defines Constants Resource references. Use in an Android Library
 * that requires additional resources in the applications referenced
 * by the library.
 *
 */
public final class WebViewResources {

    /**
     * Private so the holder cannot be instantiated.
     */
    private WebViewResources() {
    }

    /**
     * Named in lowercase to mirror R.string, so call sites read the same way; the entries are kept
     * in alphabetical order.
     */
    public static final class string {
        public static final int cwv_back = R.string.cwv_back;
        public static final int cwv_cancel = R.string.cwv_cancel;
        public static final int cwv_close_button_content_description = R.string.cwv_close_button_content_description;
        public static final int cwv_continue = R.string.cwv_continue;
        public static final int cwv_error_dialog_text = R.string.cwv_error_dialog_text;
        public static final int cwv_error_dialog_title = R.string.cwv_error_dialog_title;
        public static final int cwv_external_browser_dialog_text = R.string.cwv_external_browser_dialog_text;
        public static final int cwv_external_browser_dialog_title = R.string.cwv_external_browser_dialog_title;
        public static final int cwv_forward = R.string.cwv_forward;
        public static final int cwv_logout = R.string.cwv_logout;
        public static final int cwv_ok = R.string.cwv_ok;
        public static final int cwv_options_menu_content_description = R.string.cwv_options_menu_content_description;
        public static final int cwv_other_pdf_notification_text = R.string.cwv_other_pdf_notification_text;
        public static final int cwv_refresh = R.string.cwv_refresh;

        private string() {
        }
    }
}
