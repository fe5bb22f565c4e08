/*
 * Republishes ids from this package's generated R class, split into nested id, font, raw and
 * string holders that mirror R's resource types. Each holder is a final class with a private
 * constructor and only static final int fields. The ids are therefore read as class constants and
 * nothing is instantiated.
 */
package com.solberia.fds.kit;

/**
 * Defines Constants Resource references. Use in an Android Library that requires additional resources in the applications referenced by the library.
 */
public final class AppResources {

    private AppResources() {
	}

	/**
	 * An id resource; like every field here it is only an int naming a value declared in R, not a
	 * view or object.
	 */
	public static final class id {
		private id() {
		}

		public static final int ignore_list_tag = R.id.ignore_list_tag;
	}

	/**
	 * Font ids for one typeface's weights and styles. The last entry has no underscores in its
	 * name, and its right side must match that exact name in R.font.
	 */
	public static final class font {
		private font() {
		}

		public static final int fidelity_sans = R.font.fidelity_sans;
		public static final int fidelity_sans_light = R.font.fidelity_sans_light;
		public static final int fidelity_sans_regular = R.font.fidelity_sans_regular;
		public static final int fidelity_sans_bold = R.font.fidelity_sans_bold;
		public static final int fidelity_sans_bold_italic = R.font.fidelity_sans_bold_italic;
		public static final int fidelity_sans_condensed_medium = R.font.fidelity_sans_condensed_medium;
		public static final int fidelity_sans_extra_bold = R.font.fidelity_sans_extra_bold;
		public static final int fidelity_sans_italic = R.font.fidelity_sans_italic;
		public static final int fidelity_sans_light_italic = R.font.fidelity_sans_light_italic;
		public static final int fidelity_sans_ultra_light = R.font.fidelity_sans_ultra_light;
        public static final int fidelitysans_demibold = R.font.fidelitysans_demibold;
    }

	/**
	 * Raw resource id; raw files are stored unprocessed and read back as a byte stream.
	 */
	public static final class raw {
		private raw() {
		}

		public static final int check_fill_anim_light = R.raw.check_fill_anim_light;
	}

	/**
	 * String ids; those whose names start with a11y are ordinary strings too, resolved the same
	 * way as the rest.
	 */
	public static final class string {
		private string() {
		}

		public static final int a11y_button_unlabeled_content_description = R.string.a11y_button_unlabeled_content_description;
		public static final int a11y_click_label_select_field = R.string.a11y_click_label_select_field;
		public static final int a11y_dismissible_chip_remove = R.string.a11y_dismissible_chip_remove;
		public static final int a11y_more_information_for = R.string.a11y_more_information_for;
		public static final int date_picker_cancel = R.string.date_picker_cancel;
		public static final int date_picker_confirm = R.string.date_picker_confirm;
		public static final int date_picker_default_title = R.string.date_picker_default_title;
		public static final int fds_icon_button = R.string.fds_icon_button;
		public static final int loading_default_label = R.string.loading_default_label;
		public static final int optional = R.string.optional;
		public static final int required = R.string.required;

    }
}
