/*
 * Holds fixed int identifiers for dimension, drawable and string resources, grouped into the
 * nested holder classes dimen, drawable and string. Every constructor, outer and nested, is
 * private, so callers only read the static fields.
 */
package com.solberia.com.fidelity.feature.authorization.android;

public final class AppResources {

  private AppResources() {
    // To prevent of instantiation
  }

  /**
   * Each field is a static final int set from a literal, so Java inlines its value into any code
   * that reads it, and a changed value reaches callers only after they are recompiled.
   */
  public static final class dimen {

    public static final int faa_clean_20_sp = 2131165520;

    private dimen() {
    }
  }

  public static final class drawable {

    public static final int faa_icon_info_cicle = 2131231103;

    public static final int faa_icon_warning = 2131231104;

    private drawable() {
    }
  }

  public static final class string {

    public static final int faa_add_access = 2132083111;

    public static final int faa_additional_important_information = 2132083112;

    public static final int faa_authorize_briefing = 2132083113;

    public static final int faa_authorize_disclosure = 2132083114;

    public static final int faa_authorize_learn_more = 2132083115;

    public static final int faa_authorize_learn_more_helios = 2132083116;

    public static final int faa_authorized_access_title = 2132083117;

    public static final int faa_beneficiary_a11y_back = 2132083118;

    public static final int faa_edit_in_browser = 2132083119;

    public static final int faa_error_message = 2132083120;

    public static final int faa_remove = 2132083121;

    private string() {
    }
  }
}
