/*
 * Holds integer identifiers for drawable images and text strings, grouped into nested holder
 * classes so callers write AppResources.drawable.name or AppResources.string.name; nothing is
 * computed at runtime.
 */
package com.solberia.feature.security.center;

public final class AppResources {

  /**
   * The private constructor blocks instantiation, since the class and its nested holders only
   * carry static constants.
   */
  private AppResources() {
  }

  public static final class drawable {

    /**
     * Each value is a compile-time constant, so the compiler copies it into calling classes, and
     * changing a number requires recompiling those callers.
     */
    public static final int fsca_ic_warning = 2131231190;
    public static final int fsca_security_meter_condensed = 2131231191;
    public static final int fsca_security_meter_enhanced = 2131231192;
    public static final int fsca_security_meter_improved = 2131231193;
    public static final int fsca_security_meter_increased = 2131231194;
    public static final int fsca_security_meter_standard = 2131231195;
    public static final int fsca_security_meter_stronger = 2131231196;
    public static final int ic_computer = 2131231258;
    public static final int ic_desktop_windows = 2131231260;
    public static final int ic_iphone = 2131231263;
    public static final int ic_phone_android = 2131231275;
    public static final int ic_tablet_android = 2131231279;
    public static final int ic_tablet_mac = 2131231280;

    private drawable() {
    }
  }

  /**
   * These fields hold identifiers, not the text itself.
   */
  public static final class string {
    public static final int sc_close_content_description = 2132084380;
    public static final int sc_pls_try_again_later_text = 2132084381;
    public static final int sc_pls_try_again_text = 2132084382;
    public static final int sc_technical_issues_error = 2132084383;
    public static final int sc_title = 2132084384;
    public static final int sc_try_again_text = 2132084385;
    public static final int sc_warning_content_description = 2132084386;

    private string() {
    }
  }

}
