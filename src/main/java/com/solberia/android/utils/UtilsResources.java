/*
 * Holds int constants grouped by kind (ids, strings, layouts and one dimen) in static nested
 * classes, with no behaviour. Every class here has a private constructor, so none can be
 * instantiated and the values are only read statically.
 */
package com.solberia.android.utils;

public final class UtilsResources {

  private UtilsResources() {
    // Prevent instantiation of class with only static resource classes defined in it.
  }

  /**
   * Resources of type id.
   */
  public static final class Ids {

    /**
     * These ids are written in decimal, while the other groups use hex. As compile-time constants
     * they are inlined into callers, so a changed value takes effect only after those callers are
     * recompiled.
     */
    public static final int content = 2131427578;
    public static final int progress = 2131428226;
    public static final int txtv_secondary_error_message = 2131428499;
    public static final int webview = 2131428530;
    public static final int webv_common_client = 2131428529;
    public static final int webview_header = 2131428531;

    /**
     * Constructor.
     */
    private Ids() {
    }
  }

  /**
   * Resources of type string.
   */
  public static final class string {

    /**
     * Entries are declared in name order, so their values do not ascend: the network and ok
     * entries are numerically below the eligibility ones. All thirteen values are distinct.
     */
    public static final int common_android_eligibility_error_portfolio = 0x7f15011f;
    public static final int common_android_eligibility_page_error = 0x7f150120;
    public static final int common_android_eligibility_page_title = 0x7f150121;
    public static final int common_android_error_network_title = 0x7f15011b;
    public static final int common_android_error_network_unavailable = 0x7f15011c;
    public static final int common_android_footer_additionalInformation = 0x7f150122;
    public static final int common_android_footer_crypto_market_data = 0x7f150123;
    public static final int common_android_ok = 0x7f15011d;
    public static final int common_android_paragraph_end = 0x7f150124;
    public static final int common_android_paragraph_start = 0x7f150125;
    public static final int common_android_pdf_notification_text = 0x7f15011e;
    public static final int common_android_security_info_page_dialog_message = 0x7f150126;
    public static final int common_android_security_web_url_filter = 0x7f150127;

    /**
     * Constructor.
     */
    private string() {
    }
  }

  /**
   * Resources of type layout.
   */
  public static final class layout {

    /**
     * Three consecutive values, one per layout name.
     */
    public static final int common_android_act_webview = 0x7f0e0076;
    public static final int common_android_ineligible_error = 0x7f0e0077;
    public static final int common_android_web_view = 0x7f0e0078;

    /**
     * Constructor.
     */
    private layout() {
    }
  }

  /**
   * Resources of type dimen.
   */
  public static final class dimen {

    public static final int common_android_error_message_margin_top = 0x7f07010d;

    /**
     * Constructor.
     */
    private dimen() {
    }
  }
}
